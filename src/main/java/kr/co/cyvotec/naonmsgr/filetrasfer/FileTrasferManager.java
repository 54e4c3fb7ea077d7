/*
 * Keeps, per chat room, a receive buffer of file items and a send queue built from it, plus a
 * single current item being sent. Rooms are keyed by their number as a decimal string, and each
 * room's list and queue is created on first access. Items are added to the buffer, copied by index
 * into the queue with putFileTransQueue, then taken one at a time by setCurrentFileTransItem. The
 * single static instance shares the current item and the processing and exit flags across all
 * rooms.
 */
package kr.co.cyvotec.naonmsgr.filetrasfer;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class FileTrasferManager {

    /**
     * Eagerly created singleton returned by getInstance.
     */
    private static final FileTrasferManager mFileTrasferManager = new FileTrasferManager();
    private Queue<FileTrasferItem> mFileTransQueue = new LinkedList<>();
    private ArrayList<FileTrasferItem> mFileRecvBuff = new ArrayList<>();
    private boolean isSenderMode = false;
    private boolean isFileSendProcessing = false;
    private boolean isExitChatroom = true;
    FileTrasferItem mCurrentFileTransItem;

    private int mCurrntFileTranRoomNumber;

    /**
     * Maps a room key to that room's pending sends; the same item objects also sit in that room's
     * receive buffer.
     */
    private Map<String, Queue<FileTrasferItem>> fileTransQueueMap = new HashMap<>();
    private Map<String, ArrayList<FileTrasferItem>> fileRecvBuffMap = new HashMap<>();


    public boolean isExitChatroom() {
        return isExitChatroom;
    }

    public void setExitChatroom(boolean exitChatroom) {
        isExitChatroom = exitChatroom;
    }

    public static FileTrasferManager getInstance() {
        return mFileTrasferManager;
    }

    /**
     * Clears every list and queue before dropping the maps, so buffers already handed out by
     * getFileRecvBuff or getFileTransQueue also become empty. The room number and exit flag keep
     * their values.
     */
    public void init() {
        mFileRecvBuff.clear();
        mFileTransQueue.clear();
        mCurrentFileTransItem = null;
        isSenderMode = false;
        isFileSendProcessing = false;

        for (ArrayList list : fileRecvBuffMap.values()) {
            if (list != null) {
                list.clear();
            }
        }

        for (Queue queue : fileTransQueueMap.values()) {
            if (queue != null) {
                queue.clear();
            }
        }

        fileTransQueueMap.clear();
        fileRecvBuffMap.clear();
    }

    /**
     * Never returns null: a missing room gets a new empty list, so key 7 creates and returns the
     * entry under "7".
     */
    public ArrayList<FileTrasferItem> getFileRecvBuff(int key) {
        String stringKey = "" + key;
        ArrayList<FileTrasferItem> fileBuff = fileRecvBuffMap.get(stringKey);

        if (fileBuff == null) {
            fileRecvBuffMap.put(stringKey, new ArrayList<FileTrasferItem>());
            fileBuff = fileRecvBuffMap.get(stringKey);
        }

        return fileBuff;
    }

    public Queue<FileTrasferItem> getFileTransQueue(int key) {
        String stringKey = "" + key;
        Queue<FileTrasferItem> ttransQueue = fileTransQueueMap.get(stringKey);

        if (ttransQueue == null) {
            fileTransQueueMap.put(stringKey, new LinkedList<FileTrasferItem>());
            ttransQueue = fileTransQueueMap.get(stringKey);
        }

        return ttransQueue;
    }

    /**
     * True while the room's queue still holds items for setCurrentFileTransItem to take.
     */
    public boolean isStartSendFile(int key) {
        return !getFileTransQueue(key).isEmpty();
    }

    public void addFileRecvBuff(FileTrasferItem item, int key) {
        getFileRecvBuff(key).add(item);
        Log.d("", "addRecvBuff : " + item.getFileIndex());
    }

    /**
     * Positional lookup that returns null for an empty buffer or for an index at or past its size.
     */
    public FileTrasferItem findFileTrasferItem(int fileIndex, int key) {
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);
        if (fileBuff.isEmpty()) {
            return null;
        }

        if (fileIndex >= fileBuff.size()) {
            return null;
        }

        return fileBuff.get(fileIndex);
    }

    /**
     * Returns the first buffered item whose key string equals keyString, or null.
     */
    public FileTrasferItem findFileTrasferItemForKeyString(String keyString, int key) {
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);
        for (int i=0; i<fileBuff.size(); i++) {
            FileTrasferItem item = fileBuff.get(i);
            if(item.getFileKeyString().equals(keyString)){
                return item;
            }
        }
        return null;
    }

    /**
     * Same search as findFileTrasferItemForKeyString, but over the room's send queue in queue
     * order, without removing anything.
     */
    public FileTrasferItem findFileTrasferItemForKeyStringEx(String keyString, int key) {
        Queue<FileTrasferItem> tranQueue = getFileTransQueue(key);
        if (tranQueue.isEmpty()) {
            return null;
        }

        Iterator<FileTrasferItem> it = tranQueue.iterator();
        while (it.hasNext()) {
            FileTrasferItem data = it.next();

            if (data.getFileKeyString().equals(keyString)) {
                return data;
            }
        }

        return null;
    }

    public int fileTrasferItemCount(int key) {
        return getFileRecvBuff(key).size();
    }

    /**
     * Compares against the single current item, whatever room it came from.
     */
    public boolean isCurrntSendingFile(String keyString){
        if(mCurrentFileTransItem == null){
            return false;
        }

        if(mCurrentFileTransItem.getFileKeyString().equals(keyString)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Renumbers fileIndex to match list positions after removals. For example, removing slot 1
     * from indices 0,1,2 leaves 0,2, which become 0,1; queued items are the same objects, so their
     * indices change too.
     */
    public void resetFileRecvBuffInex(int key) {
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);
        for (int i = 0; i < fileBuff.size(); i++) {
            FileTrasferItem item = fileBuff.get(i);
            item.getFileMetaInfo().fileIndex = i;
        }
    }
    /**
     * Indexes at or past the size are ignored, but negative ones are clamped, so -3 removes the
     * first item. The remaining items keep their old fileIndex values until resetFileRecvBuffInex
     * runs.
     */
    public void removeFileRecvBuff(int fileIndex, int key) {
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);

        if (fileBuff.isEmpty()) {
            return;
        }

        if (fileIndex >= fileBuff.size()) {
            return;
        }

        if (fileIndex < 0) {
            fileIndex = 0;
        }

        fileBuff.remove(fileIndex);
        Log.d("", "removeRecvBuff : " + fileIndex);

    }

    /**
     * Empties the room's list and queue, including any references callers hold, then removes both
     * map entries. It also clears the current item and processing flag for the whole manager and
     * sets isExitChatroom to false.
     */
    public void initFileTranRoom(int key) {
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);
        Queue<FileTrasferItem> tranQueue = getFileTransQueue(key);

        fileBuff.clear();
        tranQueue.clear();

        String stringKey = "" + key;
        fileRecvBuffMap.remove(stringKey);
        fileTransQueueMap.remove(stringKey);

        initCurrentFileTransItem();

        isFileSendProcessing = false;
        isExitChatroom = false;
    }

    /**
     * Offers the buffered item at fileIndex itself, not a copy, to the room's queue. Empty buffers
     * and out-of-range indexes are ignored, and the same item can be queued twice.
     */
    public void putFileTransQueue(int fileIndex, int key) {
        Log.d("", "putFileTransQueue addQueue : " + fileIndex);
        ArrayList<FileTrasferItem> fileBuff = getFileRecvBuff(key);
        Queue<FileTrasferItem> tranQueue = getFileTransQueue(key);

        if (fileBuff.isEmpty()) {
            return;
        }

        if ((fileIndex < 0) || (fileIndex >= fileBuff.size())) {
            return;
        }

        FileTrasferItem item = fileBuff.get(fileIndex);
        tranQueue.offer(item);
    }

    /**
     * Removes the head of the room's queue and makes it current; expects a non-empty queue, since
     * the log line reads the item's index.
     */
    public void setCurrentFileTransItem(int key) {
        mCurrentFileTransItem = getFileTransQueue(key).poll();
        Log.d("", "setCurrentFileTransItem : " + mCurrentFileTransItem.getFileIndex());
    }

    public FileTrasferItem getCurrentFileTransItem() {
        Log.d("", "getCurrentFileTransItem : ");
        return mCurrentFileTransItem;
    }

    public void initCurrentFileTransItem() {
        mCurrentFileTransItem = null;
    }


    public boolean isFileSendProcessing() {
        return isFileSendProcessing;
    }

    public void setFileSendProcessing(boolean fileSendProcessing) {
        isFileSendProcessing = fileSendProcessing;
    }

    /**
     * Matches by fileIndex rather than by identity, so the result depends on indices being kept in
     * step by resetFileRecvBuffInex.
     */
    public boolean isSendingFileItem(FileTrasferItem item, int key) {
        Queue<FileTrasferItem> tranQueue = getFileTransQueue(key);
        Iterator<FileTrasferItem> it = tranQueue.iterator();
        while (it.hasNext()) {
            FileTrasferItem data = it.next();

            if (data.getFileIndex() == item.getFileIndex()) {
                return true;
            }
        }

        return false;
    }

    public void setCurrntFileTranRoomNumber(int currntRoomNumber) {
        mCurrntFileTranRoomNumber = currntRoomNumber;
    }

    public int getCurrntFileTranRoomNumber() {
        return mCurrntFileTranRoomNumber;
    }

    public void setSenderMode(boolean senderMode) {
        isSenderMode = senderMode;
    }

    public boolean isSenderMode(){
        return isSenderMode;
    }

}
