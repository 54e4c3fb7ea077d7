/*
 * Holds what the invite lists show for one user: display name, real name, position, description, a
 * checked flag and a profile bitmap, plus an identity given either as a jid string or as a numeric
 * employee id. Each constructor fills one identity form, and the other keeps its default until a
 * setter is called.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ChatInviteUserItem implements Parcelable{

    private String jid;
    private int mEmpid;
    private String mName;
	private String mDesc;
	private String mPositionName;
	/**
	 * ChatInviteUserListAdapter reads this to set each row's checkbox.
	 */
	private boolean mHasChecked;
	private String realName;
	/**
	 * When null, ChatInviteAddUserListAdapter shows the thumbnail with no image.
	 */
	private Bitmap profileImage;


	/**
	 * mEmpid stays 0 here, and realName and profileImage stay null until set.
	 */
	public ChatInviteUserItem(String name, String jid, String positionName, boolean hasChecked) {
		mName = name;
		this.jid = jid;
		mPositionName = positionName;
		mHasChecked = hasChecked;
	}

	/**
	 * companyID is stored as the employee id; jid stays null.
	 */
	public ChatInviteUserItem(String name, int companyID, String positionName, boolean hasChecked) {
		mName = name;
		mEmpid = companyID;
		mPositionName = positionName;
		mHasChecked = hasChecked;
	}
	


	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Bitmap getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(Bitmap profileImage) {
		this.profileImage = profileImage;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String mDesc) {
		this.mDesc = mDesc;
	}

	public String getPositionName() {
		return mPositionName;
	}

	public void setPositionName(String positionName) {
		this.mPositionName = positionName;
	}
	
	public int getEmpid() {
		return mEmpid;
	}

	public void setEmpid(int empid) {
		this.mEmpid = empid;
	}
	
	public boolean isHasChecked() {
		return mHasChecked;
	}

	public void setHasChecked(boolean hasChecked) {
		this.mHasChecked = hasChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
			
	}	
}
