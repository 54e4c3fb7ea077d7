package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.cyvotec.android.framework.widget.CEditText;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import standin.Device;

/** Steps and looks on the app's screens that the tests of this package share. */
class Ui {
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
