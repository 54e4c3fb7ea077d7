/*
 * Callback for download state changes and cancellation, keyed by list index.
 */
package kr.co.cyvotec.naonmsgr.filedownload;

public interface OnFileDownloadListener {
    public void onDownloadStatus(int state, int downloadIndex, int progress);

    public void onDownloadCanceled(int downloadIndex);
}
