package kr.co.cyvotec.naonmsgr.view.upload;

public interface OnUploadProcessListener {
	void onUploadStatus(int uploadIndex, int nPercent);
}
