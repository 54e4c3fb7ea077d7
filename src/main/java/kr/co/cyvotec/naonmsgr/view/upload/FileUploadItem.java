/*
 * Holds one upload entry: file path, state text, size, and a progress value that starts at 0.
 */
package kr.co.cyvotec.naonmsgr.view.upload;

public class FileUploadItem {

	public FileUploadItem(String path, String state, Long size)
	{
		PATH = path; 
		STATE = state;
		SIZE = size;
		PER_DOWNLOAD = 0;
	}
	
	public String PATH;
	public String STATE;
	public Long SIZE;
	public int PER_DOWNLOAD;
}
