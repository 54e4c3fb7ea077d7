/*
 * A CheckBox whose background switches between the checkbox_on and checkbox_off images each time
 * setChecked runs, so the picture follows the checked state.
 */
package kr.co.cyvotec.naonmsgr.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import kr.co.cyvotec.naonmsgr.R;

public class CCheckBox extends CheckBox {

	public CCheckBox(Context context) {
		super(context);
	}
	
	public CCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void setChecked(boolean checked) {
		// The superclass updates the state first; CompoundButton's toggle also goes through
		// setChecked, so taps swap the image too.
		super.setChecked(checked);
		
		if(checked) {
			this.setBackgroundResource(R.drawable.checkbox_on);
		}
		else {
			this.setBackgroundResource(R.drawable.checkbox_off);
		}
	}
}
