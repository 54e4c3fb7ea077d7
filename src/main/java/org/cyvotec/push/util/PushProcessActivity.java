package org.cyvotec.push.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.dialog.PushMessageDlg;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;

/**
 * 푸쉬 알림을 누르면 열린다(C2DMReceiver). 푸쉬 내용을 저장하고 앱을 연다.
 */
public class PushProcessActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PropertyDataStore propertyDataStore = PropertyDataStore.getInstance();
		propertyDataStore.setPushdata(getIntent().getStringExtra("pushDataString"));
		propertyDataStore.setPushMsgReceived(true);
		propertyDataStore.addLongProperty("PUSH_RECV_TIME", System.currentTimeMillis());
		
		// 로그인되어 있으면 푸쉬 내용을 보이고(PushMessageDlg, 확인을 누르면 웹뷰로 간다), 아니면 로그인부터 시작한다.
		if (DataStore.getLoginUser().getIsLogin()) {
			startActivity(new Intent(this, PushMessageDlg.class).putExtra("pushDataString", getIntent().getStringExtra("pushDataString")));
		} else {
			startActivity(new Intent(this, UILogin.class));
		}
		finish();
	}
}
