package kr.co.cyvotec.naonmsgr.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.naonmsgr.view.main.UILogin_web;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.naonmsgr.view.setting.login.LoginSettingActivity;
import standin.Device;

/** The login screen from the launcher against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	StandIns s;
	Device d;

	@Before
	public void freshProcess() {
		HttpCommandProc.getInstance().setNewOpenAPI(false);	// the one static the earlier tests' companies leave behind
	}

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
		if (d != null)
			d.waitMillis(300);	// the app sees its connections close within this test
	}

	/** From the launcher: the company address until the licence flag's answer (refused), then the ID if given. */
	static Device enterCompany(String url, String userId) {
		Device d = new Device().start();
		assertTrue(d.waitFor(() -> d.view("na_login_input").isShown(), 5000));
		d.type("na_login_url", url);
		d.focus("na_login_id");
		String refused = d.app().getString(R.string.login_mobilemsgr_nolicense);
		assertTrue(d.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000));
		if (userId != null) {
			d.type("na_login_id", userId);
			d.focus("na_login_pw");	// leaving the ID field loads the affiliates
		}
		return d;
	}

	static String text(Device d, String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	static String languages() {
		return DataStore.getLangaugeList().getLangaugeList().stream().map(Langauge::getCode).collect(Collectors.toList()).toString();
	}

	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	// the address brings the server list and the licence refusal (the form stays); the ID brings languages and affiliates
	@Test
	public void companyAddress() throws IOException {
		s = new StandIns("2").start();
		d = enterCompany(s.companyUrl(), "hong");
		assertTrue(d.waitFor(() -> d.view("na_login_affiliates").isShown(), 5000));
		assertTrue(HttpCommandProc.getInstance().isNewOpenAPI());
		assertEquals(3, DataStore.getMsgrServerInfoList().size());
		assertFalse(DataStore.getMsgrServerInfoList().isMobileMessengerUseYn());
		assertEquals(View.GONE, d.view("na_login_ip").getVisibility());
		assertEquals(View.VISIBLE, d.view("na_login_input").getVisibility());
		assertEquals("[ko, en]", languages());
		assertEquals("사이보텍 개발팀", text(d, "na_login_affiliates"));
	}

	// HTTPS and its port, set from the login form's settings button, are stored and go into the URLs the app builds
	@Test
	public void loginSettings() throws IOException {
		String port = "" + closedPort();	// no TLS server there: the probe and the server list fail
		s = new StandIns("2").start();
		d = new Device().start();
		assertTrue(d.waitFor(() -> d.view("na_login_input").isShown(), 5000));
		d.click("na_login_setting");
		assertTrue(d.top() instanceof LoginSettingActivity);
		ListView list = (ListView) d.view("setting_list");
		list.getChildAt(2).findViewById(R.id.btn_radio).performClick();	// HTTPS (SSL 포트)
		d.waitMillis(100);	// the list redraws: the port field shows
		d.type("edittext", port);
		d.back();
		assertTrue(PropertyDataStore.getInstance().isSslSupport());
		assertEquals(port, PropertyDataStore.getInstance().getSslPort());
		d.type("na_login_url", "127.0.0.1");
		d.focus("na_login_id");
		assertEquals("https://127.0.0.1:" + port + "/ekp/service/openapi/IF_HAPP_008_openApiCheck", DataStore.URL.OpenAPICheck);
		assertTrue(d.waitFor(() -> d.view("na_login_ip").isShown(), 5000));
		assertEquals("https://127.0.0.1:" + port + "/ekp/mobile/apps.do?cmd=getLangList", DataStore.URL.LangList);
		d.click("na_login_setting");
		list = (ListView) d.view("setting_list");
		assertTrue(list.getChildAt(2).findViewById(R.id.btn_radio).isSelected());	// the stored choice is shown again
		list.getChildAt(1).findViewById(R.id.btn_radio).performClick();	// HTTP
		d.back();
		assertFalse(PropertyDataStore.getInstance().isSslSupport());
		assertEquals("http://127.0.0.1/ekp/service/openapi/IF_HAPP_008_openApiCheck", DataStore.URL.OpenAPICheck);
		d.type("na_login_url", s.companyUrl());	// plain HTTP reaches the stand-in
		d.focus("na_login_id");
		assertTrue(d.waitFor(() -> DataStore.getMsgrServerInfoList().size() == 3, 5000));
	}

	// choosing a language restarts the app in it
	@Test
	public void chooseLanguage() throws IOException {
		s = new StandIns("2").start();
		d = enterCompany(s.companyUrl(), null);
		assertTrue(d.waitFor(() -> DataStore.getLangaugeList().size() == 2, 5000));
		Activity before = d.top();
		d.click("na_login_langauge");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);	// English (the device runs in Korean)
		d.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(d.top() instanceof UILogin);
		assertNotSame(before, d.top());
		assertEquals("en", PropertyDataStore.getInstance().getLoginSelectLangCode());
		assertEquals("English", text(d, "na_login_langauge"));
		assertEquals("Log in", text(d, "na_login_button"));
	}

	// choosing an affiliate sets the company and department that the login uses
	@Test
	public void chooseAffiliate() throws IOException {
		s = new StandIns("2").start();
		d = enterCompany(s.companyUrl(), "hong");
		assertTrue(d.waitFor(() -> d.view("na_login_affiliates").isShown(), 5000));
		d.click("na_login_affiliates");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		d.pump();
		assertEquals("사이보텍 경영지원팀", text(d, "na_login_affiliates"));
		assertEquals("10", PropertyDataStore.getInstance().getDeptID());
		assertEquals(1, DataStore.getLoginUser().getCmpID());
		d.type("na_login_pw", "hong123");
		StandIns.tapLogin(d);
		assertTrue(d.waitFor(() -> d.top() instanceof UIMain, 10000));
		// the groupware sign-in in that department succeeds: its session cookie reaches the web view
		assertTrue(d.waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(DataStore.MobileDomain)).contains("JSESSIONID="), 5000));
	}

	/** Calls a method of the page's JSInterface by name, as the page does; only @JavascriptInterface methods can be. */
	static void call(Device d, Object bridge, String name, Object... args) throws Exception {
		for (Method m : bridge.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
				d.pump();
				return;
			}
		fail("a page can't call " + name);
	}

	static ShadowWebView openWebLogin(Device d) {
		// the form's language list first: the web screen's receiver of it uses its web view, made 1.5 s after the screen opens
		assertTrue(d.waitFor(() -> ReflectionHelpers.<Boolean>getField(d.top(), "isLangaugeListCheck"), 5000));
		d.back();	// the launcher's form is left; the web login page takes its place
		d.app().startActivity(new Intent(d.app(), UILogin_web.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		d.pump();
		ShadowWebView web = shadowOf((WebView) d.view("webView1"));
		assertTrue(d.waitFor(() -> "file:///android_asset/www/login.html".equals(web.getLastLoadedUrl()), 5000));
		return web;
	}

	// the web login page (JavaScript doesn't run under Robolectric: the test calls the activity as the page does)
	@Test
	public void webLoginPage() throws Exception {
		s = new StandIns("2").start();
		d = enterCompany(s.companyUrl(), null);	// the company domain and the messenger servers
		ShadowWebView web = openWebLogin(d);
		Object js = web.getJavascriptInterface("JSInterface");
		call(d, js, "loadPropertyData");	// body onload
		call(d, js, "webLoadComplete");
		assertEquals(View.VISIBLE, d.view("LLLogin").getVisibility());
		String load = web.getLastLoadedUrl();
		assertTrue(load.startsWith("javascript:loadAppPropertyData("));
		JSONObject props = new JSONObject(load.substring(load.indexOf('(') + 1, load.length() - 1));
		assertEquals(s.companyUrl(), props.getString("serverUrl"));
		assertEquals("127.0.0.1", props.getString("serverIp"));
		call(d, js, "requestLangaugeList", s.companyUrl());
		assertTrue(d.waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:onRecvLangauageList([{\"name\":\"한국어\",\"code\":\"ko\"},"), 5000));
		call(d, js, "setUserId", "hong");
		call(d, js, "setUserPw", "hong123");
		call(d, js, "setIsAutoLogin", true);
		call(d, js, "setIsSaveId", true);
		assertEquals("hong", DataStore.getLoginUser().getUserID());
		assertEquals("hong123", DataStore.getLoginUser().getPassWord());
		assertTrue(DataStore.getLoginUser().isAutoLogin() && DataStore.getLoginUser().isSaveId());
		call(d, js, "showAlert", "NaonMsgr", "아이디를 입력하세요.");
		assertEquals("아이디를 입력하세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		call(d, js, "clickBtnLogin", "127.0.0.1", s.companyUrl(), "hong", "hong123", true, true, "ko");
		assertTrue(d.waitFor(() -> d.top() instanceof UIMain, 10000));

		// the page names exactly the methods the activity offers it
		Set<String> offered = new TreeSet<>(), named = new TreeSet<>();
		for (Method m : js.getClass().getDeclaredMethods())
			if (m.isAnnotationPresent(JavascriptInterface.class))
				offered.add(m.getName());
		Matcher m = Pattern.compile("JSInterface\\.(\\w+)\\(").matcher(new String(Files.readAllBytes(Paths.get("src/main/assets/www/login.html")), "UTF-8"));
		while (m.find())
			named.add(m.group(1));
		assertEquals(offered, named);
	}

	// the page's language choice restarts the app's login in it
	@Test
	public void webLoginPageLanguage() throws Exception {
		s = new StandIns("2").start();
		d = enterCompany(s.companyUrl(), null);
		ShadowWebView web = openWebLogin(d);
		call(d, web.getJavascriptInterface("JSInterface"), "selectLangaugeRestart", "ko");
		assertTrue(d.top() instanceof UILogin);
		assertEquals("ko", PropertyDataStore.getInstance().getLoginSelectLangCode());
	}
}
