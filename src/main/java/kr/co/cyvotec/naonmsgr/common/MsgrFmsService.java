/*
 * Runs a chunked file upload or download with the file server over one shared connection:
 * connecting logs in, and the login ack starts the current transfer item in the right direction.
 * Each packet is a 4-byte header (short type, short total length) followed by a body, and type
 * 6001 bodies begin with a short subtype that drives the exchange. The sender streams chunks, at
 * most ten per 129 ack, and ends with 155. The receiver appends each 128 chunk to a file and acks
 * every tenth. Offsets, byte counts, the input stream and the target file are fields shared across
 * these callbacks.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferManager;
import kr.co.cyvotec.network.stream.BufferReader;
import kr.co.cyvotec.network.stream.BufferWriter;
import kr.co.cyvotec.network.stream.Service;
import kr.co.cyvotec.util.FileRenamePolicy;

public class MsgrFmsService extends Service {
	static final String Tag = "MsgrFmsService";

	private boolean isDepartmentInfoParseError = false;
	private boolean isUserInfoParseError = false;

	/**
	 * Room of the transfer in progress, updated on every file request and every received file
	 * packet; closedSession reports against it.
	 */
	private int _currentRoomNumber;
	/**
	 * 1-based index of the next chunk to send (reset to 1 when an upload starts) and of the next
	 * chunk received (reset to 1 when a 191 arrives).
	 */
	int nSendOffset, nRecvOffset;
	/**
	 * Sole instance, created eagerly; the private constructor keeps callers on getInstance.
	 */
	private static final MsgrFmsService INSTANCE = new MsgrFmsService(
			3, null/* default host */, 0/* default port */);

	public static MsgrFmsService getInstance() {
		return INSTANCE;
	}

	private MsgrFmsService(int linkType, String host, int port) {
		super(linkType, host, port);
	}

	/**
	 * 접속이 끊어졌을 때 전송이 완료되지 않은 아이템이 있으면 브로드캐스트로 알린다.
	 */
	public void closedSession() {
		Log.i(Tag, "closedSession!");
		// Only an item that is still current and not marked successful gets broadcast 33; with no
		// current item nothing is sent.
		FileTrasferItem item = FileTrasferManager.getInstance().getCurrentFileTransItem();
		if(item != null) {
			if(!item.isTrasferSuccess()) {
				
				sendBroadcastMessage(33, _currentRoomNumber);
			}
		}
	}
	
	public void connectedSession() {
		Log.i(Tag, "connectedSession!");
		// Login must come first, because its ack (1005) is what starts the actual transfer in
		// responseLoginAck.
		requestLoginServer();
	}
	
	/**
	 * Bytes of the upload sent so far and bytes of the download received so far; both feed the
	 * progress percentage.
	 */
	long nSendDataSize;
	int nRecvDataSize;
	/**
	 * Upload source, opened on 191 and closed after the last chunk or a cancel.
	 */
	FileInputStream mFileInputStream;
	/**
	 * Download target file, also set to the upload source when an upload starts.
	 */
	File mRecvFile;
	@Override
	public boolean isEnableParsing(ByteBuffer buffer) {
		// A packet can only be framed once more than the 4 header bytes are present; exactly 4
		// bytes waits for more data.
		return 4 < buffer.remaining();
	}

	@Override
	public int getNextParsingSize(ByteBuffer buffer) {
		// Reads the total packet length from header bytes 2-3 without moving the position; the
		// value includes the header itself, as the request builders write it.
		return buffer.getShort(2);
	}

	@Override
	public void processResponse(ByteBuffer buffer, int processSize) {
		// Consumes the header so handlers start at the body; Size is passed on as processSize.
		short MsgType = buffer.getShort();
		short Size = buffer.getShort();

		Log.i(Tag, "MsgType (" + MsgType + ") , Size (" + Size + ")");

		switch (MsgType) {
		case 1005:
			responseLoginAck(buffer, Size);
			break;
		case 6001:
			responseFmsSendFileData(buffer, Size);
			break;			
		// Unknown types are only logged.
		default:
			Log.i(Tag, "default MsgType" + MsgType + "Size" + Size);
			break;
		}
	}
	

	public void requestLoginServer() {
		Log.i(Tag, "## >> requestLoginServer");

		try {
			BufferWriter bw = new BufferWriter(false,
					"UTF-16LE",
					MessageDefine.Packet.MAX_PACKET_SIZE);
			
			DataStore.LoginUser mLoginUser = DataStore.getLoginUser();
			ChattingDataStore.ChattingInfo ginfo = ChattingDataStore.findChattingInfo(
					FileTrasferManager.getInstance().getCurrntFileTranRoomNumber(), true);
			// The room's first chatting user is taken as the peer; an empty user list throws here,
			// and the catch below swallows it, so no login is sent.
			DataStore.User userInfo = (DataStore.User) ginfo.getChattingUserList().get(0);

			// Skips the 4 header bytes; the body is written first and the header is filled in once
			// its length is known.
			bw.getBuffer().position(4);

			
			bw.putInt(mLoginUser.getUser().getCmpID()); // CompanyPK     // 회사ID
			bw.putInt(mLoginUser.getUser().getEmpID());	// SenderPK 보내는사람사번
			bw.putInt(userInfo.getEmpID());// //GroupPK 채팅상대방사번
			bw.putInt(mLoginUser.getGroupID());
	
			
			// * <<<<<<<< FILLING HEADER >>>>>>>>
			short writeBytes = (short) bw.getBuffer().position();	//message body length 
			// The position now counts header plus body (here 4 + 4*4 = 20 bytes, cast to short).
			// flip sets the limit there and returns to 0, so the two shorts fill the reserved
			// header and rewind leaves the whole packet ready to send.
			bw.getBuffer().flip();

			bw.putShort((short) 1004);	//msg type
			bw.putShort(writeBytes);	//message body length
			bw.getBuffer().rewind();
			// * <<<<<<<<<<<<< END >>>>>>>>>>>>>>
			
			sendMessage(bw.getBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends a 6001 control packet whose subtype decides how the offset and size fields are filled;
	 * data is not used. Returns false only when building or sending throws.
	 */
	public boolean requestFmsSendFileData(short type, int roomNumber, byte[] data) {
		Log.i(Tag, "## >> requestFmsSendFileData");
		try {
			BufferWriter bw = new BufferWriter(false,
					"UTF-16LE",
					MessageDefine.Packet.MAX_PACKET_SIZE);
			
			DataStore.LoginUser mLoginUser = DataStore.getLoginUser();
			ChattingDataStore.ChattingInfo ginfo = ChattingDataStore.findChattingInfo(roomNumber, true);
			DataStore.User userInfo = (DataStore.User) ginfo.getChattingUserList().get(0);

			bw.getBuffer().position(4);
			// Recorded so a later disconnect reports against this room.
			_currentRoomNumber = ginfo.getRoomNumber();
			
			int sizeOffset = 0;
			long fileSize;
			
			
			FileTrasferItem trasferItem = FileTrasferManager.getInstance().getCurrentFileTransItem();
			// Without a current item the size field is 0.
			if(trasferItem != null)
				fileSize = (int)trasferItem.getFileMetaInfo().size;
			else
				fileSize = 0;
			
			switch(type) {
			// 191 (send start) resets the chunk index to 1 and the byte count to 0, and opens the
			// file at fullName for the 129 loop to read.
			case 191:
				sizeOffset = nSendOffset = 1;
				nSendDataSize = 0;
				mRecvFile = new File(trasferItem.getFileMetaInfo().fullName);
				mFileInputStream = new FileInputStream(mRecvFile);
				break;
			// 129 (ack) reports the current send index.
			case 129:
				sizeOffset = nSendOffset;
				break;
			// 155 and the two stop subtypes put the group ID in the offset field; the stops also
			// send -1 as the size.
			case 155:
				sizeOffset = mLoginUser.getGroupID();
				break;
			case 132:
			case 131:
				sizeOffset = mLoginUser.getGroupID();
				fileSize = -1;
				break;
			}
			
			// The body after the header is 2 + 4*4 + 8 = 26 bytes, so a control packet is 30
			// bytes; data packets reuse this 30-byte prefix.
			bw.putShort((short) type);
			// The first field carries the chat peer's employee ID and the third the company ID,
			// whatever the inline labels say.
			bw.putInt(userInfo.getEmpID());	//sender primarykey
			bw.putInt(roomNumber);	//room primarykey
			bw.putInt(mLoginUser.getUser().getCmpID());	//group primarykey
			bw.putInt(sizeOffset);
			bw.putLong(fileSize);
			
			// * <<<<<<<< FILLING HEADER >>>>>>>>
			short writeBytes = (short) bw.getBuffer().position();	//message body length 
			bw.getBuffer().flip();

			bw.putShort((short) 6001);	//msg type
			bw.putShort(writeBytes);	//message body length
			bw.getBuffer().rewind();
			// * <<<<<<<<<<< END >>>>>>>>>>

			sendMessage(bw.getBuffer());
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	
	/**
	 * Sends one 128 data packet, the 30-byte prefix followed by the chunk. A send that reports
	 * failure or throws triggers broadcast 33 for roomPK; only a thrown exception returns false.
	 */
	public boolean requestFmsSendFileDataReq(int senderPK, int roomPK, int groupPK, int offset, long totalLen, byte[] data, int packetSize) {
		Log.i(Tag, "## >> requestFmsSendFileDataReq");
		try {
			BufferWriter bw = new BufferWriter(false,
					"UTF-16LE",
					MessageDefine.Packet.MAX_PACKET_SIZE);


			bw.getBuffer().position(4);

						
			bw.putShort((short) 128);
			bw.putInt(senderPK);	//sender primarykey
			bw.putInt(roomPK);	//room primarykey
			bw.putInt(groupPK);	//group primarykey
			bw.putInt(offset);
			bw.putLong(totalLen);
			// The chunk must fit in MAX_PACKET_SIZE minus the 30 prefix bytes; otherwise put
			// throws and the catch path runs.
			bw.getBuffer().put(data);
			
			// * <<<<<<<< FILLING HEADER >>>>>>>>
			short writeBytes = (short) bw.getBuffer().position();	//message body length 
			bw.getBuffer().flip();

			bw.putShort((short) 6001);	//msg type
			bw.putShort(writeBytes);	//message body length
			bw.getBuffer().rewind();
			// * <<<<<<<<<<< END >>>>>>>>>>

			if(!sendMessage(bw.getBuffer())) {
				sendBroadcastMessage(33, 
						roomPK);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			sendBroadcastMessage(33, 
					roomPK);
			return false;
		}
		return true;
	}


	
	// * < ========================== Return Message Process ======================== >	
	public void responseLoginAck(ByteBuffer buffer, int processSize) {
		// Handles login ack 1005 by asking CommandReceiver to start the transfer for the current
		// room: 12 for an item in sender mode, 102 otherwise.
		Log.i(Tag, "@@ << responseLoginAck");

		BufferReader reader = new BufferReader(buffer,
				"UTF-16");
		
		// room number pk
		int room = FileTrasferManager.getInstance().getCurrntFileTranRoomNumber();
		FileTrasferItem trasferItem = FileTrasferManager.getInstance().getCurrentFileTransItem();
		if(trasferItem == null)	// 접속하는 사이에 전송이 취소되었다
			return;
		if(trasferItem.isSenderMode())
			//업로드 요청
			CommandReceiver.fmsUserFileTran((short)12, room, 15010);
		else
			//다운로드 요청
			CommandReceiver.fmsUserFileTran((short)102, room, 15010);
	}

	
	/**
	 * Dispatches one 6001 body by subtype. The reader consumes 30 bytes of fixed fields, so any
	 * chunk data starts at the reader position. Returns false only when there is no current item
	 * or writing a chunk fails.
	 */
	public boolean responseFmsSendFileData(ByteBuffer buffer, int processSize) {
		Log.i(Tag, "@@ << responseFmsSendFileData");

		BufferReader reader = new BufferReader(buffer,
				"UTF-16LE");
		
		// room number pk
		short MsgType = reader.getShort();
		int senderPK = reader.getInt();	//sender primarykey
		int roomPK = reader.getInt();	//room primarykey 
		int groupPK = reader.getInt();	//group primarykey
		int totalOffset = reader.getInt();
		long totalLength = reader.getLong();
		
		_currentRoomNumber = roomPK;
		
		FileTrasferItem trasferItem = FileTrasferManager.getInstance().getCurrentFileTransItem();
		if(trasferItem == null)
			return false;
		switch(MsgType) {
		// 191 means the peer is ready to send, so this side is the receiver: counters reset and
		// the target path is chosen.
		case 191:
			Log.i(Tag, "ACK_FILE_SEND_DATA_START ------------->> ");
			nRecvOffset = 1;
			nRecvDataSize = 0;
			
			FileTrasferManager.getInstance().setFileSendProcessing(true);
			
			FileRenamePolicy fileFename = new FileRenamePolicy();
			String name = new File(trasferItem.getFileMetaInfo().name).getName();
			String path = ConstStore.download_root + "/" + name;
			mRecvFile = new File(path);
			// rename may return a different File. When its name differs, the item's meta info is
			// updated so progress and later steps use the real path.
			mRecvFile = fileFename.rename(mRecvFile);
			mRecvFile.getParentFile().mkdirs();	// 처음 받을 때는 다운로드 폴더가 없다
			if(!mRecvFile.getName().equals(trasferItem.getFileMetaInfo().name)) {
				trasferItem.getFileMetaInfo().fullName = mRecvFile.getPath();
				trasferItem.getFileMetaInfo().name = mRecvFile.getName();
			}
			// Answers with a 129 so the sender pushes its first batch of up to ten chunks.
			requestFmsSendFileData((short)129, roomPK, null);
			break;
		case 128:
			Log.i(Tag, "ACK_FILE_SEND_DATA_REQ : " + nRecvOffset);
			
			int buffSize = 0;
			
			byte[] data;
			// Payload length is whatever lies between the reader position and processSize, the
			// packet length taken from the header.
			buffSize = (processSize - reader.getBuffer().position());
			nRecvDataSize += buffSize;
			Log.i(Tag, "<< Recv packetSize : "  + buffSize + "/" + nRecvDataSize);
			data = new byte[buffSize];
			reader.getBuffer().get(data);		
			try {
				// Appends in arrival order; the stream is opened and closed per chunk, so no
				// handle stays open between packets.
				FileOutputStream fos = new FileOutputStream(mRecvFile, true);
				fos.write(data);
				fos.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				abortDownload(roomPK);
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				abortDownload(roomPK);
				return false;
			}
			
			//-----현재 전송중인 아템템 사용자의 취소 할경우-----------------
			if(FileTrasferManager.getInstance().isExitChatroom())
				trasferItem.setMsgType(4);
			//------------------------------------------------------------
			if(trasferItem.getMsgType() == 4) {
				// A download cancelled by leaving the chat room (type 4) sends stop 131 and
				// broadcast 36 instead of a progress update, then moves to the next queued item.
				requestFmsSendFileData((short)131, roomPK, null);
				sendBroadcastMessage(36, roomPK);
				
				CommandReceiver.fmsServerLogout();
				checkForDownloadItem(roomPK);
			} else {
				// Percent is bytes received over the sender's total, e.g. 30000 of 120000 gives
				// 25.
				int percent = (int)((((double)nRecvDataSize)/((double)totalLength))*100);
				BroadcastMessageManager.FileTransBroadcastCreator bmc = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
				FileTransBroadcastMessage fbm = new FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
				fbm.setType(32);
				fbm.setPercent(percent);
				fbm.setRoomNumber(roomPK);
				fbm.setFileIndex(trasferItem.getFileIndex());
				fbm.setFileKeyString(trasferItem.getFileKeyString());
				fbm.setFileName(trasferItem.getFileMetaInfo().fullName);
				bmc.getMessageSender().sendMessage(fbm);
				
				// Acks after every tenth chunk (indexes 10, 20, ...), matching the sender's
				// batches of ten per 129; the index is checked before it is incremented.
				if(nRecvOffset%10 == 0)
					requestFmsSendFileData((short)129, roomPK, null);

				nRecvOffset ++;			
			}
			break;
		case 155:
			Log.i(Tag, "ACK_FILE_SEND_END : ");
			
			// Marking success keeps closedSession from reporting a failure for this item.
			trasferItem.setTrasferSuccess(true);
			//작업이 종료되었기 때문에 로그아웃한다.
			CommandReceiver.fmsServerLogout();
			//--------------------------------------
			sendBroadcastMessage(34, roomPK);
			checkForDownloadItem(roomPK);
			break;			
		case 132:
			Log.i(Tag, "ACK_FILE_SEND_STOP : ");
			
			// A stop from the sender discards the partial download file.
			if(mRecvFile != null) {
				Log.i(Tag, "<< mRecvFile.getPath() : " + mRecvFile.getPath());
				kr.co.cyvotec.util.Util.DeleteFileFromSdcard(null, mRecvFile.getPath());
			}
			//작업이 종료되었기 때문에 로그아웃한다.
			CommandReceiver.fmsServerLogout();
			
			checkForDownloadItem(roomPK);
			break;
		case 131:
			Log.i(Tag, "ACK_FILE_RECV_STOP : ");
			//작업이 종료되었기 때문에 로그아웃한다.
			CommandReceiver.fmsServerLogout();
			break;
		case 129:
			// The receiver wants more, so this side sends its next batch of up to ten chunks from
			// mFileInputStream.
			Log.i(Tag, "ACK_FILE_SEND_DATA_ACK : ");
			
			try {
				ChattingDataStore.ChattingInfo ginfo = ChattingDataStore.findChattingInfo(roomPK, true);
				DataStore.User userInfo = (DataStore.User) ginfo.getChattingUserList().get(0);
				long	nrOffset;
				// totalLength is replaced by the local file size, truncated to int.
				totalLength = nrOffset = trasferItem != null?(int)trasferItem.getFileMetaInfo().size:0;
				// The chunk size leaves room for the 30-byte prefix, so a full data packet is
				// exactly MAX_PACKET_SIZE.
				int offset = MessageDefine.Packet.MAX_PACKET_SIZE-30;
				long len = offset;
				// j is the chunk count: size over chunk size, rounded up, and at least 1. With
				// 1000-byte chunks, a 2500-byte file gives 2, then 3 for the remainder, and a
				// 400-byte file sends one 400-byte chunk.
				int j = (int) (nrOffset / len);

				if (nrOffset < len) {
					offset = (int) nrOffset;
					j = 1;
				} else if (nrOffset % len != 0) {
					j += 1;
				}

				// 한 번에 최대 10개 패킷씩만 전송한다.
				for(int i=0; i<10; i++) {
					// When the file is not a whole multiple of the chunk size, the last chunk
					// shrinks to the bytes left: 2500 - 2000 = 500 in the example above.
					if(nSendOffset==j && offset != 0 && nrOffset%offset != 0)
						offset = (int) (nrOffset - nSendDataSize);
						
					byte[] tmpRecvBuffer = new byte[offset];
					mFileInputStream.read(tmpRecvBuffer);
					requestFmsSendFileDataReq(userInfo.getEmpID(), roomPK, groupPK, nSendOffset, totalLength, tmpRecvBuffer, tmpRecvBuffer.length);
					nSendDataSize += offset;
					Log.i(Tag, "nSendOffset/totalQty/nSendDataSize/packetSize : "+nSendOffset+"/"+j+"/"+nSendDataSize+"/"+offset);
					
					//-----현재 전송중인 아템템 사용자의 취소 할경우-----------------
					if(FileTrasferManager.getInstance().isExitChatroom())
						trasferItem.setMsgType(5);
					//------------------------------------------------------------		
					
					if(trasferItem.getMsgType() == 5) {						
						// Leaving the chat room cancels the upload (type 5): stop 132 goes out,
						// the stream is closed and broadcast 33 issued, and the method returns
						// without a progress update.
						requestFmsSendFileData((short)132, roomPK, null);
						CommandReceiver.fmsUserFileTran((short)31, roomPK, 1);
						sendBroadcastMessage(33, roomPK);
						System.gc();
						mFileInputStream.close();
						return true;
					}
					
					// Advances to the next chunk. After chunk j, end marker 155 is sent and the
					// loop stops, even if fewer than ten chunks went out this round.
					if(nSendOffset < j)
						nSendOffset++;
					else {
						trasferItem.setTrasferSuccess(true);
						requestFmsSendFileData((short)155, roomPK, null);
						//작업이 종료되었기 때문에 로그아웃한다.
						CommandReceiver.fmsServerLogout();
						System.gc();
						mFileInputStream.close();
						
						break;			
					}
				}
				
				// Progress is broadcast once per batch, e.g. 3000 of 12000 bytes gives 25.
				int percent = (int)((((double)nSendDataSize)/((double)trasferItem.getFileMetaInfo().size))*100);
				BroadcastMessageManager.FileTransBroadcastCreator bmc = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
				FileTransBroadcastMessage fbm = new FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
				fbm.setType(32);
				fbm.setPercent(percent);
				fbm.setRoomNumber(roomPK);
				fbm.setFileIndex(trasferItem.getFileIndex());
				fbm.setFileKeyString(trasferItem.getFileKeyString());
				fbm.setFileName(trasferItem.getFileMetaInfo().fullName);
				bmc.getMessageSender().sendMessage(fbm);

			} catch (IOException e) {
				e.printStackTrace();
			}		
			break;
		}

		return true;
	}

	/**
	 * 수신 데이터 저장에 실패하면 다운로드를 중단하고 실패를 알린다.
	 */
	private void abortDownload(int roomPK) {
		// Same sequence as a user-cancelled download, but with broadcast 33 instead of 36.
		requestFmsSendFileData((short)131, roomPK, null);
		sendBroadcastMessage(33, roomPK);
		CommandReceiver.fmsServerLogout();
		checkForDownloadItem(roomPK);
	}

	/**
	 * 대기 중인 다음 파일 전송 아이템이 있으면 처리를 시작한다.
	 */
	private boolean checkForDownloadItem(int roomNumber) {
		// An empty queue clears the processing flag and the current item. Otherwise the room's
		// next item becomes current and a file check message is sent for it, returning true.
		if(FileTrasferManager.getInstance().getFileTransQueue(roomNumber).isEmpty()) {
			FileTrasferManager.getInstance().setFileSendProcessing(false);
			FileTrasferManager.getInstance().initCurrentFileTransItem();
		} else {
			FileTrasferManager.getInstance().setCurrentFileTransItem(roomNumber);
			
			FileTrasferItem item = FileTrasferManager.getInstance().getCurrentFileTransItem();
			CommandReceiver.fmsFileCheckMessage(ChattingDataStore.findChattingInfo(roomNumber, true), item);
			return true;
		}
		
		return false;
	}
	
	// * ############################ 전송 Message Creator ##############################	

	private void sendBroadcastMessage(int messageType, int roomNumber) {
		// Nothing is broadcast without a current item, since the message carries its file key.
		FileTrasferItem item = FileTrasferManager.getInstance().getCurrentFileTransItem();
		if(item == null)
			return;
		
		BroadcastMessageManager.FileTransBroadcastCreator bmc = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
		FileTransBroadcastMessage fbm = new FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
		fbm.setType(messageType);
		fbm.setRoomNumber(roomNumber);
		fbm.setFileKeyString(item.getFileKeyString());
		bmc.getMessageSender().sendMessage(fbm);
	}
}
