package org.cyvotec.android.framework.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * EditText 하나를 감싼 입력 필드. XML 속성(hint, inputType 등)은 안쪽 EditText에 그대로 적용된다.
 */
public class CEditText extends LinearLayout {
	
	// 필드 구분값 (로그인 화면에서 지정)
	public int tag;
	
	private EditText mEditText;
	
	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mEditText = new EditText(context, attrs);
		mEditText.setId(View.NO_ID);
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public Editable getText() {
		return mEditText.getText();
	}
	
	public void setText(String text) {
		mEditText.setText(text);
	}
	
	public void closeKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	public void showKeyboard(Context context) {
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}
}
