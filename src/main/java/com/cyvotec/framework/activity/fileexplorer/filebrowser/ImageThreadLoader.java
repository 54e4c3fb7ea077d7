package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.cyvotec.framework.util.ImageUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 로컬 이미지 파일을 백그라운드에서 축소해 읽고 메모리에 캐시한다.
public class ImageThreadLoader {
	protected final Activity mActivity;
	protected final int mSize;		// 축소 이미지의 한 변 (px)
	private final LruCache<String, Bitmap> mCache;
	private ExecutorService mExecutor;

	public ImageThreadLoader(Activity activity) {
		mActivity = activity;
		mSize = activity.getResources().getDisplayMetrics().widthPixels / 4;
		int memoryClass = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		mCache = new LruCache<String, Bitmap>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	protected Bitmap loadBitmap(String path) {
		return ImageUtil.decodeSampledBitmap(path, mSize);
	}

	// iv 의 tag 가 아직 path 일 때만 이미지를 넣는다. (뷰 재사용 대비)
	public void displayImage(final String path, final Activity activity, final ImageView iv) {
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			iv.setImageBitmap(cached);
			return;
		}
		iv.setImageDrawable(null);

		if (mExecutor == null) {
			mExecutor = Executors.newFixedThreadPool(2);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(path);
				if (bitmap == null) {
					return;
				}
				mCache.put(path, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (path.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public void destroyCache() {
		if (mExecutor != null) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
		mCache.evictAll();
	}
}
