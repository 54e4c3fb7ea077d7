package com.cyvotec.framework.util;

import android.content.Context;
import android.os.PowerManager;

public class DeviceUtil {
	private static final long WAKE_LOCK_TIMEOUT_MS = 10 * 1000;

	private static PowerManager.WakeLock sCpuWakeLock;

	// 화면을 켠다. 잠시 후 자동으로 풀린다.
	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null && sCpuWakeLock.isHeld()) {
			sCpuWakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "NaonMsgr:push");
		sCpuWakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
	}
}
