/*
 * Lets the user pick the login language from DataStore's language list, with the stored choice
 * pre-checked. The constructor creates and shows the dialog. Choosing a different language opens a
 * Yes/No confirmation. Yes saves the language code, stops NetworkService and restarts the app.
 * Choosing the current language just closes the list.
 */
package kr.co.cyvotec.naonmsgr.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.NetworkService;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

public class UISelectLanguageDlg extends AlertDialog.Builder {

    Activity mAct;
    String[] strList = null;
    int mCheckItem = 0;
    /**
     * Static flag shared by all instances, set to false on each path that closes the list.
     */
    static boolean isShowDlg;

    public UISelectLanguageDlg(final Context context) {
        super(context);

        // The context must be an Activity. It is cast here and used for strings, the follow-up
        // dialog, and the service and restart calls.
        mAct = (Activity) context;
        DataStore.getLangaugeList().setLocale(mAct.getBaseContext(), 0);

        final ArrayList<Langauge> langlist = DataStore.getLangaugeList().getLangaugeList();

        // Nothing is built or shown when the language list is empty.
        if (DataStore.getLangaugeList().size() == 0) {
            return;
        }
        final String strSelectLangCode = PropertyDataStore.getInstance().getLoginSelectLangCode();
        strList = new String[langlist.size()];
        for (int i = 0; i < langlist.size(); i++) {
            strList[i] = langlist.get(i).getName();
            // Pre-checks the entry whose code matches the stored login language, or item 0 if none
            // matches. For example, codes ko, en and ja with en stored give mCheckItem 1.
            if (langlist.get(i).getCode().equals(strSelectLangCode)) {
                mCheckItem = i;
            }
        }

        setTitle(mAct.getResources().getString(R.string.Config_SelectLanguage));
        setIcon(R.drawable.pop_setup);
        setSingleChoiceItems(strList, mCheckItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                isShowDlg = false;
                dialog.dismiss();
                // which indexes langlist directly because strList was filled in the same order.
                final String strLangCode = langlist.get(which).getCode();
                // Re-selecting the current language closes the list without asking anything.
                if (strLangCode.equals(strSelectLangCode))
                    return;
                AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
                builder.setIcon(R.drawable.pop_confirm);
                builder.setTitle(mAct.getString(R.string.Login_Language));
                builder.setMessage(mAct.getString(R.string.Login_LanguageApplay));
                builder.setPositiveButton(mAct.getString(R.string.Yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                        // The new code is saved before the service stop and app restart that
                        // follow.
                        PropertyDataStore.getInstance().setLoginSelectLangCode(strLangCode);
                        Intent service = new Intent(mAct, NetworkService.class);
                        mAct.stopService(service);
                        CommonFun.restartApp(mAct);
                    }
                });
                // No leaves the setting unchanged, and the button itself dismisses the
                // confirmation.
                builder.setNegativeButton(mAct.getString(R.string.No), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int sumthin) {
                    }
                });
                builder.create().show();
            }
        });
        setNegativeButton(mAct.getString(R.string.Close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                isShowDlg = false;
                dialog.dismiss();
            }
        });

        // Cancelling only clears the flag, and the stored language stays as it was.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                isShowDlg = false;
            }
        });

        // Because the dialog is created and shown here, callers only need to construct the
        // builder.
        AlertDialog dlg = create();
        dlg.show();
    }
}
