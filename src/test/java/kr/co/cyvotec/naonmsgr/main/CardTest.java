package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainChatRoom;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainLastConversation;
import kr.co.cyvotec.naonmsgr.view.main.UIMainWebView;
import kr.co.cyvotec.naonmsgr.view.organization.UIOrganizationCategoryInfoEx;
import kr.co.cyvotec.naonmsgr.view.organization.UIOrganizationUserInfo;
import standin.Device;

/** The cards opened from the organisation tree: a user's, a department's. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
	private StandIns s;

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
	}

	// a user's card: name, department, position, phones, mail; call or text, note, last conversation, chat
	@Test
	public void userCard() throws IOException {
		s = new StandIns("2").start();
		try (Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", true)) {
			Device device = s.login("hong", "hong123");
			Ui.tapRow(device, "organi_list", "모바일파트");
			Ui.tapRow(device, "organi_list", "김철수");
			assertTrue(device.top() instanceof UIOrganizationUserInfo);
			assertEquals("김철수 (kim)", Ui.text(device, "user_info_title"));
			ListView rows = (ListView) device.view("listView1");
			String[] contents = { "모바일파트", "사원", "", "010-3333-4444", "02-123-4568", "kim@cyvotec.co.kr" };
			for (int i = 0; i < contents.length; i++)
				assertEquals(contents[i], Ui.rowText(rows.getAdapter().getView(i, null, rows), R.id.txt_content));

			device.click("user_info_btn_call_phone");	// call or text the mobile number
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
			Intent sms = shadowOf(device.app()).peekNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("sms:010-3333-4444", sms.getDataString());
			device.pump();

			device.click("user_info_btn_msg");	// a note in the groupware
			assertTrue(device.top() instanceof UIMainWebView);
			assertTrue(device.top().getIntent().getStringExtra("url").contains("A1103"));
			device.back();

			device.click("btn_top_right");	// menu: last conversation
			device.item("listView1", 0);
			assertTrue(device.top() instanceof UIMainLastConversation);
			device.back();

			device.click("user_info_btn_conversation");
			assertTrue(device.waitFor(() -> device.top() instanceof UIMainChatRoom, 5000));
		}
	}

	// a department's card: its place in the company, a note or text messages to all its members; the company's card
	@Test
	public void departmentAndCompanyCards() throws IOException {
		s = new StandIns("2").start();
		s.data.unread.get(101)[0] = "NU";	// mail not in use: no mail row, the note row comes first
		Device device = s.login("kim", "kim123");
		// the login form asks for the counts when the groupware sign-in answers, unless it has closed by then;
		// the counts are asked again as on the messenger's unread notice (9831)
		HttpCommandProc.getInstance().reqGetGwCount(null);
		assertTrue(device.waitFor(() -> DataStore.getGwCountInfo().getNotReadMail() == -1, 10000));
		infoOf(device, "경영지원팀");
		assertTrue(device.top() instanceof UIOrganizationCategoryInfoEx);
		assertEquals("사이보텍 > ", Ui.text(device, "category_info_tree_path"));
		device.item("listView1", 1);	// text messages to all
		Intent sms = shadowOf(device.app()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getDataString(), sms.getDataString().contains("010-1111-2222") && sms.getDataString().contains("010-5555-6666"));
		device.pump();
		device.item("listView1", 0);	// a note to all
		assertTrue(device.top() instanceof UIMainWebView);
		assertTrue(device.top().getIntent().getStringExtra("url").contains("D10"));
		device.back();
		device.back();

		infoOf(device, "사이보텍");
		assertEquals("사이보텍", Ui.text(device, "category_info_title"));
	}

	/** Taps the info button on the tree's row. */
	private static void infoOf(Device device, String title) {
		Ui.row(device, "organi_list", title).findViewById(R.id.btn_depart_info).performClick();
		device.pump();
	}
}
