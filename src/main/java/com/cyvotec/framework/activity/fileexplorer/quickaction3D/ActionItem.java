package com.cyvotec.framework.activity.fileexplorer.quickaction3D;

import android.graphics.drawable.Drawable;

// QuickAction 팝업의 항목 하나
public class ActionItem {
	private final int mActionId;
	private final String mTitle;
	private final Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon) {
		mActionId = actionId;
		mTitle = title;
		mIcon = icon;
	}

	public int getActionId() {
		return mActionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}
