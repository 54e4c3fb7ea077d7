package com.cyvotec.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.cyvotec.framework.R;

public class NABaseActivity extends Activity {
	protected Activity mActivity = null;
	protected AlertDialog mAlertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
	}

	public void showAlertMessage(String title, String msg, int type) {
		// 이미 창이 떠 있다면 리턴시킨다.
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);

		// Ok 버튼을 추가한다.
		builder.setPositiveButton(getString(R.string.Ok), null);
		// AlertDialog 객체를 생성하고 Dialog 창을 띄운다.
		mAlertDialog = builder.create();
		mAlertDialog.show();
	}
}
