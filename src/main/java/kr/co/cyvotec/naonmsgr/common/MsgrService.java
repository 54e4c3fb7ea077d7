package kr.co.cyvotec.naonmsgr.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferItem;
import kr.co.cyvotec.naonmsgr.filetrasfer.FileTrasferManager;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.network.stream.BufferReader;
import kr.co.cyvotec.network.stream.BufferWriter;
import kr.co.cyvotec.network.stream.Service;
import kr.co.cyvotec.util.Util;

import org.json.JSONArray;

/**
 * The overrides below are the hooks the base Service calls for frame sizing, session events and
 * parsed frames, while the public request methods push framed packets out through the inherited
 * sendMessage.
 */
public class MsgrService extends Service {

    static final String Tag = "MsgrService";

    /**
     * Eager singleton built during class initialisation through the private constructor; the three
     * arguments go straight to the Service base constructor, and getInstance is the way to reach
     * the object.
     */
    private static final MsgrService INSTANCE = new MsgrService(1, null, 0);
    public static MsgrService getInstance() {
        return INSTANCE;
    }

    /**
     * Incremented once per plain chat message in responseUserChat, and its value is sent as the
     * sender field of ChatMessageSendAtServer broadcasts both there and in
     * responseUserChatOnmMstFileItem; being public and static, any code can read or change it.
     */
    public static int counter = 0;
    /**
     * Holds the 64-bit user IP field from the most recent 6000 frame handled by
     * responseFmsUserFileTran.
     */
    long test_recvIp;

    /**
     * Receives the keep-alive ticks: the TimerTask only posts an empty message, so
     * requestKeepAlive runs on this handler's looper thread instead of the Timer's thread. The
     * no-argument Handler constructor takes the looper of the thread that creates the singleton,
     * which is the thread that first touches this class.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestKeepAlive();
        }
    };
    /**
     * Non-null only between keepAliveSendStart and keepAliveSendStop. A cancelled Timer cannot be
     * scheduled again, so stop drops the reference and start builds a fresh Timer.
     */
    private Timer mKeepAliveTimer = null;

    private String mTempData = new String();

    /**
     * Set when a department or user list fails to assemble or parse, and read by responseLoginAck,
     * which reports the first one it finds as a loginFail broadcast and skips the normal result
     * handling. requestLoginServer clears all three flags before each login attempt.
     */
    private boolean isDepartmentInfoParseError  = false;
    private boolean isUserInfoParseError        = false;
    private boolean isUndefinedDepartmentUser   = false;

    /**
     * Reassembly buffers for the chunked department and user lists. Each starts with capacity 0
     * and is grown by ensureListBufferSpace as chunks arrive. After the final chunk, or after any
     * rejected one, it is replaced by an empty buffer, so a new list never inherits old bytes.
     */
    private ByteBuffer mDeptListBuffer = ByteBuffer.allocate(0);
    private ByteBuffer mUserListBuffer = ByteBuffer.allocate(0);

    private MsgrService(int type, String host, int port) {
        super(type, host, port);
    }

    @Override
    public int getNextParsingSize(ByteBuffer buff) {
        // Reports the frame size by an absolute read of the short at byte offset 2, the size field
        // after the 2-byte type, so the buffer position is not moved. The size counts the 4 header
        // bytes too: request builders write the end position of the body, header included.
        return buff.getShort(2);
    }

    /**
     * On a new connection the login packet goes out first and the keep-alive timer starts after
     * it. The timer's first run has delay 0, so a keep-alive follows the login at once and then
     * comes every 60 seconds.
     */
    @Override
    public void connectedSession() {
        Log.i(Tag, "connectedSession!");
        requestLoginServer();
        keepAliveSendStart();
    }

    /**
     * Keep-alives stop first, then the directory data is wiped; chat history is dropped too unless
     * ConstStore.CHATLIST_SAVE_MODE keeps it. The login flag is cleared and logoutComplete is
     * broadcast last, after the stores are already emptied.
     */
    @Override
    public void closedSession() {
        Log.i(Tag, "closedSession!");
        keepAliveSendStop();
        DataStore.removeAll();
        if(!ConstStore.CHATLIST_SAVE_MODE) {
            ChattingDataStore.removeAll();
        }

        DataStore.getLoginUser().setLogin(false);

        BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.logoutComplete"));
    }

    @Override
    public void connectionError() {
        Log.i(Tag, "connectionError!");

        BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
        BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
        // A failed connection is reported as loginFail with command 7, the same broadcast action
        // responseLoginAck uses for its rejection codes, so listeners handle both through one
        // intent.
        generalBroadcastMessage.setCommand(7);
        generalBroadcastCreator.getMessageSender().sendMessage(generalBroadcastMessage);
    }

    @Override
    public boolean isEnableParsing(ByteBuffer buffer) {
        // A frame is parsed only when more than the 4 header bytes are buffered; exactly 4 bytes
        // returns false.
        return (buffer.remaining() > 4);
    }

    @Override
    public void processResponse(ByteBuffer buffer, int currentSize) {

        /*** Response simple header ***/
        short msgType = buffer.getShort();
        // The header is read relatively, so the buffer is positioned at the body when a handler
        // runs. msgSize includes the 4 header bytes, and handlers that size their payload subtract
        // them; responseDeptListItemString, for example, subtracts 9 (header plus its own 5-byte
        // prefix).
        short msgSize = buffer.getShort();
        Log.i(Tag, "MsgType (" + msgType + ") , Size (" + msgSize + ")");

        // Several pairs of plain and _MOBILE_ variants named in the logs share one handler
        // (1008/3100, 3003/3101, 3006/3107, 3022/3103). All 5000 traffic goes to responseUserChat,
        // which switches again on its own sub-command.
        switch(msgType)
        {
            case 1001:
                responseLoginAck(buffer, msgSize);
                break;
            case 1008:
                Log.i(Tag, "F_USERINFO_ACK Recv");
                responseUserInfo(buffer, msgSize);
                break;
            case 3100:
                Log.i(Tag, "F_USERINFO_MOBILE_ACK Recv");
                responseUserInfo(buffer, msgSize);
                break;
            case 3003:
                Log.i(Tag, "F_COMPANY_INFO_ACK Recv");
                responseCompanyInfo(buffer, msgSize);
                break;
            case 3101:
                Log.i(Tag, "F_COMPANY_INFO_MOBILE_ACK Recv");
                responseCompanyInfo(buffer, msgSize);
                break;
            case 3006:
                Log.i(Tag, "F_RELCMPLIST_ITEM_ENUM_ACK Recv");
                responseRelationCompanyInfo(buffer, msgSize);
                break;
            case 3107:
                Log.i(Tag, "F_RELCMPLIST_ITEM_ENUM_MOBILE_ACK Recv");
                responseRelationCompanyInfo(buffer, msgSize);
                break;
            case 3103:
                Log.i(Tag, "F_DEPTLIST_ITEM_ENUM_MOBILE_ACK Recv");
                responseDeptListItemString(buffer, msgSize);
                break;
            case 3022:
                Log.i(Tag, "F_DEPTLIST_STR_ITEM_ENUM_ACK Recv");
                responseDeptListItemString(buffer, msgSize);
                break;
            case 3021:
            case 3023:
            case 3024:
            case 3025:
                Log.i(Tag, "F_USERLIST_STR_ITEM_ENUM_ACK Recv");
                // The user-list types pass msgType along because responseUserListItemString sends
                // extra broadcasts for some types.
                responseUserListItemString(buffer, msgType, msgSize);
                break;
            case 3102:
            case 3104:
            case 3105:
            case 3106:
            case 3108:
                Log.i(Tag, "F_USERLIST_ITEM_ENUM_MOBILE_ACK Recv");
                responseUserListItemString(buffer, msgType, msgSize);
                break;
            case 9202:
                responseMyListShow(buffer, msgSize);
                break;
            case 9205:
                responseMyListCheckVer(buffer, msgSize);
                break;
            case 4001:
                responseUserChangeStatus(buffer, msgSize);
                break;
            case 9303:
                responseUserNickNameChange(buffer, msgSize);
                break;
            case 9306:
                responseSearchEmpAck(buffer, msgSize);
                break;

            case 5000:
                responseUserChat(buffer, msgSize);
                break;
            case 5100:
                responseUserPhoto(buffer, msgSize);
                break;

            case 6000:
                responseFmsUserFileTran(buffer, msgSize);
                break;
            case 9501:
                responseFmsSenderFmsOnlyReq(buffer, msgSize);
                break;
            case 9502:
                responseFmsSenderFmsOnlyAck(buffer, msgSize);
                break;
            case 9831:
                responseUnReadCountNoti(buffer, msgSize);
                break;
            case 7000:
                responseUserLabel(buffer, msgSize);
                break;

            default:
                // Unknown command
                Log.i(Tag, "default MsgType" + msgType + "Size" + msgSize);
                // Frames of unknown type are only logged and otherwise ignored.
                break;
        }
    }


    /* 로그인 이후 KeepAlive 패킷을 보낸다. */
    public void keepAliveSendStart() {
        // The task runs on the Timer's background thread and only posts to mTimerHandler. An
        // exception escaping run would end the Timer's thread and every later keep-alive, so it is
        // caught and printed.
        TimerTask tTask = new TimerTask() {
            public void run(){
                try {
                    mTimerHandler.sendEmptyMessage(0);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Expects keepAliveSendStop to have run before a second start. The field keeps only the
        // newest Timer, and stop cancels only that one. A delay of 0 and a period of 60*1000 ms
        // send the first keep-alive at once, then one per minute.
        mKeepAliveTimer=new Timer();
        mKeepAliveTimer.schedule(tTask,0,60*1000);	//타이머 시작
    }
    public void keepAliveSendStop() {
        // Returns at once when no timer is running, so calling stop twice, or before any start,
        // does nothing. purge removes the cancelled task from the Timer's queue.
        if(mKeepAliveTimer==null)return;
        mKeepAliveTimer.cancel();
        mKeepAliveTimer.purge();
        mKeepAliveTimer=null;
    }


    /************************************************************************/
    //region KEEP ALIVE
    /************************************************************************/
    public void requestKeepAlive() {
        try {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            // Frame-building pattern shared by the request methods. Position 4 reserves the header
            // and the body is written from there. The end position becomes the total size, and
            // flip sets the limit to that size and the position to 0. The type and size shorts
            // then fill the reserved bytes, and rewind returns to 0 so sendMessage sees the whole
            // frame. Here the body is empty, so the frame is just the 4-byte header with size 4.
            requestWriter.getBuffer().position(4);


            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            // Type 2000 marks the keep-alive frame. A failure is only printed, and the timer stays
            // scheduled for the next tick.
            requestWriter.putShort((short)2000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion


    /************************************************************************/
    //region LOGIN
    /************************************************************************/
    public void requestLoginServer()
    {
        try
        {
            // Clears the three parse-error flags so a failure from an earlier attempt cannot make
            // this login's ack report an error.
            isDepartmentInfoParseError = false;
            isUserInfoParseError = false;
            isUndefinedDepartmentUser = false;


            /************************************************************************/
            //region 암호화
            /************************************************************************/
            DataStore.LoginUser loginUser = DataStore.getLoginUser();
            // Decides the shape of the company field below. When the server info's isUserIdCmpDupl
            // is true, the company goes out as its URL in a 202-byte string field; otherwise it
            // goes out as the 4-byte numeric company ID. The packet length differs between the
            // two.
            boolean isUserIdCmpDupl = DataStore.getMsgrServerInfoList().isUserIdCmpDupl();

            // The password is passed through Util.GetSeedEncPass and the result is turned into a
            // String, and that value is what goes into the packet; the plain password is not
            // written into it.
            final String ENC_PASSWORD = new String(Util.GetSeedEncPass(loginUser.getPassWord()));
            //endregion


            /************************************************************************/
            //region Write Login Packet Body
            /************************************************************************/
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            requestWriter.getBuffer().position(4);


            // Strings go into fixed-width fields whose widths are their sizes in bytes (42, 82, 82
            // and so on). The server can only locate each field by offset, so the order and widths
            // must match its layout exactly.
            requestWriter.putString(loginUser.getUserID(), 42); // UserID
            requestWriter.putString(new String(ENC_PASSWORD), 82); // encrypted password
            requestWriter.putString("0000", 82); // nUserPort
            if (isUserIdCmpDupl) {
                requestWriter.putString(loginUser.getCmpURL(), 202); // company URL
            } else {
                requestWriter.putInt(loginUser.getCmpID()); // nCmpID
            }
            requestWriter.putInt((int)0); // nGroupID
            requestWriter.putShort((short)0); // nLoginStatus
            requestWriter.putString("123", 40); // strMobile
            requestWriter.putString("0000", 82); // nUserPort_realalim
            // AnsType carries 1001, the same value processResponse routes to responseLoginAck.
            requestWriter.putShort((short)1001); // AnsType
            requestWriter.putString("ko", 20); // cLocale

            // The total includes the 4 reserved header bytes and is cast to short, the width of
            // the size field in the frame header; 1012 is then written as the login request type.
            short totalSize = (short) requestWriter.getBuffer().position();

            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)1012);
            requestWriter.putShort(totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            //endregion
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the result and reason as unsigned bytes (0 to 255), then the organize sort and show
     * types. It stores those two on the login user before anything else, so they are kept even
     * when the ack ends in a failure broadcast. Pending parse-error flags take precedence over the
     * server's result.
     */
    public void responseLoginAck(ByteBuffer buffer, int loginAckPacketSize)
    {
        BufferReader responseReader = new BufferReader(buffer, "UTF-16");
        DataStore.LoginUser loginUser = DataStore.getLoginUser();
        // Masking with 0xff keeps byte values above 127 positive; without it a reason byte of 213
        // would read as -43 and could never match the reason check below.
        short loginResult = (short) (responseReader.getByte() & 0xff);
        short loginFailedReason = (short) (responseReader.getByte() & 0xff);


        //region Set Property
        int nOrganizeSortType = responseReader.getInt();
        int nOrganizeShowType;
        // The show-type int is read inside a try. If reading it fails, for example when the ack
        // ends right after the sort type, the value becomes -1, which the byte cast keeps as -1.
        try {
            nOrganizeShowType = responseReader.getInt();
        } catch (Exception e) {
            e.printStackTrace();
            nOrganizeShowType = -1;
        }
        loginUser.setOrganizeSortType((byte)nOrganizeSortType);
        loginUser.setOrganizeShowType((byte)nOrganizeShowType);
        //endregion


        if(isDepartmentInfoParseError) {
            // The flags are checked in a fixed order: department, then user, then
            // undefined-department. Only the first flag found set is reported, with command 2, 3
            // or 6 respectively. Each is cleared as it is reported, and the method returns without
            // looking at loginResult, so setLogin(true) is not reached.
            isDepartmentInfoParseError = false;
            BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
            generalBroadcastMessage.setCommand(2);
            generalBroadcastCreator.getMessageSender().sendMessage(generalBroadcastMessage);
            return;
        }

        if(isUserInfoParseError) {
            isUserInfoParseError = false;

            BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
            generalBroadcastMessage.setCommand(3);
            generalBroadcastCreator.getMessageSender().sendMessage(generalBroadcastMessage);
            return;
        }

        if(isUndefinedDepartmentUser) {
            isUndefinedDepartmentUser = false;

            /********** 정의되지 않은 부서에 속한 유저가 존재하여 에러 메시지를 보낸다. ***********/
            BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
            generalBroadcastMessage.setCommand(6);
            generalBroadcastCreator.getMessageSender().sendMessage(generalBroadcastMessage);
            return;
        }

        // Result 0 is success. The server IP, the company URL, and the ID and password (each
        // passed through Util.GetSeedEncPass) are stored as properties, and the my-list version
        // check is requested. Only after that is the user marked logged in and loginComplete
        // broadcast.
        if (loginResult == 0) // 로그인 정보 정상
        {
            //region Preference Data Store
            final String ENC_ID = new String(Util.GetSeedEncPass(loginUser.getUserID()));
            final String ENC_PW = new String(Util.GetSeedEncPass(loginUser.getPassWord()));
            PropertyDataStore.getInstance().addProperty("LOGIN_SERVER_IP", loginUser.getSessionServerIp());
            PropertyDataStore.getInstance().addProperty("LOGIN_URL", loginUser.getCmpURL());
            PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", ENC_ID);
            PropertyDataStore.getInstance().addProperty("LOGIN_PW_ENC", ENC_PW);
            //endregion


            requestMyListCheckVer();

            DataStore.getLoginUser().setLogin(true);

            BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginComplete"));
        }
        else if (loginResult == 16)	// 다른곳에 로그인
        {
            // Result 16 only broadcasts loginOtherComplete; the login flag and the stored
            // properties are left alone.
            BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginOtherComplete"));
        }
        else if (loginResult == 7)
        {
            // Result 7 is a rejection: auto-login and saved ID are switched off, and the reason
            // byte is mapped to a loginFail command. Reasons 19, 71, 213 and 13 become 4, 5, 8 and
            // 9, and any other reason becomes 1; for example, reason 213 gives command 8. Results
            // other than 0, 16 and 7 send nothing.
            loginUser.setAutoLogin(false);
            loginUser.setSaveId(false);

            int loginFailedResult = 1;

            if (loginFailedReason == 19)
                loginFailedResult = 4;
            else if(loginFailedReason == 71)
                loginFailedResult = 5;
            else if(loginFailedReason == 213)
                loginFailedResult = 8;
            else if(loginFailedReason == 13)
                loginFailedResult = 9;

            BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
            BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage generalBroadcastMessage = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginFail");
            generalBroadcastMessage.setCommand(loginFailedResult);
            generalBroadcastCreator.getMessageSender().sendMessage(generalBroadcastMessage);

        }
    }
    //endregion


    /* F_USERINFO_ACK || F_USERINFO_MOBILE_ACK */
    public void responseUserInfo(ByteBuffer buffer, int userInfoPacketSize)
    {
        // Stores the first and third ints of the body as the login user's employee and group IDs.
        // The second int, labelled nCurUserIP, is read only to move past it.
        Log.i("MsgrService", "@@ << responseUserInfo");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");
        int empID = responseReader.getInt();
        responseReader.getInt(); // nCurUserIP
        int groupID = responseReader.getInt();

        DataStore.getLoginUser().setEmpID(empID);
        DataStore.getLoginUser().setGroupID(groupID);
    }

    /* F_COMPANY_INFO_ACK || F_COMPANY_INFO_MOBILE_ACK */
    public void responseCompanyInfo(ByteBuffer buffer, int companyInfoPacketSize)
    {
        Log.i("MsgrService", "@@ << responseCompanyInfo");
        DataStore.Company company = new DataStore.Company();
        // Company.parseCompanyInfo reads its record straight from the frame buffer at the current
        // position.
        company.parseCompanyInfo(buffer);
        DataStore.addCompany(company);
    }

    /* F_RELCMPLIST_ITEM_ENUM_ACK || F_RELCMPLIST_ITEM_ENUM_MOBILE_ACK */
    public void responseRelationCompanyInfo(ByteBuffer buffer, int relationCompanyInfoPacketSize)
    {
        Log.i("MsgrService", "@@ << responseRelationCompanyInfo");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");
        DataStore.Company company;

        // The body holds a short record count, one skipped byte, and then that many company
        // records back to back. Each parseCompanyInfo call advances the shared buffer to the next
        // record, so the records must be read in order. A count of 0 or less adds nothing.
        short relationListCount = responseReader.getShort();
        responseReader.getByte(); // checkDelete

        ByteBuffer companyListBuffer = responseReader.getBuffer();
        for(int i = 0; i < relationListCount; i++) {
            company = new DataStore.Company();
            company.parseCompanyInfo(companyListBuffer);
            // setIsOrg(0) marks companies from this list. responseCompanyInfo leaves the value at
            // whatever the Company constructor sets.
            company.setIsOrg(0);
            DataStore.addCompany(company);
        }
    }

    /* F_DEPTLIST_ITEM_ENUM_MOBILE_ACK || F_DEPTLIST_STR_ITEM_ENUM_ACK */
    public void responseDeptListItemString(ByteBuffer buffer, int deptListPacketSize)
    {
        // Reassembles a department list sent in chunks. Each chunk body is a 4-byte total size, a
        // 1-byte flag and the data, and flag value 2 marks the last chunk, after which the whole
        // text is split and parsed. Chunks must arrive in order, since each is appended after the
        // previous one in mDeptListBuffer.
        Log.i("MsgrService", "@@ << responseDeptListItemString");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");
        byte[] byteData;
        String deptString;
        DataStore.Department department;
        JSONArray userListArray;


        // totalSize is the declared length of the whole list across all chunks;
        // ensureListBufferSpace treats it as a hard cap.
        int totalSize = responseReader.getInt();
        byte checkLastData = responseReader.getByte();
        // The header here is the 4-byte frame header plus the 5-byte chunk prefix just read. For
        // example, a frame size of 1009 leaves 1000 data bytes.
        int headerSize = 4 + 5;
        int dataSize = deptListPacketSize - headerSize;

        ByteBuffer deptListBuffer = null;
        // A chunk is rejected before any copy if its size is negative or larger than what is left
        // in the frame buffer, or if it would push the list past totalSize (ensureListBufferSpace
        // then returns null). Rejection sets the error flag and discards everything gathered so
        // far, so later chunks start a fresh list.
        if(dataSize >= 0 && dataSize <= buffer.remaining()) {
            deptListBuffer = ensureListBufferSpace(mDeptListBuffer, dataSize, totalSize);
        }
        if(deptListBuffer == null) {
            isDepartmentInfoParseError = true;
            mDeptListBuffer = ByteBuffer.allocate(0);
            return;
        }
        // ensureListBufferSpace may return a new, larger buffer holding the old contents, so the
        // field must be replaced before the put below.
        mDeptListBuffer = deptListBuffer;

        byteData = new byte[dataSize];
        buffer.get(byteData);
        mDeptListBuffer.put(byteData);

        if(checkLastData == 2) {
            // The full backing array is decoded with the platform default charset. Its capacity
            // equals the bytes received when the chunks add up to totalSize: a total of 2500 sent
            // as 1000, 1000 and 500 bytes grows the capacity from 0 to 1000, 2000 and then 2500.
            deptString = new String(mDeptListBuffer.array());
            // The regex "[|][*][|]" matches the literal three-character separator |*|, because
            // inside character classes | and * are not regex operators. Each resulting piece is
            // one department record.
            String []splitDepartmentStringData = deptString.split("[|][*][|]");
            userListArray = new JSONArray();

            for(int i = 0; i < splitDepartmentStringData.length; i++) {
                Log.i(">> responseDeptListItemString", "" + splitDepartmentStringData[i]);
                department = new DataStore.Department();
                // A record that fails to parse sets the error flag but is still added to the
                // store; the failure is reported when responseLoginAck next runs.
                if(!department.parseDepartmentInfo(splitDepartmentStringData[i])) {
                    isDepartmentInfoParseError = true;
                }

                DataStore.addDepartment(department);
            }

            // After the last chunk the field is reset to an empty buffer, so the next list starts
            // from capacity 0.
            mDeptListBuffer.clear();
            mDeptListBuffer = ByteBuffer.allocate(0);
        }
    }

    /* F_USERLIST_STR_ITEM_ENUM_ACK / F_USERLIST_ITEM_ENUM_MOBILE_ACK */
    public void responseUserListItemString(ByteBuffer buffer, short msgType, int userListPacketSize)
    {
        // Uses the same chunked reassembly as responseDeptListItemString, with mUserListBuffer and
        // isUserInfoParseError. On the last chunk each |*|-separated record becomes a User, which
        // is stored and announced with its own UserInfoRecv broadcast.
        Log.i("MsgrService", "@@ << responseUserListItemString");
        // Only the int and the flag byte are read through this reader, so its charset does not
        // affect the list text, which is decoded later with new String.
        BufferReader responseReader = new BufferReader(buffer, "UTF-8");
        byte[] byteData;
        String userString;
        DataStore.User user;
        JSONArray userListArray;


        int totalSize = responseReader.getInt();

        byte checkLastData = responseReader.getByte();

        int headerSize = 4 + 5;
        int dataSize = userListPacketSize - headerSize;

        ByteBuffer userListBuffer = null;
        if(dataSize >= 0 && dataSize <= buffer.remaining()) {
            userListBuffer = ensureListBufferSpace(mUserListBuffer, dataSize, totalSize);
        }
        if(userListBuffer == null) {
            isUserInfoParseError = true;
            mUserListBuffer = ByteBuffer.allocate(0);
            return;
        }
        mUserListBuffer = userListBuffer;

        byteData = new byte[dataSize];
        buffer.get(byteData);
        mUserListBuffer.put(byteData);

        if(checkLastData == 2) {
            userString = new String(mUserListBuffer.array());

            String []splitUserStringData = userString.split("[|][*][|]");
            userListArray = new JSONArray();


            for(int i = 0; i < splitUserStringData.length; i++) {
                user = new DataStore.User();
                // setRecvIndex stores the record's position in the received list, starting at 0.
                user.setRecvIndex(i);
                if(!user.parseUserInfo(splitUserStringData[i])) {
                    isUserInfoParseError = true;
                }

                DataStore.addUser(user);
                // Right after it is stored, each user is handed to
                // DataStore.updateMyListNotFoundUser, the counterpart of the not-found entries
                // that responseMyListShow records for my-list users it could not match.
                DataStore.updateMyListNotFoundUser(user);


                BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
                BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage userInfoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserInfoRecv");
                userInfoBroadcastMessage.setEmpID(user.getEmpID());
                userInfoBroadcastCreator.getMessageSender().sendMessage(userInfoBroadcastMessage);
            }

            mUserListBuffer.clear();
            mUserListBuffer = ByteBuffer.allocate(0);
        }

        // This check runs on every chunk of these types, last or not. Of the types processResponse
        // sends here, only 3108 matches, and each such frame broadcasts myListRecv and then
        // CHATLIST_CREATE.
        if(msgType == 3013 || msgType == 3108) {
            BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
            generalBroadcastCreator.getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.myListRecv"));
            generalBroadcastCreator.getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.CHATLIST_CREATE"));
        }
    }

    /**
     * Makes room for dataSize more bytes after the buffer's current position. It returns the same
     * buffer when the data already fits, and null when the total would exceed totalSize. Otherwise
     * it returns a new buffer holding the old bytes, with its position right after them.
     */
    private static ByteBuffer ensureListBufferSpace(ByteBuffer listBuffer, int dataSize, int totalSize)
    {
        int required = listBuffer.position() + dataSize;
        if(required <= listBuffer.capacity()) {
            return listBuffer;
        }
        if(required > totalSize) {
            return null;
        }
        // Growth doubles the capacity, but never to less than what is needed nor more than
        // totalSize; the long arithmetic keeps capacity*2 from overflowing an int. For example, a
        // full capacity of 1000, 300 more bytes and a total of 5000 give required 1300, doubled
        // 2000, and min(5000, 2000) = 2000.
        int newCapacity = (int) Math.min((long) totalSize, Math.max((long) required, (long) listBuffer.capacity() * 2));
        ByteBuffer grown = ByteBuffer.allocate(newCapacity);
        // flip limits the old buffer to its written bytes, so put copies exactly those and leaves
        // the new buffer's position after them for the next append.
        listBuffer.flip();
        grown.put(listBuffer);
        return grown;
    }

    // F_USERCHANGE_STATUS_ACK
    public void responseUserChangeStatus(ByteBuffer buffer, int userChangeStatusPacketSize)
    {

        // The body holds a short stored as the user status (named changeCompleteFlag here), a
        // skipped reserve short, a short mobile status and the employee ID. The first value is
        // cast to byte, so only its low 8 bits are kept.
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");
        short changeCompleteFlag = responseReader.getShort();
        responseReader.getShort(); // reserve
        short userStatus = responseReader.getShort();
        int changeEmpID = responseReader.getInt();

        // findHoldingUser can return several User objects for one ID, and all of them get the new
        // status. A null result means the employee is unknown; the method then returns without a
        // broadcast.
        ArrayList<DataStore.User> findHoldingUserList = DataStore.findHoldingUser(changeEmpID);

        if(findHoldingUserList == null) {
            return;
        }

        for(DataStore.User user : findHoldingUserList) {
            user.setUserStatus((byte)changeCompleteFlag);
            user.setMobileStatus(userStatus);
        }


        // One UserStatusChange broadcast carries the employee ID for listeners to refresh.
        BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
        BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage userInfoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserStatusChange");
        userInfoBroadcastMessage.setEmpID(changeEmpID);
        userInfoBroadcastCreator.getMessageSender().sendMessage(userInfoBroadcastMessage);
    }


    public void responseUserNickNameChange(ByteBuffer buffer, int userNickNamePacketSize)
    {
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        int empId = responseReader.getInt();
        // The nickname is read from a fixed 402-byte field, the same width requestSetNickName
        // writes. A null result becomes an empty string, so stored nicknames are never null.
        String nickName = responseReader.getString(402);

        if(nickName == null) {
            nickName = "";
        }

        // This ends as the ID of the last updated user, or 0 when no user matched. The broadcast
        // is sent either way, so listeners can receive employee ID 0.
        int holdingUserEmpId = 0;
        // Every User object found for the ID is updated, and null entries in the result are
        // skipped.
        for(DataStore.User user : DataStore.findUsers(empId)) {
            if(user == null) {
                continue;
            }
            holdingUserEmpId = user.getEmpID();
            user.setNickName(nickName);
        }


        BroadcastMessageManager.UserInfoBroadcastCreator userInfoBroadcastCreator = BroadcastMessageManager.getInstance().getUserInfoBroadcastCreator();
        BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage userInfoBroadcastMessage = new BroadcastMessageManager.UserInfoBroadcastCreator.UserInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.UserNickNameChange");
        userInfoBroadcastMessage.setEmpID(holdingUserEmpId);
        userInfoBroadcastCreator.getMessageSender().sendMessage(userInfoBroadcastMessage);
    }


    /* F_MYLIST_SHOW_ACK */
    public void responseMyListShow(ByteBuffer buffer, int myListShowPacketSize)
    {
        // Builds the personal list (my list) from fixed 76-byte items: depth, employee ID and
        // company ID as ints, plus a 64-byte string. The list may span several frames. Users it
        // cannot find are requested only once the store holds every item.
        Log.i(Tag, "responseMyListShow");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");
        responseReader.getShort(); // serverDataIndex
        // depthListSize is the byte length of the whole list, so dividing it by 76 gives the item
        // count across all frames; for example, 760 bytes means 10 items.
        int depthListSize = responseReader.getInt(); // depthListSize

        int depthPacketSize = 76;
        int totalItemCount = depthListSize / depthPacketSize; // depth 묶음 총 갯수

        // An empty list returns before anything is stored, and this method then sends no
        // myListRecv broadcast.
        if(totalItemCount == 0) {
            return;
        }

        // Items in this frame are the frame size minus 10 bytes (4 header, 2 serverDataIndex, 4
        // depthListSize), divided by 76. For example, a 238-byte frame holds 3 items.
        int packetItemCount = (myListShowPacketSize - 10) / depthPacketSize;

        for(int i = 0; i < packetItemCount; i++) {
            int depth = responseReader.getInt();
            int empId = responseReader.getInt();
            int cmpId = responseReader.getInt();
            String componentString = responseReader.getString(64);

            Log.d(Tag, String.format(">> mylist => %d, %d, %d, %s", depth, empId, cmpId, componentString));
            // Depth 0 is a user entry, and any other depth is a group named by the string field.
            // Users not yet in the directory are recorded by company and employee ID so they can
            // be fetched once the list is complete.
            if(depth == 0) {
                DataStore.User user = DataStore.findUser(empId);
                if(user != null) {
                    DataStore.addMyListUser(user);
                } else {
                    DataStore.addMyListNotFoundUser(cmpId, empId);
                }
            } else {
                DataStore.MyListGroup myListGroup = new DataStore.MyListGroup();
                myListGroup.setDepth(depth);
                myListGroup.setGroupName(componentString);
                DataStore.addMyListGroup(myListGroup);
            }

        }

        // The comparison uses the store's running item count, so the follow-up runs on the frame
        // that brings the count to totalItemCount.
        if(totalItemCount == DataStore.totalMyListItemCount()) {
            for(Iterator<DataStore.MyListGroupList.NotFoundUser> iterator = DataStore.getMyListGroupList().getNotFoundUserMap().values().iterator(); iterator.hasNext();)
            {
                DataStore.MyListGroupList.NotFoundUser notFoundUser = iterator.next();
                // hasNext is checked after next, so lastFlag is 1 only on the request for the
                // final not-found user and 0 on the ones before it.
                boolean isLast = !iterator.hasNext();

                requestEachUser(notFoundUser.getCmpID(), notFoundUser.getEmpID(), isLast ? 1 : 0);
            }


            // When every user was found, myListRecv goes out now. Otherwise this method sends no
            // broadcast while the per-user requests are outstanding.
            if(DataStore.getMyListGroupList().getNotFoundUserMap().size() == 0) {
                BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = BroadcastMessageManager.getInstance().getGeneralBroadcastCreator();
                generalBroadcastCreator.getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.myListRecv"));
            }
        }
    }

    /* F_MYLIST_CHECKVER_ACK */
    public void responseMyListCheckVer(ByteBuffer buffer, int myListCheckVerPacketSize)
    {
        Log.i(Tag, "responseMyListCheckVer");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");


        int reqListDown = responseReader.getInt(); // reqListDown

        // A positive reqListDown asks for the full list through requestMyListShow, and zero or
        // less keeps what is stored. The check request (type 9204) is sent by responseLoginAck on
        // success; type 9205 frames land here.
        if(reqListDown > 0) // 응답 값이 0보다 크면 MyList를 다시 요청한다.
        {
            requestMyListShow();
        }
    }

    // 9501
    public boolean responseFmsSenderFmsOnlyReq(ByteBuffer buffer, int fmsOnlyPacketSize)
    {
        // Handles an incoming 9501 by logging its four ints and answering with a 9502 for the same
        // room; only the room number feeds the reply.
        Log.i("MsgrService", "@@ << responseFmsSenderFmsOnlyReq");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        int dwUserNum = responseReader.getInt();
        int dwRoomNum = responseReader.getInt();
        int nSenderFMSOnly = responseReader.getInt();
        int nMode = responseReader.getInt();

        Log.i("MsgrService", "<< dwUserNum : " + dwUserNum);
        Log.i("MsgrService", "<< dwRoomNum : " + dwRoomNum);
        Log.i("MsgrService", "<< nSenderFMSOnly : " + nSenderFMSOnly);
        Log.i("MsgrService", "<< nMode : " + nMode);

        requestFmsSenderFmsOnlyAck(dwRoomNum);
        return true;
    }

    // 9502
    public boolean responseFmsSenderFmsOnlyAck(ByteBuffer buffer, int fmsOnlyPacketSize)
    {
        Log.i("MsgrService", "@@ << responseFmsSenderFmsOnlyAck");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        int dwUserNum = responseReader.getInt();
        int dwRoomNum = responseReader.getInt();
        int nSenderFMSOnly = responseReader.getInt();
        int nMode = responseReader.getInt();

        Log.i("MsgrService", "<< dwUserNum : " + dwUserNum);
        Log.i("MsgrService", "<< dwRoomNum : " + dwRoomNum);
        Log.i("MsgrService", "<< nSenderFMSOnly : " + nSenderFMSOnly);
        Log.i("MsgrService", "<< nMode : " + nMode);

        // An incoming 9502 hands control to CommandReceiver.fmsUserFileTran with command 41, the
        // room number and 15001; the other fields are only logged.
        CommandReceiver.fmsUserFileTran((short)41, dwRoomNum, 15001);
        return true;
    }

    // 6000
    public boolean responseFmsUserFileTran(ByteBuffer buffer, int fileTranPacketSize)
    {
        // Handles a 6000 file-transfer control frame. The fields are read in the order
        // requestFmsUserFileTran writes them: int user, short type, long size, long IP, short
        // port, int room, int FMS-only flag.
        Log.i("MsgrService", "@@ << responseFmsUserFileTran");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        int dwUserNum = responseReader.getInt();
        short nType = responseReader.getShort();
        long nCurFileSize = responseReader.getLong();
        long dwUserIP = responseReader.getLong();
        int nOpPort = responseReader.getShort();
        int dwRoomNum = responseReader.getInt();
        int nFMSOnly = responseReader.getInt();

        // The size is kept in test_nCurFileSize_temp, so a later requestFmsUserFileTran on the
        // receiving side sends it back; responseUserChatOnmMstFileCheck resets it to 0 on that
        // side.
        test_recvIp = dwUserIP;
        test_nCurFileSize_temp = nCurFileSize;

        Log.i("MsgrService", "<< dwUserNum : " + dwUserNum);
        Log.i("MsgrService", "<< nType : " + nType);
        Log.i("MsgrService", "<< nCurFileSize : " + nCurFileSize);
        Log.i("MsgrService", "<< dwUserIP : " + dwUserIP + " / " + Long.toHexString(dwUserIP));
        Log.i("MsgrService", "<< nOpPort : " + nOpPort);
        Log.i("MsgrService", "<< dwRoomNum : " + dwRoomNum);
        Log.i("MsgrService", "<< nFMSOnly : " + nFMSOnly);

        // Without a current transfer item the method returns false; the fields have already been
        // logged and stored by then.
        FileTrasferItem fileTransferItem = FileTrasferManager.getInstance().getCurrentFileTransItem();
        if(fileTransferItem == null) {
            return false;
        }

        // On the receiving side the server's size replaces the size parsed from the file-item chat
        // message.
        if(!fileTransferItem.isSenderMode()) {
            fileTransferItem.getFileMetaInfo().size = nCurFileSize;
        }

        // The room number is stored on the manager before the type dispatch below.
        FileTrasferManager.getInstance().setCurrntFileTranRoomNumber(dwRoomNum);
        Context context = PropertyDataStore.getInstance().getContext();

        // Types 41 and 12 both call CommandReceiver.fmsServerLogin with the stored Context.
        if(nType == 41) {
            CommandReceiver.fmsServerLogin(context, null, null);

        } else if(nType == 102) {
            // Type 102 passes command 191 and the room to CommandReceiver.fmsSendFileData.
            CommandReceiver.fmsSendFileData((short)191, dwRoomNum);

        } else if(nType == 12) {
            CommandReceiver.fmsServerLogin(context, null, null);

        } else if(nType == 31) {
            // Type 31 remaps the port value before replying with command 121. Values 1 to 11 gain
            // 50, so 3 becomes 53. Every value from 68 to 71 reaches the inner default and becomes
            // 0, and other values pass unchanged.
            if(nOpPort >= 1 && nOpPort <= 11) {
                nOpPort += 50;
            } else if(nOpPort >= 68 && nOpPort <= 71) {
                switch(nOpPort) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        nOpPort = 71;
                        break;
                    default:
                        nOpPort = 0;
                        break;
                }
            }

            CommandReceiver.fmsUserFileTran((short)121, dwRoomNum, nOpPort);

        } else if(nType == 121) {
            // Type 121 ends in a FILE_TRANS_EVENT broadcast of type 33 that carries the room and
            // the item's file key. Other types only update the stored state and return true.
            BroadcastMessageManager.FileTransBroadcastCreator fileTransBroadcastCreator = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
            BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage fileTransBroadcastMessage = new BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
            fileTransBroadcastMessage.setRoomNumber(dwRoomNum);
            fileTransBroadcastMessage.setType(33);
            fileTransBroadcastMessage.setFileKeyString(fileTransferItem.getFileKeyString());

            fileTransBroadcastCreator.getMessageSender().sendMessage(fileTransBroadcastMessage);
        }

        return true;
    }

    /* F_SEARCH_EMP_ACK */
    public boolean responseSearchEmpAck(ByteBuffer buffer, int searchEmpAckPacketSize) {
        // Sends SearchAckRecv without reading the frame body.
        BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.SearchAckRecv"));

        return true;
    }


    // region CHATTING
    private boolean responseUserChatOnmMstFileRefuse(String totalMessage, int senderID, int threadIndex) {
        // Handles a file-refuse chat message (mode 4). The text is split on |, with field 1 the
        // refuse type and field 2 the file index; for example, "a|0|3" gives type 0 and index 3.
        // Fewer than two fields makes reading field 1 throw, and a non-numeric field throws
        // NumberFormatException; either exception leaves through responseUserChat.
        Log.i(Tag, "<< ONM_MST_FILEREFUSE");
        String []splitTotalMessage = totalMessage.split(String.format("[%s]", "|"));

        if(splitTotalMessage == null) {
            return true;
        }

        FileTrasferItem fileTransferItem;
        int refuseType = Integer.parseInt(splitTotalMessage[1]);
        int fileIndex;
        // Type 0 with a file index removes that one pending receive. The item is looked up by
        // index and room (false if absent), FILE_TRANS_EVENT type 36 is broadcast with its key,
        // then the receive-buffer entry is dropped and the index reset. Type 6 reinitialises the
        // whole manager, and other types only log.
        if(refuseType == 0) {
            FileTrasferManager fileTransferManager = FileTrasferManager.getInstance();

            if(splitTotalMessage.length >= 3) {
                fileIndex = Integer.parseInt(splitTotalMessage[2]);
                fileTransferItem = fileTransferManager.findFileTrasferItem(fileIndex, threadIndex);
                if(fileTransferItem == null) {
                    return false;
                }

                BroadcastMessageManager.FileTransBroadcastCreator fileTransBroadcastCreator = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
                BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage fileTransBroadcastMessage = new BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
                fileTransBroadcastMessage.setType(36);
                fileTransBroadcastMessage.setRoomNumber(threadIndex);
                fileTransBroadcastMessage.setFileKeyString(fileTransferItem.getFileKeyString());

                fileTransBroadcastCreator.getMessageSender().sendMessage(fileTransBroadcastMessage);

                FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, threadIndex);
                FileTrasferManager.getInstance().resetFileRecvBuffInex(threadIndex);

                Log.i(Tag, "<< ONM_MST_FILEREFUSE success");
            }

        } else if (refuseType == 6) {
            FileTrasferManager.getInstance().init();
        }


        for(int i = 0; i < splitTotalMessage.length; i++) {
            Log.d(Tag, splitTotalMessage[i]);
        }

        return true;
    }

    /**
     * Handles mode 6. On the sending side, if the room's transfer queue is not empty, that room's
     * item becomes current and a mode-6 "N" message goes back to the room. On the receiving side
     * the stored file size is reset to 0, and a 9501 request is sent when the text is exactly "N"
     * and a transfer item is current.
     */
    private boolean responseUserChatOnmMstFileCheck(String fileCheckString, int senderID, int threadIndex) {
        Log.i(Tag, "<< ONM_MST_FILECHECK");

        if(FileTrasferManager.getInstance().isSenderMode()) {
            if(!FileTrasferManager.getInstance().getFileTransQueue(threadIndex).isEmpty()) {
                // 나 : 파일을 보낸다
                FileTrasferManager.getInstance().setCurrentFileTransItem(threadIndex);
                requestFmsChatMsgRoomExistCmds((short)6, "N", threadIndex);

            }

        } else {
            test_nCurFileSize_temp = 0;
            if(fileCheckString.equals("N")) {
                if(FileTrasferManager.getInstance().getCurrentFileTransItem() != null) {
                    requestFmsSenderFmsOnlyReq(threadIndex);
                }
            }
        }

        return true;
    }

    /**
     * Handles mode 3. With at least three |-separated fields, field 2 is the file index: the item
     * is put in the room's transfer queue, then removed from its receive buffer, and the buffer
     * index is reset, all keyed by the same index and room. Shorter messages are only logged.
     */
    private boolean responseUserChatOnmMstFileAccept(String totalMessage, int senderID, int threadIndex) {
        Log.i(Tag, "<< ONM_MST_FILEACCEPT");
        String []splitTotalMessage = totalMessage.split(String.format("[%s]", "|"));

        if (splitTotalMessage == null) {
            return true;
        }

        int fileIndex;
        if (splitTotalMessage.length >= 3) {
            fileIndex = Integer.parseInt(splitTotalMessage[2]);

            FileTrasferManager.getInstance().putFileTransQueue(fileIndex, threadIndex);
            FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, threadIndex);
            FileTrasferManager.getInstance().resetFileRecvBuffInex(threadIndex);

            Log.i(Tag, "<< ONM_MST_FILEACCEPT success");
        }

        for(int i = 0; i < splitTotalMessage.length; i++) {
            Log.d(Tag, splitTotalMessage[i]);
        }

        return true;
    }

    /**
     * Handles mode 5. Field 1 is the cancel type: 2 cancels every transfer in the room, while 0 or
     * 1 with a third field cancels one file, or all of them when that index is -1. Any other type,
     * or 0/1 without a file index, changes nothing but still logs and returns true.
     */
    private boolean responseUserChatOnmMstFileCancel(String totalMessage, int senderID, int threadIndex) {
        Log.i(Tag, "<< ONM_MST_FILECANCEL");
        String []splitTotalMessage = totalMessage.split(String.format("[%s]", "|"));

        if(splitTotalMessage == null) {
            return true;
        }

        int cancelType = Integer.parseInt(splitTotalMessage[1]);
        boolean isCancelAllFileTrans = false;
        int fileIndex;
        FileTrasferManager fileTransManager = FileTrasferManager.getInstance();

        switch (cancelType) {
            case 2:
                isCancelAllFileTrans = true;
                break;
            case 1:
            case 0:
                if(splitTotalMessage.length < 3) {
                    break;
                }

                fileIndex = Integer.parseInt(splitTotalMessage[2]);
                if(fileIndex == -1) {
                    isCancelAllFileTrans = true;

                } else {
                    // A single cancel needs the item to exist; otherwise false is returned before
                    // any state changes. If the room is not visible, the chat message holding the
                    // file key is switched to type 33, the same type the broadcast below carries.
                    FileTrasferItem fileTransItem = fileTransManager.findFileTrasferItem(fileIndex, threadIndex);
                    if(fileTransItem == null) {
                        return false;
                    }

                    ChattingDataStore.ChattingInfo chattingInfo = ChattingDataStore.findChattingInfo(threadIndex, true);
                    if(!chattingInfo.isVisible()) {
                        ChattingDataStore.ChattingMessage chattingMessage = chattingInfo.fineChattingMessageWithKey(fileTransItem.getFileKeyString(), new StringBuilder());
                        if(chattingMessage != null) chattingMessage.setMsgType(33);
                    }

                    // The receive entry is dropped and the index reset, then FILE_TRANS_EVENT type
                    // 33 is broadcast with the key and the file index.
                    FileTrasferManager.getInstance().removeFileRecvBuff(fileIndex, threadIndex);
                    FileTrasferManager.getInstance().resetFileRecvBuffInex(threadIndex);

                    BroadcastMessageManager.FileTransBroadcastCreator fileTransBroadcastCreator = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
                    BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage fileTransBroadcastMessage = new BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
                    fileTransBroadcastMessage.setType(33);
                    fileTransBroadcastMessage.setRoomNumber(threadIndex);
                    fileTransBroadcastMessage.setFileKeyString(fileTransItem.getFileKeyString());
                    fileTransBroadcastMessage.setFileIndex(fileIndex);

                    fileTransBroadcastCreator.getMessageSender().sendMessage(fileTransBroadcastMessage);
                    Log.i(Tag, "<< fileIndex/fileKey : " + fileIndex + "/" + fileTransItem.getFileKeyString());
                }

                break;
        }

        // Cancel-all walks indices 0 to fileTrasferItemCount-1 for the room and skips missing
        // items. For each file it marks the hidden room's message and broadcasts type 33. init()
        // runs only after the loop, because the loop still reads items from the manager.
        if(isCancelAllFileTrans) {
            ChattingDataStore.ChattingInfo chattingInfo = ChattingDataStore.findChattingInfo(threadIndex, true);
            for(int i = 0; i < fileTransManager.fileTrasferItemCount(threadIndex); i++) {
                FileTrasferItem fileTransItem = fileTransManager.findFileTrasferItem(i, threadIndex);
                if(fileTransItem == null) {
                    continue;
                }

                if(!chattingInfo.isVisible()) {
                    ChattingDataStore.ChattingMessage chattingMessage = chattingInfo.fineChattingMessageWithKey(fileTransItem.getFileKeyString(), new StringBuilder());
                    if(chattingMessage != null) chattingMessage.setMsgType(33);
                }

                BroadcastMessageManager.FileTransBroadcastCreator fileTransBroadcastCreator = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
                BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage fileTransBroadcastMessage = new BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
                fileTransBroadcastMessage.setType(33);
                fileTransBroadcastMessage.setRoomNumber(threadIndex);
                fileTransBroadcastMessage.setFileKeyString(fileTransItem.getFileKeyString());

                fileTransBroadcastCreator.getMessageSender().sendMessage(fileTransBroadcastMessage);
            }

            FileTrasferManager.getInstance().init();
        }

        for(int i = 0; i < splitTotalMessage.length; i++) {
            Log.d(Tag, splitTotalMessage[i]);
        }

        Log.i(Tag, "<< ONM_MST_FILECANCEL success");

        return true;
    }

    /**
     * Handles mode 2, an offer of a file. The text splits on
     * MessageDefine.Chat.ONM_DELIMITER_STRING into a size and a name part, and the name part
     * splits on ? into at least three pieces: piece 0 is the full name and piece 2 the file index.
     * For example, "1024<delimiter>docs/a.txt?x?7" gives size 1024, full name docs/a.txt and index
     * 7.
     */
    private boolean responseUserChatOnmMstFileItem(String totalMessage, int senderID, int threadIndex) {
        Log.i(Tag, "<< ONM_MST_FILEITEM");
        FileTrasferManager.getInstance().isExitChatroom();

        String []splitTotalMessage = totalMessage.split(MessageDefine.Chat.ONM_DELIMITER_STRING);

        if(splitTotalMessage == null) {
            return true;
        }

        for(int i = 0; i < splitTotalMessage.length; i++) {
            Log.d(Tag, splitTotalMessage[i]);
        }

        FileTrasferItem fileTrasferItem;
        // Messages with fewer than two fields, or with a name part of fewer than three ? pieces,
        // are ignored and return true. An unknown sender returns false. A non-numeric size or
        // index throws NumberFormatException.
        if (splitTotalMessage.length >= 2) {
            int fileSize = Integer.parseInt(splitTotalMessage[0]);
            String []splitFileNameString = splitTotalMessage[1].split("[?]");

            if(splitFileNameString == null || splitFileNameString.length < 3) {
                return true;
            }

            String name = Util.getUrlFileName(splitFileNameString[0]);
            String fullName = splitFileNameString[0];

            DataStore.User senderUser = DataStore.findUser(senderID);
            if(senderUser == null) {
                return false;
            }


            // The room is matched by sender, not by room number. A new room takes the server's
            // number, is marked server-created, and asks for its member list (sub-command 201) so
            // the rest is filled in by that reply. An existing room adopts the number and gets the
            // sender added.
            ChattingDataStore.ChattingInfo findChattingInfo = ChattingDataStore.getChattingInfoList().findChattingInfoFromSenderUser(senderUser.getEmpID());
            if(findChattingInfo == null){
                findChattingInfo = new ChattingDataStore.ChattingInfo();
                findChattingInfo.setRoomNumber(threadIndex);
                findChattingInfo.setServerCreate(true);

                findChattingInfo.addChattingUser(senderUser);
                ChattingDataStore.addChattingInfo(findChattingInfo);
                requestChatRoomUserList(threadIndex);

            } else {
                findChattingInfo.setServerCreate(true);
                findChattingInfo.setRoomNumber(threadIndex);
                findChattingInfo.addChattingUser(senderUser);

            }

            int fileIndex = Integer.parseInt(splitFileNameString[2]);
            fileTrasferItem = new FileTrasferItem();
            fileTrasferItem.getFileMetaInfo().size = fileSize;
            fileTrasferItem.getFileMetaInfo().name = name;
            fileTrasferItem.getFileMetaInfo().fullName = fullName;
            fileTrasferItem.getFileMetaInfo().fileIndex = fileIndex;

            // Each offered file gets a fresh random UUID as its key, and the cancel and refuse
            // handlers later find the chat message and report the file through this key.
            fileTrasferItem.setFileKeyString(UUID.randomUUID().toString());
            fileTrasferItem.setMsgType(2);
            fileTrasferItem.setSenderMode(false);

            // A room that is not visible is marked as having an unconfirmed last message and a
            // pending file request from the sender.
            if(!findChattingInfo.isVisible()) {
                findChattingInfo.setLastMsgConfirm(false);
                findChattingInfo.setRequestFileTransFromSender(true);
            }


            // The manager switches to receiving mode before the item is stored in the room's
            // receive buffer and the buffer index is reset.
            FileTrasferManager.getInstance().setSenderMode(false);
            FileTrasferManager.getInstance().addFileRecvBuff(fileTrasferItem, threadIndex);
            FileTrasferManager.getInstance().resetFileRecvBuffInex(threadIndex);


            // The chat entry is a type-31 message showing the file name, dated now and linked to
            // the transfer item.
            ChattingDataStore.ChattingMessage chattingMessage = new ChattingDataStore.ChattingMessage();
            chattingMessage.setMsgType(31);
            chattingMessage.setItemResId(3);
            chattingMessage.setSenderUser(senderUser);
            chattingMessage.setDate(new Date());
            chattingMessage.addMessage(fileTrasferItem.getFileMetaInfo().name);
            chattingMessage.setRoomNumber(findChattingInfo.getRoomNumber());
            chattingMessage.setFileTrasferItem(fileTrasferItem);

            // The message is both set as the room's checked message and appended to its history.
            findChattingInfo.setCheckedMessage(chattingMessage);
            findChattingInfo.addChattingMesage(chattingMessage);

            if(!findChattingInfo.isVisible()) {
                BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer");
                chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                // The sender field carries the running counter, not an employee ID. This broadcast
                // is sent only when the room is hidden, while the FILE_TRANS_EVENT below (type 31,
                // raw text and file index) goes out either way.
                chattingInfoBroadcastMessage.setSenderEmpID(counter);
                chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);
            }

            BroadcastMessageManager.FileTransBroadcastCreator fileTransBroadcastCreator = BroadcastMessageManager.getInstance().getFileTransBroadcastCreator();
            BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage fileTransBroadcastMessage = new BroadcastMessageManager.FileTransBroadcastCreator.FileTransBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.FILE_TRANS_EVENT");
            fileTransBroadcastMessage.setType(31);
            fileTransBroadcastMessage.setRoomNumber(threadIndex);
            fileTransBroadcastMessage.setFileKeyString(fileTrasferItem.getFileKeyString());
            fileTransBroadcastMessage.setMsgBuff(totalMessage);
            fileTransBroadcastMessage.setFileIndex(fileIndex);

            fileTransBroadcastCreator.getMessageSender().sendMessage(fileTransBroadcastMessage);
        }

        return true;
    }

    /**
     * Handles every 5000 frame, whose first short is a sub-command. 203 renumbers a room, 201
     * lists its members, and 113 to 116 cover leaving and invitations. 112 carries a message whose
     * mode selects plain text or one of the file-transfer steps. Unknown sub-commands return
     * false.
     */
    public boolean responseUserChat(ByteBuffer buffer, int userChatPacketSize)
    {
        Log.i("MsgrService", "@@ << responseUserChat");
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        short nType = responseReader.getShort();
        switch(nType)
        {
            case 203: // 방 번호 변경
            {
                int nOldThreadID = responseReader.getInt();
                int nNewThreadID = responseReader.getInt();

                // replaceRoomNumber must succeed, and then the room is looked up by its new
                // number. A pending invite or file-transfer flag is cleared and reported with
                // CREATE_NEW_ROOM and a JSON params string; if both flags are set, the invite is
                // handled first.
                if(!ChattingDataStore.replaceRoomNumber(nOldThreadID, nNewThreadID)) {
                    return false;
                }


                ChattingDataStore.ChattingInfo findChattingInfo = ChattingDataStore.findChattingInfo(nNewThreadID, true);
                if(findChattingInfo == null) {
                    return false;
                }

                if(findChattingInfo.isInviteRequest()) {
                    findChattingInfo.setInviteRequest(false);

                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.CREATE_NEW_ROOM");
                    chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                    chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                    chattingInfoBroadcastMessage.setParams("{\"isInviteRequest\": true}");

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);

                } else if(findChattingInfo.isFileTransferMode()) {
                    findChattingInfo.setFileTransferMode(false);

                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.CREATE_NEW_ROOM");
                    chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                    chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                    chattingInfoBroadcastMessage.setParams("{\"isFileTransferMode\": true}");

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);

                } else {
                    // Otherwise every message waiting in the room's send-wait queue is sent under
                    // the new number. The loop ends only through the return when poll yields null.
                    while(true) {
                        String totalMessage = findChattingInfo.getSendWaitQueue().poll();
                        if(totalMessage == null) {
                            return true;
                        }

                        requestChatMsgExistRoom(totalMessage, findChattingInfo.getRoomNumber());
                    }
                }

                break;
            }
            case 201: // 대화방의 사용자 목록
            {
                // The body holds the room ID, a short member count, and then that many employee
                // IDs.
                int nChatServerID = responseReader.getInt();
                int nChatUser = responseReader.getShort();

                DataStore.User user;
                ChattingDataStore.ChattingInfo findChattingInfo = ChattingDataStore.findChattingInfo(nChatServerID, true);
                if(findChattingInfo == null) {
                    return false;
                }

                for(int i = 0; i < nChatUser; i++) {
                    int empID = responseReader.getInt();

                    // The logged-in user is skipped, so the room's user list holds only the other
                    // members.
                    if(empID == DataStore.getLoginUser().getUser().getEmpID()) {
                        continue;
                    }

                    user = DataStore.findUser(empID);
                    // An unknown member makes the method return false. Members read so far stay
                    // added, the remaining IDs are left unread, and no RefreshChatRoomInfo is
                    // sent.
                    if(user == null) {
                        return false;
                    }

                    findChattingInfo.addChattingUser(user);
                    // A photo fetch is issued for each member added.
                    CommandReceiver.userPhotoGet(nChatServerID, empID);
                }

                BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.RefreshChatRoomInfo");
                chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);

                break;
            }
            case 113:
            case 114:
            case 115:
            case 116:
            {
                ChattingDataStore.ChattingInfo findChattingInfo;
                // All four sub-commands share a room ID and a user ID. 116 reads them and takes
                // none of the branches below.
                int nChatServerID = responseReader.getInt();
                int nChatUserID = responseReader.getInt();
                if(115 == nType) { // 초대수락

                    // For an acceptance, the room may not yet be known under this server number.
                    // In that case the room waiting on an invite response is adopted, given the
                    // number and marked server-created. If neither room is found, false is
                    // returned.
                    findChattingInfo = ChattingDataStore.findChattingInfo(nChatServerID, true);
                    if(findChattingInfo == null) {
                        findChattingInfo = ChattingDataStore.findInviteReqChattingInfo();
                        if(findChattingInfo == null) {
                            return false;
                        }
                        findChattingInfo.setInviteRequest(false);

                        findChattingInfo.setRoomNumber(nChatServerID);
                        findChattingInfo.setServerCreate(true);
                    }

                    // An acceptance naming the logged-in user returns false, so the user is not
                    // added to their own room.
                    if(nChatUserID == DataStore.getLoginUser().getUser().getEmpID()) {
                        return false;
                    }

                    DataStore.User user = DataStore.findUser(nChatUserID);
                    if(user == null) {
                        return false;
                    }

                    findChattingInfo.addChattingUser(user);

                    Context context = PropertyDataStore.getInstance().getContext();
                    String friendString = context.getString(R.string.Chat_UserParticipatesInTheConversation);
                    // Every "1$" is removed from the resource text before String.format, so a
                    // positional %1$s becomes %s and the placeholders take the arguments in order:
                    // user name, then user ID. The line is added as a message with no sender.
                    friendString = friendString.replace("1$", "");
                    findChattingInfo.addChattingMesage(null, String.format(friendString, user.getUserName(), user.getUserID()));

                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatInviteAcceptSendAtServer");
                    chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                    chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                    chattingInfoBroadcastMessage.setSenderEmpID(user.getEmpID());

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);

                } else if(114 == nType) { // 초대
                    // An invitation only needs a known inviter. No room is created here; the
                    // broadcast carries the room number and the inviter's ID.
                    DataStore.User user = DataStore.findUser(nChatUserID);
                    if (user == null) {
                        return false;
                    }

                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatInviteRequestSendAtServer");
                    chattingInfoBroadcastMessage.setRoomNumber(nChatServerID);
                    chattingInfoBroadcastMessage.setServerCreate(true);
                    chattingInfoBroadcastMessage.setSenderEmpID(nChatUserID);

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);

                } else if(113 == nType) { // 퇴장
                    findChattingInfo = ChattingDataStore.findChattingInfo(nChatServerID, true);
                    if(findChattingInfo == null) {
                        return false;
                    }

                    DataStore.User user = DataStore.findUser(nChatUserID);
                    if(user == null) {
                        return false;
                    }

                    // After the leaver is removed, a room left with one other member may be
                    // merged. If another room with that same member exists, this room's messages
                    // are appended to it, this room is removed, and ChatRoomTerminateAtClient is
                    // broadcast.
                    findChattingInfo.removeChattingUser(nChatUserID);
                    if(findChattingInfo.getChattingUserList().size() == 1) {

                        DataStore.User otherUser = findChattingInfo.getChattingUserList().get(0);

                        // 남은 상대와의 같은 대화방이 있으면 메시지를 옮기고 이 방을 제거한다.
                        ChattingDataStore.ChattingInfo qualifiedChattingInfo = ChattingDataStore.findSameChattingRoom(findChattingInfo.getRoomNumber(), otherUser.getEmpID());
                        if(qualifiedChattingInfo != null) {

                            for(ChattingDataStore.ChattingMessage chattingMessage : findChattingInfo.getmChattingMsgList()) {
                                qualifiedChattingInfo.addChattingMesage(chattingMessage);
                            }

                            ChattingDataStore.removeChattingInfo(nChatServerID, findChattingInfo.isServerCreate());

                            BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                            BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatRoomTerminateAtClient");
                            chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                            chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());

                            chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);
                        }
                    }


                    // The leave notice is added to this room's messages, and ChatRoomExitAtServer
                    // goes out whether or not the merge above happened.
                    Context context = PropertyDataStore.getInstance().getContext();
                    String expulsionString = context.getString(R.string.Char_UserLift);
                    expulsionString = expulsionString.replace("1$", "");
                    findChattingInfo.addChattingMesage(null, String.format(expulsionString, user.getUserName(), user.getUserID()));

                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatRoomExitAtServer");
                    chattingInfoBroadcastMessage.setRoomNumber(nChatServerID);
                    chattingInfoBroadcastMessage.setServerCreate(true);
                    chattingInfoBroadcastMessage.setSenderEmpID(user.getEmpID());

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);
                }


                break;
            }
            case 112: // 대화 메시지
            {
                // The body holds the room ID, sender ID, a short mode, a short character count,
                // and then the text as UTF-16LE. The count is doubled because each character takes
                // two bytes; for example, a count of 5 reads 10 bytes.
                int nChatServerID = responseReader.getInt();
                int nFromUserID = responseReader.getInt();
                int fileTransMode = responseReader.getShort();
                int nSizeMessage = responseReader.getShort();
                String strMessage = responseReader.getString(nSizeMessage*2);
                Log.i("MsgrService", "<< totalMessage : " + strMessage);

                // Modes 2, 5, 3, 6 and 4 go to the file item, cancel, accept, check and refuse
                // handlers. Mode 0 is plain text, and any other mode is ignored. The handlers'
                // return values are dropped, so this case returns true unless an exception
                // escapes.
                if (fileTransMode == 2) {
                    responseUserChatOnmMstFileItem(strMessage, nFromUserID, nChatServerID);

                } else if(fileTransMode == 5) {
                    responseUserChatOnmMstFileCancel(strMessage, nFromUserID, nChatServerID);

                } else if(fileTransMode == 3) {
                    responseUserChatOnmMstFileAccept(strMessage, nFromUserID, nChatServerID);

                } else if(fileTransMode == 6) {
                    responseUserChatOnmMstFileCheck(strMessage, nFromUserID, nChatServerID);

                } else if(fileTransMode == 4) {
                    responseUserChatOnmMstFileRefuse(strMessage, nFromUserID, nChatServerID);

                } else if(fileTransMode == 0) {
                    ArrayList<Integer> chattingUserList = new ArrayList<Integer>();
                    // parseChattingMessage returns the text and fills the list with the addressed
                    // employee IDs. A null result (bad format) makes this method return false.
                    strMessage = parseChattingMessage(strMessage, chattingUserList);

                    if(strMessage == null) {
                        return false;
                    }

                    // Carriage returns in the text become line feeds.
                    strMessage = strMessage.replace("\r", "\n");

                    DataStore.LoginUser loginUser = DataStore.getLoginUser();
                    boolean isEqual = false;
                    int chattingUserListSize = chattingUserList.size();
                    // The Integer from the list is unboxed for ==, so the IDs are compared
                    // numerically. The logged-in user's ID must be in the list, and it is replaced
                    // by the sender's ID so the list names the room's other members as this user
                    // sees them. For example, sender 20 writing to [10, 30] seen by user 10 gives
                    // [20, 30].
                    for(int i = 0; i < chattingUserListSize; i++) {
                        if(chattingUserList.get(i) == loginUser.getUser().getEmpID()) {
                            chattingUserList.set(i, nFromUserID);
                            isEqual = true;
                            break;
                        }
                    }

                    // A message whose list does not contain the logged-in user returns false
                    // before any room is touched.
                    if(!isEqual) {
                        return false;
                    }

                    DataStore.User user = DataStore.findUser(nFromUserID);
                    if(user == null) {
                        return false;
                    }


                    //nChatServerID  : 방을 고유하게 식별할 수 있어야 한다.


                    ChattingDataStore.ChattingInfo findChattingInfo = ChattingDataStore.getChattingInfoList().findChattingInfo(nChatServerID, true);
                    // The room is looked up by server room number first, then by sender plus
                    // member list. A room found either way adopts nChatServerID. If none is found,
                    // a server room is created with the sender and its member list is requested.
                    if(findChattingInfo == null) {
                        findChattingInfo = ChattingDataStore.getChattingInfoList().findChattingInfo(user.getEmpID(), chattingUserList);
                    }

                    if(findChattingInfo == null) {
                        findChattingInfo = new ChattingDataStore.ChattingInfo();
                        findChattingInfo.setRoomNumber(nChatServerID);
                        findChattingInfo.setServerCreate(true);

                        findChattingInfo.addChattingUser(user);
                        ChattingDataStore.addChattingInfo(findChattingInfo);
                        requestChatRoomUserList(nChatServerID);

                    } else {
                        findChattingInfo.setRoomNumber(nChatServerID);
                    }


                    // A room that is not visible is marked as having an unconfirmed last message.
                    if(!findChattingInfo.isVisible()) {
                        findChattingInfo.setLastMsgConfirm(false);
                    }

                    Log.e(Tag, "responseUserChat broadcastMessage CHATMESSAGE_SEND_ATSERVER " + counter+" "+strMessage.toString());
                    // counter is increased once per plain message, and the new value travels in
                    // the broadcast's sender field.
                    counter++;
                    findChattingInfo.addChattingMesage(user, strMessage.toString());
                    BroadcastMessageManager.ChattingInfoBroadcastCreator chattingInfoBroadcastCreator = BroadcastMessageManager.getInstance().getChattingInfoBroadcastCreator();
                    BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage chattingInfoBroadcastMessage = new BroadcastMessageManager.ChattingInfoBroadcastCreator.ChattingInfoBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChatMessageSendAtServer");
                    chattingInfoBroadcastMessage.setRoomNumber(findChattingInfo.getRoomNumber());
                    chattingInfoBroadcastMessage.setServerCreate(findChattingInfo.isServerCreate());
                    chattingInfoBroadcastMessage.setSenderEmpID(counter);

                    chattingInfoBroadcastCreator.getMessageSender().sendMessage(chattingInfoBroadcastMessage);
                }

                break;
            }
            default:
                return false;
        }

        return true;
    }
    //endregion


    // region PROFILE IMAGE
    /* F_CHATROOM_USERPHOTO_ACK */
    public boolean responseUserPhoto(ByteBuffer buffer, int userPhotoPacketSize)
    {
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        // Every 5100 frame starts with sub-type, file kind, employee ID, company ID and version;
        // the rest of the frame depends on the sub-type (300 to 304).
        short userPhotoType = responseReader.getShort();
        short fileKind = responseReader.getShort();

        int empID = responseReader.getInt();
        int cmpID = responseReader.getInt();
        int versionID = responseReader.getInt();


        switch(userPhotoType) {
            // 내 사진 요청
            case 300:
            {

                // The requester asks for this user's own photo, giving the version it holds. No
                // stored version (0) answers 303, and a matching version answers 304. Otherwise
                // the image is streamed, and if streaming fails (no image file, or an exception)
                // the reply falls back to 303.
                int savedVersion = ProfileImageStore.getInstance().findImageVersion(DataStore.getLoginUser().getUser());
                if(savedVersion == 0) {
                    // 저장된 이미지가 없는 경우
                    requestMyPictureEmpty(cmpID, empID);

                } else if(savedVersion == versionID) {
                    // 이미지가 변경되지 않은 경우
                    requestMyPictureNotChange(cmpID, empID);

                } else {
                    // 이미지가 변경된 경우
                    if(!requestMyPictureToUser(cmpID, empID)) {
                        requestMyPictureEmpty(cmpID, empID);
                    }
                }

                break;
            }

            case 301: // 사진 데이터 수신
            {
                // A short and an int follow and are skipped; together with the fields above they
                // form the 26-byte prefix that requestMyPictureToUser writes before each chunk.
                responseReader.getShort();
                responseReader.getInt();

                DataStore.User user = DataStore.findUser(empID);
                if(user == null) {
                    return false;
                }

                // The image length is the frame size minus the buffer position, which fits when
                // the frame starts at offset 0 of the buffer: a 1026-byte frame leaves 1000 image
                // bytes after the 26-byte prefix. Zero or less returns false.
                int intByteLeft = userPhotoPacketSize - responseReader.getBuffer().position();
                if(intByteLeft <= 0) {
                    return false;
                }

                byte[] tempPacketBuffer = new byte[intByteLeft];
                responseReader.getBuffer().get(tempPacketBuffer);


                // File kind 1 saves the bytes as the thumbnail, and any other kind as the large
                // image.
                if(1 == fileKind) {
                    if (ProfileImageStore.getInstance().saveImageFile(user, tempPacketBuffer, true)) { // Thumbnail Image
                        return false;
                    }
                } else {
                    if(ProfileImageStore.getInstance().saveImageFile(user, tempPacketBuffer, false)) { // Large Image
                        return false;
                    }
                }

                break;
            }
            case 302: // 사진 전송 완료 후 현재 버전 정보
            {
                DataStore.User user = DataStore.findUser(empID);
                if(user == null) {
                    return false;
                }

                // 302 ends a transfer: the sender's version is recorded for the user and
                // PHOTO_FILE_RECV_END is broadcast.
                ProfileImageStore.getInstance().addImageVersion(user, versionID);

                BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.PHOTO_FILE_RECV_END"));
                break;
            }
            case 303: // 지정한 프로필 사진 없음
            {

                DataStore.User user = DataStore.findUser(empID);
                if(user == null) {
                    return false;
                }

                // 303 means the user has no photo. A stored version leads to removal of the local
                // file and version, while version 0 returns true because there is nothing to
                // remove.
                int version = ProfileImageStore.getInstance().findImageVersion(user);
                if(version == 0) {
                    return true;
                }


                ProfileImageStore.getInstance().removeImageFile(user);
                ProfileImageStore.getInstance().removeImageVersion(user);

                break;
            }
            // 304 needs no action, and unknown sub-types return false.
            case 304: // 지정한 프로필 사진이 최신 상태임
            {
                break;
            }
            default:
            {
                return false;
            }
        }

        return true;
    }
    //endregion


    //region GW RESPONSE
    public boolean responseUserLabel(ByteBuffer buffer, int userLabelPacketSize)
    {
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        // Two label sub-types are handled. 162 skips a short, reads a result int and broadcasts
        // labelCallbackRecv. 163 stores the not-read count in DataStore.getGwCountInfo and
        // broadcasts gwCountInfoUpdate. Other sub-types return false.
        short labelType = responseReader.getShort();
        if(labelType == 162) {
            responseReader.getShort();
            int labelResult = responseReader.getInt();

            BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.labelCallbackRecv"));
            Log.i(Tag, "responseUserLabel ACK_LABEL_RECV_ACK : " + labelResult);

        } else if(labelType == 163) {
            int notReadCount = responseReader.getInt();

            DataStore.getGwCountInfo().setNotReadMessage(notReadCount);
            BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.gwCountInfoUpdate"));
            Log.i(Tag, "responseUserLabel ACK_LABEL_RECV_COUNT_ACK : " + notReadCount);

        } else {
            return false;
        }

        return true;
    }

    public boolean responseUnReadCountNoti(ByteBuffer buffer, int unReadCountPacketSize)
    {
        BufferReader responseReader = new BufferReader(buffer, "UTF-16LE");

        // count, type and code are read only for the log; the counts are then fetched again
        // through HttpCommandProc.reqGetGwCount.
        int count = responseReader.getInt();
        short type = responseReader.getShort();
        short code = responseReader.getShort();

        Log.d(Tag, ">>> responseUnReadCountNoti");
        Log.d(Tag, "count : " + count);
        Log.d(Tag, "type : " + type);
        Log.d(Tag, "code : " + code);

        HttpCommandProc.getInstance().reqGetGwCount(null);
        return true;
    }
    //endregion


    //region REQ MESSAGE
    public void requestMyListShow()
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // The body is a short 215 and an int 0, making a 10-byte frame of type 9201; it is
            // sent from responseMyListCheckVer, and frames of type 9202 are parsed by
            // responseMyListShow.
            requestWriter.putShort((short)215);
            requestWriter.putInt(0);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)9201);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void requestMyListCheckVer()
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // The body is category 0 as a short and an int 0, making a 10-byte frame of type 9204;
            // it is sent by responseLoginAck after a successful login.
            requestWriter.putShort((short)0); // nCategory
            requestWriter.putInt(0);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)9204);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void requestEachUser(int cmpID, int requestUserID, int lastFlag)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Three ints make a 16-byte frame of type 3012. lastFlag is 1 only on the final
            // request of a batch from responseMyListShow.
            requestWriter.putInt(cmpID);
            requestWriter.putInt(requestUserID);
            requestWriter.putInt(lastFlag);

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)3012);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Like the other boolean request methods, this returns false only when building or sending
     * throws, and true once sendMessage has been called.
     */
    public boolean requestLowerUser(int cmpID, int empID)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Company and employee IDs make a 12-byte frame of type 3009.
            requestWriter.putInt(cmpID);
            requestWriter.putInt(empID);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 3009);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


    public boolean requestStatusChange(short statusRawData)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);

            // The raw status short is followed by the constant short 139, making an 8-byte frame
            // of type 4000.
            requestWriter.putShort(statusRawData);
            requestWriter.putShort((short)139);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 4000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestSetNickName(String newNickName)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // The user ID goes in a 42-byte field, followed by the employee ID and the nickname in
            // the same 402-byte field that responseUserNickNameChange reads back; the frame type
            // is 9301.
            requestWriter.putString(DataStore.getLoginUser().getUser().getUserID(), 42);
            requestWriter.putInt(DataStore.getLoginUser().getUser().getEmpID());
            requestWriter.putString(newNickName, 402);


            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 9301);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestSearchUser(String searchString)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // The search text goes in a 128-byte field of a type 9305 frame.
            requestWriter.putString(searchString, 128);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 9305);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    //endregion


    //region GW MESSAGE
    public boolean requestNotReadCountLabel()
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-type 188 is sent in a type-7000 frame, the type whose incoming frames
            // responseUserLabel parses.
            requestWriter.putShort((short) 188);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 7000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    //endregion


    //region CHAT
    /*********************** 새로운 방 생성을 위해 서버에 요청 *****************************/
    public boolean requestChatMsgNewRoom(int nThreadID, ArrayList<DataStore.User> chatUserList)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-command 199 is followed by the thread ID, a short user count and one int per
            // user. For example, three users give 4 + 2 + 4 + 2 + 12 = 24 bytes. The count is cast
            // to short, and the loop runs up to that short value.
            requestWriter.putShort((short)199);
            requestWriter.putInt(nThreadID);
            short userSize = (short) chatUserList.size();
            requestWriter.putShort(userSize);

            for(int i = 0; i < userSize; i++) {
                DataStore.User user = chatUserList.get(i);
                requestWriter.putInt(user.getEmpID());
            }

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    public boolean requestChatMsgExistRoom(String message, int threadIndex)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-command 200 sends text to an existing room. Mode 0 is plain text, the mode that
            // responseUserChat's case 112 handles as a chat message.
            requestWriter.putShort((short) 200);
            requestWriter.putInt(threadIndex);
            requestWriter.putShort((short)0); // 일반 메시지
            // The character count is one more than the text length, and the string field is
            // count*2 bytes. For example, "hi" gives count 3, a 6-byte field and a 20-byte frame.
            short length = (short) (message.length()+1);
            requestWriter.putShort(length);
            requestWriter.putString(message, length*2);

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestChatRoomUserList(int threadIndex)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-command 201 asks for the room's member list; responseUserChat's case 201 parses
            // member lists.
            requestWriter.putShort((short) 201);
            requestWriter.putInt(threadIndex);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestChatInvitation(int threadIndex, ArrayList<DataStore.User> invitationList)
    {

        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-command 114 is followed by an int 0, the room, a short count and the invitees'
            // IDs.
            requestWriter.putShort((short) 114);
            requestWriter.putInt(0);
            requestWriter.putInt(threadIndex);

            short userSize = (short) invitationList.size();
            requestWriter.putShort(userSize);

            for(int i = 0; i < userSize; i++) {
                DataStore.User user = invitationList.get(i);
                requestWriter.putInt(user.getEmpID());
            }
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short) 5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestChatInvitationAck(int threadIndex, int fromEmpID, boolean isResult)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Accepting sends 115 with the room. Declining sends 116 with the room and the
            // inviter's ID, so the two frames differ in length.
            if(isResult) {
                requestWriter.putShort((short) 115);
                requestWriter.putInt(threadIndex);
            } else {
                requestWriter.putShort((short) 116);
                requestWriter.putInt(threadIndex);
                requestWriter.putInt(fromEmpID);
            }
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestChatEnd(int threadIndex)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-command 113 with the room number is the same code that responseUserChat treats
            // as a member leaving.
            requestWriter.putShort((short)113);
            requestWriter.putInt(threadIndex);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    //endregion


    //region FILE TRANSFER
    public boolean requestFmsFileTransferReq(String szFileName, int threadIndex) // 5000
    {
        Log.i("MsgrService", "## >> requestFmsFileTransferReq : 5000");
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Same layout as requestChatMsgExistRoom, but with mode 2, which case 112 routes to
            // responseUserChatOnmMstFileItem; the file description takes the place of the text.
            requestWriter.putShort((short)200);
            requestWriter.putInt(threadIndex);
            requestWriter.putShort((short)2);
            short length = (short) (szFileName.length()+1);
            requestWriter.putShort(length);
            requestWriter.putString(szFileName, length*2);

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestFmsChatMsgRoomExistCmds(short nType, String Msg, int threadIndex) // 200
    {
        Log.i("MsgrService", "## >> requestFmsChatMsgRoomExistCmds : 200");
        Log.i("MsgrService", ">> nType : " + nType);
        Log.i("MsgrService", ">> roomNumber : " + threadIndex);
        Log.i("MsgrService", ">> Msg : " + Msg);

        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);


            // Generic form of the 200 message with the caller's mode;
            // responseUserChatOnmMstFileCheck uses it with mode 6 and the text "N".
            requestWriter.putShort((short) 200);
            requestWriter.putInt(threadIndex);
            requestWriter.putShort(nType);
            short length = (short) (Msg.length()+1);
            requestWriter.putShort(length);
            requestWriter.putString(Msg, length*2);

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestFmsSenderFmsOnlyReq(int threadIndex) // 9501
    {
        Log.i("MsgrService", "## >> requestFmsSenderFmsOnlyReq : 9501");
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);

            DataStore.LoginUser loginUser = DataStore.getLoginUser();
            // The peer is the first entry of the room's user list. A missing room or an empty user
            // list throws inside the try, so the method returns false without sending.
            ChattingDataStore.ChattingInfo chattingInfo = ChattingDataStore.findChattingInfo(threadIndex, true);
            DataStore.User user = chattingInfo.getChattingUserList().get(0);

            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);


            int dwUserNum = user.getEmpID();
            int dwRoomNum = threadIndex;
            // The body is four ints: peer ID, room, FMS-only flag 1 and mode 0, sent as type 9501.
            int nSenderFMSOnly = 1;
            int nMode = 0;

            requestWriter.putInt(dwUserNum);
            requestWriter.putInt(dwRoomNum);
            requestWriter.putInt(nSenderFMSOnly);
            requestWriter.putInt(nMode);


            /*********** 메시지 바디 작성 ***********/

            Log.i("MsgrService", ">> dwUserNum : " + dwUserNum);
            Log.i("MsgrService", ">> dwRoomNum : " + dwRoomNum);
            Log.i("MsgrService", ">> nSenderFMSOnly : " + nSenderFMSOnly);
            Log.i("MsgrService", ">> nMode : " + nMode);


            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)9501);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestFmsSenderFmsOnlyAck(int threadIndex) // 9502
    {
        Log.i("MsgrService", "## >> requestFmsSenderFmsOnlyAck : 9502");

        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);

            // Uses the same peer rule and four-int body as requestFmsSenderFmsOnlyReq, sent as
            // type 9502.
            ChattingDataStore.ChattingInfo chattingInfo = ChattingDataStore.findChattingInfo(threadIndex, true);
            DataStore.User user = chattingInfo.getChattingUserList().get(0);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);


            int dwUserNum = user.getEmpID();
            int dwRoomNum = threadIndex;
            int nSenderFMSOnly = 1;
            int nMode = 0;


            requestWriter.putInt(dwUserNum);
            requestWriter.putInt(dwRoomNum);
            requestWriter.putInt(nSenderFMSOnly);
            requestWriter.putInt(nMode);


            /*********** 메시지 바디 작성 ***********/

            Log.i("MsgrService", ">> dwUserNum : " + dwUserNum);
            Log.i("MsgrService", ">> dwRoomNum : " + dwRoomNum);
            Log.i("MsgrService", ">> nSenderFMSOnly : " + nSenderFMSOnly);
            Log.i("MsgrService", ">> nMode : " + nMode);


            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)9502);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestFmsUserFileTran(short sFMSCmd, int threadIndex, int nOpPort) // 6000
    {
        Log.i("MsgrService", "## >> requestFmsUserFileTran : 6000");
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);

            // Needs the room to exist with at least one member and a current transfer item;
            // otherwise the exception is caught and false is returned.
            ChattingDataStore.ChattingInfo chattingInfo = ChattingDataStore.findChattingInfo(threadIndex, true);
            DataStore.User user = chattingInfo.getChattingUserList().get(0);


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);


            FileTrasferItem fileTransferItem = FileTrasferManager.getInstance().getCurrentFileTransItem();
            // The device IP comes from Util.getIpAddressLongValue and is written as a long.
            long dwUserIP = Util.getIpAddressLongValue() & 0xFFFFFFFF;

            int dwUserNum = user.getEmpID();
            long nCurFileSize;
            // The sending side reports the file's own size, cast through int first, so sizes above
            // Integer.MAX_VALUE wrap. The receiving side reports the size stored from the last
            // incoming 6000 frame.
            if(fileTransferItem.isSenderMode()) {
                nCurFileSize = (int)fileTransferItem.getFileMetaInfo().size;
            } else {
                nCurFileSize = test_nCurFileSize_temp;
            }

            int dwRoomNum = threadIndex;
            int nFMSOnly = 1;


            // The field order matches the reads in responseFmsUserFileTran: int, short, long,
            // long, short, int, int, which is 32 body bytes.
            requestWriter.putInt(dwUserNum);
            requestWriter.putShort(sFMSCmd);
            requestWriter.putLong(nCurFileSize);
            requestWriter.putLong(dwUserIP);
            requestWriter.putShort((short)nOpPort);
            requestWriter.putInt(dwRoomNum);
            requestWriter.putInt(nFMSOnly);

            // Only a receiver sending command 41 appends the file's full name, as a character
            // count (length plus one) followed by count*2 bytes, the same way chat text is
            // written.
            if(!fileTransferItem.isSenderMode() && sFMSCmd == 41) {
                String fullName = fileTransferItem.getFileMetaInfo().fullName;

                short len = (short) (fullName.length() + 1);
                requestWriter.putShort(len);
                requestWriter.putString(fullName, len*2);
                Log.i("MsgrService", ">> fullName : " + fullName);
            }

            /*********** 메시지 바디 작성 ***********/

            Log.i("MsgrService", ">> dwUserNum : " + dwUserNum);
            Log.i("MsgrService", ">> nType : " + sFMSCmd);
            Log.i("MsgrService", ">> nCurFileSize : " + nCurFileSize);
            Log.i("MsgrService", ">> dwUserIP : " + dwUserIP + "/" + Long.toHexString(dwUserIP));
            Log.i("MsgrService", ">> nOpPort : " + nOpPort);
            Log.i("MsgrService", ">> dwRoomNum : " + dwRoomNum);
            Log.i("MsgrService", ">> nFMSOnly : " + nFMSOnly);


            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)6000);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    //endregion


    //region PROFILE IMAGE
    public boolean requestYourPicture(int cmpID, int empID, int version)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            DataStore.LoginUser loginUser = DataStore.getLoginUser();


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // Sub-type 300 asks another user for their photo. The body holds this user's employee
            // ID, the target's company, the version held locally, an object count of 1 and the
            // target's employee ID.
            requestWriter.putShort((short) 300);
            requestWriter.putShort((short) 0); // Reserve

            requestWriter.putInt(loginUser.getUser().getEmpID());
            requestWriter.putInt(cmpID);
            requestWriter.putInt(version);
            requestWriter.putShort((short) 1); // object count
            requestWriter.putInt(empID);
            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5100);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // 저장된 내 사진이 없는 경우
    public boolean requestMyPictureEmpty(int cmpID, int empID)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            DataStore.LoginUser loginUser = DataStore.getLoginUser();


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // 303 tells the requester that there is no stored photo; the version is sent as 0.
            requestWriter.putShort((short) 303);
            requestWriter.putShort((short) 0); // Reserve

            requestWriter.putInt(loginUser.getUser().getEmpID());
            requestWriter.putInt(cmpID);
            requestWriter.putInt(0); // version
            requestWriter.putShort((short) 1); // object count
            requestWriter.putInt(empID); // from EmpID

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5100);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // 버전 체크 후 이미지가 변경되지 않은 경우
    public boolean requestMyPictureNotChange(int cmpID, int empID)
    {
        try
        {
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            DataStore.LoginUser loginUser = DataStore.getLoginUser();


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            // 304 tells the requester that its copy is current; the version is sent as 0.
            requestWriter.putShort((short) 304);
            requestWriter.putShort((short) 0); // Reserve

            requestWriter.putInt(loginUser.getUser().getEmpID());
            requestWriter.putInt(cmpID);
            requestWriter.putInt(0); // version
            requestWriter.putShort((short) 1); // object count
            requestWriter.putInt(empID); // from EmpID

            /*********** 메시지 바디 작성 ***********/



            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5100);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    // 요청자 자신의 사진 정보를 전송
    public boolean requestMyPictureToUser(int cmpID, int empID)
    {
        try
        {
            /************************************************************************/
            //region .. 파일 전송..
            /************************************************************************/
            byte[] imgData = ProfileImageStore.getInstance().loadImageFile(DataStore.getLoginUser().getUser());
            // Without a stored image nothing is sent and false is returned, so responseUserPhoto
            // falls back to a 303 reply.
            if(imgData == null) {
                return false;
            }


            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            DataStore.LoginUser loginUser = DataStore.getLoginUser();


            // 헤더 4바이트 + 사진 타입/조각 번호 4바이트
            requestWriter.getBuffer().position(8);
            // Writing starts at byte 8: the 4 header bytes plus sub-type 301 and a chunk index are
            // filled in for each chunk. The fixed fields end at byte 26, which becomes
            // headerLength.
            requestWriter.putInt(loginUser.getUser().getEmpID());
            requestWriter.putInt(cmpID);
            requestWriter.putInt((int)0); // return version

            requestWriter.putShort((short) 1);
            requestWriter.putInt(empID); // from empID

            short headerLength = (short) requestWriter.getBuffer().position();
            int intByteLeft = imgData.length;
            int intOffset = 0;
            // The chunk index starts at 1 and increases by one per frame.
            short addFileIndexValue = 1;// reqPhotoObjectCount


            while (intByteLeft > 0) {
                int transferByte = intByteLeft;
                int additionalLength = 0;

                // Each frame carries at most MAX_PACKET_SIZE bytes. When the remaining image plus
                // the 26-byte prefix reaches that limit, the chunk is cut to MAX_PACKET_SIZE - 26.
                // For example, an image of exactly MAX_PACKET_SIZE bytes goes out as
                // MAX_PACKET_SIZE - 26 bytes, then 26 (when the limit exceeds 52).
                if ((intByteLeft + headerLength + additionalLength) >= MessageDefine.Packet.MAX_PACKET_SIZE) {
                    transferByte = MessageDefine.Packet.MAX_PACKET_SIZE - headerLength - additionalLength;
                }


                requestWriter.getBuffer().put(imgData, intOffset, transferByte);
                intOffset += transferByte;


                /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
                requestWriter.getBuffer().flip(); // flip 메소드는 position을 0으로 하고 limit을 현재 포지션시키는 메소드
                // After flip, the first 8 bytes are overwritten with type 5100, the frame size
                // (chunk plus prefix), sub-type 301 and the chunk index. Bytes 8 to 26 are written
                // once and reused unchanged for every chunk.
                requestWriter.putShort((short)5100);
                requestWriter.putShort((short) (transferByte + headerLength));
                requestWriter.putShort((short)301);
                requestWriter.putShort((short)addFileIndexValue++);


                requestWriter.getBuffer().rewind();
                sendMessage(requestWriter.getBuffer());


                // 아래 버퍼 리셋 부분은 굉장히 중요한 역할을 한다.
                requestWriter.getBuffer().position(headerLength);
                // The position goes back to 26 and the limit back to capacity, so the next chunk
                // overwrites only the image bytes. Without restoring the limit, the limit set by
                // flip would cap the next put.
                requestWriter.getBuffer().limit(requestWriter.getBuffer().capacity());

                // The loop ends when every image byte has been sent; an empty image array sends no
                // chunk frames.
                intByteLeft -= transferByte;
            }

            //endregion
        }
        catch (Exception e)
        {
            // Any exception during chunking returns false, and the closing 302 frame is not sent.
            e.printStackTrace();
            return false;
        }


        /************************************************************************/
        //region .. send 현재 버전을 반환 ..
        /************************************************************************/
        try
        {

            // After the last chunk, a 302 frame reports the locally stored version of the photo,
            // the value that responseUserPhoto's case 302 records.
            int version = ProfileImageStore.getInstance().findImageVersion(DataStore.getLoginUser().getUser());
            BufferWriter requestWriter = new BufferWriter(false, "UTF-16LE", MessageDefine.Packet.MAX_PACKET_SIZE);
            DataStore.LoginUser loginUser = DataStore.getLoginUser();


            /*********** 메시지 바디 작성 ***********/
            requestWriter.getBuffer().position(4);
            requestWriter.putShort((short) 302);
            requestWriter.putShort((short) 0); // Reserve

            requestWriter.putInt(loginUser.getUser().getEmpID());
            requestWriter.putInt(cmpID);
            requestWriter.putInt(version); // version

            requestWriter.putShort((short) 1);
            requestWriter.putInt(empID); // from empID
            /*********** 메시지 바디 작성 ***********/


            /*********** 메시지 헤드 Write 및 메시지 전송 ***********/
            int totalSize = requestWriter.getBuffer().position();
            requestWriter.getBuffer().flip();
            requestWriter.putShort((short)5100);
            requestWriter.putShort((short)totalSize);
            requestWriter.getBuffer().rewind();
            sendMessage(requestWriter.getBuffer());

            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        //endregion
    }
    //endregion


    //region CHAT MESSAGE PARSE
    public String parseChattingMessage(String totalMessage, ArrayList<Integer> chattingUserList)
    {
        // Expects exactly five fields when split on ONM_DELIMITER_STRING, the fifth being the
        // body; any other count returns null. String.split drops trailing empty fields, so a text
        // ending in empty fields yields fewer than five.
        String []splitTotalMessage = totalMessage.split(MessageDefine.Chat.ONM_DELIMITER_STRING);
        if(splitTotalMessage.length != 5) {
            return null;
        }

        String messageBody = splitTotalMessage[4];
        // A body containing the literal text 0x0E is treated as encrypted: its last four
        // characters are cut off and the rest is passed to Util.GetSeedDecPass.
        if(messageBody.contains("0x0E")) {
            // 암호화된 메시지는 끝의 4글자 표식을 떼고 복호화한다.
            messageBody = Util.GetSeedDecPass(messageBody.substring(0, messageBody.length() - 4));
        }

        String []splitMessageBody;
        // A body containing the ALLMSG marker splits into text and a |-separated list of employee
        // IDs, all of which are added. Otherwise the DELIMITER marker must split it into text and
        // one ID. For example, "hello", the ALLMSG marker and "10|20" return "hello" with IDs 10
        // and 20. Exactly two parts are required, and non-numeric IDs throw NumberFormatException.
        if(messageBody.contains("ZZOOUC_SECRET_TALK_ALLMSG")) {
            splitMessageBody = messageBody.split("ZZOOUC_SECRET_TALK_ALLMSG");
            if(splitMessageBody.length != 2) {
                return null;
            }

            String []splitUserIDs = splitMessageBody[1].split(String.format("[%s]", "|"));
            if(splitUserIDs.length < 1) {
                return null;
            }

            for(String userID : splitUserIDs) {
                chattingUserList.add(Integer.valueOf(Integer.parseInt(userID)));
            }
        } else {
            splitMessageBody = messageBody.split("ZZOOUC_SECRET_TALK_DELIMITER");
            if(splitMessageBody.length != 2) {
                return null;
            }

            chattingUserList.add(Integer.valueOf(Integer.parseInt(splitMessageBody[1])));
        }

        // An empty text part returns null even though the IDs have already been added to the
        // caller's list.
        if(splitMessageBody[0].length() == 0) {
            return null;
        }

        return splitMessageBody[0];
    }
    //endregion

    //region test For File Trans
    long test_nCurFileSize_temp = 0;
    //endregion

}
