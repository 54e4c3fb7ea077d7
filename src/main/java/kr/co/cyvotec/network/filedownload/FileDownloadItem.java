/*
 * Holds one download's source URL, target folder, file name and success flag.
 */
package kr.co.cyvotec.network.filedownload;

public class FileDownloadItem {
	public String fileUrl;
	public String fileName;	
	public String fileId;
	public String mimeType;
	public String extention;
	public String fileDownloadPath;
	public boolean isDownloadSuccess;
}
