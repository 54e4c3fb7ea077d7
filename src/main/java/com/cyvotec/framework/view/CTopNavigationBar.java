package com.cyvotec.framework.view;

import android.content.Context;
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
		inflater.inflate(R.layout.include_top_navigation_bar, this, true);  
		 
		btnTopLeft = (ImageView)findViewById(R.id.btn_top_left);
		btnTopRight = (ImageView)findViewById(R.id.btn_top_right);
		txtTopTitle = (TextView)findViewById(R.id.txt_title);
	}
	
	
	public void setSkinBackgroundColor(int skinBackgroundColor) {
		LinearLayout tNavi = (LinearLayout)findViewById(R.id.ll_skin_color_back); 
		tNavi.setBackgroundColor(skinBackgroundColor);
	}
	
	public void setClearBackgroundColor(int clearBackgroundColor) {
		LinearLayout tNavi = (LinearLayout)findViewById(R.id.ll_skin_color_back); 
		tNavi.setBackgroundColor(clearBackgroundColor);
		
		RelativeLayout rNavi = (RelativeLayout)findViewById(R.id.rl_skin_color_back);
		rNavi.setBackgroundColor(clearBackgroundColor);
	}

	public void setTitleTextSize(float dps) {
		txtTopTitle.setTextSize(dps);
	}

	ImageView btnTopLeft;
	ImageView btnTopRight;
	TextView txtTopTitle;
	
	public void setLeftVisibility(int visibility) {
		btnTopLeft.setVisibility(visibility);
	}
	
	public void setRightVisibility(int visibility) {
		btnTopRight.setVisibility(visibility);
	}
	
	public void setButtonOnClickListener(View.OnClickListener l) {
		btnTopLeft.setOnClickListener(l);
		btnTopRight.setOnClickListener(l);
	}
	
	public void setLeftImageResource(int id) {
		btnTopLeft.setImageResource(id);
	}
	
	public void setRightImageResource(int id) {
		btnTopRight.setImageResource(id);
	}
	
	
	public void setTitle(String title) {
		txtTopTitle.setText(title);
	}
	
}
