/*
 * ImageButton whose own background follows its state: selectColor when selected or pressed,
 * unSelectColor otherwise, both 0 (transparent) until set.
 */
package com.cyvotec.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NAImageButton extends ImageButton {
	int selectColor;
	int unSelectColor;
	int pressColor;

	public NAImageButton(Context context) {
		super(context);
	}

	public NAImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NAImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected) setBackgroundColor(selectColor);
		else setBackgroundColor(unSelectColor);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// Overwrites pressColor with selectColor on each call, so a value from setPressColor is
		// replaced; releasing restores the selected or unselected colour.
		pressColor = selectColor;
		if(pressed) setBackgroundColor(pressColor);
		else setSelected(isSelected());
	}


	public int getSelectColor() {
		return selectColor;
	}


	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
	}


	public int getUnSelectColor() {
		return unSelectColor;
	}


	public void setUnSelectColor(int unSelectColor) {
		this.unSelectColor = unSelectColor;
	}	

	public int getPressColor() {
		return pressColor;
	}


	public void setPressColor(int pressColor) {
		this.pressColor = pressColor;
	}
}
