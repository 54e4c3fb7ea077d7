/*
 * Descriptive fields for one transferred file. Most strings start empty, localFileName and uri
 * start null, and fileIndex is the file's slot in a room buffer.
 */
package kr.co.cyvotec.naonmsgr.filetrasfer;

import android.net.Uri;

public class FileMetaInfo {
    public int fileIndex;
    public String fileId = "";
    public String name = "";
    public String fullName = "";
    public String path = "";
    public String localFilePath = "";
    public String localFileName;
    public String fullPath = "";
    public String extention = "";
    public long size;
    public Uri uri;
    public long regGmt = 0;
    public long modGmt = 0;
    public boolean isDelete = false;
}
