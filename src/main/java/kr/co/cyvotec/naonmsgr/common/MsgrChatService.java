/*
 * Runs the chat-server connection as one shared Service subclass: on connect it sends a login
 * packet and starts a 60-second keep-alive timer, and on close it stops the timer and asks for
 * chat login again if the user is still logged in. Every outgoing request builds its packet the
 * same way: it reserves a four-byte header, writes the body, then fills in the message type and
 * total size before calling sendMessage. Incoming frames are sized from the header's size field
 * and dispatched by message type in processResponse. Chat frames are then split by a command short
 * in responseUserChat, which updates ChattingDataStore rooms, looks up users in DataStore and
 * announces changes through BroadcastMessageManager broadcasts.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.network.stream.BufferReader;
import kr.co.cyvotec.network.stream.BufferWriter;
import kr.co.cyvotec.network.stream.Service;

/**
 * <pre>
 * 채팅 패킷의 송수신 과 패킷 해석
 * </pre>
 */
public class MsgrChatService extends Service
{	
	final static String Tag = "MsgrChatService";

    /**
     * SingleTon 객체
     */
    private static final MsgrChatService INSTANCE = new MsgrChatService(2, null, 0);
    
    /**
     * Incremented once per accepted incoming text message in responseUserChat, and its new value
     * is what that broadcast carries in setSenderEmpID.
     */
    public static int counter = 0;
    /**
     * KeepAlive 타이머 관련
     */
	private Handler mTimerHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{				
			requestKeepAlive();				
		}
	};
	
	/**
	 * Holds the Timer from the latest keepAliveSendStart call; keepAliveSendStop cancels only the
	 * timer stored here.
	 */
	private Timer mKeepAliveTimer = null;	
	private String mTempData = new String();
	private boolean isDepartmentInfoParseError = false;
	private boolean isUserInfoParseError = false;
		
	/**
     * SingleTon 객체 반환
     * @return MsgrChatService Class의 Instance
     */
	public static MsgrChatService getInstance() {
		return INSTANCE;
	}	
	
	private MsgrChatService(int ChatServerBufferSallocate, String IP, int Port) {
		super(ChatServerBufferSallocate, IP, Port);		
	}

	/**
	 * Login must go out before keep-alive starts; the timer's first tick is queued through the
	 * handler, so the login packet is already sent by the time the first keep-alive is built.
	 */
	@Override
	public void connectedSession() {
		Log.i(Tag, "connectedSession!");
		requestLoginServer();
		keepAliveSendStart();
	}

	@Override
	public void closedSession() {
		Log.i(Tag, "closedSession!");
				
		keepAliveSendStop();
		
		//로그인 된 사용자라면 채팅서버에 다시 로그인
		if(DataStore.getLoginUser().isLogin()) {
			// Re-login goes through CommandReceiver with the application context and two null
			// arguments, only when DataStore still reports the user as logged in.
			CommandReceiver.chatServerLogin(PropertyDataStore.getInstance().getContext(), null, null);
		}
	}

	@Override
	public int getNextParsingSize(ByteBuffer buffer) {
		return buffer.getShort(2);
	}

	@Override
	public boolean isEnableParsing(ByteBuffer buffer) {		
		return buffer.remaining() > 4;
	}

	@Override
	public void processResponse(ByteBuffer buffer, int size) {
		
		// These relative reads consume the four-byte header, so the handlers below start reading
		// at the first body byte; Size is the header's total length, header included.
		short MsgType = buffer.getShort();
		short Size = buffer.getShort();
		
		Log.i(Tag, "MsgType ("+ MsgType + ") , Size (" + Size + ")");
		
		switch(MsgType)
		{
			case 1001://로그인처리
			{				
				responseLoginAck(buffer, Size);
				break;
			}
			case 5000://사용자 채팅 처리
			{				
				responseUserChat(buffer, Size);
				break;
			}	
			default:
			{
				Log.i(Tag, "default MsgType" + MsgType + "Size" + Size);
				break;
			}
		}		
	}	

    /**
     * KeepAlive 패킷 전송 시작 (60초 주기).
     */
    public void keepAliveSendStart(){
        // The task only posts message 0 to mTimerHandler; the packet work itself runs in the
        // handler's thread.
        TimerTask tempTask = new TimerTask() {
            @Override
            public void run() {
                try{
                mTimerHandler.sendEmptyMessage(0);
        }catch(Exception e){
            e.printStackTrace();}
            }
        };

        // Each call makes a new Timer and overwrites mKeepAliveTimer, and schedule with delay 0
        // and period 60*1000 fires at once and then every 60 seconds.
        mKeepAliveTimer = new Timer();
        mKeepAliveTimer.schedule(tempTask, 0, 60*1000);
    }
    
    public void keepAliveSendStop(){
    	// Returns at once when no timer is stored, so calling stop twice, or before any start,
    	// does nothing.
    	if (mKeepAliveTimer == null)
    		return;
        // cancel stops future runs, purge drops cancelled tasks from the queue, and clearing the
        // field lets the next start begin fresh.
        mKeepAliveTimer.cancel();
        mKeepAliveTimer.purge();
        mKeepAliveTimer = null;
    }
    
    /**
     * 채팅서버에 로그인한 사용자의 Keep Alive신호를 전송한다.
     */
    public void requestKeepAlive(){
    	try {
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            // Skipping the first four bytes reserves room for the header; with no body the
            // position stays 4, so the keep-alive packet is just type 2000 and size 4.
            writer.getBuffer().position(4);
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            // flip sets the limit to the written length and the position to 0 so the header shorts
            // land at bytes 0 and 2; rewind then resets the position to 0 while keeping that
            // limit, so sendMessage sees the whole packet.
            writer.getBuffer().flip();
            writer.putShort((short) 2000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer()); 
                                    
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
       
	/**
	 * <pre>
	 * 채팅 서버 접속 요청
	 * </pre>
	 */
	public void requestLoginServer() {
		try {
			DataStore.LoginUser LoginEntity = DataStore.getLoginUser();

            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            writer.putInt(LoginEntity.getUser().getCmpID());
            writer.putInt(LoginEntity.getUser().getEmpID());
            writer.putInt(0);
            writer.putInt(((short) 0));//보류
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 1000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());        
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}	
	
	/**
	 * <pre>
	 * 1:1, 1:N 채팅방 생성 요청
	 * </pre>
	 * @param userList - 송신 시작할 사람들의 EmpID를 담고 있음
	 */
	public boolean requestChatMsgNewRoom(int whoSend, ArrayList<DataStore.User> userList) {
		try {
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body 
            writer.putShort((short) 199);
            writer.putInt(whoSend);
            
            // The count is cast to short and written before the ids; for 3 users the size is 4 + 2
            // + 4 + 2 + 3*4 = 24 bytes.
            short SendToUserCount = (short) userList.size();
            writer.putShort(SendToUserCount);
            for(int i = 0; i < SendToUserCount; i++)
            	writer.putInt(userList.get(i).getEmpID());
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            // True only means the packet was built and handed to sendMessage without an exception;
            // any exception is printed and gives false.
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * <pre>
	 * 1:1, 1:N 채팅 송신
	 * </pre>
	 * @param Content - 송신 내용
	 * @param RoomNumber - 채팅방 번호
	 * @return 성공여부
	 */
	public boolean requestChatMsgExistRoom(String Content, int RoomNumber) {
		try{
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            writer.putShort((short) 200);
            writer.putInt(RoomNumber);
            
            // TargetType 0 is the only kind that the receive side in command 112 goes on to read.
            writer.putShort((short) 0);//TargetType
            // The length counts one extra UTF-16 unit and the string field takes two bytes per
            // unit; for "hi" ContentSize is 3, the string field is 6 bytes and the packet is 4 + 2
            // + 4 + 2 + 2 + 6 = 20 bytes.
            short ContentSize = (short) (Content.length() + 1);
            writer.putShort(ContentSize);
            writer.putString(Content, ContentSize*2);
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * <pre>
	 * 채팅방 참여자 확인
	 * </pre>
	 * @param RoomNumber - 채팅방 번호
	 * @return 성공여부
	 */
	public boolean requestChatRoomUserList(int RoomNumber) {
		try{
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            writer.putShort((short) 201);
            writer.putInt(RoomNumber);
                        
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}	
	
	/**
	 * <pre>
	 * 초대 요청
	 * </pre>
	 * @param RoomNumber - 채팅방 번호
	 * @param userList - 초대될 사람들의 EmpID를 담고 있음
	 * @return 성공여부
	 */
	public boolean requestChatInvitation(int RoomNumber, ArrayList<DataStore.User> userList) {
		try{
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            writer.putShort((short) 114);
            writer.putInt(0);
            writer.putInt(RoomNumber);
            
            short InvitesOfUserCount = (short) userList.size();
            writer.putShort(InvitesOfUserCount);
            for(int i = 0; i < InvitesOfUserCount; i++) {            
            	writer.putInt(userList.get(i).getEmpID());
            }
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * <pre>
	 * 초대 응답
	 * </pre>
	 * @param RoomNumber - 채팅방 번호
	 * @param EmpID - 초대된 사람의 EmpID
	 * @param InviteStatus - 초대 응답 처리 ACCEPT(수락) / REJECT(거절) , 수락이라면 EmpID는 전송하지 않음
	 * @return 성공여부
	 */
	public boolean requestChatInvitationAck(int RoomNumber, int EmpID, boolean InviteStatus) {
		try{
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            if(InviteStatus)//수락            
            {
            	writer.putShort((short) 115);
            	writer.putInt(RoomNumber);
            }
            else//거절
            {
            	writer.putShort((short) 116);
            	writer.putInt(RoomNumber);
            	writer.putInt(EmpID);
            	
            }
            
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}
	
	/**
	 * <pre>
	 * 채팅방 퇴장
	 * </pre>
	 * @param RoomNumber - 채팅방 번호
	 * @return 성공여부
	 */
	public boolean requestChatEnd(int RoomNumber) {
		try{
            BufferWriter writer = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            writer.getBuffer().position(4);
            
            //Body
            writer.putShort((short) 113);
            writer.putInt(RoomNumber);
                        
            //Set Header
            short Size = (short) writer.getBuffer().position();
            writer.getBuffer().flip();
            writer.putShort((short) 5000);//Msg Type
            writer.putShort(Size); //Packet Size
            writer.getBuffer().rewind();
            
            sendMessage(writer.getBuffer());
            
            return true;
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}	
	
	/**
	 * <pre>
	 * 로그인 응답 결과 확인
	 * </pre>
	 * @param buffer - 응답 패킷
	 * @param Size - 패킷 Size
	 */
	public void responseLoginAck(ByteBuffer buffer, int Size) {
		// This reader uses the "UTF-16" charset, unlike the "UTF-16LE" reader in responseUserChat.
		BufferReader reader = new BufferReader(buffer, "UTF-16");
		DataStore.LoginUser LoginEntity = DataStore.getLoginUser();
		
		// Reads a byte and then a short from the body after the header; the method changes no
		// fields or stores.
		byte LoginServerID = reader.getByte();
		short LogInBelongCompany = reader.getShort();
	}

	/**
	 * <pre>
	 * 채팅서버로부터 수신된 채팅 명령 처리
	 * </pre>
	 * @param buffer - 응답 패킷
	 * @param Size - 패킷 Size
	 */
	public boolean responseUserChat(ByteBuffer buffer, int Size) {
		Log.i(Tag, "responseUserChat");
		
		BufferReader reader = new BufferReader(buffer, "UTF-16LE");
				
		// The first body short selects the chat command; any command not listed below makes the
		// method return false.
		short Command = reader.getShort();
        switch (Command)
        {
	        case 112://1:1, 1:N 채팅내용수신
			{        			
				// to is the room number and from is the sender's employee id, which must be found
				// in DataStore further down.
				int to = reader.getInt();
				int from = reader.getInt();				
				
				int TargetType = reader.getShort();
				// A non-zero TargetType leaves the switch before the content is read, so the
				// method still returns true with nothing stored.
				if(TargetType != 0)//TargetType이 텍스트가 아니라면..
					break;
				short ContentSize = reader.getShort();
				// ContentSize counts UTF-16 units, so twice that many bytes are read from the
				// body.
				String Content = reader.getString(ContentSize * 2);
				
		    	ArrayList<Integer> MessageIDs = new ArrayList<Integer>();
		    	
		    	//본문과 수신자 목록 분리
		    	String MessageBody = parseChattingMessage(Content, MessageIDs);
		    	if(null == MessageBody)
		    		return false;
				
				// The message is dropped, with false returned, unless the logged-in user's
				// employee id is among the recipient ids parsed from the content.
				boolean isReceiver = false;
				int arraySize = MessageIDs.size();
				for(int i = 0; i < arraySize; i++){
					if(MessageIDs.get(i) == DataStore.getLoginUser().getUser().getEmpID()){
						isReceiver = true; 
						break;
					}
				}
				if(!isReceiver)//수신자 목록에 내가 없다면..
					return false;

				DataStore.User receivedUser = DataStore.findUser(from);
				if(null == receivedUser)//수신한 유저가 DataStore에 없다면...
		    		return false;
				
				// A room not yet known locally is created as server-created with the sender as its
				// first member, stored, and then a 201 member-list request is sent so case 201 can
				// add the other members.
				ChattingDataStore.ChattingInfo info = ChattingDataStore.findChattingInfo(to, true);
				if(null == info){
					info = new ChattingDataStore.ChattingInfo();
					info.setRoomNumber(to);
					info.setServerCreate(true);

					info.addChattingUser(receivedUser);//항상 채팅 수신하는 주체는 포함되어 있어야 한다.
					ChattingDataStore.addChattingInfo(info);

					requestChatRoomUserList(to);
				}
				
				// A message arriving while the user is not inside the room marks its last message
				// as unconfirmed; an entered room keeps its flag.
				if(!info.isEnterRoom()){
					info.setLastMsgConfirm(false);
				}

				Log.e(Tag, "responseUserChat broadcastMessage CHATMESSAGE_SEND_ATSERVER " + counter + " " + MessageBody.toString());
				
				// counter goes up before the broadcast is built, so the first message received
				// sends 1 as the sender id.
				counter++;
				info.addChattingMesage(receivedUser, MessageBody.toString());
				
				BroadcastMessageManager.ChattingInfoBroadcastCreator chatBroadcastSender = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
				BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chatMessage 
					= new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer");
				
				chatMessage.setRoomNumber(info.getRoomNumber());
				chatMessage.setServerCreate(info.isServerCreate());
				chatMessage.setSenderEmpID(counter);
				chatBroadcastSender.getMessageSender().sendMessage(chatMessage);

				Log.e(Tag, "responseUserChat broadcastMessage CHATMESSAGE_SEND_ATSERVER " + counter + " " + chatMessage.toString());
				
				break;
			}
	        case 113: /* 채팅방 퇴장 응답 */
	        case 114: /* 대화상대 초대 요청 응답 */
	        case 115: /* 대화상대 초대 수락 응답 */
	        case 116: /* 대화상대 초대 거절 응답 */
			{
				// All four replies start with a room number and an employee id; command 116 reads
				// both and then leaves the switch, returning true with no other effect.
				int roomNumber = reader.getInt();
				int empID = reader.getInt();		
				
				if(115 == Command)
				{
					ChattingDataStore.ChattingInfo info = ChattingDataStore.findChattingInfo(roomNumber, true);

                    if(null == info)//ChattingDataStore에 없다면...
			    		return false;

			    	// A 115 reply about the logged-in user is ignored with false, so the user
			    	// never adds themself as a participant.
			    	if( empID == DataStore.getLoginUser().getUser().getEmpID())
			    		return false;
			    	
					DataStore.User receivedUser = DataStore.findUser(empID);
					if(null == receivedUser)//수신한 유저가 DataStore에 없다면...
			    		return false;
					
                    info.addChattingUser(receivedUser);//참여한 유저 추가
                    // Every "1$" is removed from the resource text before String.format fills in
                    // the user name and user id; a null sender marks this as a system line in the
                    // room.
                    info.addChattingMesage(null, String.format(PropertyDataStore.getInstance().getContext().getString(R.string.Chat_UserParticipatesInTheConversation).replace("1$", ""),
                    		receivedUser.getUserName(), receivedUser.getUserID()));
                                                                                
            		BroadcastMessageManager.ChattingInfoBroadcastCreator chatBroadcastSender = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
            		BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chatMessage 
            			= new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatInviteAcceptSendAtServer");
            		
            		chatMessage.setRoomNumber(info.getRoomNumber());
    				chatMessage.setServerCreate(info.isServerCreate());
    				chatMessage.setSenderEmpID(receivedUser.getEmpID());
    				chatBroadcastSender.getMessageSender().sendMessage(chatMessage);				
				}
				else if(114 == Command)
				{
			    	// For an invite request only the user must be known; no room is looked up or
			    	// changed, and the broadcast always marks the room as server-created.
			    	DataStore.User receivedUser = DataStore.findUser(empID);
					if(null == receivedUser)//수신한 유저가 DataStore에 없다면...
			    		return false;

					BroadcastMessageManager.ChattingInfoBroadcastCreator chatBroadcastSender = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chatMessage 
                        = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatInviteRequestSendAtServer");
                    
                    chatMessage.setRoomNumber(roomNumber);
                    chatMessage.setServerCreate(true);
                    chatMessage.setSenderEmpID(empID);
                    chatBroadcastSender.getMessageSender().sendMessage(chatMessage);
				}
				else if(113 == Command)
				{
			    	// The room and the leaving user must both be known before the user is removed
			    	// and a leave line is added with a null sender.
			    	ChattingDataStore.ChattingInfo info = ChattingDataStore.findChattingInfo(roomNumber, true);
					if(null == info)//ChattingDataStore에 없다면...
			    		return false;

                    DataStore.User receivedUser = DataStore.findUser(empID);
	            	if(null == receivedUser)//수신한 유저가 DataStore에 없다면...
	            		return false;
	            	
	            	info.removeChattingUser(empID);
	            	info.addChattingMesage(null, String.format(PropertyDataStore.getInstance().getContext().getString(R.string.Char_UserLift).replace("1$", ""),
	                    		receivedUser.getUserName(), receivedUser.getUserID()));            	
	            	
	            	BroadcastMessageManager.ChattingInfoBroadcastCreator chatBroadcastSender = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
	                BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chatMessage 
	                    = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatRoomExitAtServer");
	                
	                chatMessage.setRoomNumber(roomNumber);
	                chatMessage.setServerCreate(true);
	                chatMessage.setSenderEmpID(receivedUser.getEmpID());
	                chatBroadcastSender.getMessageSender().sendMessage(chatMessage);
				}
				break;
			}
	        case 203://내부적인 가상채팅방처리
			{        			
				// whoSend is the temporary room number the client chose in requestChatMsgNewRoom
				// and whoCreated is the number the server assigned; the room is renumbered first,
				// so the lookup below uses the new number.
				int whoSend = reader.getInt();
				int whoCreated = reader.getInt();//실제 채팅방 번호
				if(!ChattingDataStore.replaceRoomNumber(whoSend, whoCreated))
					return false;
				
				ChattingDataStore.ChattingInfo chatInfo = ChattingDataStore.findChattingInfo(whoCreated, true);
				if(null == chatInfo)
					return false;

				//대기큐에 쌓여있는 메시지를 메시지 전송함수를 거쳐 넣기
				while(null != chatInfo.getSendWaitQueue().peek())
				 	requestChatMsgExistRoom((String)chatInfo.getSendWaitQueue().poll(), chatInfo.getRoomNumber());
								
				break;
			}
	        case 201://채팅방 참여자 확인 응답!
			{
				int to = reader.getInt();
				// src is the member count, and one int employee id follows per member.
				short src = reader.getShort();
				
				ChattingDataStore.ChattingInfo info = ChattingDataStore.findChattingInfo(to, true);
				
				if(null == (info)){
					return false;
				}
				
				for(int i = 0; i < src; i++)					
				{
					int userID = reader.getInt();
					// The logged-in user is skipped, so only other participants are added and have
					// photos requested.
					if( userID == DataStore.getLoginUser().getUser().getEmpID() ) // 자신은 제외
			    		continue;
					
					DataStore.User participant = DataStore.findUser(userID);
					// An unknown participant stops the loop with false; members handled earlier in
					// the loop stay added to the room.
					if(null == participant)//참여자가 DataStore에 없다면...
						return false;
					
					info.addChattingUser(participant);
					CommandReceiver.userPhotoGet(to, userID);
				}
				
				break;
			}
	        default:
	        	return false;
		}
		
		// Reached by each handled command that does not return early, including a non-text 112 and
		// a 116 reply.
		return true;
	}	

	/**
	 * <pre>
	 * 채팅서버에서 받은 데이터에 대해 파싱 처리
	 * </pre>
	 * @param str - 수신된 채팅 내용
	 * @param outUsers - 수신자 EmpID 목록이 담길 리스트
	 * @return 메시지 본문, 형식이 맞지 않으면 null
	 */
	@SuppressLint("DefaultLocale")
	public String parseChattingMessage(String str, ArrayList<Integer> outUsers) {
		// String.split takes a regular expression, and the content must split into exactly five
		// fields; only the fifth field is used.
		String[] SecondBody = str.split(MessageDefine.Chat.ONM_DELIMITER_STRING);
		if ( SecondBody.length != 5 )
    		return null;
		
		String LastData;
    	String MessageBody;
    	int index;
    	
    	int Users;
    	
    	//복호화
		MessageBody = SecondBody[4];
    	// When the literal text "0x0E" appears, the last four characters are cut off and the rest
    	// goes to GetSeedDec; otherwise the field is used as it is.
    	if ( MessageBody.contains("0x0E") ) {
    		index = MessageBody.length();
    		LastData = kr.co.cyvotec.util.Util.GetSeedDec(MessageBody.substring(0, index - 4));	//0x0E제거 후 복호화
    	}
    	else {
    		LastData = MessageBody;
    	}
    	
		//Content 부분 개수 처리
    	if(LastData.contains("ZZOOUC_SECRET_TALK_ALLMSG")) {
    		// The multi-recipient form must split into exactly two parts; String.split drops
    		// trailing empty strings, so a marker with nothing after it gives one part and null.
    		SecondBody = LastData.split("ZZOOUC_SECRET_TALK_ALLMSG");
    		if(SecondBody.length != 2)
    			return null;
    		
	    	// The pattern "[|]" matches a literal pipe; for "hello" followed by the marker and
	    	// "12|34", outUsers gets 12 and 34 and "hello" is returned.
	    	String[] customerInfo = SecondBody[1].split(String.format("[%s]","|"));
	    	if( customerInfo.length < 1 )//이때는 이상한 처리 되었다고 봅시다.
	    		return null;
	    	for(int i = 0; i<customerInfo.length; i++) {
	    		// Integer.parseInt throws NumberFormatException on a non-numeric id, and neither
	    		// this method nor responseUserChat catches it.
	    		Users = Integer.parseInt(customerInfo[i]);
	    		outUsers.add(Users);
	    	}
    	}
    	else{
	    	// The single-recipient form also needs exactly two parts, and the second part must be
	    	// one numeric employee id.
	    	SecondBody = LastData.split("ZZOOUC_SECRET_TALK_DELIMITER");
	    	if( SecondBody.length != 2 )//이때는 이상한 처리 되었다고 봅시다.
	    		return null;
	    	
	    	Users = Integer.parseInt(SecondBody[1]);
	    	outUsers.add(Users);
    	}
    	
    	// A leading marker gives an empty first part, so an input that starts with the marker and
    	// then "12" returns null even though 12 was already added to outUsers.
    	if( SecondBody[0].length() == 0 )//빈 본문은 잘못된 메시지로 처리
    		return null;
    	
    	LastData = SecondBody[0];       	
    	
    	return LastData;
	}
}
