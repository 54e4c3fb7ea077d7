package com.cyvotec.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.cyvotec.framework.R;

import java.io.File;
import java.io.IOException;

public class ImageUtil {
	static final String[] ICON_EXTENSIONS = {".txt", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".hwp", ".zip"};
	static final int[] ICON_RES_IDS = {R.drawable.ic_ts_txt, R.drawable.ic_ts_xls, R.drawable.ic_ts_xls,
		R.drawable.ic_ts_ppt, R.drawable.ic_ts_ppt, R.drawable.ic_ts_pdf, R.drawable.ic_ts_hwp, R.drawable.ic_oper_myzip48};

	// 파일 아이콘: 폴더, 이미지(축소 이미지), 확장자별 아이콘. 항상 BitmapDrawable 을 돌려준다.
	public static Drawable getIconDrawable(Context context, String path) {
		Resources res = context.getResources();
		int size = (int) (48 * res.getDisplayMetrics().density);

		if (new File(path).isDirectory()) {
			return toBitmapDrawable(res, R.drawable.ic_oper_myfolder48, size);
		}

		Bitmap thumbnail = decodeSampledBitmap(path, size);
		if (thumbnail != null) {
			return new BitmapDrawable(res, thumbnail);
		}

		String extension = FileUtils.getExtension(path).toLowerCase();
		for (int i = 0; i < ICON_EXTENSIONS.length; i++) {
			if (ICON_EXTENSIONS[i].equals(extension)) {
				return toBitmapDrawable(res, ICON_RES_IDS[i], size);
			}
		}
		return toBitmapDrawable(res, R.drawable.ic_ts_all, size);
	}

	private static Drawable toBitmapDrawable(Resources res, int resId, int size) {
		Drawable drawable = res.getDrawable(resId);
		if (drawable instanceof BitmapDrawable) {
			return drawable;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return new BitmapDrawable(res, bitmap);
	}

	// 이미지 파일을 한 변이 size 이상인 가장 작은 배율로 읽는다. 이미지가 아니면 null.
	public static Bitmap decodeSampledBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}

		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= size && options.outHeight / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	// EXIF 회전 정보(도)
	public static int GetExifOrientation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap GetRotatedBitmap(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
