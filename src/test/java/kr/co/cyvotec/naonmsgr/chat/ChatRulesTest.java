package kr.co.cyvotec.naonmsgr.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.MsgrChatService;
import kr.co.cyvotec.naonmsgr.common.MsgrService;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore.ChattingInfo;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.util.NaonCryptService;
import kr.co.cyvotec.util.Util;
import standin.Device;

/** The rules that chatting rests on: the message text, room numbers, saved history. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
	static final int HONG = 100, KIM = 101, LEE = 102;
	StandIns standIns;
	ChatPeer kim, lee;
	Device device;

	/** hong on the app (one server), kim and lee over the protocol. */
	void start() throws IOException {
		standIns = new StandIns("1").start();
		kim = new ChatPeer(standIns, "kim");
		lee = new ChatPeer(standIns, "lee");
		device = standIns.login("hong", "hong123");
	}

	@After
	public void stop() throws IOException {
		if (standIns != null)
			standIns.stop();
	}

	// the text is 5 fields; the last one has the body and whom it is for (all the others, or one: secret), encrypted when the room says so;
	// both services read back the body and the receivers
	@Test
	public void messageText() throws IOException {
		start();
		ChatJobsTest.openNewChat(device, 0, 1);
		ChattingInfo room = ChattingDataStore.getVisableChattingRoom();
		List<Integer> all = room.getChattingUserList().stream().map(DataStore.User::getEmpID).toList();
		List<String> texts = new ArrayList<>();
		CommandReceiver.chatMessageSend(room, "모두에게");
		texts.add(kim.heard(HONG).text());
		room.setSecretEmpID(LEE);
		CommandReceiver.chatMessageSend(room, "이영희 님께");
		texts.add(kim.heard(HONG).text());
		room.setSecretEmpID(0);
		room.setMsgEncrypt(true);
		CommandReceiver.chatMessageSend(room, "암호");
		texts.add(kim.heard(HONG).text());

		String fields = ChatPeer.DELIMITER.repeat(4), ids = all.get(0) + "|" + all.get(1);
		assertEquals(fields + "모두에게ZZOOUC_SECRET_TALK_ALLMSG" + ids, texts.get(0));
		assertEquals(fields + "이영희 님께ZZOOUC_SECRET_TALK_DELIMITER" + LEE, texts.get(1));
		assertTrue(texts.get(2).startsWith(fields) && texts.get(2).endsWith("0x0E"));
		assertEquals("암호ZZOOUC_SECRET_TALK_ALLMSG" + ids, Util.GetSeedDecPass(texts.get(2).substring(4, texts.get(2).length() - 4)));
		String[] bodies = { "모두에게", "이영희 님께", "암호" };
		List<List<Integer>> receivers = List.of(all, List.of(LEE), all);
		for (int i = 0; i < texts.size(); i++) {
			ArrayList<Integer> one = new ArrayList<>(), split = new ArrayList<>();
			assertEquals(bodies[i], MsgrService.getInstance().parseChattingMessage(texts.get(i), one));
			assertEquals(bodies[i], MsgrChatService.getInstance().parseChattingMessage(texts.get(i), split));
			assertEquals(receivers.get(i), one);
			assertEquals(receivers.get(i), split);
		}
		for (String bad : new String[] { fields.substring(1) + "본문ZZOOUC_SECRET_TALK_DELIMITER" + HONG, fields + "ZZOOUC_SECRET_TALK_DELIMITER" + HONG, fields + "본문" }) {
			assertNull(MsgrService.getInstance().parseChattingMessage(bad, new ArrayList<>()));
			assertNull(MsgrChatService.getInstance().parseChattingMessage(bad, new ArrayList<>()));
		}
	}

	// a new chat has a client number until the server's number comes (203), and is a room of its own beside another's
	@Test
	public void roomNumbers() throws IOException {
		start();
		device.click("tab_btn_chat");
		int kimsRoom = kim.createRoom(HONG);
		kim.say(kimsRoom, ChatPeer.text("먼저 온 방", HONG));
		assertTrue(device.waitFor(() -> device.show().contains("먼저 온 방"), 5000));
		ChatJobsTest.openNewChat(device, 1);
		ChattingInfo leesRoom = ChattingDataStore.getVisableChattingRoom();
		assertFalse(leesRoom.isServerCreate());
		assertEquals("이영희", ((TextView) device.view("txt_title")).getText().toString());
		ChatJobsTest.send(device, "새 방");
		ChatPeer.Message message = lee.heard(HONG);
		assertEquals(message.room(), leesRoom.getRoomNumber());
		assertTrue(leesRoom.isServerCreate() && message.room() != kimsRoom);
		assertEquals("먼저 온 방", ChattingDataStore.findChattingInfo(kimsRoom, true).getmChattingMsgList().get(0).getMessage());
	}

	// the chat list is saved encrypted when a room closes and read back at login, read; a damaged file gives no rooms;
	// the last conversation with a user keeps each message once
	@Test
	public void history() throws Exception {
		start();
		ChatJobsTest.openNewChat(device, 0);
		ChatJobsTest.send(device, "저장될 대화");
		kim.heard(HONG);
		ChattingInfo info = ChattingDataStore.getVisableChattingRoom();
		device.back();
		DataStore.LoginUser user = DataStore.getLoginUser();
		String dir = user.getCmpURL() + ".msgbox", file = "chatlist_" + user.getEmpID() + "_" + user.getUserID() + ".json";
		String saved = new String(Util.LoadByteFile(device.app(), dir, file));
		assertFalse(saved.contains("저장될 대화"));
		assertTrue(new JSONObject(NaonCryptService.decrypt(saved)).toString().contains("저장될 대화"));

		ChattingDataStore.loadChattingInfoList(device.top());
		ChattingInfo loaded = ChattingDataStore.getChattingInfoList().getChattingInfoList().get(0);
		assertEquals(KIM, loaded.getChattingUserList().get(0).getEmpID());
		assertEquals("저장될 대화", loaded.getmChattingMsgList().get(0).getMessage());
		assertEquals(0, loaded.getNotCheckedMsgCount());

		Util.WriteByteFile(device.app(), dir, file, "damaged".getBytes());
		ChattingDataStore.loadChattingInfoList(device.top());
		assertEquals(0, ChattingDataStore.getChattingInfoList().getChattingInfoList().size());

		info.saveLastChattingMessage(device.top());
		assertEquals(1, info.loadLastConversationArray(device.top(), DataStore.findUser(KIM), user).length());
	}
}
