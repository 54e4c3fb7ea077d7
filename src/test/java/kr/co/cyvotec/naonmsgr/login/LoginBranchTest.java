package kr.co.cyvotec.naonmsgr.login;

import static kr.co.cyvotec.naonmsgr.login.LoginScreenTest.closedPort;
import static kr.co.cyvotec.naonmsgr.login.LoginScreenTest.enterCompany;
import static kr.co.cyvotec.naonmsgr.login.LoginScreenTest.languages;
import static kr.co.cyvotec.naonmsgr.login.LoginScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import standin.Device;

import org.cyvotec.android.framework.widget.CEditText;

/** The branches the login screen rests on: each failure answer and what the screen does, the two API forms. */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchTest {
	StandIns s;
	Device d;

	@Before
	public void freshProcess() {
		HttpCommandProc.getInstance().setNewOpenAPI(false);
	}

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
		if (d != null)
			d.waitMillis(300);
	}

	StandIns standIns(String openApi) throws IOException {
		s = new StandIns("2");
		s.data.settings.put("openApi", openApi);
		return s.start();
	}

	static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	// the probe fails (no OpenAPI): the old form's XML answers bring the same languages and affiliates
	@Test
	public void oldFormWhenProbeFails() throws IOException {
		d = enterCompany(standIns("N").companyUrl(), "hong");
		assertTrue(d.waitFor(() -> d.view("na_login_affiliates").isShown(), 5000));
		assertFalse(HttpCommandProc.getInstance().isNewOpenAPI());
		assertEquals("[ko, en]", languages());
		assertEquals("사이보텍 개발팀", text(d, "na_login_affiliates"));
	}

	// nothing answers: the server list fails (the IP field shows), the language list fails (Korean stands in)
	@Test
	public void serverListAndLanguagesFail() throws IOException {
		d = enterCompany("127.0.0.1:" + closedPort(), null);
		assertTrue(d.waitFor(() -> DataStore.getLangaugeList().size() > 0, 5000));
		assertEquals(View.VISIBLE, d.view("na_login_ip").getVisibility());
		assertEquals("[ko]", languages());
	}

	// an unknown ID: the affiliate answer "01" shows its message, clears the ID and hides the affiliate choice
	void unknownUser(String openApi) throws IOException {
		d = enterCompany(standIns(openApi).companyUrl(), "nobody");
		assertTrue(d.waitFor(() -> "unknown user".equals(alert()), 5000));
		assertEquals("", ((CEditText) d.view("na_login_id")).getText().toString());
		assertEquals(View.GONE, d.view("na_login_affiliates").getVisibility());
	}

	@Test
	public void unknownUserOpenApi() throws IOException {
		unknownUser("Y");
	}

	@Test
	public void unknownUserOldForm() throws IOException {
		unknownUser("N");
	}

	// the version check: newer (a dialog, the form stays), no version known (straight on to the lists), newer and forced
	// (the forced-update dialog, whose OK closes the login screen)
	void versionCheck(String openApi) throws IOException {
		d = enterCompany(standIns(openApi).companyUrl(), null);
		d.type("na_login_id", "hong");	// still in the field: the affiliates come only from the version check's path
		s.data.settings.put("appVer", "2");
		HttpCommandProc.getInstance().reqAppVersion(null, d.top());
		assertTrue(d.waitFor(() -> d.app().getString(R.string.na_login_new_version).equals(alert()), 5000));
		d.dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(d.view("na_login_affiliates").isShown());
		s.data.settings.remove("appVer");
		HttpCommandProc.getInstance().reqAppVersion(null, d.top());
		assertTrue(d.waitFor(() -> d.view("na_login_affiliates").isShown(), 5000));
		assertNull(alert());
		s.data.settings.put("appVer", "2");
		s.data.settings.put("updateYn", "Y");
		HttpCommandProc.getInstance().reqAppVersion(null, d.top());
		assertTrue(d.waitFor(() -> d.app().getString(R.string.na_login_force_update).equals(alert()), 5000));
		d.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertNull(d.top());
	}

	@Test
	public void versionCheckOpenApi() throws IOException {
		versionCheck("Y");
	}

	@Test
	public void versionCheckOldForm() throws IOException {
		versionCheck("N");
	}

	// the affiliate choice lists the affiliates even while the language list is not there (still loading)
	@Test
	public void affiliatesWithoutLanguages() throws IOException {
		d = enterCompany(standIns("Y").companyUrl(), "hong");
		assertTrue(d.waitFor(() -> d.view("na_login_affiliates").isShown(), 5000));
		DataStore.getLangaugeList().removeAll();
		d.click("na_login_affiliates");
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
	}
}
