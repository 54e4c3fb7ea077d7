/*
 * Top bar that inflates a shared layout into itself and exposes setters for its title, left and
 * right buttons and background colours. The constructor must complete its lookups before any
 * setter runs, since every setter writes through those cached views.
 */
package com.cyvotec.framework.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotec.framework.R;

public class CTopNavigationBar extends LinearLayout{

	LayoutInflater inflater = null;

	public CTopNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated layout its children, so the lookups below
		// search it.
		inflater.inflate(R.layout.include_top_navigation_bar, this, true);  
		 
		btnTopLeft = (ImageView)findViewById(R.id.btn_top_left);
		btnTopRight = (ImageView)findViewById(R.id.btn_top_right);
		txtTopTitle = (TextView)findViewById(R.id.txt_title);
		txtTopLeft = (TextView)findViewById(R.id.txt_top_left);
		txtTopRight = (TextView)findViewById(R.id.txt_top_right);
	}
	
	
	public void setSkinBackgroundColor(int skinBackgroundColor) {
		LinearLayout tNavi = (LinearLayout)findViewById(R.id.ll_skin_color_back); 
		tNavi.setBackgroundColor(skinBackgroundColor);
	}
	
	/**
	 * Unlike setSkinBackgroundColor, this also paints the relative-layout back, so both layers get
	 * the same colour.
	 */
	public void setClearBackgroundColor(int clearBackgroundColor) {
		LinearLayout tNavi = (LinearLayout)findViewById(R.id.ll_skin_color_back); 
		tNavi.setBackgroundColor(clearBackgroundColor);
		
		RelativeLayout rNavi = (RelativeLayout)findViewById(R.id.rl_skin_color_back);
		rNavi.setBackgroundColor(clearBackgroundColor);
	}

	/**
	 * TextView.setTextSize(float) reads the value as scaled pixels (sp).
	 */
	public void setTitleTextSize(float dps) {
		txtTopTitle.setTextSize(dps);
	}

	ImageView btnTopLeft;
	ImageView btnTopRight;
	TextView txtTopTitle;
	TextView txtTopLeft;
	TextView txtTopRight;
	
	/**
	 * Shows or hides the image and its caption together; takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setLeftVisibility(int visibility) {
		btnTopLeft.setVisibility(visibility);
		txtTopLeft.setVisibility(visibility);
	}
	
	public void setRightVisibility(int visibility) {
		btnTopRight.setVisibility(visibility);
		txtTopRight.setVisibility(visibility);
	}
	
	/**
	 * Only the two images get the listener, so it must tell them apart by view id.
	 */
	public void setButtonOnClickListener(View.OnClickListener l) {
		btnTopLeft.setOnClickListener(l);
		btnTopRight.setOnClickListener(l);
	}
	
	public void setLeftImageResource(int id) {
		btnTopLeft.setImageResource(id);
		txtTopLeft.setText(buttonWord(id));
	}
	
	public void setRightImageResource(int id) {
		btnTopRight.setImageResource(id);
		txtTopRight.setText(buttonWord(id));
	}
	
	// 버튼 그림과 같은 이름의 글자 (없으면 빈 글자)
	private String buttonWord(int imageId) {
		Resources res = getResources();
		int wordId = res.getIdentifier(res.getResourceEntryName(imageId), "string", res.getResourcePackageName(imageId));
		return wordId != 0 ? res.getString(wordId) : "";
	}
	
	
	public void setTitle(String title) {
		txtTopTitle.setText(title);
	}
	
}
