/*
 * Offers two actions for a phone number, dialing it or writing an SMS, in a single-choice dialog
 * titled with that number. The constructor builds, creates and shows the dialog itself, so
 * constructing it is enough. Each choice hands off to another app through an intent. A null or
 * empty number shows a toast instead.
 */
package kr.co.cyvotec.naonmsgr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;

public class UISelectCellPhoneActionDlg extends AlertDialog.Builder {

    Activity mAct;
    int mCheckItem = 0;
    /**
     * Static and shared by all instances. Each close path sets it to false.
     */
    static boolean isShowDlg;

    public UISelectCellPhoneActionDlg(final Context context, final String phoneNumber) {
        super(context);

        // The context must be an Activity, because it is cast here and then used to start
        // activities and read strings.
        mAct = (Activity) context;
        DataStore.getLangaugeList().setLocale(mAct.getBaseContext(), 0);

        // An empty language list makes the constructor return before anything is shown.
        if (DataStore.getLangaugeList().size() == 0) {
            return;
        }

        String[] strList = new String[]{
                mAct.getString(R.string.user_info_action_call_hand_phone),
                mAct.getString(R.string.user_info_action_send_sms),
        };

        setTitle(phoneNumber);
        setIcon(R.drawable.pop_confirm);
        // Index 0 maps to the call entry and index 1 to the SMS entry, matching the order of
        // strList.
        setSingleChoiceItems(strList, mCheckItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowDlg = false;
                dialog.dismiss();
                switch (which) {
                    case 0: {
                        if(phoneNumber == null || phoneNumber.equals("")) {
                            Toast.makeText(mAct, mAct.getString(R.string.user_info_toast_no_number), 2000).show();
                            break;
                        }
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        mAct.startActivity(intent);
                        break;
                    }
                    case 1: {
                        if(phoneNumber == null || phoneNumber.equals("")) {
                            Toast.makeText(mAct, mAct.getString(R.string.user_info_toast_no_number), 2000).show();
                            break;
                        }
                        // ACTION_SENDTO with an sms: URI opens a messaging app addressed to the
                        // number.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + phoneNumber));
                        mAct.startActivity(intent);
                        break;
                    }
                }
            }
        });
        setNegativeButton(mAct.getString(R.string.Close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                isShowDlg = false;
                dialog.dismiss();
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                isShowDlg = false;
            }
        });

        // Because the dialog is created and shown here, callers never call create or show
        // themselves.
        AlertDialog dlg = create();
        dlg.show();
    }
}
