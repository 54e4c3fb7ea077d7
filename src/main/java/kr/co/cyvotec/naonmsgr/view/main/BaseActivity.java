package kr.co.cyvotec.naonmsgr.view.main;

import android.app.Activity;

import kr.co.cyvotec.naonmsgr.common.AppSessionManager;

/**
 * 앱 화면들의 기본 Activity. 화면 구성(setContentView)은 각 화면이 직접 한다.
 */
public class BaseActivity extends Activity {
	
	protected Activity mActivity = this;
	
	@Override
	protected void onResume() {
		super.onResume();
		// 앱이 다시 보이면 유휴 로그아웃 타이머를 멈춘다.
		AppSessionManager.getInstance().stopHandler();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 다음 화면이 onResume에서 멈추지 않으면(백그라운드) 유휴 로그아웃 타이머가 돈다.
		AppSessionManager.getInstance().startHandler(mActivity);
	}
}
