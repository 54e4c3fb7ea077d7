package kr.co.cyvotec.naonmsgr.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.view.chat.ChatRoomItem;
import kr.co.cyvotec.naonmsgr.view.chat.UIMainChatRoom;
import kr.co.cyvotec.naonmsgr.view.upload.UIUploadFileDlg;
import standin.Device;
import standin.MediaStoreProvider;

/** Files between the app's user and a second user (FilePeer) in a 1:1 room, over the file relay. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {
	StandIns standIns;
	Device device;

	@After
	public void stop() throws IOException {
		stop(device, standIns);
	}

	/** Leaves the room, which lets its transfers go (the app's state stays for the next test), and stops the stand-ins. */
	static void stop(Device device, StandIns standIns) throws IOException {
		try {
			if (device != null && device.top() instanceof UIMainChatRoom)
				device.back();
		} finally {
			if (standIns != null)
				standIns.stop();
		}
	}

	/** hong on the device, which is on Wi-Fi. */
	static Device login(StandIns standIns) {
		Device device = standIns.login("hong", "hong123");
		ConnectivityManager cm = (ConnectivityManager) device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		return device;
	}

	/** A new chat with kim (the first user in the list) from the chat tab: the room opens. */
	static Device openRoom(Device device) {
		device.click("tab_btn_chat");
		device.top().findViewById(R.id.top_navi_chatlist).findViewById(R.id.btn_top_right).performClick();
		device.pump();
		device.item("filter_list", 0);	// 김철수
		device.click("btn_top_right");
		assertTrue(device.top() instanceof UIMainChatRoom);
		return device;
	}

	/** Picks a new picture of the size from the gallery for the room's file button; its bytes. */
	static byte[] pick(Device device, String name, int size) throws IOException {
		byte[] bytes = bytes(size);
		File f = new File(MediaStoreProvider.folder(), name);	// the newest comes first
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		device.click("btn_chat_more");
		assertTrue(device.top() instanceof UIUploadFileDlg);
		device.click("pic2");	// 이미지 선택
		GridView grid = (GridView) device.view("gvImageList");
		assertTrue(device.waitFor(() -> grid.getCount() > 0, 5000));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ivImage).performClick();
		device.click("btnSelectOk");
		assertTrue(device.top() instanceof UIMainChatRoom);
		return bytes;
	}

	static byte[] bytes(int size) {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	/** The room's message rows. */
	static ChatRoomItem row(Device device, int position) {
		return (ChatRoomItem) ((ListView) device.view("chatItemList")).getItemAtPosition(position);
	}

	/** Taps the button of the file row (its listener goes by the row's position). */
	static void tap(Device device, int position, int buttonId) {
		ListView list = (ListView) device.view("chatItemList");
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
		device.pump();
	}

	/** The room's rows, counted. */
	static int rows(Device device) {
		return ((ListView) device.view("chatItemList")).getCount();
	}

	// a picture from the room to kim, who accepts: it reaches him whole, 100% on the device; a file from kim, accepted, saved in the download folder;
	// then one refused and one left behind
	@Test
	public void sendAndReceive() throws IOException {
		standIns = new StandIns("1").start();
		FilePeer kim = new FilePeer(standIns, "kim", "hong");
		device = openRoom(login(standIns));
		byte[] sent = pick(device, "photo.jpg", 50000);
		String item = kim.heard(2);	// size, ONM_DELIMITER, path?count?index
		assertEquals("50000\u000b" + new File(MediaStoreProvider.folder(), "photo.jpg") + "?1?0", item);
		kim.open(kim.accept(item));
		assertArrayEquals(sent, kim.download());
		assertTrue(device.waitFor(() -> row(device, 0).getMsgType() == ChatRoomItem.FILE_SEND_COMPLATE_MESSAGE, 5000));
		assertEquals(100, row(device, 0).progressPos);

		assertFalse(new File(ConstStore.download_root).exists());	// nothing received before on this device
		device.back();
		device.item("chatlist", 0);	// the room opened again from the list
		byte[] report = bytes(30000);
		kim.offer("C:\\문서\\보고서.txt", report.length);
		assertTrue(device.waitFor(() -> rows(device) == 2, 5000));
		tap(device, 1, R.id.btn_file_download);
		kim.serve(report.length);
		kim.upload(report);
		assertTrue(device.waitFor(() -> row(device, 1).getMsgType() == ChatRoomItem.FILE_SEND_COMPLATE_MESSAGE, 5000));
		assertEquals(100, row(device, 1).progressPos);
		assertArrayEquals(report, Files.readAllBytes(new File(ConstStore.download_root, "보고서.txt").toPath()));

		kim.offer("C:\\문서\\회의록.txt", 1000);	// refused after an accepted file: both sides number it 0
		assertTrue(device.waitFor(() -> rows(device) == 3, 5000));
		tap(device, 2, R.id.btn_file_download_reject_text);
		assertEquals("100|0|0", kim.heard(4));
		pick(device, "photo2.jpg", 1000);	// left with the offer pending: cancelled, and so it reads when the room opens again
		assertTrue(kim.heard(2).endsWith("?1?0"));
		device.back();
		assertEquals("100|1|0", kim.heard(5));
		device.item("chatlist", 0);
		assertEquals(ChatRoomItem.FILE_DOWNLOAD_CANCEL, row(device, 3).getMsgType());
	}
}
