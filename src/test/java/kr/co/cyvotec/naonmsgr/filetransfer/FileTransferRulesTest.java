package kr.co.cyvotec.naonmsgr.filetransfer;

import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.bytes;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.login;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.openRoom;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.pick;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.row;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.rows;
import static kr.co.cyvotec.naonmsgr.filetransfer.FileTransferTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.main.Peer;
import kr.co.cyvotec.naonmsgr.view.chat.ChatRoomItem;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainChatRoom;
import standin.Device;

/** The rules of file transfer: control messages, cancel mid-transfer, refusal, the size limit from the settings, names on save. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferRulesTest {
	static final int HONG = 100, KIM = 101;
	StandIns standIns;
	FilePeer kim;
	Device device;

	/** hong logged in, kim the peer. */
	void start() throws IOException {
		standIns = new StandIns("1").start();
		kim = new FilePeer(standIns, "kim", "hong");
		device = login(standIns);
	}

	/** hong's room with kim, made on the server by a first message. */
	void greet() throws IOException {
		openRoom(device);
		device.type("chatinput", "안녕하세요");
		device.click("btn_input");
		kim.heard(0);
	}

	@After
	public void stop() throws IOException {
		FileTransferTest.stop(device, standIns);
	}

	boolean shows(int position, int msgType) {
		return device.waitFor(() -> rows(device) > position && row(device, position).getMsgType() == msgType, 5000);
	}

	// the app stops sending after the first 10 packets (the packet under way, 132, then 31 to kim); kim stops sending (132): the part
	// received is deleted; the app stops receiving (131)
	@Test
	public void cancelMidTransfer() throws IOException {
		start();
		openRoom(device);
		pick(device, "photo.jpg", 50000);
		kim.open(kim.accept(kim.heard(2)));
		kim.signal(129, 0, 0);
		for (int i = 0; i < 10; i++)
			assertEquals(128, kim.next().getShort());
		tap(device, 0, R.id.btn_file_download_reject_text);	// 취소
		assertTrue(shows(0, ChatRoomItem.FILE_DOWNLOAD_CANCEL));
		kim.signal(129, 0, 0);
		assertEquals(128, kim.next().getShort());	// the packet under way, then the stop
		assertEquals(132, kim.next().getShort());
		ByteBuffer stop = kim.await(kim.msgr, 6000, 0);
		assertEquals(31, stop.position(8).getShort());

		byte[] report = bytes(30000);
		kim.offer("보고서.txt", report.length);
		assertTrue(shows(1, ChatRoomItem.FILE_RECV_MESSAGE));
		tap(device, 1, R.id.btn_file_download);
		kim.serve(report.length);
		kim.upload(report, 1);
		assertEquals(129, kim.next().getShort());
		File part = new File(ConstStore.download_root, "보고서.txt");
		assertTrue(part.exists());
		kim.control(31, 0, 1);	// kim stops: 31 over the messenger (answered with 121, the port moved by 50), 132 over the relay
		ByteBuffer answer = kim.await(kim.msgr, 6000, 0);
		assertEquals(121, answer.position(8).getShort());
		assertEquals(51, answer.position(26).getShort());
		kim.signal(132, 0, -1);
		assertTrue(shows(1, ChatRoomItem.FILE_DOWNLOAD_CANCEL));
		assertFalse(part.exists());

		kim.offer("보고서.txt", report.length);
		assertTrue(shows(2, ChatRoomItem.FILE_RECV_MESSAGE));
		tap(device, 2, R.id.btn_file_download);
		kim.serve(report.length);
		kim.upload(report, 1);
		assertEquals(129, kim.next().getShort());
		tap(device, 2, R.id.btn_file_download_reject_text);	// 거절 while it comes
		kim.upload(report, 11);
		assertEquals(131, kim.next().getShort());
		assertTrue(shows(2, ChatRoomItem.FILE_DOWNLOAD_CANCEL));	// refused (36) at the tap, cancelled (33) when the relay connection closes
	}

	// an empty file is sent: one empty packet, then the end
	@Test
	public void emptyFile() throws IOException {
		start();
		openRoom(device);
		pick(device, "empty.jpg", 0);
		kim.open(kim.accept(kim.heard(2)));
		assertArrayEquals(new byte[0], kim.download());
	}

	// the user refuses an offered file (4: hong|0|index); kim refuses the user's; leaving the room refuses what is still offered;
	// a room closed by a lost connection has no one to tell
	@Test
	public void refuse() throws IOException {
		start();
		greet();
		kim.offer("보고서.txt", 30000);
		assertTrue(shows(1, ChatRoomItem.FILE_RECV_MESSAGE));
		tap(device, 1, R.id.btn_file_download_reject_text);	// 거절
		assertEquals(HONG + "|0|0", kim.heard(4));
		assertTrue(shows(1, ChatRoomItem.FILE_SEND_REFUSE_MESSAGE));

		pick(device, "photo.jpg", 5000);
		assertTrue(kim.heard(2).endsWith("?1?0"));
		kim.say(4, KIM + "|0|0");
		assertTrue(shows(2, ChatRoomItem.FILE_SEND_REFUSE_MESSAGE));

		kim.offer("회의록.txt", 1000);
		assertTrue(shows(3, ChatRoomItem.FILE_RECV_MESSAGE));
		device.back();
		assertEquals(HONG + "|0|0", kim.heard(4));

		openRoom(device);
		kim.offer("회의록.txt", 1000);
		assertTrue(shows(4, ChatRoomItem.FILE_RECV_MESSAGE));
		Peer.login(standIns.msgr.getLoginPort(), "hong", "hong123", false);	// hong on another device: this one is logged out
		assertTrue(device.waitFor(() -> !(device.top() instanceof UIMainChatRoom), 5000));
	}

	// kim takes back one of two offered files (5: kim|1|index), then all (5: kim|2); kim refuses all (4: kim|6) while the app logs in to the relay
	@Test
	public void controlMessages() throws IOException {
		start();
		greet();
		kim.offer("a.txt", 1000);
		kim.offer("b.txt", 2000);
		assertTrue(shows(2, ChatRoomItem.FILE_RECV_MESSAGE));
		kim.say(5, KIM + "|1|1");
		assertTrue(shows(2, ChatRoomItem.FILE_DOWNLOAD_CANCEL));
		assertEquals(ChatRoomItem.FILE_RECV_MESSAGE, row(device, 1).getMsgType());
		kim.say(5, KIM + "|2");
		assertTrue(shows(1, ChatRoomItem.FILE_DOWNLOAD_CANCEL));

		pick(device, "photo.jpg", 5000);
		kim.ask(kim.accept(kim.heard(2)));
		kim.say(4, KIM + "|6");
		device.waitMillis(1000);	// the relay's login answer comes with no transfer left: nothing more to kim
		assertNull(kim.msgr.waitFor(6000, 0));
	}

	// a file over the limit chosen in the settings: one offered is not shown, the sender is told (one picked: SettingsTest)
	@Test
	public void sizeLimitFromSettings() throws IOException {
		start();
		device.click("tab_btn_settings");
		device.item("setting_list", 7);	// 파일 전송
		device.click("llSetTransferSize");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);	// 5MB
		device.pump();
		device.back();
		greet();
		kim.offer("큰파일.zip", 6 * 1024 * 1024);
		assertTrue(kim.heard(0).contains("큰파일.zip\r\n[모바일시스템메시지] 5Mbyte 이상의 파일을 전송할 수 없습니다"));
		kim.offer("작은파일.zip", 5 * 1024 * 1024);	// at the limit
		assertTrue(shows(2, ChatRoomItem.FILE_RECV_MESSAGE));
		assertEquals("작은파일.zip", row(device, 2).getMessage());
		tap(device, 2, R.id.btn_file_download);	// its row's button accepts it
		assertTrue(shows(2, ChatRoomItem.FILE_RECV_ACCEPT_MESSAGE));
	}

	// a file received under a name the download folder has is saved as name(n).ext; its row opens that one
	@Test
	public void nameClashOnSave() throws IOException {
		start();
		greet();
		File folder = new File(ConstStore.download_root);
		folder.mkdirs();
		Files.write(new File(folder, "보고서.txt").toPath(), new byte[] { 1 });
		Files.write(new File(folder, "보고서(1).txt").toPath(), new byte[] { 2 });
		byte[] report = bytes(3000);
		kim.offer("보고서.txt", report.length);
		assertTrue(shows(1, ChatRoomItem.FILE_RECV_MESSAGE));
		tap(device, 1, R.id.btn_file_download);
		kim.serve(report.length);
		kim.upload(report);
		assertTrue(shows(1, ChatRoomItem.FILE_SEND_COMPLATE_MESSAGE));
		assertArrayEquals(report, Files.readAllBytes(new File(folder, "보고서(2).txt").toPath()));
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(new File(folder, "보고서.txt").toPath()));
		assertArrayEquals(new byte[] { 2 }, Files.readAllBytes(new File(folder, "보고서(1).txt").toPath()));

		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");	// as the device knows it
		ListView list = (ListView) device.view("chatItemList");
		list.getAdapter().getView(1, null, list).findViewById(R.id.txt_file_name).performClick();
		Intent open = shadowOf(device.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("file://" + new File(folder, "보고서(2).txt"), open.getData().toString());
	}
}
