package com.cyvotec.framework.activity.fileexplorer.quickaction3D;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import kr.co.cyvotec.naonmsgr.R;

// 기준 뷰(anchor)의 위나 아래 중 넓은 쪽에 항목 목록을 띄우는 팝업
public class QuickAction {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	// 팝업이 기준 뷰 쪽에서 튀어나오는 애니메이션. 다른 값은 시스템 기본 애니메이션.
	public static final int ANIM_REFLECT = 4;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final int mOrientation;
	private final View mRootView;
	private final ViewGroup mTracks;
	private final PopupWindow mWindow;
	private OnActionItemClickListener mItemClickListener;
	private int mAnimStyle;

	public QuickAction(Context context, int orientation) {
		mContext = context;
		mOrientation = orientation;
		mRootView = LayoutInflater.from(context).inflate(
				orientation == VERTICAL ? R.layout.popup_vertical : R.layout.popup_horizontal, null);
		mTracks = (ViewGroup) mRootView.findViewById(R.id.tracks);

		mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	// 바깥을 누르면 닫힘
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		final int pos = mTracks.getChildCount();
		View item = LayoutInflater.from(mContext).inflate(
				mOrientation == VERTICAL ? R.layout.action_item_vertical : R.layout.action_item_horizontal, mTracks, false);
		((ImageView) item.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
		((TextView) item.findViewById(R.id.tv_title)).setText(action.getTitle());

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				mWindow.dismiss();
			}
		});
		mTracks.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	public void setAnimStyle(int animStyle) {
		mAnimStyle = animStyle;
	}

	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

		mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = Math.min(mRootView.getMeasuredWidth(), metrics.widthPixels);
		int height = mRootView.getMeasuredHeight();

		// 위와 아래 중 넓은 쪽에 띄우고, 넘치면 그 공간만큼 줄인다 (스크롤).
		int spaceAbove = location[1];
		int spaceBelow = metrics.heightPixels - location[1] - anchor.getHeight();
		boolean onTop = spaceAbove > spaceBelow;
		height = Math.min(height, onTop ? spaceAbove : spaceBelow);

		int x = location[0] + (anchor.getWidth() - width) / 2;
		x = Math.max(0, Math.min(x, metrics.widthPixels - width));
		int y = onTop ? location[1] - height : location[1] + anchor.getHeight();

		if (mAnimStyle == ANIM_REFLECT) {
			mWindow.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
		}
		mWindow.setWidth(width);
		mWindow.setHeight(height);
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}
}
