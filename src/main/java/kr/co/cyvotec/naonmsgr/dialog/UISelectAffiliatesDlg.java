/*
 * Builds a single-choice list of affiliated departments from DataStore so the user can switch
 * their current company and department. The constructor only configures the builder, and the
 * caller creates and shows it. Picking an entry writes the company ID to the login user and the
 * department ID and name to PropertyDataStore. It then broadcasts AFFILIATESDEPT_LIST so listeners
 * can react to the change.
 */
package kr.co.cyvotec.naonmsgr.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

public class UISelectAffiliatesDlg extends AlertDialog.Builder {

    /**
     * Static flag shared by all instances. Each close path below sets it to false, and nothing in
     * this class sets it to true.
     */
    static boolean isShowDlg;
    String[] strList = null;
    int mCheckItem = 0;
    Context mContext;

    public UISelectAffiliatesDlg(final Context context) {
        super(context);

        mContext = context;

        final ArrayList<AffiliatesDept> affiliatesDeptList = DataStore.getAffiliatesDeptList().getAffiliatesDeptList();

        // With no departments, the builder is left without items or buttons.
        if (affiliatesDeptList.size() == 0) {
            return;
        }

        strList = new String[affiliatesDeptList.size()];

        for (int i = 0; i < affiliatesDeptList.size(); i++) {
            strList[i] = affiliatesDeptList.get(i).getAdditionText();
            // The entry whose department ID equals the stored one is pre-checked. If none matches,
            // item 0 is checked; if several match, the last one wins. For example, if the stored
            // ID matches entries 1 and 3 of four, mCheckItem ends as 3.
            if (affiliatesDeptList.get(i).getDeptId().equals(PropertyDataStore.getInstance().getDeptID())) {
                mCheckItem = i;
            }
        }

        setSingleChoiceItems(strList, mCheckItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isShowDlg = false;
                dialog.dismiss();

                // which indexes affiliatesDeptList directly because strList was filled in the same
                // order.
                AffiliatesDept affiliatesDept = affiliatesDeptList.get(which);

                if (affiliatesDept != null) {
                    DataStore.getLoginUser().setCmpID(affiliatesDept.getCmpId());
                    PropertyDataStore.getInstance().setDeptID(affiliatesDept.getDeptId());
                    PropertyDataStore.getInstance().setDeptName(affiliatesDept.getDeptName());

                    // The stores are updated before the broadcast is sent, and the manager gets
                    // this context first, so receivers can read the new department.
                    BroadcastMessageManager.getInstance().setBroadcastContext(mContext);
                    BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST"));
                }
            }
        });
        setNegativeButton(mContext.getString(R.string.Close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                isShowDlg = false;
                dialog.dismiss();
            }
        });

        // Cancelling changes nothing except clearing the flag.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                isShowDlg = false;
            }
        });
    }
}
