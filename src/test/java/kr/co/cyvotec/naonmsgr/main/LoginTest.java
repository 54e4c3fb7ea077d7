package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.ListView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.naonmsgr.view.main.UILoginPkg;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.network.http.HttpServiceManager;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private StandIns s;

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
	}

	// after a login with auto-login set, the next start fills in the address, ID and password with the box set and asks
	// for the server list again; the licence check (the stand-in answers N) then stops the automatic login
	@Test
	public void nextStartRestoresTheAutoLogin() throws IOException {
		Device next = nextStart();
		assertEquals(s.companyUrl(), Ui.text(next, "na_login_url"));
		assertEquals("hong", Ui.text(next, "na_login_id"));
		assertEquals("hong123", Ui.text(next, "na_login_pw"));
		assertTrue(next.view("na_login_auto").isSelected());
		ShadowToast.reset();
		String refusal = next.app().getString(R.string.login_mobilemsgr_nolicense);
		assertTrue(next.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()), 8000));
		assertTrue(next.view("na_login_input").isShown());
	}

	// the next start with auto-login set, begun where a granted licence goes on (the server list's receiver after its
	// check asks for the languages and the affiliates): their answers log in by themselves (processAutoLogin) to the main screen
	@Test
	public void nextStartLogsInByItself() throws IOException {
		Device next = nextStart();
		UILogin login = (UILogin) next.top();
		ReflectionHelpers.<Handler>getField(login, "mLoginHandler").removeCallbacksAndMessages(null);	// the probe that ends at the check
		ReflectionHelpers.callInstanceMethod(UILoginPkg.class, login, "requestGetLanguageList", ClassParameter.from(int.class, 0));
		ReflectionHelpers.callInstanceMethod(UILoginPkg.class, login, "requestGetAffiliateList");
		assertTrue(next.waitFor(() -> next.top() instanceof UIMain, 10000));
	}

	/** A login with auto-login set, then the app's next start. */
	private Device nextStart() throws IOException {
		s = new StandIns("1").start();
		Device first = s.form("hong", "hong123");
		first.click("na_login_auto");
		StandIns.tapLogin(first);
		assertTrue(first.waitFor(() -> first.top() instanceof UIMain, 10000));
		return new Device().start();
	}

	// one server: log in, the others see the user come and go, log out from the settings tab
	@Test
	public void oneServerLogInAndOut() throws IOException {
		s = new StandIns("1").start();
		try (Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", false)) {
			Device device = s.login("hong", "hong123");
			presence(kim, 100, 101);
			logout(device);
			presence(kim, 100, 100);
		}
	}

	// split servers: session and chat logins; the second and third user parts (position, phones, nickname) reach each
	// department a user is in; log out
	@Test
	public void splitServersLogInAndOut() throws IOException {
		s = new StandIns("2").start();
		try (Peer hong = Peer.login(s.msgr.getLoginPort(), "hong", "hong123", true)) {
			hong.send(new standin.MsgrServer.Out(9301).w("hong", 42).i(100).w("회의 중", 402));
			assertNotNull(hong.waitFor(9303, 5000));
			Device device = s.login("kim", "kim123");
			assertEquals(2, DataStore.findUsers(100).size());
			for (DataStore.User post : DataStore.findUsers(100)) {
				assertEquals("팀장", post.getPosiName());
				assertEquals("010-1111-2222", post.getHPNum());
				assertEquals("회의 중", post.getNickName());
			}
			hong.send(new standin.MsgrServer.Out(9301).w("hong", 42).i(100).w("외근 중", 402));	// a new one reaches each post too
			assertTrue(device.waitFor(() -> DataStore.findUsers(100).stream().allMatch(post -> "외근 중".equals(post.getNickName())), 5000));
			assertEquals("이영희", DataStore.findUser(102).getUserName());
			presence(hong, 101, 101);
			logout(device);
			presence(hong, 101, 100);
		}
	}

	// a wrong password and each reason the server gives show their message; no server, the connect error
	@Test
	public void loginFailuresShowTheirMessages() throws IOException {
		s = new StandIns("1").start();
		Device device = s.form("hong", "wrong");
		StandIns.tapLogin(device);
		Ui.alert(device, device.app().getString(R.string.login_fail_message));
		Object[][] reasons = { { 19, R.string.login_block_access_ip }, { 213, R.string.login_licence_user_not_valid },
				{ 13, "메신저서버 도메인설정 오류 또는 메신저서버정보의 userIdCmpDupl 설정 오류입니다!" }, { 71, R.string.login_exfired_password } };
		for (Object[] r : reasons) {
			s.data.refusals.put("hong", (Integer) r[0]);
			retry(device);
			Ui.alert(device, r[1] instanceof String ? (String) r[1] : device.app().getString((Integer) r[1]));
		}
		assertTrue(device.top() instanceof UIMainWebView);	// expired: OK opens the groupware's password page
		device.back();
		s.msgr.stop();
		retry(device);
		Ui.alert(device, device.app().getString(R.string.login_server_connect_error));
	}

	// split servers map their reasons the same way
	@Test
	public void splitServersRefuse() throws IOException {
		s = new StandIns("2").start();
		s.data.refusals.put("hong", 19);
		Device device = s.form("hong", "hong123");
		StandIns.tapLogin(device);
		Ui.alert(device, device.app().getString(R.string.login_block_access_ip));
	}

	// the groupware sign-in after the messenger login: its cookie goes to the web view, the unread counts come and
	// are asked again every 300 s
	@Test
	public void groupwareSignInAndUnreadCounts() throws IOException {
		s = new StandIns("1").start();
		Device device = s.login("hong", "hong123");
		assertTrue(device.waitFor(() -> DataStore.getGwCountInfo().getNotReadMail() == 3, 5000));
		assertEquals(2, DataStore.getGwCountInfo().getApproval());
		assertTrue(CookieManager.getInstance().getCookie("http://" + s.companyUrl()).contains("JSESSIONID="));
		Map<Integer, ?> repeaters = ReflectionHelpers.getField(HttpServiceManager.getInstance(), "mRepeaterMap");
		assertEquals(300, (int) ReflectionHelpers.getField(repeaters.get(2), "mIntervalSecond"));
	}

	private static void retry(Device device) {
		device.type("na_login_pw", "hong123");
		device.click("na_login_button");
	}

	/** Settings tab, logout, yes: the login form comes back. */
	static void logout(Device device) {
		device.click("tab_btn_settings");
		ListView settings = (ListView) device.view("setting_list");	// the logout button ends the list
		settings.getAdapter().getView(settings.getCount() - 1, null, settings).findViewById(R.id.btn_logout).performClick();
		device.dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(device.waitFor(() -> device.top() instanceof UILogin, 5000));
	}

	/** Waits until the peer is told that the user's presence is the status (100 offline, 101 online). */
	static void presence(Peer peer, int empId, int status) {
		while (true) {
			ByteBuffer p = peer.waitFor(4001, 5000);
			assertNotNull(empId + " becomes " + status, p);
			if (p.getInt(p.position() + 6) == empId && p.getShort() == status)
				return;
		}
	}
}
