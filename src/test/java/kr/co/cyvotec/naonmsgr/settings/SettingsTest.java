package kr.co.cyvotec.naonmsgr.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.naonmsgr.view.setting.LayoutSettings;
import kr.co.cyvotec.naonmsgr.view.setting.UIChatroomBgSetting;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	// setting_list rows with file transfer on: 1 login info, 3 first screen, 4 mail app, 5 alarms, 6 language,
	// 7 file transfer, 8 organisation list type, 10 skin colour, 11 chat background, 13 logout

	// each row opens what it names, what is chosen is kept, and the screens take it; the first screen shows at the next login
	@Test
	public void eachRowOpensWhatItNamesAndKeepsTheChoice() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			PropertyDataStore p = PropertyDataStore.getInstance();
			assertTrue(indent(d, "organi_list", 1) > 0);	// a tree by default
			d.click("tab_btn_settings");

			d.item("setting_list", 1);
			assertEquals(s.companyUrl(), text(d, "settings_login_text_url"));
			assertEquals("hong", text(d, "settings_login_text_id"));
			d.back();
			d.item("setting_list", 3);	// first screen: my list
			choose(d, 1);
			assertEquals("1", p.findProperty("SETTING_INIT_CONFIG", "0"));
			d.item("setting_list", 4);
			choose(d, 0);
			assertEquals("EmailNativeSend", p.getConfigureEmailOther("EmailWebSend"));
			d.item("setting_list", 8);
			choose(d, 1);
			assertEquals(1, p.getOrgListType());
			assertEquals(0, indent(d, "organi_list", 1));

			d.item("setting_list", 10);
			d.click("ll_skin_color_select_03");
			d.click("btn_save");
			assertEquals(3, p.getSkincolorindex());
			assertEquals(SkinColorStore.getInstance().getColor(3), skinColor(d.top().findViewById(R.id.top_navi_settings)));

			d.item("setting_list", 5);	// alarms, in the skin colour (what they do to the push registration: PushTest)
			assertEquals(SkinColorStore.getInstance().getColor(3), skinColor(d.view("cTopNavigationBar1")));
			d.click("configure_chat_alarm_arrive_sound");
			assertEquals("false", p.findProperty("CONFIGURE_CHAT_ARRIVE_SOUND", "true"));
			d.back();

			d.item("setting_list", 7);
			d.click("llSetTransferSize");
			choose(d, 1);
			assertEquals(1, p.findIntProperty("SETTING_FILE_TRANS_LIMIT", 0));
			assertTrue(d.show().contains("\"5MB\""));
			d.back();

			d.item("setting_list", 11);
			assertTrue(d.top() instanceof UIChatroomBgSetting);
			d.back();

			d.click("tab_btn_mylist");	// mail: the phone's mail app, also on a user's card
			d.item("mylist_list", 0);
			d.item("mylist_list", 1);
			ListView card = (ListView) d.view("listView1");
			card.performItemClick(null, 5, 5);
			Intent mail = shadowOf(d.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals("mailto:kim@cyvotec.co.kr", mail.getDataString());
			d.back();

			d.click("tab_btn_settings");
			d.item("setting_list", 6);	// language: the app starts again in English, and my list comes first after the login
			choose(d, 1);
			d.dialogButton(DialogInterface.BUTTON_POSITIVE);
			assertEquals("en", p.getLoginSelectLangCode());
			assertTrue(d.waitFor(() -> d.top() instanceof UILogin && d.view("na_login_input").isShown(), 5000));
			// the form checks the company's licence again, and tells it in English
			assertTrue(d.waitFor(() -> d.show().contains("toast: Your company cannot use the mobile messenger."), 5000));
			StandIns.idAndPassword(d, "hong", "hong123");
			StandIns.tapLogin(d);
			assertTrue(d.waitFor(() -> d.top() instanceof UIMain, 10000));
			assertTrue(d.view("layout_mylist").isShown());
			assertEquals(View.GONE, d.view("layout_organi").getVisibility());
		} finally {
			s.stop();
		}
	}

	// the chat room refuses a picked file over mobile data unless allowed, and one over the size limit
	@Test
	public void chatRoomKeepsTheFileTransferLimits() throws Exception {
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			File big = new File(d.app().getFilesDir(), "big.bin");
			try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
				f.setLength(6 * 1024 * 1024);
			}
			sendFile(d, big);	// Robolectric's network is mobile data
			assertTrue(d.waitFor(() -> d.show().contains("3G/4G에서는 파일 전송이 제한되었습니다"), 5000));
			d.back();

			d.click("tab_btn_settings");
			d.item("setting_list", 7);
			d.click("llSetNetworkItem");
			choose(d, 1);
			d.click("llSetTransferSize");
			choose(d, 1);
			d.back();
			sendFile(d, big);
			assertTrue(d.waitFor(() -> d.show().contains("5Mbyte 이상의 파일을 전송할 수 없습니다"), 5000));
		} finally {
			s.stop();
		}
	}

	// with file transfer off, the rows after it keep their own titles
	@Test
	public void rowTitlesFollowTheRowsShown() throws Exception {
		StandIns s = new StandIns("1");
		s.data.settings.put("fileTransferYn", "N");
		s.start();
		try {
			Device d = s.login("hong", "hong123");
			d.click("tab_btn_settings");
			ListView list = (ListView) d.view("setting_list");
			String[] titles = new String[list.getAdapter().getCount()];
			for (int i = 0; i < titles.length; i++)
				titles[i] = ((LayoutSettings.SettingListItem) list.getAdapter().getItem(i)).getTitle();
			assertEquals("[계정, 로그인 정보, 일반, 시작 화면, 메일 보내기, 알림, 언어, 조직도 보기 방식, 화면, 스킨 색상, 대화방 배경, 기타, ]",
					java.util.Arrays.toString(titles));
		} finally {
			s.stop();
		}
	}

	// opens the room with kim as his card does, and hands it a picked file as the file picker does
	static void sendFile(Device d, File file) {
		ArrayList<Integer> users = new ArrayList<>();
		users.add(101);
		CommandReceiver.chatRoomCreate(users);
		d.pump();
		ArrayList<String> files = new ArrayList<>();
		files.add(file.getPath());
		shadowOf(d.top()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("filenames", files));
	}

	static int indent(Device d, String listId, int position) {
		ListView list = (ListView) d.view(listId);
		return list.getAdapter().getView(position, null, list).findViewById(R.id.node_space).getPaddingLeft();
	}

	static String text(Device d, String id) {
		return ((TextView) d.view(id)).getText().toString();
	}

	static void choose(Device d, int which) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		d.pump();
	}

	static int skinColor(View topNavigationBar) {
		return ((ColorDrawable) topNavigationBar.findViewById(R.id.ll_skin_color_back).getBackground()).getColor();
	}
}
