/*
 * Turns a push notification payload, passed as a JSON string in the "pushDataString" extra, into
 * an alert dialog hosted by its own activity. The push type picks the icon and replaces the
 * message text for messenger-note and e-mail pushes. Other types keep the payload's own msg and
 * the default icon. When the payload carries a URL, OK opens UIMainWebView on a groupware menu
 * page together with the pushed content URL, and a Cancel button is added. Each button and
 * cancelling finish the activity.
 */
package kr.co.cyvotec.naonmsgr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageDlg extends Activity {

    /**
     * Static, so the most recently shown dialog is held across instances of this activity.
     */
    static AlertDialog mPopupDlg = null;
    protected Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        DataStore.getLangaugeList().setLocale(mActivity, 0);

        String pushDataString = getIntent().getStringExtra("pushDataString");

        // Without a payload there is nothing to show, so the activity closes at once.
        if (pushDataString == null) {
            finish();
            return;
        }

        try {
            JSONObject json = new JSONObject(pushDataString);
            final String url = Util.getJsonStringData(json, "url");
            String title = Util.getJsonStringData(json, "title");
            String msg = Util.getJsonStringData(json, "msg");
            final String push_type = Util.getJsonStringData(json, "push_type");
            // Name and position are joined with one space, for example "name" and "position" give
            // "name position". This text fills the formatted messages below.
            String sender_info = Util.getJsonStringData(json, "sender_name") + " " + Util.getJsonStringData(json, "sender_position");

            int resID = R.drawable.icon_push_msg;
            // "NOT" and "A1" are handled alike, as are "EML" and "A2". For these types the
            // payload's msg field is replaced by a resource string naming the sender.
            if(push_type.equals("NOT") || push_type.equals("A1")) { // 메신저 쪽지 푸쉬
                resID = R.drawable.icon_push_msg;
                msg = String.format(getString(R.string.msg_noti_title), sender_info);
            } else if(push_type.equals("EML") || push_type.equals("A2")) { // 이메일푸쉬
                resID = R.drawable.icon_push_mail;
                msg = String.format(getString(R.string.msg_noti_email_title), sender_info);
            }

            AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);
            ad.setIcon(resID);
            ad.setTitle(title);
            ad.setMessage(msg);
            ad.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    // With an empty URL, OK only closes the activity. Otherwise the menu ID is
                    // chosen from the same push type pairs, and a type outside both pairs leaves
                    // the ID unset.
                    if (!url.equals("")) {
                        HttpRequestManager.GwMenuHttpRequest gwMenuHttpRequest = new HttpRequestManager.GwMenuHttpRequest();
                        if (push_type.equals("NOT") || push_type.equals("A1")) { // 메신저 쪽지 푸쉬
                            gwMenuHttpRequest.setMenuID("A1104");
                        } else if (push_type.equals("EML") || push_type.equals("A2")) { // 이메일푸쉬
                            gwMenuHttpRequest.setMenuID("A1102");
                        }
                        // Called between setMenuID and getRequestURL. The web view receives the
                        // resulting URL as its url extra.
                        gwMenuHttpRequest.setRequestURL();

                        Intent intent = new Intent(mActivity, UIMainWebView.class);
                        intent.putExtra("url", gwMenuHttpRequest.getRequestURL().toString());
                        // The title extra is a string resource id (an int), not text. The pushed
                        // link travels separately as pushContentUrl.
                        intent.putExtra("title", R.string.web_view_service_msg_box);
                        intent.putExtra("pushContentUrl", url);
                        startActivity(intent);
                    }
                    finish();
                }
            });

            // Cancel is offered only when OK would navigate, so a payload without a URL gets a
            // dialog with just OK.
            if (!url.equals("")) {
                ad.setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        finish();
                    }
                });
            }

            // Cancelling finishes the activity without opening anything.
            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    finish();
                }
            });

            mPopupDlg = ad.create();
            mPopupDlg.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
