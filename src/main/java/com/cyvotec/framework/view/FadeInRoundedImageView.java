/*
 * An ImageView that wraps every bitmap passed to setImageBitmap in a RoundedCornerDrawable before
 * display.
 */
package com.cyvotec.framework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FadeInRoundedImageView extends ImageView {
	private final String TAG = this.getClass().getSimpleName();
	private static final int FADE_IN_TIME_MS = 400;

	public FadeInRoundedImageView(Context context) 
	{
		super(context);
	}

	public FadeInRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FadeInRoundedImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Other image setters such as setImageResource bypass this wrapping.
		setImageDrawable(new RoundedCornerDrawable(bm));
		
	}
}
