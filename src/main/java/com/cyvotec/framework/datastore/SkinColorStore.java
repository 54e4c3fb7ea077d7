package com.cyvotec.framework.datastore;

import android.content.Context;

import kr.co.cyvotec.naonmsgr.R;

public class SkinColorStore {
	private static final SkinColorStore INSTANCE = new SkinColorStore();

	private Context mContext;

	// 스킨 색상 (CPopupSkinSetting 의 14개 칸과 같은 순서)
	static final int[] skinColorResIdList = {
		R.color.skin_color_00, R.color.skin_color_01, R.color.skin_color_02, R.color.skin_color_03,
		R.color.skin_color_04, R.color.skin_color_05, R.color.skin_color_06, R.color.skin_color_07,
		R.color.skin_color_08, R.color.skin_color_09, R.color.skin_color_10, R.color.skin_color_11,
		R.color.skin_color_12, R.color.skin_color_13
	};

	public static SkinColorStore getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public int getColor(int i) {
		return mContext.getResources().getColor(skinColorResIdList[i]);
	}

	// 저장된 인덱스가 범위를 벗어나면 기본 색상(0)을 쓴다.
	public int getCurrentColor(int idx) {
		if (idx < 0 || idx >= skinColorResIdList.length) {
			idx = 0;
		}
		return getColor(idx);
	}
}
