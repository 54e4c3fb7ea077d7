/*
 * Wraps one file's metadata with its transfer flags, message type and key string;
 * FileTrasferManager uses the key string to find items in a room's buffer or send queue. The
 * metadata object is created once and returned directly, so callers edit it in place.
 */
package kr.co.cyvotec.naonmsgr.filetrasfer;

public class FileTrasferItem {

    private FileMetaInfo mFileMetaInfo = new FileMetaInfo();
    private boolean isTrasferSuccess = false;
    private boolean isSenderMode = false;
    private boolean isRemoveItem = false;
    private int mMsgType;
    private int mFileKey;

    private String fileKeyString;

    public boolean isSenderMode() {
        return isSenderMode;

    }

    public void setSenderMode(boolean senderMode) {
        isSenderMode = senderMode;
    }

    public boolean isTrasferSuccess() {
        return isTrasferSuccess;
    }

    public void setTrasferSuccess(boolean trasferSuccess) {
        isTrasferSuccess = trasferSuccess;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public void setMsgType(int msgType) {
        mMsgType = msgType;
    }

    public boolean isRemoveItem() {
        return isRemoveItem;
    }

    public void setRemoveItem(boolean removeItem) {
        isRemoveItem = removeItem;
    }

    public String getFileKeyString() {
        return fileKeyString;
    }

    public void setFileKeyString(String fileKeyString) {
        this.fileKeyString = fileKeyString;
    }

    /**
     * Checks only the name passed in, not this item's metadata, using a case-insensitive suffix
     * match: photo.JPG is true, while a.jpeg.txt is false.
     */
    public boolean isImageFile(String fileName) {
        String extention = fileName.toLowerCase();
        if (extention.endsWith(".jpg")) {
            return true;
        } else if (extention.endsWith(".jpeg")) {
            return true;
        } else if (extention.endsWith(".png")) {
            return true;
        } else if (extention.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    public FileMetaInfo getFileMetaInfo() {
        return mFileMetaInfo;
    }

    /**
     * Reads the index stored in the metadata, which resetFileRecvBuffInex rewrites after removals.
     */
    public int getFileIndex() {
        return mFileMetaInfo.fileIndex;
    }
}
