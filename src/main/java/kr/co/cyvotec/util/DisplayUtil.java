package kr.co.cyvotec.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class DisplayUtil {
	public static int convertDiptoPix(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 소프트 키보드가 가린 높이 (창 높이 - 보이는 영역 아래끝) */
	public static int getKeyobardHeight(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		return root.getHeight() - visible.bottom;
	}
}
