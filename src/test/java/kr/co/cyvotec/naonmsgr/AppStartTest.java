package kr.co.cyvotec.naonmsgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.common.MsgrApplication;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	// the launcher shows the intro, then the login form
	@Test
	public void startShowsIntroThenLoginForm() {
		Device device = new Device().start();
		assertTrue(device.app() instanceof MsgrApplication);
		assertTrue(device.top() instanceof UILogin);
		assertEquals(View.VISIBLE, device.view("na_login_intro").getVisibility());
		assertTrue(device.waitFor(() -> device.view("na_login_input").getVisibility() == View.VISIBLE, 5000));
		for (String id : new String[] { "na_login_url", "na_login_id", "na_login_pw", "na_login_auto", "na_login_setting", "na_login_button" })
			assertEquals(id, View.VISIBLE, device.view(id).getVisibility());
	}
}
