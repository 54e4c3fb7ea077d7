/*
 * Plain data holder describing one file to download and whether it succeeded.
 */
package kr.co.cyvotec.naonmsgr.filedownload;

public class FileDownloadItem {
    public String fileId, fileName, extention;
    public String fileUrl, fileDownloadPath;
    public boolean isDownloadSuccess;

}
