/*
 * Wraps a CRoundRectImageView, inflated from custom_picture_thumbnailview and fixed at 160 by 160
 * pixels, as a thumbnail. The image setters forward to the inner view and switch it to
 * CENTER_INSIDE, while setMyImage sets the bitmap as the view's background instead.
 * setNoImageResId records a placeholder resource and decodes it once to capture its pixel size;
 * setNoImage then displays that placeholder.
 */
package kr.co.cyvotec.naonmsgr.view.customview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.cyvotec.naonmsgr.R;

public class CPictureThumbnailView extends LinearLayout{

	LayoutInflater inflater = null;
	CRoundRectImageView imageView;
	
	Context mContext;
	
	int imgWidth, imgHeight, noImageResId;

	public CPictureThumbnailView(Context context) {
		// Delegates to the attribute constructor with null attributes, so inflation and sizing
		// happen there too.
		this(context, null);
		
		mContext = context;
	}
	
	public CPictureThumbnailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mContext = context;
		
		inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_picture_thumbnailview, this, true);
		
		imageView = (CRoundRectImageView)findViewById(R.id.img_thumbnail);
     
		// LayoutParams take raw pixels, so the thumbnail is 160 px square whatever the screen
		// density.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
		
	}

	public void setImageBitmap(Bitmap bm) {
		imageView.setImageBitmap(bm);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void setMyImage(Bitmap bm) {
		BitmapDrawable bd = new BitmapDrawable(bm);
		imageView.setBackgroundDrawable(bd);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void setImageDrawable(Drawable bm) {
		imageView.setImageDrawable(bm);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void setImageURI(Uri bm) {
		imageView.setImageURI(bm);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public void setRadius(float radius) {
		imageView.setRadius(radius);
	}
	
	/**
	 * Depends on setNoImageResId having been called first; otherwise noImageResId is still 0.
	 */
	public void setNoImage() {
		Resources res = getResources();
		imageView.setImageDrawable(res.getDrawable(noImageResId));
	}
	
	public void setNoImageResId(int resId) {
		this.noImageResId = resId;
		
		// Decoded only to read its dimensions and recycled right away; getImgWidth and
		// getImgHeight return 0 until this runs.
		Bitmap picture = BitmapFactory.decodeResource(mContext.getResources(), resId);
		
		imgWidth = picture.getWidth();
		imgHeight = picture.getHeight();
		
		picture.recycle();
	}
	
	public int getImgWidth() {
		return imgWidth;
	}
	
	public int getImgHeight() {
		return imgHeight;
	}
	
}
