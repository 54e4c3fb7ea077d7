/*
 * RelativeLayout button that inflates its own text layout and, in the attribute constructor,
 * copies android:background, text, textSize and textColor from XML. Unlike NAButton, the
 * background goes on the view itself and there is no selection or press colouring.
 */
package com.cyvotec.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotec.framework.R;
import com.cyvotec.framework.util.DimensionConverter;

public class NAComboButton extends RelativeLayout{

	LayoutInflater inflater = null;

	final String xmlns = "http://schemas.android.com/apk/res/android";
	
	TextView mTextView;
	
	Context mContext;
	
	public NAComboButton(Context context) {
		super(context);
		this.mContext = context;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.na_combo_button, this, true);
		mTextView = (TextView)findViewById(R.id.textView);
	}

	public NAComboButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.na_combo_button, this, true);

		mTextView = (TextView)findViewById(R.id.textView);
		// background color
		int backgroundId = attrs.getAttributeResourceValue(xmlns,	"background", -1);
		if (backgroundId != -1) {
			setBackgroundResource(backgroundId);
		}
		else { // color
			String str = attrs.getAttributeValue(xmlns,	"background");
			if (str != null) {
				// Color.parseColor throws IllegalArgumentException for an unknown string; nothing
				// here catches it, so it propagates out of the constructor.
				int colorValue = Color.parseColor(str);
				setBackgroundColor(colorValue);
			}
		}

		// text
		int StringId = attrs.getAttributeResourceValue(xmlns,	"text", -1);
		if (StringId != -1) {
			mTextView.setText(context.getString(StringId));
		}
		else { // String
			String str = attrs.getAttributeValue(xmlns,	"text");
			if (str != null) {
				mTextView.setText(str);
			}
		}

		// textSize
		int textSizeId = attrs.getAttributeResourceValue(xmlns,	"textSize", -1);
		if (textSizeId != -1) {
			// getDimension already returns pixels, so the size is set with the pixel unit.
			float textSize = context.getResources().getDimension(textSizeId); 
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}			
		else { // Custom Dimension Type
			String str = attrs.getAttributeValue(xmlns,	"textSize");
			if (str != null) {
				// A literal such as 14sp is converted with the display metrics and likewise
				// applied as pixels.
				float textSize = DimensionConverter.stringToDimension(str, context.getResources().getDisplayMetrics());
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}

		// textColor
		int textColorId = attrs.getAttributeResourceValue(xmlns,	"textColor", -1);
		if (textColorId != -1) {
			int textColor = context.getResources().getColor(textColorId); 
			mTextView.setTextColor(textColor); 
		}		
		else { // Custom Color Type
			String str = attrs.getAttributeValue(xmlns,	"textColor");
			if (str != null) {
				int textColor = Color.parseColor(str);
				mTextView.setTextColor(textColor);
			}
		}
	}
	
	/**
	 * The value is read as scaled pixels (sp).
	 */
	public void setTextSize(float dps) {
		mTextView.setTextSize(dps);
	}
	
	/**
	 * unit is a TypedValue.COMPLEX_UNIT_* constant and the size is read in that unit.
	 */
	public void setTextSize(int unit, float dps) {
		mTextView.setTextSize(unit, dps);
	}
	
	public void setText(String text) {
		mTextView.setText(text);
	}
	
	/**
	 * Returns the current text as a plain String, without styling spans.
	 */
	public String getText() {
		return mTextView.getText().toString();
	}
}
