/*
 * Holds one candidate for a chat invite: display name, description, employee ID, position name and
 * whether the candidate is checked. ChatUserInviteAdapter reads the name, description and check
 * flag to draw each row. It declares Parcelable, with describeContents returning 0 and
 * writeToParcel taking the Parcel.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatUserInviteItem implements Parcelable{
    private String mName;
    private String mDesc;
    private boolean mHasChecked;
    private int mEmpid;
    private String mPositionName;

    /**
     * The description is not among the arguments, so it stays null until setDesc is called.
     */
    public ChatUserInviteItem(String mName, int mEmpid, String mPositionName, boolean mHasChecked) {
        this.mName = mName;
        this.mEmpid = mEmpid;
        this.mPositionName = mPositionName;
        this.mHasChecked = mHasChecked;
    }

    public String getName() {
        return this.mName;
    }
    public void setName(String mName) {
        this.mName = mName;
    }

    public String getDesc() {
        return this.mDesc;
    }
    public void setDesc(String _desc) {
        this.mDesc = _desc;
    }
    public String getPositionName() {
        return mPositionName;
    }
    public void setPositionName(String _desc) {
        this.mPositionName = _desc;
    }
    public int getEmpid() {
        return this.mEmpid;
    }

    public void setEmpid(int mEmpid) {
        this.mEmpid = mEmpid;
    }

    /**
     * ChatUserInviteAdapter reads this on every bind to set the row's checkbox.
     */
    public boolean isHasChecked() {
        return this.mHasChecked;
    }

    public void setHasChecked(boolean mHasChecked) {
        this.mHasChecked = mHasChecked;
    }


    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
