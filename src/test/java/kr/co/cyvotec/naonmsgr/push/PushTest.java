package kr.co.cyvotec.naonmsgr.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.dialog.PushMessageDlg;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	// the alarm setting registers the device's push id (from the GCM stand-in) with the groupware and releases it;
	// a note's push is notified and shown, and opening it (from the dialog, or later from the notification) leads to
	// the note in the web view
	@Test
	public void pushIsRegisteredNotifiedAndOpened() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			d.click("tab_btn_settings");
			d.item("setting_list", 5);
			d.click("configure_msg_alarm_arrive");	// off
			assertTrue(d.waitFor(() -> !s.gw.pushRegistrations.containsKey("M100") && GCMRegistrar.getRegistrationId(d.app()).isEmpty()
					&& PropertyDataStore.getInstance().findProperty("C2DM_REGISTRATION_ID", "").isEmpty(), 5000));
			d.click("configure_msg_alarm_arrive");	// on
			assertTrue(d.waitFor(() -> !GCMRegistrar.getRegistrationId(d.app()).isEmpty()
					&& GCMRegistrar.getRegistrationId(d.app()).equals(s.gw.pushRegistrations.get("M100")), 5000));
			d.click("configure_msg_alarm_arrive");	// off: deny.do
			assertTrue(d.waitFor(() -> !s.gw.pushRegistrations.containsKey("M100"), 5000));
			d.back();

			deliver(d, gcm("NOT", "/note/read.do?id=7"));
			Notification n = notification(d);
			assertEquals("새 쪽지", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("회의 자료 확인", n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals("김철수 사원", n.extras.getString(Notification.EXTRA_SUB_TEXT));
			assertTrue(d.top() instanceof PushMessageDlg);
			assertTrue(d.show().contains("김철수 사원님의 쪽지가 도착했습니다."));
			d.dialogButton(DialogInterface.BUTTON_POSITIVE);
			assertTrue(d.top() instanceof UIMainWebView);
			WebView web = (WebView) d.view("webview1");
			assertTrue(shadowOf(web).getLastLoadedUrl().contains("menuCd=A1104"));
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			assertEquals("http://" + DataStore.getLoginUser().getCompanyMobileUrl() + "/ekp/note/read.do?id=7", shadowOf(web).getLastLoadedUrl());
			d.back();

			n.contentIntent.send();
			d.pump();
			assertTrue(d.top() instanceof PushMessageDlg);
			assertTrue(d.show().contains("김철수 사원님의 쪽지가 도착했습니다."));
		} finally {
			s.stop();
		}
	}

	// the forms a push comes in: with GCM the extras (push_mode=GCM, else dropped; a chat message (MSG) is only
	// notified), otherwise "sub|@*!|msg|@*!|type" or the old "sub thisISdelimiter msg" (a chat message)
	@Test
	public void pushPayloadForms() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			assertEquals("GCM", PropertyDataStore.getInstance().findProperty("PUSH_MODE_SERVER", ""));	// from the groupware's login answer

			deliver(d, gcm("NOT", "/note/read.do?id=7").putExtra("push_mode", "APNS"));
			assertNull(notification(d));
			deliver(d, gcm("MSG", ""));
			assertEquals("회의 자료 확인", notification(d).extras.getString(Notification.EXTRA_TEXT));
			assertTrue(d.top() instanceof UIMain);

			clear(d);
			PropertyDataStore.getInstance().addProperty("PUSH_MODE_SERVER", "MOBILE");	// as the groupware answers pushMode
			deliver(d, new Intent().putExtra("msg", "김철수 사원|@*!|결재 요청이 있습니다|@*!|A3"));
			Notification n = notification(d);
			assertEquals("결재 요청이 있습니다", n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals("김철수 사원", n.extras.getString(Notification.EXTRA_SUB_TEXT));
			assertTrue(d.top() instanceof UIMain);	// no dialog outside GCM
			clear(d);
			deliver(d, new Intent().putExtra("msg", "이영희thisISdelimiter점심 같이 해요"));
			assertEquals("점심 같이 해요", notification(d).extras.getString(Notification.EXTRA_TEXT));
			clear(d);
			deliver(d, new Intent().putExtra("msg", "형식 없는 글"));
			assertNull(notification(d));
		} finally {
			s.stop();
		}
	}

	static Intent gcm(String type, String url) {
		return new Intent().putExtra("push_mode", "GCM").putExtra("title", "새 쪽지").putExtra("msg", "회의 자료 확인")
				.putExtra("sender_name", "김철수").putExtra("sender_position", "사원").putExtra("push_type", type).putExtra("url", url);
	}

	/** As the push service delivers it: a RECEIVE broadcast to the app's package. */
	static void deliver(Device d, Intent push) {
		d.app().sendBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(d.app().getPackageName())
				.addCategory(d.app().getPackageName()));
		d.waitMillis(300);
	}

	static Notification notification(Device d) {
		return shadowOf(manager(d)).getNotification(20);
	}

	static void clear(Device d) {
		manager(d).cancelAll();
	}

	static NotificationManager manager(Device d) {
		return (NotificationManager) d.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
