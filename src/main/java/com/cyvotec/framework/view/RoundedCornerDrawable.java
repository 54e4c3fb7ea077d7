package com.cyvotec.framework.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

// 모서리가 둥근 비트맵. 비트맵이 null 이면 아무것도 그리지 않는다.
public class RoundedCornerDrawable extends Drawable {
	private static final float CORNER_RATIO = 0.15f;	// 짧은 변에 대한 모서리 반지름 비율

	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public RoundedCornerDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		if (bitmap != null) {
			mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		mRect.set(bounds);
		if (mBitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setScale(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
			matrix.postTranslate(mRect.left, mRect.top);
			mPaint.getShader().setLocalMatrix(matrix);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null) {
			float radius = Math.min(mRect.width(), mRect.height()) * CORNER_RATIO;
			canvas.drawRoundRect(mRect, radius, radius, mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap != null ? mBitmap.getWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap != null ? mBitmap.getHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
