package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.cyvotec.android.framework.widget.CEditText;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import standin.Device;

/** Steps and looks on the app's screens that the tests of this package share. */
class Ui {
	/** From the launcher: the company address (the licence refusal leaves the form), then ID and password, not yet sent. */
	static Device form(StandIns s, String userId, String password) {
		Device device = new Device().start();
		assertTrue(device.waitFor(() -> device.view("na_login_input").isShown(), 5000));
		device.type("na_login_url", s.companyUrl());
		device.focus("na_login_id");
		assertTrue(device.waitFor(() -> DataStore.getMsgrServerInfoList().size() > 0, 5000));
		device.type("na_login_id", userId);
		device.focus("na_login_pw");
		device.waitMillis(1000);
		device.type("na_login_pw", password);
		return device;
	}

	/** The login button; the first tap on a new device asks for the permissions, then the user taps again. */
	static void tapLogin(Device device) {
		boolean asked = device.app().checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) != android.content.pm.PackageManager.PERMISSION_GRANTED;
		device.click("na_login_button");
		if (asked)
			device.click("na_login_button");
	}

	static String text(Device device, String idName) {
		View v = device.view(idName);
		return (v instanceof CEditText ? ((CEditText) v).getText() : ((TextView) v).getText()).toString();
	}

	/** Waits for an alert with the message, then taps its OK. */
	static void alert(Device device, String message) {
		assertTrue(message, device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()), 8000));
		device.dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	/** Logs the app out of the messenger and lets what that posts run, then stops the stand-ins: the next test starts clean. */
	static void shutDown(StandIns s) throws IOException {
		CommandReceiver.serverLogout(RuntimeEnvironment.getApplication(), false);
		shadowOf(Looper.getMainLooper()).idle();
		if (s != null)
			s.stop();
	}

	/** The position of the list's row whose title starts with the text (scrolled to if need be), or -1. */
	static int position(Device device, String listId, String title) {
		ListView list = (ListView) device.view(listId);
		for (int i = 0; i < list.getCount(); i++)
			if (rowText(list.getAdapter().getView(i, null, list), R.id.item_user_title).startsWith(title))
				return i;
		return -1;
	}

	/** The row of the list whose title starts with the text, or null. */
	static View row(Device device, String listId, String title) {
		ListView list = (ListView) device.view(listId);
		int i = position(device, listId, title);
		return i < 0 ? null : list.getAdapter().getView(i, null, list);
	}

	/** Taps the row of the list whose title starts with the text. */
	static void tapRow(Device device, String listId, String title) {
		assertTrue(title, device.waitFor(() -> position(device, listId, title) >= 0, 5000));
		device.item(listId, position(device, listId, title));
	}

	static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static boolean shown(Device device, String idName) {
		return device.view(idName).getVisibility() == View.VISIBLE;
	}

}
