package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cyvotec.framework.util.ImageUtil;

// 파일 아이콘(폴더, 확장자별 아이콘, 이미지는 축소 이미지)을 백그라운드에서 읽고 캐시한다.
public class DrawableThreadLoader extends ImageThreadLoader {

	public DrawableThreadLoader(Activity activity) {
		super(activity);
	}

	@Override
	protected Bitmap loadBitmap(String path) {
		return ((BitmapDrawable) ImageUtil.getIconDrawable(mActivity, path)).getBitmap();
	}
}
