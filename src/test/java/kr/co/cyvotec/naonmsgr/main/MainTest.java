package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.view.organization.UIOrganizationUserInfo;
import kr.co.cyvotec.naonmsgr.view.setting.LayoutSettings;
import standin.Device;

/** The main screen: tabs and popup menu, the organisation tree, my list and search. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private StandIns s;

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
	}

	// the tabs show their screens; the popup menu's sort comes back and reorders the tree; the skin colour comes back
	@Test
	public void tabsSortAndSkin() throws IOException {
		s = new StandIns("2").start();
		Device device = s.login("kim", "kim123");
		String[][] tabs = { { "tab_btn_mylist", "layout_mylist" }, { "tab_btn_chat", "layout_chat" }, { "tab_btn_settings", "layout_settings" }, { "tab_btn_organi", "layout_organi" } };
		for (String[] tab : tabs) {
			device.click(tab[0]);
			for (String layout : new String[] { "layout_organi", "layout_mylist", "layout_chat", "layout_settings" })
				assertEquals(tab[0] + " " + layout, layout.equals(tab[1]), Ui.shown(device, layout));
		}

		Ui.tapRow(device, "organi_list", "경영지원팀");
		assertTrue(below(device, "이영희", "홍길동"));	// the server's order
		device.click("UIMain_btn_top_menu");
		device.item("listView1", 1);	// sort
		device.item("status_list", 1);	// by name
		device.click("btn_top_right");
		assertTrue(below(device, "홍길동", "이영희"));

		device.click("tab_btn_settings");
		ListView settings = (ListView) device.view("setting_list");
		for (int i = 0; i < settings.getCount(); i++)
			if (LayoutSettings.ID_SETTING_SKIN.equals(((LayoutSettings.SettingListItem) settings.getItemAtPosition(i)).getItemId()))
				device.item("setting_list", i);
		device.click("ll_skin_color_select_03");
		device.click("btn_save");
		assertEquals(SkinColorStore.getInstance().getCurrentColor(3), ((ColorDrawable) device.view("bar_my_status").getBackground()).getColor());
	}

	// the company sends its users department by department (isOrg 0): the tree opens at my own department (hong's
	// first of two), opening one asks the server for its users; their presence shows and changes when they log in
	@Test
	public void organisationTreeAsksForADepartmentsUsers() throws IOException {
		s = new StandIns("2");
		s.data.settings.put("isOrg", "0");
		s.start();
		Device device = s.login("hong", "hong123");
		Ui.tapRow(device, "organi_list", "모바일파트");
		assertTrue(device.waitFor(() -> Ui.row(device, "organi_list", "김철수") != null, 5000));
		assertEquals("(오프라인) ", Ui.rowText(Ui.row(device, "organi_list", "김철수"), R.id.item_user_status));
		try (Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", true)) {
			assertTrue(device.waitFor(() -> Ui.rowText(Ui.row(device, "organi_list", "김철수"), R.id.item_user_status).startsWith("(온라인)"), 5000));
			assertEquals("모바일파트 (1/1)", Ui.rowText(Ui.row(device, "organi_list", "모바일파트"), R.id.item_user_title));
		}
	}

	// my list from the server on its tab: the group and its members
	@Test
	public void myListOnItsTab() throws IOException {
		s = new StandIns("2").start();
		Device device = s.login("hong", "hong123");
		device.click("tab_btn_mylist");
		Ui.tapRow(device, "mylist_list", "즐겨찾기");
		assertNotNull(Ui.row(device, "mylist_list", "김철수"));
		assertNotNull(Ui.row(device, "mylist_list", "이영희"));
	}

	// search on the organisation tab: a user in two departments is found in each; a result opens that post's card
	@Test
	public void searchFindsEachPost() throws IOException {
		s = new StandIns("2").start();
		Device device = s.login("kim", "kim123");
		device.focus("edit_seach_input");
		assertTrue(Ui.shown(device, "layout_search"));
		device.type("edit_seach_input", "홍");
		ListView results = (ListView) device.view("search_list");
		assertEquals(2, results.getCount());
		assertEquals(-1, Ui.position(device, "search_list", "이영희"));
		Set<String> departments = new HashSet<>();
		for (int i = 0; i < 2; i++) {
			device.item("search_list", i);
			assertTrue(device.top() instanceof UIOrganizationUserInfo);
			ListView card = (ListView) device.view("listView1");
			departments.add(Ui.rowText(card.getAdapter().getView(0, null, card), R.id.txt_content));
			device.back();
		}
		assertEquals(Set.of("개발팀", "경영지원팀"), departments);
	}

	/** Whether the first user's row comes after the second's in the tree. */
	private static boolean below(Device device, String first, String second) {
		return Ui.position(device, "organi_list", first) > Ui.position(device, "organi_list", second) && Ui.position(device, "organi_list", second) >= 0;
	}
}
