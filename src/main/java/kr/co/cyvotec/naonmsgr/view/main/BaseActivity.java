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
		// 앱이 다시 보이면 유휴 로그아웃 타이머를 멈춘다. 앱 안에서 화면을 열 때 건너뛰기로 한 표시(setIsNotExeHandler)도
		// 이 화면이 보였으니 끝난다: 표시한 화면이 BaseActivity 가 아니면(UILoginPkg) 다음 백그라운드 전환을 건너뛰게 된다.
		AppSessionManager.getInstance().stopHandler();
		AppSessionManager.getInstance().setIsNotExeHandler(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 다음 화면이 onResume에서 멈추지 않으면(백그라운드) 유휴 로그아웃 타이머가 돈다.
		AppSessionManager.getInstance().startHandler(mActivity);
	}
}
