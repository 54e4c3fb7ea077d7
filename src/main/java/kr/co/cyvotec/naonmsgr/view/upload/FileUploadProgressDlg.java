package kr.co.cyvotec.naonmsgr.view.upload;

import android.app.ProgressDialog;
import android.content.Context;

import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;

/**
 * Horizontal progress dialog for uploads. Only the one-argument constructor creates the receiver,
 * so the themed one leaves it null.
 */
public class FileUploadProgressDlg extends ProgressDialog {
	
	private BroadcastMessageReceiver mMessageReceiver;
	
	public FileUploadProgressDlg(Context context, int theme) {
		super(context, theme);
	}

	public FileUploadProgressDlg(Context contxt) {
		super(contxt);
		
		mMessageReceiver = new BroadcastMessageReceiver(contxt);
		
	}

	/**
	 * The style has to be set before the dialog builds its layout, which ProgressDialog does on
	 * creation.
	 */
	@Override
	public void create() {
		// 수평막대로 설정
	    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    // 대화창의 수평막대 표시줄의 값을 변경합니다.
	    incrementProgressBy(80);
	    // 대화창의 수평 막대의 최대값을 설정
	    setMax(100);
	    // 대화창의 수평 막대의 불확정 상태를 해제
	    setIndeterminate(false);
	    // 대화창의 진행 상태를 나타내는 메시지 텍스트를 변경
	    setMessage("(1/10)\n aaaa.txt");
	    // 대화창에 제목을 변경
	    setTitle("파일업로드");

	}

}
