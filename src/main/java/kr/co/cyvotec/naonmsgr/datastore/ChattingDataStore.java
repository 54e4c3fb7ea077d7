/*
 * Keeps the messenger's chat rooms in one static in-memory list and saves that list for each login
 * user. The static methods of ChattingDataStore hand their calls to the shared ChattingInfoList.
 * That list holds ChattingInfo rooms, and each room holds its participants and its ChattingMessage
 * entries; every level converts to and from org.json objects. The save path turns the whole list
 * into JSON, encrypts it with NaonCryptService and writes it to a file whose folder and name come
 * from DataStore's login user. The load path clears the list, then reads, decrypts and parses that
 * file. A second file per conversation partner collects recent messages through
 * saveLastChattingMessage.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.MsgrService;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.LoginUser;
import kr.co.cyvotec.naonmsgr.datastore.DataStore.User;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.util.NaonCryptService;
import kr.co.cyvotec.util.Util;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChattingDataStore 
{
	private static final String TAG = "ChattingDataStore";
	/**
	 * Pattern used to write and parse both a room's last-receive stamp and a message's date, so
	 * the text saved by toJSONObject parses back in jsonParser, for example "2020-01-31 13:05:00".
	 */
	private static final String STR_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * The single list shared by every static method below and by ChattingInfoList.toJSONObject,
	 * which reads its rooms from here.
	 */
	private static final ChattingInfoList mChattingInfoList = new ChattingInfoList();
	public static AsyncTaskSaveChattingInfoList saveChattingInfoList = null;
	private ChattingDataStore()
	{
		// Stores the new task in the static field, so a later instance would replace the task left
		// by an earlier one.
		saveChattingInfoList = new AsyncTaskSaveChattingInfoList();
	}
	

	public static ChattingInfoList getChattingInfoList() {
		return mChattingInfoList;
	}
	
	public static boolean addChattingInfo(ChattingInfo ai) {
		return mChattingInfoList.addChattingInfo(ai);
	}
	
	public static ChattingInfo findChattingInfo(int roomNumber, boolean bServerCreate) {
		return mChattingInfoList.findChattingInfo(roomNumber, bServerCreate);
	}
	
	public static ChattingInfo findSameChattingRoom(int roomNumber, int empID) {
		return mChattingInfoList.findSameChattingRoom(roomNumber, empID);
	}
	
	
	public static ChattingInfo findInviteReqChattingInfo() {
		return mChattingInfoList.findInviteReqChattingInfo();
	}
	
	
	
	
	
	
	
	public static ChattingInfo getVisableChattingRoom() {
		return mChattingInfoList.getVisableChattingRoom();
	}
	
	public static ChattingInfo getEnterChattingRoom() {
		return mChattingInfoList.getEnterChattingRoom();
	}
	
	
	public static boolean removeChattingInfo(int roomNumber, boolean bServerCreate) {
		return mChattingInfoList.removeChattingInfo(roomNumber, bServerCreate);
	}
	
	public static boolean replaceRoomNumber(int oldRoomNumber, int newRoomNumber) {
		return mChattingInfoList.replaceRoomNumber(oldRoomNumber, newRoomNumber);
	}
	
	public static ChattingInfo isRoomExist(ArrayList<Integer> checkUserList) {
		return mChattingInfoList.isRoomExist(checkUserList);
	}
	
	public static ArrayList<ChattingInfo> findAllChattingInfo() {
		return mChattingInfoList.getChattingInfoList();
	}
	
	
	public static int getLastClientRoomNumber() {
		return mChattingInfoList.getLastClientRoomNumber();
	}
	
	public static void setLastClientRoomNumber(int rn) {
		mChattingInfoList.setLastClientRoomNumber(rn);
	}
	
	public static int getNotConfirmChattingInfoCount() {
		return mChattingInfoList.getNotConfirmChattingInfoCount();
	}
	
	public static void removeAll() {
		mChattingInfoList.removeAll();
	}
	
	/**
	 * Serializes and encrypts the shared list, then writes it to the login user's chat list file.
	 * The writing is posted to a Handler created on the calling thread, so that thread needs a
	 * Looper and the write runs on its next turn rather than inside this call. A null activity
	 * returns at once and nothing is written.
	 */
	public static synchronized void  saveChattingInfoList(final Activity activity) 
	{
		if ( activity == null ) {
			return;
		}	
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The list is read when the Runnable runs, not when this method is called, so
				// rooms changed in between are included.
				ChattingInfoList cil = ChattingDataStore.getChattingInfoList();
				
				JSONObject chattingInfoListJson = cil.toJSONObject();
				String decryptString = chattingInfoListJson.toString();
	  	        decryptString  = NaonCryptService.encrypt(  decryptString );
	  	        Log.d(TAG, decryptString);
	  	      	LoginUser lu = DataStore.getLoginUser();
	  	      	// The folder is the login user's company URL plus ".msgbox". The file name joins
	  	      	// empID and userID, for example empID 12 and userID "kim" give
	  	      	// "chatlist_12_kim.json", so each account keeps its own file.
	  	      	String dir = lu.getCmpURL() + ".msgbox";
	  	  		String fileName = "chatlist_"+lu.getEmpID()+"_"+lu.getUserID() + ".json";
	  			byte[] byte_data = decryptString.getBytes();
	  			Util.WriteByteFile(activity, dir, fileName, byte_data);
			}
		});
	}
	
	/**
	 * Replaces the in-memory list with the contents of the login user's chat list file. The list
	 * is cleared first, so a missing file leaves it empty and the last client room counter at 0.
	 */
	public static synchronized void  loadChattingInfoList(final Activity activity) 
	{
		try
		{
			ChattingDataStore.removeAll();
			LoginUser lu = DataStore.getLoginUser();
			String  dir = lu.getCmpURL() + ".msgbox";
			String  fileName = "chatlist_"+lu.getEmpID() +"_"+lu.getUserID() + ".json";
			byte[] byte_data = Util.LoadByteFile( activity, dir,  fileName);
			if (byte_data == null)
				return;
			
			String jsonString = new String( byte_data );
			String decryptString = NaonCryptService.decrypt(  jsonString );
			
			// When decryption yields null, the text "[]" is used. It is not a JSON object, so the
			// JSONObject constructor throws and the catch below leaves the list empty.
			if (decryptString == null)
				decryptString  = "[]";
			
			JSONObject o = new JSONObject(decryptString);
			// Rooms are parsed and added one by one, so a room number that appears twice keeps
			// only its first entry (see addChattingInfo).
			getChattingInfoList().jsonParser( o ); 
			// Marks every loaded message as read, so unread counts after a load start at zero.
			// Messages restored from the file carry no read flag of their own.
			getChattingInfoList().setCheckedMsgAll();
		
		}catch( JSONException e) {
			e.printStackTrace();
		}
   
	}
		
	// 저장된 대화 목록의 사용자들 정보를 서버에 요청
	public static synchronized void  requestGetChattingListUserInfo(final Activity activity)
	{
		// Reads the same chat list file as loadChattingInfoList, but only gathers its participants
		// and asks MsgrService for each one, once for each distinct empID. It also clears the
		// in-memory list first, so rooms must be loaded again afterwards.
		try
		{
				ChattingDataStore.removeAll();
				LoginUser lu = DataStore.getLoginUser();
				String  dir = lu.getCmpURL() + ".msgbox";
				String  fileName = "chatlist_"+lu.getEmpID() +"_"+lu.getUserID() + ".json";
				byte[] byte_data = Util.LoadByteFile( activity, dir,  fileName);
				if (byte_data == null)
					return;
			
				
				String jsonString = new String( byte_data );
				String decryptString = NaonCryptService.decrypt(  jsonString );
				
				if (decryptString == null)
					decryptString  = "[]";

				JSONObject o = new JSONObject(decryptString);
				// Map from empID to the first user JSON seen for it. A person who sits in several
				// rooms is asked about only once.
				Map<Integer, JSONObject> map = getChattingInfoList().jsonParserChatUserMap( o );
				
				Iterator<JSONObject> entries = map.values().iterator();
				
				// n counts the entries already sent. It lets the final request carry isLast = 1:
				// with three entries, n = 0 and 1 send 0, and n = 2 sends 1. HashMap order decides
				// which entry comes last.
				int n = 0;
				while (  entries.hasNext() ) {
					
					JSONObject json = entries.next();
					int cmpId = Util.getJsonIntData(json, "cmpID");
					int empId = Util.getJsonIntData(json, "empID");
					
					// 마지막 요청이면 1, 아니면 0
					int isLast = 1;
					if ( n != map.size() - 1 )
						isLast = 0;

		        	MsgrService.getInstance().requestEachUser( cmpId, empId, isLast );
		        	n++;
				}
		    
		}catch( JSONException e) {
			e.printStackTrace();
		}

	}
	
	
	
	
	
	
	/*
	  대화 목록을 백그라운드에서 저장
	*/
	public class AsyncTaskSaveChattingInfoList  extends AsyncTask<String, Integer, String> 
	{
		/**
		 * Used as the Context for the file write. It must be set before the task runs.
		 */
		public Activity activity;
		@Override
		protected void onPreExecute()
		{	
		}	
		@Override
		protected String doInBackground(String... urls) 
		{
			ChattingInfoList cil = ChattingDataStore.getChattingInfoList();
			JSONObject chattingInfoListJson = cil.toJSONObject();
			String decryptString = chattingInfoListJson.toString();
  	      	LoginUser lu = DataStore.getLoginUser();
  	      	String dir = lu.getCmpURL() + ".msgbox";
  	  		String fileName = "chatlist_"+lu.getEmpID()+"_"+lu.getUserID() + ".json";
  			byte[] byte_data = decryptString.getBytes();
  			Util.WriteByteFile(activity, dir, fileName, byte_data);
			
			return "SUCCESS";
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
		}	
	    /**
	     * 작업이 취소될 경우 
	     */
	    @Override  protected void onCancelled(){  
	        super.onCancelled();  
	    } 	 
	}
	
	
	/**
	 * Ordered list of rooms plus the counter used to number rooms the client creates before the
	 * server gives them a number. Each lookup scans the list from the start and returns the first
	 * match, or null.
	 */
	public static class ChattingInfoList
	{
		private static final String ID_CHATTINGINFOLIST = "chattingInfoList";
		private static final String ID_LASTCLIENTROOMNUMBER = "lastClientRoomNumber";
		
		private ArrayList<ChattingInfo> mChattingInfoList = new ArrayList<ChattingInfo>(); 
		/**
		 * Highest client-side room number handed out so far. It is saved and restored with the
		 * list, and removeAll resets it to 0.
		 */
		private int mLastClientRoomNumber;	

		
		/**
		 * Sum of the unread messages across all rooms.
		 */
		public int getNotCheckedMsgCount() {
			
			int count = 0;
			for ( ChattingInfo ci : mChattingInfoList) {
				count += ci.getNotCheckedMsgCount();
			}
			
			return count;
		}
		
		public void setCheckedMsgAll() {
			
			for ( ChattingInfo ci : mChattingInfoList) {
				ci.setCheckedMsgAll();
			}
		}
			
		public ArrayList<ChattingInfo> getChattingInfoList() {
			return mChattingInfoList;
		}
		
		/**
		 * Pre-increments, so every call hands out a new number. With 5 stored, the call returns 6
		 * and 6 becomes the stored value. After removeAll, the first call returns 1.
		 */
		public int getLastClientRoomNumber() 
		{
			mLastClientRoomNumber++;
			return mLastClientRoomNumber;
		}
		
		public void setLastClientRoomNumber(int lastClientRoomNumber) {
			mLastClientRoomNumber = lastClientRoomNumber;
		}
		
		public boolean addChattingInfo(ChattingInfo ai) 
		{
			// A room whose number is already present is not added again, and the call still
			// returns true, so callers cannot tell an add from a skip.
			ChattingInfo chattingInfo = findChattingInfo(ai.getRoomNumber(), ai.isServerCreate());
			if ( chattingInfo != null) {
				return true;
			}
			
			mChattingInfoList.add(ai);
			return true;
		}	
	

		
		
		
		
		
		
		
		
		
		
		//RoomNumber가 같은것 찾기
		public ChattingInfo findChattingInfo(int roomNumber, boolean bServerCreate) 
		{
			// Scans in list order and returns the first room with the given room number, or null.
			int count = mChattingInfoList.size();
			for (int i = 0; i < count; i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				if ( ai.getRoomNumber() == roomNumber) {
					return ai;
				}
				
				
			}
			
			return null;
		}
		
		
		
		
		/**** 같은 대화방이 있는지 */
		public ChattingInfo findSameChattingRoom(int roomNumber, int empID)
		{ 
			// Looks for another one-to-one room with the given partner, leaving out the room
			// numbered roomNumber itself. For example, with rooms 3 and 7 both being one-to-one
			// with empID 20, a call with roomNumber 3 returns room 7.
			for (ChattingInfo ci : mChattingInfoList) {
				
				//같은 RoomNumber가 아니어야 하고, 1:1 대화방이어야 한다.
				if ( (ci.getRoomNumber() != roomNumber) && ci.getChattingUserList().size() == 1 ) {
					
					//대화 상대가 해당 사용자인 경우
					if ( ci.getChattingUserList().get(0).getEmpID() == empID ) {
						return ci;
					}
				} 
			}
			
			return null;
		}	
		
		
	
		/**** 초대가 필요한 대화방이 있는지 */
		public ChattingInfo findInviteReqChattingInfo()
		{ 
			// Returns the first room flagged for an invitation, or null when no room is flagged.
			for (ChattingInfo ci : mChattingInfoList) {
				//초대가 필요한 대화방을 찾는다.
				if ( ci.isInviteRequest() )  {
					
					//대화 초대 요청상태일 경우 그냥 리턴
					return ci;
					
				} 
			}
			
			return null;
		}
		
		
		
		
		
		
		
		
		
		
		//UserList가 같은것 찾기
		public ChattingInfo findChattingInfo(int roomNumber, ArrayList<Integer> userList) 
		{
			// Matches rooms by their set of participants. A room is a candidate only when its size
			// equals the list's size; it then counts its users whose empID appears in userList.
			// With users {4, 9} and list {9, 4}, n reaches 2 and the room matches. With list {4,
			// 4}, n stays 1 and it does not.
			for (int i = 0; i < mChattingInfoList.size(); i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				
				if ( ai.getChattingUserList().size() != userList.size() ) 
					continue;
				int n = 0;
				
				for ( User user : ai.getChattingUserList() ) {
					for ( int empID : userList ) {
						if ( user.getEmpID() == empID ) {
							n++;
							break;
						}
					}
				}
				
				 if ( n == userList.size() ) {
					 return ai;
				 }
			}
			
			return null;
		}	
		
		
		//보낸 사람을 가지고, 1:1 대화방을 찾습니다.
		//방에 보낸 사람만 있을경우 보낸사람 방을 찾습니다.
		public ChattingInfo findChattingInfoFromSenderUser(int senderEmpID) 
		{
			// Finds the first room whose only participant is the sender. Unlike
			// findSameChattingRoom, it excludes no room number.
			int count = mChattingInfoList.size();
			for (int i = 0; i < count; i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				if ( ai.getChattingUserList().size() == 1 ) {
					if ( ai.getChattingUserList().get(0).getEmpID() == senderEmpID )
						return ai;
				}
			}
			
			return null;
		}
		
		public ChattingInfo findChattingInfoListIndex(int index) 
		{
			int count = mChattingInfoList.size();
			// Returns null for any index outside 0..size-1 rather than throwing.
			if ( index >= 0 && index < count ) {
				return mChattingInfoList.get(index);
			}
			
			return null;
		}
		
		
		//보여지고 있는 대화방 정보 가져오기
		public ChattingInfo getVisableChattingRoom() 
		{
			// Returns the first room flagged visible, so only one room is expected to hold that
			// flag at a time.
			int count = mChattingInfoList.size();
			for (int i = 0; i < count; i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				if ( ai.isVisible() )
					return ai;
			}
			
			return null;
		}
		
		//적어도 대화방 입장해 있는 대화방 정보 가져오기
		public ChattingInfo getEnterChattingRoom() 
		{
			// Returns the first room the user has joined, whether or not it is on screen.
			int count = mChattingInfoList.size();
			for (int i = 0; i < count; i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				if ( ai.isEnterRoom() )
					return ai;
			}
			
			return null;
		}
		
		//넘어온 대화방을 지우기
		public boolean removeChattingInfo(int roomNumber, boolean bServerCreate) 
		{
			// Removes the room found by findChattingInfo. It returns false and leaves the list
			// unchanged when that lookup finds nothing.
			ChattingInfo ci = findChattingInfo(roomNumber, bServerCreate);
			if ( ci == null )
				return false;
			
			mChattingInfoList.remove(ci);
			return true;
		}
		
		//넘어온 대화방의 번호를 서버 번호로 바꾸기
		public boolean replaceRoomNumber(int oldRoomNumber, int newRoomNumber) 
		{
			// Gives a client-created room the number the server assigned and marks it as
			// server-created. For example, room 3 becomes room 1024 and keeps its users and
			// messages.
			ChattingInfo ci = findChattingInfo(oldRoomNumber, false);
			if ( ci == null )
				return false;
			
			ci.setRoomNumber(newRoomNumber);
			ci.setServerCreate(true);
			return true;		
		}
		
		
		//현재 대화방 참여자와 입력 참여자가 같다면 해당 ChattingInfo 리턴
		public ChattingInfo isRoomExist(ArrayList<Integer> chkUserList) 
		{
			// Returns the first room whose participant set equals chkUserList; the comparison
			// rules are in ChattingInfo.isChattingUserEqual.
			int count = mChattingInfoList.size();
			for ( int i = 0; i < count; i++ ) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);				
				if ( ai.isChattingUserEqual(chkUserList) ) {
					return ai;
				}
			}
			
			return null;
		}
		
		public int getNotConfirmChattingInfoCount() 
		{
			// Counts rooms whose last message has not been confirmed. An empty list gives 0.
			int cnt = 0;
			int size = mChattingInfoList.size();	
			for (int i = 0; i < size; i++) 
			{
				ChattingInfo ai = mChattingInfoList.get(i);
				if ( !ai.isLastMsgConfirm() )
					cnt++;
			}
			return cnt;
		}
		
		public void removeAll()
		{
			mLastClientRoomNumber = 0;			
			mChattingInfoList.clear();
		}
		
		public void jsonParser(JSONObject o)
		{
			try
			{
				// Restores the client room counter before the rooms are parsed, so numbers handed
				// out after a load continue from the saved value.
				mLastClientRoomNumber = Util.getJsonIntData(o, ID_LASTCLIENTROOMNUMBER);
			
				JSONArray array = Util.getJSONArray(o, ID_CHATTINGINFOLIST);
				for (int i = 0; i < array.length(); i++) 
				{
					JSONObject itemJson = (JSONObject) array.get(i);
					ChattingInfo item = new ChattingInfo();
					item.jsonParser(itemJson);
					// Goes through addChattingInfo, so a duplicate room number in the file is
					// dropped. Any exception stops the loop but keeps the rooms already added.
					this.addChattingInfo(item);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		public Map<Integer, JSONObject> jsonParserChatUserMap(JSONObject o)
		{
			// Builds an empID-to-user-JSON map from the saved room lists without creating rooms or
			// touching the in-memory list.
			Map<Integer, JSONObject> map = new HashMap<Integer, JSONObject>();

			try {

				JSONArray array = Util.getJSONArray(o, ID_CHATTINGINFOLIST);
				for (int i = 0; i < array.length(); i++) 
				{
					JSONObject itemJson = (JSONObject) array.get(i);
					ChattingInfo item = new ChattingInfo();
					item.jsonParserChatUserList(itemJson);
					JSONArray chatUserListJson = item.jsonParserChatUserList(itemJson);
					
					for (int j = 0; j < chatUserListJson.length(); j++) {
						
						JSONObject userJson = (JSONObject) chatUserListJson.getJSONObject(j);
						Integer empId = Util.getJsonIntData(userJson, "empID");
						// The first JSON seen for an empID wins, and later rooms do not overwrite
						// it.
						if ( ! map.containsKey(empId) )
							map.put( empId , userJson );
					} 
				}
					
			}catch (Exception e) {
				e.printStackTrace();
			}

			return map;
		}
		
		/**
		 * Writes the counter and the rooms under the keys that jsonParser reads. Any exception is
		 * swallowed, so the object may be partly filled.
		 */
		public JSONObject toJSONObject() 
		{
			JSONObject o = new JSONObject();
			JSONArray array = new JSONArray();
			
			try
			{
				o.put(ID_LASTCLIENTROOMNUMBER, mLastClientRoomNumber);
				
				// The rooms are taken from the store's shared list rather than from this
				// instance's field; the two are the same list when this is called on
				// getChattingInfoList().
				ChattingInfoList chattingInfoList = ChattingDataStore.getChattingInfoList();
				ArrayList<ChattingInfo> chattingInfo = chattingInfoList.getChattingInfoList();
				
				for (int i = 0; i < chattingInfo.size(); i++) 
				{
					ChattingInfo item = chattingInfo.get(i);
					JSONObject json = item.toJSONObject();
					array.put(json);
				}
				
				o.put(ID_CHATTINGINFOLIST, array);
				
			} catch (Exception e) {
			}
			
			return o;
		}

	}
	
	
	/**
	 * One chat room: its number, participants, messages and state flags. It is saved with the chat
	 * list and, for recent messages, in a separate file per partner.
	 */
	public static class ChattingInfo
	{
		private static final String ID_ROOMNUBER = "roomNumber";
		private static final String ID_CHATTINGUSERLIST = "chattingUserList";
		
		private static final String ID_EMPID = "empID";
		private static final String ID_DEPTID = "deptID";
		private static final String ID_CMPID = "cmpID";
		private static final String ID_USERID = "userID";
		private static final String ID_USERNAME = "userName";
		private static final String ID_CHATTINGMESSAGELIST = "chattingMessageList";
		
		private static final String ID_LASTRECVSTAMP = "lastRecvStamp";
		private static final String ID_LASTSENDEREMPID = "lastSenderEmpID";
		
		private static final String ID_SERVERCREATE = "serverCreate"; 
		private static final String ID_MSGENCRYPT = "msgEncrypt";	   //Encrypt/Decrypt 사용 유무
		private static final String ID_LASTMSGCONFIRM = "lastMsgConfirm"; 
		private static final String ID_SECRETEMPID = "secretEmpID";
		private static final String ID_ISFILETRANSFERMODE = "isFileTransferMode";
		private static final String ID_VISIBLE = "visible";
		

		private int mSecretEmpID; //0보다 크면 비밀쪽지를 나타낸다. 
		private boolean mIsFileTransferMode; //파일전송 모드
		private boolean mServerCreate;  //서버이 (roomnumber) 생성해 준것인지 클라이언트가 만든거 인지 구분해준다.
		private int mRoomNumber;
		private ArrayList<User> mChattingUserList = new ArrayList<User>();
		private ArrayList<ChattingMessage> mChattingMsgList = new ArrayList<ChattingMessage>();
		private int mLastSenderEmpID;   //마지막으로 메시지를 보낸 사용자의 empID
		private boolean mMsgEncrypt;//입력문장 Encrypt 사용 플래그
		private boolean mLastMsgConfirm; //마지막 메시지 확인 여부
		private boolean mVisible; //현재 사용자가 대화방을 보고 있는지 여부
		private boolean enterRoom; //현재 사용자가 대화방을 보고 있거나 혹은 Out Room된 상태여도 대화방 멤버로써 참여하고 있는지를 검사 하기 위한 변수
		private boolean inviteRequest; //초대가 필요한 대화방인지 
		/**
		 * Text waiting to be sent for this room. This class only hands out the queue; it neither
		 * fills nor drains it.
		 */
		private Queue<String> mSendWaitQueue = new LinkedList<String>();//전송 대기 큐
		
		private Date mLastRecvStamp; //마지막 메시지 받은 시간
		private boolean requestFileTransFromSender;
		
		public boolean isInviteRequest() {
			return inviteRequest;
		}

		public void setInviteRequest(boolean inviteRequest) {
			this.inviteRequest = inviteRequest;
		}

		public ArrayList<ChattingMessage> getmChattingMsgList() {
			return mChattingMsgList;
		}

		public boolean isRequestFileTransFromSender() {
			return requestFileTransFromSender;
		}

		public void setRequestFileTransFromSender(boolean requestFileTransFromSender) {
			this.requestFileTransFromSender = requestFileTransFromSender;
		}

		public Date getLastRecvStamp() {
			return mLastRecvStamp;
		}

		public void setLastRecvStamp(Date mLastRecvStamp) {
			this.mLastRecvStamp = mLastRecvStamp;
		}

		public boolean isFileTransferMode() {
			return mIsFileTransferMode;
		}

		public void setFileTransferMode(boolean mIsFileTransferMode) {
			this.mIsFileTransferMode = mIsFileTransferMode;
		}

		public int getRoomNumber() {
			return mRoomNumber;
		}

		public void setRoomNumber(int mRoomNumber) {
			this.mRoomNumber = mRoomNumber;
		}

		public int getSecretEmpID() {
			return mSecretEmpID;
		}

		public void setSecretEmpID(int secretEmpID) {
			this.mSecretEmpID = secretEmpID;
		}
		
		/**
		 * Secret-message mode is on exactly when the secret empID is above 0. Both 0 and negative
		 * values turn it off.
		 */
		public boolean isSecretMessageMode() 
		{
			if ( mSecretEmpID > 0 )
				return true;
			
			return false;
		}

		public boolean isServerCreate() {
			return mServerCreate;
		}

		public void setServerCreate(boolean mServerCreate) {
			this.mServerCreate = mServerCreate;
		}

		//입력문장 Encrypt 사용 플래그
		public boolean isMsgEncrypt() {
			return mMsgEncrypt;
		}

		public void setMsgEncrypt(boolean msgEncrypt) {
			this.mMsgEncrypt = msgEncrypt;
		}

		public boolean isLastMsgConfirm() {
			return mLastMsgConfirm;
		}

		public void setLastMsgConfirm(boolean lastMsgConfirm) {
			this.mLastMsgConfirm = lastMsgConfirm;
		}

		
		public boolean isVisible() {
			return mVisible;
		}

		public void setVisible(boolean visble) {
			this.mVisible = visble;
		}
		
		public boolean isEnterRoom()
		{
			return enterRoom;
		}

		public void setEnterRoom(boolean enterRoom)
		{
			this.enterRoom = enterRoom;
		}
		
		public int getLastSenderEmpID() {
			return mLastSenderEmpID;
		}

		public void setLastSenderEmpID(int lastSenderEmpID) {
			this.mLastSenderEmpID = lastSenderEmpID;
		}

		//대화 참여자 목록
		public ArrayList<User> getChattingUserList() {
			return mChattingUserList;
		}
		
		public Queue<String> getSendWaitQueue()
		{
			return mSendWaitQueue;
		}

		
		public boolean isChattingUserEqual(ArrayList<Integer> chkUserList) 
		{
			// True when both lists have the same size and every given empID is in the room.
			// Because addChattingUser keeps room entries unique, a list {5, 5} fails against a
			// room of {5, 8}, since 8 is never asked for.
			if ( chkUserList.size() != mChattingUserList.size() )
				return false;
			
			for (int i = 0, len = chkUserList.size(); i < len; i++) 
			{
				 Integer empID = (Integer) chkUserList.get(i);				 
				 if ( findChattingUser(empID) == null )
					 return false;
			}
			
			return true;
		}
		
		
		public boolean addChattingUser(User user) 
		{
			// An empID already in the room is not added twice, and the call still returns true.
			User findUser = findChattingUser( user.getEmpID() );
			if ( findUser != null )
				return true;
			
			mChattingUserList.add(user);
			return true;
		}	
		
		public User findChattingUser(int empID) 
		{
			int count = mChattingUserList.size();
			for (int i = 0; i < count; i++) 
			{
				User user = mChattingUserList.get(i);
				if ( user.getEmpID() == empID ) {
					return user;
				}
			}
			
			return null;
		}
		
		/**
		 * Finds the first message whose file transfer item has the given key. It appends that
		 * message's list index to the caller's builder as a second result; a match at position 4
		 * appends "4". The builder is not cleared, so the caller should pass an empty one.
		 * Messages that are null, or that lack a transfer item or a key, are skipped.
		 */
		public ChattingMessage fineChattingMessageWithKey(String key, StringBuilder index)
		{
			int count = mChattingMsgList.size();
			ChattingMessage msg = null;
			
	        for (int i = 0; i < count; i++)
	        {
	        	 msg = mChattingMsgList.get(i);
	        	 if ( msg == null )
	        		 continue;
	        	 
        		 FileTrasferItem item = msg.getFileTrasferItem();
        		 if ( item == null ) 
        			 continue;
        		 
        		 String keyString = item.getFileKeyString();
        		
        		 if ( keyString == null )  
        			 continue;
        		
        		 if ( keyString.equals(key) ) {
        			 index.append(i);
        			 return msg;
        		 }
	        }
			
			return null;
		}
		
		public boolean removeChattingUser(int empID) 
		{
			int size = mChattingUserList.size();	
			for (int i = 0; i < size; i++) 
			{
				User findUser = mChattingUserList.get(i);
				if ( findUser.getEmpID() == empID ) {
					// Removes only the first user with that empID and returns at once, so the
					// changing list size does not affect the loop.
					mChattingUserList.remove(i);
					return true;
				}
			}
			
			return false;
		}	
		
		
		public void setCheckedMessage(ChattingMessage cm)
		{
			// A new message counts as read only when the user has joined the room and is looking
			// at it; in every other case it is unread.
			if ( isEnterRoom() && isVisible() ) {
			    cm.setCheckedMsg(true);	
			}else {
				cm.setCheckedMsg(false);	
			}
		}
		
		
		public int getNotCheckedMsgCount()
		{
			int res = 0;
			for ( ChattingMessage cm : mChattingMsgList )
			{
				if ( !cm.isCheckedMsg() )
					res++;
			}
			
			return res;
		}		
		
		public void setCheckedMsgAll()
		{
			for ( ChattingMessage cm : mChattingMsgList )
			{
			    cm.setCheckedMsg(true);	
			}
		}		
		
		
		/**
		 * Appends a new message stamped with the current time, marks it read or unread by the room
		 * state, then sets its type. A null sender gives type 2, a sender whose userID equals the
		 * login user's gives 1, and anyone else gives 0. The message is already in the list when
		 * its type is set, which is fine because the list holds the same object.
		 */
		public boolean addChattingMesage(User senderUser, String message){
			ChattingMessage cm = new ChattingMessage();
			cm.setSenderUser(senderUser);
			cm.setDate( new Date() );
			cm.addMessage(message);

			this.setCheckedMessage(cm);
			mChattingMsgList.add(cm);
			
			
			LoginUser lu = DataStore.getLoginUser();
			//타임라인 메시지
			if (senderUser == null) {
				cm.setMsgType(2); //타임라인 메시지
			}else if (lu.getUserID().equals(senderUser.getUserID())) {
				cm.setMsgType(1); //보낸 메시지
			}else {
				cm.setMsgType(0); //받은 메시지
			}
			
			// The item resource id mirrors the message type, so 0, 1 and 2 also pick the list item
			// layout.
			cm.setItemResId(cm.getMsgType());

			return true;
		}	
		
		//대화방의 타임라인을 리스트부에 추가한다.
		public boolean addChattingMesageForTimeLine(Date date){
	
			
			// Adds a date separator line; createTimeLineChattingMessage builds the message.
			ChattingMessage cm =  createTimeLineChattingMessage(date);
			mChattingMsgList.add(cm);
			
			return true;
		}	
		
		
		public ChattingMessage createTimeLineChattingMessage(Date date)
		{
			// Builds a type 2 separator message for the given date, with no sender, so it is not
			// marked read or unread here.
			Calendar cal = Calendar.getInstance(); 
			cal.setTime(date);
			
			// Calendar numbers the days of the week from 1 for Sunday to 7 for Saturday, and the
			// switch maps day d to weekList[d - 1]. A Wednesday gives 4 and so weekList[3]. The
			// resource array therefore needs at least seven entries.
			int d = cal.get(Calendar.DAY_OF_WEEK);
			
			
			Context context = PropertyDataStore.getInstance().getContext();
			String[] weekList = context.getResources().getStringArray(R.array.week_list);
			String dofw ="";
			
			switch(d)
			{
				case 1:
					dofw = weekList[0]; 
					break;
					
				case 2:
					dofw = weekList[1]; 
					break;
					
				case 3:
					dofw = weekList[2]; 
					break;
					
				case 4:
					dofw = weekList[3]; 
					break;
					
				case 5:
					dofw = weekList[4]; 
					break;
					
				case 6:
					dofw = weekList[5]; 
					break;
			
				case 7:
					dofw = weekList[6]; 
					break;
			}
			
			String s = context.getString(R.string.chat_lastmsg_timeline_msg);
			// Removes every "1$" from the resource text before it is passed to String.format.
			s = s.replace("1$", "");
	
			// Calendar months start at 0, hence the +1. For 5 March the arguments are the year, 3,
			// 5 and the weekday name.
			String msg = String.format(s, cal.get(Calendar.YEAR),  cal.get(Calendar.MONTH)+1,  cal.get(Calendar.DATE), dofw);
			
		
			ChattingMessage cm = new ChattingMessage();
			cm.setMsgType(2); //타임라인 메시지
			cm.setItemResId(2);
			cm.addMessage(msg);
			cm.setDate( date );

			
			return cm;
			
		}
		
		
		public boolean addChattingMesage(ChattingMessage cm) {
			mChattingMsgList.add(cm);
			return true;
		}
		
		
		/**
		 * Lombok generates the all-args constructor and the getters and setters for the folder and
		 * file name.
		 */
		@AllArgsConstructor
		@Setter
		@Getter 
		private class LastMsgPathInfo {
			
			private String dir;
			private String fileName;
		}
		
		/**
		 * Path of one partner's recent-message file: the same ".msgbox" folder as the chat list,
		 * with a file name built from the partner's empID and userID, for example
		 * "lastmsg_20_lee.json".
		 */
		private LastMsgPathInfo getLastMsgListPath(User u, LoginUser lu) 
		{
	  		String dir = lu.getCmpURL() + ".msgbox";
	  		String fileName = "lastmsg_"+u.getEmpID()+"_"+u.getUserID() + ".json";
	  		LastMsgPathInfo p = new LastMsgPathInfo(dir, fileName);
	      	return p;
		}

		
		/**
		 * Loads a partner's saved recent messages as a JSONArray. It returns null only for a null
		 * user. A missing file starts from the text "[]", and that text still goes through
		 * decrypt.
		 */
		public JSONArray loadLastConversationArray(Activity activity, User user, LoginUser lu)  
		{
			if ( user == null )
				return null;
			
	  		LastMsgPathInfo sd = getLastMsgListPath(user, lu);
			byte[] byte_data = Util.LoadByteFile( activity, sd.getDir(),  sd.getFileName() );			
			String jsonString = "[]";
	        String decryptString =  byte_data == null ? jsonString : new String( byte_data );
	        decryptString  = NaonCryptService.decrypt(  decryptString );
	        
	        JSONArray array = null;
	        
	        try
	        {
	        	// When decryption gives nothing usable, the file is deleted and an empty array is
	        	// returned, so the next save starts fresh.
	        	if ( decryptString == null || decryptString.length() == 0 ) {
	        		deleteLastConversation(activity, user, lu);
	        		
	        		try {
	        			array = new JSONArray("[]"); 
	        		}catch (JSONException e2) {
	        			e2.printStackTrace();
	        		}
	        	}else {
	        		  array = new JSONArray(decryptString); 
	        	}
	        }catch(JSONException e) {
	        	
	        	// Text that is not a JSON array is treated the same way: the file is deleted and
	        	// an empty array is returned, so a damaged file does not block later saves.
	        	deleteLastConversation(activity, user, lu);
	        	
	        	try {
        			array = new JSONArray("[]"); 
        		}catch (JSONException e2) {
        			e2.printStackTrace();
        		}
	        	
	        	e.printStackTrace();
	        }
	        
	        return array;
			
		}
		
	  	public boolean deleteLastConversation(Activity activity, User user, LoginUser lu) {
	  		
	  		if ( user == null )
	  			return false;
	  		
	  		LastMsgPathInfo sd = getLastMsgListPath(user, lu);
			return Util.DeleteFile(activity, sd.getDir(), sd.getFileName());

	  	}
	  	
	  	
		/**
		 * For each participant, loads that partner's recent-message array, appends every message
		 * not yet saved, encrypts the result and writes it back. Even in a group room every
		 * participant gets their own file.
		 */
		public  void  saveLastChattingMessage(Activity activity) 
		{
			LoginUser lu = DataStore.getLoginUser();

	  		final ArrayList<User> cul = getChattingUserList();
	  		
	  		//대화 상대별로 각각 최근 마지막 대화 메시지를 저장해 준다. 같은 그룹방일지라도 서로다른 파일로 처리한다.
	  		for ( int i = 0, len = cul.size(); i < len; i++  )
	  		{
	  			final User user = cul.get(i);
	  			
		  		JSONArray jsonArray = loadLastConversationArray(activity, user, lu);
		  		
		  		try
		  		{   
					ArrayList<ChattingMessage> scm = getmChattingMsgList();
					for ( int j = 0, len1 = scm.size(); j < len1; j++  )
					{
						final ChattingMessage cm = scm.get(j);
						// Messages already written in an earlier call are skipped, so repeated
						// calls do not append the same message twice.
						if ( cm.getIsSavedMsg() )
							continue;
						
						int type = cm.getMsgType();
						// Only types 0, 1, 2, 34 and 35 go into the file; any other type is left
						// out and stays unsaved.
						if ( type == 0 
						  || type == 1  
						  || type == 2  
						  || type == 34  
						  || type == 35  )
					    {
							// The saved flag is set only during the last participant's turn. With
							// three participants, i = 0 and i = 1 still see the message as unsaved
							// and write it, and i = 2 writes it and then marks it.
							jsonArray.put(cm.toJSONObject());
							
							//마지막 대화 상대일 때만 저장 완료로 표시
							if ( i == cul.size() - 1 ) 
								cm.setIsSavedMsg(true);

					    }
						

					}
					
					// The whole array, old and new entries together, is encrypted and replaces the
					// file's contents.
					String decryptString = jsonArray.toString();
					decryptString  = NaonCryptService.encrypt(  decryptString );
					
					LastMsgPathInfo sd = getLastMsgListPath(user, lu);
		  			byte[] byte_data = decryptString.getBytes();
		  			Util.WriteByteFile(activity, sd.getDir(), sd.getFileName(), byte_data);

	  			
		  		}catch(Exception e) {
		  			e.printStackTrace();
		  		}		  		

				System.gc();
				
	  		
	  		}
			
			
		}
		
		
		
		/**
		 * Restores a room from the object written by toJSONObject. Any exception stops parsing,
		 * and the fields already set stay set.
		 */
		public void jsonParser(JSONObject o)
		{
			try
			{
				this.mRoomNumber = Util.getJsonIntData(o, ID_ROOMNUBER);
			    this.mSecretEmpID = Util.getJsonIntData(o, ID_SECRETEMPID);	
				this.mServerCreate = Util.getJsonBooleanData(o, ID_SERVERCREATE) ;
				this.mMsgEncrypt = Util.getJsonBooleanData(o, ID_MSGENCRYPT) ;
				this.mLastMsgConfirm = Util.getJsonBooleanData(o, ID_LASTMSGCONFIRM);
				this.mLastSenderEmpID = Util.getJsonIntData(o,  ID_LASTSENDEREMPID) ;
				this.mIsFileTransferMode = Util.getJsonBooleanData(o,  ID_ISFILETRANSFERMODE) ;
				
				
				// An empty stamp leaves mLastRecvStamp as it was. Otherwise the text must match
				// STR_DATETIME_FORMAT, or the parse error ends this method.
				String strDate = Util.getJsonStringData(o, ID_LASTRECVSTAMP );
				if (!strDate.equals("")) 
				{
					SimpleDateFormat formatter = new SimpleDateFormat(STR_DATETIME_FORMAT); 
					mLastRecvStamp = formatter.parse(strDate); 
				}	
				
				
				// Only the empID of each saved user is read. The User itself comes from
				// DataStore.findUser, so names and the other fields reflect the current directory,
				// not the file.
				JSONArray cul = Util.getJSONArray(o, ID_CHATTINGUSERLIST);
				for (int i = 0, len = cul.length(); i < len; i++) 
				{
					JSONObject userJson = (JSONObject) cul.get(i);
					int empID = Util.getJsonIntData(userJson, ID_EMPID);
					User user = DataStore.findUser( empID );
					addChattingUser( user );
				}	
				
				
				// Restored messages keep their default unread state; loadChattingInfoList marks
				// them read afterwards.
				JSONArray cml = Util.getJSONArray(o, ID_CHATTINGMESSAGELIST);
				for (int i = 0; i < cml.length(); i++) 
				{
					JSONObject jsonObj = (JSONObject) cml.get(i);
					ChattingMessage cm = new ChattingMessage();
					cm.jsonParser(jsonObj);
					addChattingMesage(cm);
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	
		/**
		 * Returns the room's raw user array without resolving users, or null when reading it
		 * throws.
		 */
		public JSONArray jsonParserChatUserList(JSONObject o)
		{
			JSONArray chattingUserList = null;
			
			try
			{
				chattingUserList = Util.getJSONArray(o, ID_CHATTINGUSERLIST);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return chattingUserList;
		}
		
		/**
		 * Writes every room field under the keys jsonParser reads. The stamp is written only when
		 * set, and exceptions are swallowed, so a partial object can be returned.
		 */
		public JSONObject toJSONObject()
		{
			JSONObject o = new JSONObject();
			JSONArray userArray = new JSONArray();
			JSONArray msgArray = new JSONArray();
			
			try
			{
				o.put(ID_ROOMNUBER, getRoomNumber());
				o.put(ID_SECRETEMPID, getSecretEmpID());
				o.put(ID_SERVERCREATE, isServerCreate()) ;
				o.put(ID_MSGENCRYPT, isMsgEncrypt()) ;
				o.put(ID_LASTMSGCONFIRM, isLastMsgConfirm());
				o.put(ID_LASTSENDEREMPID, getLastSenderEmpID()) ;
				o.put(ID_ISFILETRANSFERMODE, isFileTransferMode());
				
				if ( getLastRecvStamp() != null )  
				{
					SimpleDateFormat formatter = new SimpleDateFormat(STR_DATETIME_FORMAT);
		        	String strDate = formatter.format( getLastRecvStamp() );
		        	o.put(ID_LASTRECVSTAMP, strDate);
				}
				
				ArrayList<User> cul = getChattingUserList();
				for (int i = 0; i < cul.size(); i++) 
				{
					User user = cul.get(i);
					
			
					// Each user is written with company, department, employee id, user id and
					// name, although jsonParser reads back only the empID.
					JSONObject userJson = new JSONObject();
					userJson.put(ID_CMPID, user.getCmpID());
					userJson.put(ID_DEPTID, user.getDeptID());
					userJson.put(ID_EMPID, user.getEmpID());
					userJson.put(ID_USERID, user.getUserID());
					userJson.put(ID_USERNAME, user.getUserName());
					
					
					
					userArray.put(userJson);
				}
				
				o.put(ID_CHATTINGUSERLIST, userArray);


				
				ArrayList<ChattingMessage> cml = getmChattingMsgList();
				for (int j = 0; j < cml.size(); j++) 
				{
					ChattingMessage cm = cml.get(j);
					
					JSONObject jsonObj = cm.toJSONObject();
					msgArray.put(jsonObj);
				}
				
				o.put(ID_CHATTINGMESSAGELIST, msgArray);
				
			} catch (Exception e) {
			}
			
			return o;
		}
	
	}	
	
	
	/**
	 * One entry in a room's message list: its text lines, type, sender, date, and an optional file
	 * transfer item. The types used in this file are 0 for received, 1 for sent and 2 for a date
	 * separator; 34 marks a file transfer and is saved with 35.
	 */
	public static class ChattingMessage
	{
		private static final String ID_ROOMNUBER = "roomNumber";
		private static final String ID_ITEMRESID = "itemResId";
		private static final String ID_MESSAGE = "message";
		private static final String ID_MSGTYPE = "msgType";
		private static final String ID_ISSAVEDMSG = "isSavedMsg";
		private static final String ID_SENDERUSER = "senderUser";
		private static final String ID_DATE = "date";
		private static final String ID_ISSENDERMODE = "isSenderMode";
		private static final String ID_FILETRASFERITEM = "fileTrasferItem";
		
		private static final String ID_EMPID = "empID";
		private static final String ID_USERID = "userID";
		private static final String ID_USERNAME = "userName";
		
		private static final String ID_FILENAME = "fileName";
		private static final String ID_FILESIZE = "fileSize";
		private static final String ID_FULLNAME = "fullName";

		private int itemResId = 0;
		/**
		 * Read flag used for unread counts. toJSONObject does not write it, so a restored message
		 * starts unread.
		 */
		private boolean checkedMsg;   //메시지를 체크 했는지 여부
		private boolean isSenderMode;   //메시지를 보낸 메시지 인지 확인 여부
		
		private int mRoomNumber;
		private ArrayList<String> mMessageList = new ArrayList<String>();
		private int mMsgType;
		private boolean mIsSavedMsg;
		private FileTrasferItem fileTrasferItem;
		private User mSenderUser;
		private Date mDate;
		
		
		
		public ChattingMessage() {
		
		}

		public boolean isCheckedMsg() {
			return checkedMsg;
		}

		public void setCheckedMsg(boolean checkedMsg) {
			this.checkedMsg = checkedMsg;
		}
		
		
		public int getItemResId() {
			return itemResId;
		}

		public void setItemResId(int itemResId) {
			this.itemResId = itemResId;
		}
		
	    public FileTrasferItem getFileTrasferItem() {
			return fileTrasferItem;
		}

		public void setFileTrasferItem(FileTrasferItem fileTrasferItem) {
			this.fileTrasferItem = fileTrasferItem;
		}
		
		public boolean isSenderMode() {
			return isSenderMode;
		}

		public void setSenderMode(boolean isSenderMode) {
			this.isSenderMode = isSenderMode;
		}

	    public ArrayList<String> getmMessageList() {
			return mMessageList;
		}
		public User getSenderUser() {
			return mSenderUser;
		}

		public void setSenderUser(User mSenderUser) {
			this.mSenderUser = mSenderUser;
		}

		public Date getDate() {
			return mDate;
		}

		public void setDate(Date mDate) {
			this.mDate = mDate;
		}

		public int getMsgType() {
			return mMsgType;
		}

		public void setMsgType(int mMsgType) {
			this.mMsgType = mMsgType;
		}

		public int getRoomNumber() {
			return mRoomNumber;
		}

		public void setRoomNumber(int mRoomNumber) {
			this.mRoomNumber = mRoomNumber;
		}
		
		public boolean getIsSavedMsg() {
			return mIsSavedMsg;
		}

		public void setIsSavedMsg(boolean mIsSavedMsg) {
			this.mIsSavedMsg = mIsSavedMsg;
		}
		
		
		public boolean addMessage(String message) {
			mMessageList.add(message);
			return true;
		}
		
		/**
		 * Joins the lines with newlines between them. ["a", "b"] gives "a\nb", one line gives
		 * itself, and an empty list gives "".
		 */
		public String getMessage()
		{
			StringBuilder sb = new StringBuilder();
			int count = mMessageList.size();
			for (int i = 0; i < count; i++) 
			{
				if ( i == 0 ) {
					sb.append( mMessageList.get(i) );
				}else {
					String s = String.format("\n%s", mMessageList.get(i));
					sb.append( s );
				}
			}
			
			return sb.toString();
		}		

		

		
		
		
		/**
		 * Restores a message from the object written by toJSONObject. Any exception stops parsing,
		 * and the fields already set stay set.
		 */
		public void jsonParser(JSONObject o)
		{
			try
			{

				
				
				this.mRoomNumber = Util.getJsonIntData(o, ID_ROOMNUBER);
			
				// The saved text is the joined output of getMessage, so after loading it becomes a
				// single entry even when it spanned several lines.
				addMessage( Util.getJsonStringData(o, ID_MESSAGE) );
				this.mMsgType = Util.getJsonIntData(o, ID_MSGTYPE);
				this.mIsSavedMsg = Util.getJsonBooleanData(o, ID_ISSAVEDMSG);
				this.isSenderMode = Util.getJsonBooleanData(o, ID_ISSENDERMODE);
				this.itemResId = Util.getJsonIntData(o, ID_ITEMRESID);
				
				String strDate = Util.getJsonStringData(o, ID_DATE );
				if (!strDate.equals(""))
				{
					SimpleDateFormat formatter = new SimpleDateFormat(STR_DATETIME_FORMAT); 
					mDate = formatter.parse(strDate); 
				}	
				
				
				//타임라인 메시지가 아니면 보낸 사용자 정보가 있다.
				if ( this.getMsgType() != 2 ) 
				{
					// Every type other than 2 expects a senderUser object, and only empID, userID
					// and userName are restored into a new User.
					JSONObject userJson = Util.getJSONObject(o, ID_SENDERUSER);
					
					this.mSenderUser = new User();
					getSenderUser().setEmpID( Util.getJsonIntData(userJson, ID_EMPID) );
					getSenderUser().setUserID(Util.getJsonStringData(userJson, ID_USERID));
					getSenderUser().setUserName(Util.getJsonStringData(userJson, ID_USERNAME));
				}

				//파일 전송 메시지
				if (  this.getMsgType() == 34 ) {
					
					// File details are rebuilt only for type 34, as name, full name and size. Any
					// other type gets no transfer item, even when the saved object holds one.
					JSONObject fileItemJson = Util.getJSONObject(o, ID_FILETRASFERITEM);
					
					this.fileTrasferItem = new FileTrasferItem();
					this.getFileTrasferItem().getFileMetaInfo().name = Util.getJsonStringData(fileItemJson, ID_FILENAME);
					this.getFileTrasferItem().getFileMetaInfo().fullName = Util.getJsonStringData(fileItemJson, ID_FULLNAME);
					this.getFileTrasferItem().getFileMetaInfo().size = Util.getJsonIntData(fileItemJson, ID_FILESIZE);
				}
				
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Writes the fields jsonParser reads. The date, sender and file item are written only when
		 * present, and exceptions are swallowed, so a partial object can be returned.
		 */
		public JSONObject toJSONObject()
		{
			JSONObject o = new JSONObject();
			JSONObject userJson = new JSONObject();
			JSONObject fileItemJson = new JSONObject();
			
			try
			{
				o.put(ID_ROOMNUBER, this.getRoomNumber());
				o.put(ID_MESSAGE, this.getMessage());				
				o.put(ID_MSGTYPE, this.getMsgType());
				o.put(ID_ISSAVEDMSG, this.getIsSavedMsg());
	
				o.put(ID_ISSENDERMODE, this.isSenderMode());
				o.put(ID_ITEMRESID, this.getItemResId());
				
				if ( this.getDate() != null )  
				{
					SimpleDateFormat formatter = new SimpleDateFormat(STR_DATETIME_FORMAT);
		        	String strDate = formatter.format( this.getDate() );
		        	o.put(ID_DATE, strDate);
				}
				
				User user = getSenderUser();
				if ( user != null ) {
					userJson.put(ID_EMPID, user.getEmpID());
					userJson.put(ID_USERID, user.getUserID());
					userJson.put(ID_USERNAME, user.getUserName());
					o.put(ID_SENDERUSER, userJson);
				}
				
				
				FileTrasferItem fi = getFileTrasferItem();
				if ( fi != null ) {
					fileItemJson.put(ID_FILENAME, fi.getFileMetaInfo().name);
					fileItemJson.put(ID_FULLNAME, fi.getFileMetaInfo().fullName);
					fileItemJson.put(ID_FILESIZE, fi.getFileMetaInfo().size);
					o.put(ID_FILETRASFERITEM, fileItemJson);
				} 
				
				
		
				
			} catch (Exception e) {
			}
			
			return o;
		}

	}
}
