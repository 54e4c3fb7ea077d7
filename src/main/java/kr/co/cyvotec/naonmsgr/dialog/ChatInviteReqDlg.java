/*
 * Shows an accept/reject prompt for a chat room invitation as a standalone activity. The inviting
 * employee id and the room number come from the launching intent. The activity exists only to host
 * the dialog: each button and cancelling send an invitation reply through CommandReceiver and then
 * finish the activity. Accepting also asks for the room to be created with the inviter and for its
 * user list.
 */
package kr.co.cyvotec.naonmsgr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;

public class ChatInviteReqDlg extends Activity {
    protected Activity mActivity = null;
    AlertDialog mPopupDlg = null;
    int mRoomNumber, mEmpId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // Both extras default to 0 when absent, and an empId of 0 ends the activity before any
        // dialog is built.
        mEmpId = getIntent().getIntExtra("empId", 0);
        mRoomNumber = getIntent().getIntExtra("roomNumber", 0);

        DataStore.User user = DataStore.findUser(mEmpId);

        if (mEmpId == 0) {

            finish();
            return;
        }
        try
        {

            // The format string takes the inviter's name and ID, in that order. Any exception
            // while building or showing the dialog is only printed, and no dialog appears.
            String strMessage = String.format(getResources().getString(R.string.chat_invited_user_and_accept), user.getUserName(), user.getUserID());
            AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
            ad.setIcon(R.drawable.icon);
            ad.setTitle(getString(R.string.ui_main_chat_invite_alert));
            ad.setMessage(strMessage);
            ad.setPositiveButton(getString(R.string.label_accept), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sumthin) {
                    // 초대 응답 패킷 전달
                    CommandReceiver.ChatInvitaionAckSend(mRoomNumber, mEmpId, true);

                    // 채팅방에 입장과 동시에 초대자 대화방 리스트에 추가 요청
                    ArrayList<Integer> roomUserList = new ArrayList<Integer>();
                    // The list holds just the inviter's id, so the room create request pairs this
                    // room number with the inviter. The user list request that follows is for the
                    // same room.
                    roomUserList.add(mEmpId);
                    CommandReceiver.chatRoomCreate(roomUserList, mRoomNumber);
                    CommandReceiver.chatRoomUserList(mRoomNumber);

                    // The dialog is dismissed before finish so its window is closed before the
                    // activity that owns it goes away.
                    dialog.dismiss(); // 메세지창 닫기
                    finish();         // 자신 종료
                }
            });
            // Rejecting sends the same reply packet with false and creates no room.
            ad.setNegativeButton(getString(R.string.label_reject) , new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sumthin) {
                    // 초대 응답 패킷 전달
                    CommandReceiver.ChatInvitaionAckSend(mRoomNumber, mEmpId, false);

                    dialog.dismiss(); // 메세지창 닫기
                    finish();         // 자신 종료
                }
            });

            // Cancelling, for example with the back key, counts as a rejection, so leaving the
            // dialog without pressing a button still answers the invitation.
            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // 초대 응답 패킷 전달
                    CommandReceiver.ChatInvitaionAckSend(mRoomNumber, mEmpId, false);
                    // 자신 종료
                    finish();
                }
            });

            mPopupDlg = ad.create();
            mPopupDlg.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
