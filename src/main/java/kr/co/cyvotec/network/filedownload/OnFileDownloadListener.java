package kr.co.cyvotec.network.filedownload;

public interface OnFileDownloadListener {
	public void onDownloadStatus(int state, int downloadIndex, int progress);

	public void onDownloadCanceled(int downloadIndex);
}
