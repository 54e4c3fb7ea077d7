package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.ProgressDialog;
import android.content.Context;

/** 파일 목록을 읽는 동안 띄우는 로딩 창. */
public class UIProgressDlg extends ProgressDialog {

	private UIProgressDlg(Context context) {
		super(context);
	}

	public static UIProgressDlg show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		UIProgressDlg dialog = new UIProgressDlg(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.show();
		return dialog;
	}
}
