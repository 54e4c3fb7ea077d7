package kr.co.cyvotec.naonmsgr.session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class IdleLogoutTest {

	// the app left in the background for 30 minutes logs out, and the login form says why
	@Test
	public void idleAppLogsOutWithItsMessage() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			ConstStore.SERIVCE_CUSTOMERS = 1000;	// the only customer whose app session times out; the licence check is behind us
			home(d.top());
			idle(29);
			assertTrue(d.top() instanceof UIMain);
			idle(1);
			d.pump();
			assertTrue(d.top() instanceof UILogin);
			assertTrue(d.show().contains("오랫동안 사용하지 않아 로그아웃되었습니다."));
		} finally {
			ConstStore.SERIVCE_CUSTOMERS = 0;
			s.stop();
		}
	}

	// the timer runs only while the app is in the background, and only for the customer whose session times out
	@Test
	public void onlyTheBackgroundCounts() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			home(d.top());
			idle(31);
			back(d.top());
			assertTrue(d.top() instanceof UIMain);

			ConstStore.SERIVCE_CUSTOMERS = 1000;
			d.click("tab_btn_settings");
			d.item("setting_list", 1);	// screens of the app opening one over another
			idle(31);
			d.back();
			home(d.top());
			idle(10);
			back(d.top());
			idle(25);
			d.pump();
			assertTrue(d.top() instanceof UIMain);
		} finally {
			ConstStore.SERIVCE_CUSTOMERS = 0;
			s.stop();
		}
	}

	/** The user presses Home: the screen goes to the background. */
	static void home(Activity top) {
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(top);
		i.callActivityOnStop(top);
	}

	/** The user comes back to it. */
	static void back(Activity top) {
		Instrumentation i = new Instrumentation();
		i.callActivityOnRestart(top);
		i.callActivityOnStart(top);
		i.callActivityOnResume(top);
	}

	static void idle(int minutes) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
	}
}
