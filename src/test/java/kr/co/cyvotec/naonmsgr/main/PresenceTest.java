package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.common.MsgrService;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import standin.Device;
import standin.MediaStoreProvider;
import standin.MsgrServer;

/** What one user sets and another sees: status, nickname, profile photo (one server; kim is played by a peer). */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
	private StandIns s;

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
	}

	// my status from the popup menu; the server tells the others
	@Test
	public void myStatusSeenByAnother() throws IOException {
		s = new StandIns("1").start();
		try (Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", false)) {
			Device device = s.login("hong", "hong123");
			device.click("UIMain_btn_top_menu");
			device.item("listView1", 0);	// my status
			device.item("status_list", 3);	// away
			device.click("btn_top_right");
			LoginTest.presence(kim, 100, 105);
		}
	}

	// presence changes: the others' status, then their leaving, show in the tree
	@Test
	public void othersPresenceShowsInTheTree() throws IOException {
		s = new StandIns("1").start();
		Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", false);
		Device device = s.login("hong", "hong123");
		Ui.tapRow(device, "organi_list", "모바일파트");
		assertTrue(device.waitFor(() -> status(device).startsWith("(온라인)"), 5000));
		kim.send(new MsgrServer.Out(4000).s(105).s(139));
		assertTrue(device.waitFor(() -> status(device).startsWith("(자리 비움)"), 5000));
		// a packet that comes in two reads, its header alone first, is read whole
		byte[] packet = new MsgrServer.Out(4001).s(101).s(0).s(1).i(101).packet();
		ByteBuffer received = ByteBuffer.allocate(2048).order(ByteOrder.LITTLE_ENDIAN);
		MsgrService.getInstance().recvMessage(received.put(packet, 0, 4));
		MsgrService.getInstance().recvMessage(received.put(packet, 4, packet.length - 4));
		assertTrue(device.waitFor(() -> status(device).startsWith("(온라인)"), 5000));
		kim.close();
		assertTrue(device.waitFor(() -> status(device).startsWith("(오프라인)"), 5000));
	}

	// my nickname goes to the others (and to the groupware); my photo from the gallery is saved with a new version and
	// sent to another who asks for it; another user's photo comes when I open the card
	@Test
	public void nicknameAndPhotoSeenByAnother() throws IOException {
		s = new StandIns("1").start();
		try (Peer kim = Peer.login(s.msgr.getLoginPort(), "kim", "kim123", false)) {
			Device device = s.login("hong", "hong123");
			File picture = new File(MediaStoreProvider.folder(), "me.jpg");	// a picture in the device's gallery
			picture.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(picture)) {
				Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			device.click("UIMain_user_status_bar_img");
			device.type("UIMenu_nickname", "출장 중");
			device.click("UIMenu_profile_img");
			((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);	// from the album
			Uri picked;	// the gallery (another app) answers with the picture the user taps: the newest
			try (Cursor c = device.app().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, null, null, null)) {
				c.moveToFirst();
				picked = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, c.getLong(0));
			}
			shadowOf(device.top()).receiveResult(new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI), Activity.RESULT_OK, new Intent().setData(picked));
			device.click("btn_top_right");
			assertEquals("출장 중", Ui.text(device, "UIMain_user_status_message"));
			ByteBuffer nick = kim.waitFor(9303, 5000);
			assertNotNull(nick);
			assertEquals(100, nick.getInt());
			assertEquals("출장 중", MsgrServer.w(nick, 402));
			assertTrue(device.waitFor(() -> s.gw.nickNames.containsValue("출장 중"), 5000));

			DataStore.User me = DataStore.getLoginUser().getUser();
			int version = ProfileImageStore.getInstance().findImageVersion(me);
			assertTrue(version != 0);
			kim.send(new MsgrServer.Out(5100).s(300).s(0).i(101).i(1).i(0).s(1).i(100));	// kim asks for my photo, having none
			List<ByteBuffer> parts = new ArrayList<>();	// the photo's parts (301), then its version (302)
			assertTrue(device.waitFor(() -> {
				ByteBuffer p = kim.waitFor(5100, 0);
				return p != null && parts.add(p) && p.getShort(4) == 302;
			}, 5000));
			ByteArrayOutputStream sent = new ByteArrayOutputStream();
			for (ByteBuffer p : parts.subList(0, parts.size() - 1))
				sent.write(p.array(), 26, p.limit() - 26);
			assertArrayEquals(ProfileImageStore.getInstance().loadImageFile(me), sent.toByteArray());
			assertEquals(version, parts.get(parts.size() - 1).getInt(16));

			Ui.tapRow(device, "organi_list", "모바일파트");
			Ui.tapRow(device, "organi_list", "김철수");	// the card asks kim for the photo
			ByteBuffer ask = kim.waitFor(5100, 5000);
			assertNotNull(ask);
			assertEquals(300, ask.getShort());
			byte[] photo = new byte[3000];
			for (int i = 0; i < photo.length; i++)
				photo[i] = (byte) i;
			kim.send(new MsgrServer.Out(5100).s(301).s(1).i(101).i(1).i(0).s(1).i(100).bytes(photo, 0, 2000));
			kim.send(new MsgrServer.Out(5100).s(301).s(2).i(101).i(1).i(0).s(1).i(100).bytes(photo, 2000, 1000));
			kim.send(new MsgrServer.Out(5100).s(302).s(0).i(101).i(1).i(7).s(1).i(100));
			DataStore.User user = DataStore.findUser(101);
			assertTrue(device.waitFor(() -> ProfileImageStore.getInstance().findImageVersion(user) == 7, 5000));
			assertArrayEquals(photo, ProfileImageStore.getInstance().loadImageFile(user));
		}
	}

	private static String status(Device device) {
		return Ui.rowText(Ui.row(device, "organi_list", "김철수"), R.id.item_user_status);
	}
}
