/*
 * Compound button inflated from a layout with two backgrounds: skinColorBack shows the state
 * colour and skinImageBack shows the image or colour from XML, with a TextView on top. The
 * attribute constructor copies android:background, text, textSize and textColor onto those inner
 * views. setSelected and setPressed then repaint skinColorBack from selectColor and unSelectColor,
 * which callers must set first, since both start at 0, which is transparent.
 */
package com.cyvotec.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotec.framework.R;
import com.cyvotec.framework.util.DimensionConverter;

public class NAButton extends LinearLayout {
	
	LinearLayout skinColorBack;
	LinearLayout skinImageBack;
	TextView text;
	
	LayoutInflater inflater = null;
	Context mContext;
	
	int selectColor;
	int unSelectColor;
	int pressColor;
	
	final String xmlns = "http://schemas.android.com/apk/res/android";
	
	public NAButton(Context context) {
		super(context);
		this.mContext = context;
		inflateLayout();
	}

	/**
	 * Every constructor calls this before anything touches the three inner views.
	 */
	private void inflateLayout() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.na_button, this, true);
		skinColorBack = (LinearLayout)findViewById(R.id.skin_color_back); // 스킨 색상
		skinImageBack = (LinearLayout)findViewById(R.id.skin_image_back); // 버튼 이미지 (리소스 혹은 컬러값 셋팅)
		text = (TextView)findViewById(R.id.text);
	}

	public NAButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	public NAButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	 
		// XML의 attrs를 검출하여 버튼에 파라미터들을 세팅한다. 
		 
		try {
			// background color
			int backgroundId = attrs.getAttributeResourceValue(xmlns,	"background", -1);
			if (backgroundId != -1) {
				skinImageBack.setBackgroundResource(backgroundId);
			}
			else { // color
				String str = attrs.getAttributeValue(xmlns,	"background");
				if (str != null) {
					int colorValue = Color.parseColor(str);
					skinImageBack.setBackgroundColor(colorValue);
				}
			}

			// text
			int StringId = attrs.getAttributeResourceValue(xmlns,	"text", -1);
			if (StringId != -1) {
				text.setText(context.getString(StringId));
			}
			else { // String
				String str = attrs.getAttributeValue(xmlns,	"text");
				if (str != null) {
					text.setText(str);
				}
			}

			// textSize
			int textSizeId = attrs.getAttributeResourceValue(xmlns,	"textSize", -1);
			if (textSizeId != -1) {
				float textSize = context.getResources().getDimension(textSizeId); 
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}			
			else { // Custom Dimension Type
				String str = attrs.getAttributeValue(xmlns,	"textSize");
				if (str != null) {
					// A literal such as 14dp is converted with the display metrics and applied as
					// raw pixels.
					float textSize = DimensionConverter.stringToDimension(str, context.getResources().getDisplayMetrics());
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}

			// textColor
			int textColorId = attrs.getAttributeResourceValue(xmlns,	"textColor", -1);
			if (textColorId != -1) {
				int textColor = context.getResources().getColor(textColorId); 
				text.setTextColor(textColor); 
			}		
			else { // Custom Color Type
				String str = attrs.getAttributeValue(xmlns,	"textColor");
				if (str != null) {
					int textColor = Color.parseColor(str);
					text.setTextColor(textColor);
				}
			}
		}
		catch(Exception e) {
			// Any failure, such as an unparseable colour string, is printed and skips every
			// attribute after it, leaving the button partly styled.
			e.printStackTrace();
		}
	}
	
	public void setSkinBackgroundColor(int color) {
		skinColorBack.setBackgroundColor(color);
	}
	
	public void setImageResource(int resId) {
		skinImageBack.setBackgroundResource(resId);
	}
	
	/**
	 * The value is read as scaled pixels (sp), as TextView.setTextSize(float) treats it.
	 */
	public void setTextSize(float dps) {
		text.setTextSize(dps);
	}

	public void setTextSize(int unit, float size) {
		text.setTextSize(unit, size);
	}
	
	public String getText() {
		return text.getText().toString();
	}
	
	public void setText(String str) {
		text.setText(str);
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if(selected) skinColorBack.setBackgroundColor(selectColor);
		else skinColorBack.setBackgroundColor(unSelectColor);
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// pressColor is overwritten with selectColor on each call, so a pressed button shows
		// selectColor and a value from setPressColor is replaced; on release the selected or
		// unselected colour is restored.
		pressColor = selectColor;
		if(pressed) skinColorBack.setBackgroundColor(pressColor);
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
