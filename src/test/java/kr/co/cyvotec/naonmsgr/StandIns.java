package kr.co.cyvotec.naonmsgr;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import standin.Device;
import standin.GroupwareServer;
import standin.MsgrServer;
import standin.StandInData;

/** The groupware and messenger stand-ins for a test, from stubs/company.tsv, on this machine. */
public class StandIns {
	public final StandInData data;
	public GroupwareServer gw;
	public MsgrServer msgr;

	/** msgrServerType "1": one server (the login port that the list names; the file relay on 12002 whatever it says); "2": split servers on free ports. */
	public StandIns(String msgrServerType) throws IOException {
		data = StandInData.load(new File("stubs/company.tsv"));
		data.settings.put("msgrServerType", msgrServerType);
	}

	public StandIns start() throws IOException {
		boolean one = "1".equals(data.settings.get("msgrServerType"));
		// each test is a new start of the app: the relay ports a process begins with (only split mode sets them)
		kr.co.cyvotec.naonmsgr.datastore.ConstStore.CHAT_SERVER_PORT = 12004;
		kr.co.cyvotec.naonmsgr.datastore.ConstStore.FMS_SERVER_PORT = 12002;
		for (long end = System.currentTimeMillis() + 120000; msgr == null; ) {
			try {
				msgr = MsgrServer.start(data, 0, 0, one ? 12002 : 0);
			} catch (java.net.BindException e) {	// 12002 is taken while another run of the tests uses it
				if (System.currentTimeMillis() > end)
					throw e;
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
		gw = GroupwareServer.start(0, data, msgr.getLoginPort(), msgr.getChatPort(), msgr.getFilePort());
		return this;
	}

	public void stop() throws IOException {
		// the app's connections close within the test, not while the next one sets up
		kr.co.cyvotec.naonmsgr.common.CommandReceiver.serverLogout(org.robolectric.RuntimeEnvironment.getApplication(), false);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		if (gw != null)
			gw.stop();
		if (msgr != null)
			msgr.stop();
	}

	public String companyUrl() {
		return "127.0.0.1:" + gw.port();
	}

	/** From the launcher: the company address (probe and server list; the licence refusal leaves the form), then ID and password, not yet sent. */
	public Device form(String userId, String password) {
		Device device = new Device().start();
		assertTrue(device.waitFor(() -> device.view("na_login_input").isShown(), 5000));
		device.type("na_login_url", companyUrl());
		device.focus("na_login_id");
		assertTrue(device.waitFor(() -> kr.co.cyvotec.naonmsgr.datastore.DataStore.getMsgrServerInfoList().size() > 0, 5000));
		idAndPassword(device, userId, password);
		return device;
	}

	/** The ID, then the password on the login form. */
	public static void idAndPassword(Device device, String userId, String password) {
		device.type("na_login_id", userId);
		device.focus("na_login_pw");	// leaving the ID field loads the affiliates
		device.waitMillis(1000);
		device.type("na_login_pw", password);
	}

	/** The login button. */
	public static void tapLogin(Device device) {
		boolean asked = device.app().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) != android.content.pm.PackageManager.PERMISSION_GRANTED;
		device.click("na_login_button");
		if (asked)	// the first tap asks for the permissions; once allowed, the user taps again
			device.click("na_login_button");
	}

	/** From the launcher: the form, the login button, then the main screen. */
	public Device login(String userId, String password) {
		Device device = form(userId, password);
		tapLogin(device);
		assertTrue(device.waitFor(() -> device.top() instanceof UIMain, 10000));
		// the app registers for push a second after the groupware sign-in: a user stays longer than that
		device.waitFor(() -> !kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore.getInstance().findProperty("C2DM_REGISTRATION_ID", "").isEmpty(), 10000);
		return device;
	}
}
