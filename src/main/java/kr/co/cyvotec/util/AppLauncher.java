package kr.co.cyvotec.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppLauncher {
	/** 패키지가 설치되어 있는가 */
	public static boolean isExistApp(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
