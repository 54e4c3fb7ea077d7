package com.cyvotec.framework.jni;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class NaonJNI {
	private static final String PREF_NAME = "naon_device";
	private static final String KEY_DEVICE_UUID = "deviceUUID";

	// 단말 고유 ID: 처음 한 번 만들어 저장하고 이후에는 같은 값을 돌려준다.
	public static synchronized String getDeviceUUID(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String uuid = pref.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			pref.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}
}
