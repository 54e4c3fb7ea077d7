package kr.co.cyvotec.naonmsgr.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.view.chat.ChatRoomItem;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainChatRoom;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainLastConversation;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import kr.co.cyvotec.util.Util;
import standin.Device;
import standin.MediaStoreProvider;

/** Chatting from the launcher, past login, with a second user played over the protocol (ChatPeer). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
	static final int HONG = 100, KIM = 101, LEE = 102;
	StandIns standIns;

	StandIns start(String msgrServerType) throws IOException {
		return standIns = new StandIns(msgrServerType).start();
	}

	@After
	public void stop() throws IOException {
		if (standIns != null)
			standIns.stop();
	}

	// a room comes with its last message and unread mark, is read, comes back after logging in again, and is left in edit mode
	@Test
	public void chatList() throws IOException {
		ChatPeer kim = new ChatPeer(start("1"), "kim");
		Device device = standIns.login("hong", "hong123");
		device.click("tab_btn_chat");
		int room = kim.createRoom(HONG);
		kim.say(room, ChatPeer.text("점심 먹었어요?", HONG));
		assertTrue(device.waitFor(() -> device.show().contains("점심 먹었어요?"), 5000));
		assertEquals(View.VISIBLE, row(device, "chatlist", 0).findViewById(R.id.chatNewImg).getVisibility());
		assertEquals("대화 (1)", ((TextView) device.view("tab_btn_chat")).getText().toString());

		device.item("chatlist", 0);
		assertTrue(device.top() instanceof UIMainChatRoom);
		assertTrue(shows(device, "점심 먹었어요?"));
		send(device, "네");	// a room opened from the list is the same room on both sides
		assertEquals(room, kim.heard(HONG).room());
		kim.say(room, ChatPeer.text("다행이네요", HONG));
		assertTrue(shows(device, "다행이네요"));
		device.back();
		assertFalse(row(device, "chatlist", 0).findViewById(R.id.chatNewImg).isShown());

		logInAgain(device, "hong", "hong123");
		device.click("tab_btn_chat");
		assertTrue(device.show().contains("김철수") && device.show().contains("다행이네요"));

		device.top().findViewById(R.id.top_navi_chatlist).findViewById(R.id.btn_top_left).performClick();
		device.pump();
		row(device, "chatlist", 0).findViewById(R.id.LLDeleteRoomItem).performClick();
		device.pump();
		assertEquals(0, ((ListView) device.view("chatlist")).getAdapter().getCount());
	}

	// pick a user, the room opens, the first message makes the room on the server
	@Test
	public void newChat() throws IOException {
		ChatPeer kim = new ChatPeer(start("2"), "kim");
		Device device = standIns.login("hong", "hong123");
		openNewChat(device, 0);
		assertEquals("김철수", ((TextView) device.view("txt_title")).getText().toString());
		send(device, "회의 자료 보냈습니다");
		ChatPeer.Message message = kim.heard(HONG);
		assertEquals(HONG, message.from());
		assertEquals("회의 자료 보냈습니다", message.body());
		assertNotNull(ChattingDataStore.findChattingInfo(message.room(), true));
		kim.say(message.room(), ChatPeer.text("확인했어요", HONG));
		assertTrue(device.waitFor(() -> device.show().contains("확인했어요"), 5000));
		device.back();
		device.item("chatlist", 0);	// opened from the list, the same room on both sides
		kim.say(message.room(), ChatPeer.text("내일 봬요", HONG));
		assertTrue(shows(device, "내일 봬요"));
		send(device, "네");
		assertEquals(message.room(), kim.heard(HONG).room());
	}

	// send and receive, long text in chunks, emoticons both ways, the board closes before the room
	@Test
	public void chatRoom() throws IOException {
		ChatPeer kim = new ChatPeer(start("1"), "kim");
		Device device = standIns.login("hong", "hong123");
		openNewChat(device, 0);
		String longText = "가나다라마바사아자차".repeat(60);
		send(device, longText);
		StringBuilder heard = new StringBuilder();
		for (int length : new int[] { 266, 266, 68 }) {
			String chunk = kim.heard(HONG).body();
			assertEquals(length, chunk.length());
			heard.append(chunk);
		}
		assertEquals(longText, heard.toString());

		device.click("btn_chat_emoticon");
		assertTrue(device.waitFor(() -> device.view("LLEmoticonMain").isShown(), 1000));
		device.view("cEmoticonBoardlView1").findViewWithTag(1).performClick();
		device.back();
		assertTrue(device.top() instanceof UIMainChatRoom);
		assertEquals(View.GONE, device.view("LLEmoticonMain").getVisibility());
		device.click("btn_input");
		ChatPeer.Message message = kim.heard(HONG);
		assertEquals("(laugh)", message.body());
		kim.say(message.room(), ChatPeer.text("좋아요(good)", HONG));
		assertTrue(device.waitFor(() -> device.show().contains("좋아요(good)"), 5000));
		assertEquals(1, ((Spanned) message(device, "좋아요(good)").getText()).getSpans(0, 9, ImageSpan.class).length);
	}

	// the room shows the last page first and earlier ones on scrolling up; the last conversation with a user, deleted
	@Test
	public void earlierMessagesAndLastConversation() throws IOException {
		ChatPeer kim = new ChatPeer(start("1"), "kim");
		Device device = standIns.login("hong", "hong123");
		device.click("tab_btn_chat");
		int room = kim.createRoom(HONG);
		for (int i = 1; i <= 40; i++)
			kim.say(room, ChatPeer.text("메시지 " + i, HONG));
		assertTrue(device.waitFor(() -> device.show().contains("메시지 40"), 5000));
		device.item("chatlist", 0);
		ListView messages = (ListView) device.view("chatItemList");
		assertTrue(device.waitFor(() -> messages.getAdapter().getCount() == 30, 5000));	// the last page, loaded as the list lays out
		assertEquals("메시지 40", ((ChatRoomItem) messages.getAdapter().getItem(29)).getMessage());
		messages.setSelection(0);	// scrolled up to the top: the earlier page comes
		assertTrue(device.waitFor(() -> messages.getAdapter().getCount() == 40, 5000));
		messages.setSelection(0);	// and up to its top
		assertTrue(device.waitFor(() -> device.show().contains("\"메시지 1\""), 5000));
		device.back();

		device.click("tab_btn_organi");
		device.type("edit_seach_input", "김철수");
		assertTrue(device.waitFor(() -> ((ListView) device.view("search_list")).getCount() > 0, 5000));
		device.item("search_list", 0);
		device.click("btn_top_right");
		device.item("listView1", 0);
		assertTrue(device.top() instanceof UIMainLastConversation);
		assertTrue(shows(device, "메시지 40"));
		message(device, "메시지 40").performLongClick();
		device.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, ((ListView) device.view("chatItemList")).getAdapter().getCount());
	}

	// invite from the open room, the invitee accepts, the participants list, leaving
	@Test
	public void inviteIntoRoom() throws IOException {
		start("2");
		ChatPeer kim = new ChatPeer(standIns, "kim"), lee = new ChatPeer(standIns, "lee");
		Device device = standIns.login("hong", "hong123");
		openNewChat(device, 0);
		send(device, "이영희 님도 부를게요");
		int room = kim.heard(HONG).room();
		menu(device, 2);	// invite
		device.item("filter_list", 1);	// 이영희
		device.click("btn_top_right");
		assertArrayEquals(new int[] { room, HONG }, lee.told(114));
		lee.chat(115, room);
		assertTrue(device.waitFor(() -> device.show().contains("김철수,이영희"), 5000));
		assertArrayEquals(new int[] { room, LEE }, kim.told(115));

		menu(device, 1);	// participants
		assertTrue(device.show().contains("김철수") && device.show().contains("이영희"));
		device.item("status_list", 1);
		device.back();
		assertNotNull(ChattingDataStore.findChattingInfo(room, true));
		menu(device, 4);	// leave
		assertArrayEquals(new int[] { room, HONG }, kim.told(113));
		assertArrayEquals(new int[] { room, HONG }, lee.told(113));
		assertTrue(device.top() instanceof UIMain);
		assertNull(ChattingDataStore.findChattingInfo(room, true));
	}

	// an invitation is shown to the invitee, refused (the inviter is told), then accepted: the room opens with its members
	@Test
	public void invitation() throws IOException {
		start("1");
		ChatPeer kim = new ChatPeer(standIns, "kim"), lee = new ChatPeer(standIns, "lee");
		Device device = standIns.login("hong", "hong123");
		int room = kim.createRoom(LEE);
		kim.invite(room, HONG);
		assertTrue(device.waitFor(() -> device.show().contains("김철수(kim)님이 대화에 초대했습니다"), 5000));
		device.dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(new int[] { room, HONG }, kim.told(116));

		kim.invite(room, HONG);
		assertTrue(device.waitFor(() -> device.show().contains("김철수(kim)님이 대화에 초대했습니다"), 5000));
		device.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals(new int[] { room, HONG }, lee.told(115));
		assertTrue(device.waitFor(() -> device.top() instanceof UIMainChatRoom
				&& ChattingDataStore.findChattingInfo(room, true).getChattingUserList().size() == 2, 5000));
		kim.say(room, ChatPeer.text("어서 오세요", HONG, LEE));
		assertTrue(device.waitFor(() -> device.show().contains("어서 오세요"), 5000));
	}

	// secret messages are shown only to whom they are for; one to a member from the whisper menu; an encrypted one is read
	@Test
	public void secretMessages() throws IOException {
		start("1");
		ChatPeer kim = new ChatPeer(standIns, "kim"), lee = new ChatPeer(standIns, "lee");
		Device device = standIns.login("hong", "hong123");
		device.click("tab_btn_chat");
		int room = kim.createRoom(HONG, LEE);
		kim.say(room, ChatPeer.DELIMITER.repeat(4) + "이영희 님만 보세요ZZOOUC_SECRET_TALK_DELIMITER" + LEE);
		kim.say(room, ChatPeer.DELIMITER.repeat(4) + "홍길동 님만 보세요ZZOOUC_SECRET_TALK_DELIMITER" + HONG);
		kim.say(room, ChatPeer.DELIMITER.repeat(4) + Util.GetSeedEncPass("암호 메시지ZZOOUC_SECRET_TALK_ALLMSG" + HONG + "|" + LEE) + "0x0E");
		assertTrue(device.waitFor(() -> device.show().contains("암호 메시지"), 5000));
		device.item("chatlist", 0);
		assertTrue(shows(device, "암호 메시지"));
		assertEquals(List.of("홍길동 님만 보세요", "암호 메시지"), messages(device));

		menu(device, 0);	// whisper
		device.item("status_list", 1);	// the first member after "all"
		device.click("btn_top_right");
		send(device, "비밀");
		ChatPeer.Message message = lee.heard(HONG);
		assertTrue(message.text().endsWith("비밀ZZOOUC_SECRET_TALK_DELIMITER" + KIM));
		assertEquals(message.text(), kim.heard(HONG).text());
	}

	// the room's background: a pattern, then a picture from the gallery; another user keeps his own
	@Test
	public void roomBackground() throws IOException {
		start("2");
		new ChatPeer(standIns, "kim");
		Device device = standIns.login("hong", "hong123");
		openNewChat(device, 0);
		menu(device, 3);
		device.item("listView1", 0);	// patterns
		device.item("gvImageList", 2);
		device.click("btn_top_right");
		device.back();
		assertTrue(device.waitFor(() -> background(device) == R.drawable.chatroom_pattern_2, 5000));

		File picture = new File(MediaStoreProvider.folder(), "picture.jpg");	// a picture in the device's gallery
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		menu(device, 3);
		device.item("listView1", 1);	// album
		device.click("pic2");
		assertTrue(device.waitFor(() -> row(device, "gvImageList", 0) != null, 5000));
		row(device, "gvImageList", 0).findViewById(R.id.ivImage).performClick();
		device.click("btnSelectOk");
		device.back();
		assertTrue(device.waitFor(() -> device.view("ll_chatroombg").getBackground() instanceof BitmapDrawable, 5000));

		device.back();
		logInAgain(device, "lee", "lee123");
		openNewChat(device, 0);
		assertTrue(device.waitFor(() -> background(device) == R.drawable.chatroom_pattern_0, 5000));
	}

	/** The resource that the room's background was made from. */
	static int background(Device device) {
		Drawable background = device.view("ll_chatroombg").getBackground();
		return background == null ? 0 : shadowOf(background).getCreatedFromResId();
	}

	/** The room's menu item. */
	static void menu(Device device, int index) {
		device.click("btn_top_right");
		device.item("listView1", index);
	}

	/** The chat tab's new chat: picks the users at the positions, the room opens. */
	static void openNewChat(Device device, int... positions) {
		device.click("tab_btn_chat");
		device.top().findViewById(R.id.top_navi_chatlist).findViewById(R.id.btn_top_right).performClick();
		device.pump();
		for (int position : positions)
			device.item("filter_list", position);
		device.click("btn_top_right");
		assertTrue(device.top() instanceof UIMainChatRoom);
	}

	static void send(Device device, String text) {
		device.type("chatinput", text);
		device.click("btn_input");
	}

	/** The message's text view, scrolled to. */
	static TextView message(Device device, String text) {
		ListView list = (ListView) device.view("chatItemList");
		int position = messages(device).indexOf(text);
		list.setSelection(position);
		assertTrue(device.waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition(), 5000));
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.txt_message);
	}

	/** The row's view on the screen. */
	static View row(Device device, String listId, int position) {
		AdapterView<?> list = (AdapterView<?>) device.view(listId);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Whether the room's (or the last conversation's) list has the message. */
	static boolean shows(Device device, String text) {
		return device.waitFor(() -> messages(device).contains(text), 5000);
	}

	/** The messages in the room's list. */
	static List<String> messages(Device device) {
		ListView list = (ListView) device.view("chatItemList");
		List<String> messages = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			messages.add(((ChatRoomItem) list.getItemAtPosition(i)).getMessage());
		return messages;
	}

	/** Logs out from the settings tab and in again (as the user) on the login form that comes back. */
	static void logInAgain(Device device, String userId, String password) {
		device.click("tab_btn_settings");
		ListView settings = (ListView) device.view("setting_list");
		settings.setSelection(settings.getCount() - 1);	// the logout button is the last row
		assertTrue(device.waitFor(() -> row(device, "setting_list", settings.getCount() - 1) != null, 5000));
		row(device, "setting_list", settings.getCount() - 1).findViewById(R.id.btn_logout).performClick();
		device.pump();
		device.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(device.waitFor(() -> device.top() instanceof UILogin && device.view("na_login_input").isShown(), 5000));
		StandIns.idAndPassword(device, userId, password);
		StandIns.tapLogin(device);
		assertTrue(device.waitFor(() -> device.top() instanceof UIMain, 10000));
	}
}
