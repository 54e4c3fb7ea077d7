package kr.co.cyvotec.naonmsgr.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.main.Peer;
import standin.MsgrServer;
import standin.StandInData;

/**
 * The other user's app in a 1:1 file transfer on the one server, played over the protocol: the file's messages in the
 * room (200/112 with a file mode), the control between the two (9501/9502, 6000) and the data over the file relay
 * server (1004, 6001). The app answers on its main thread, which runs while the peer waits.
 */
class FilePeer {
	static final int DATA = 2018;	// bytes in a data packet, as the app sends them
	final StandInData.User user, app;
	final StandIns standIns;
	final Peer msgr;
	Peer fms;
	int room;

	FilePeer(StandIns standIns, String userId, String appUserId) throws IOException {
		this.standIns = standIns;
		user = standIns.data.findUser(userId);
		app = standIns.data.findUser(appUserId);
		msgr = Peer.login(standIns.msgr.getLoginPort(), userId, user.password, false);
	}

	/** The next packet of the type (a chat packet: the message 112 of the file mode); others before it are dropped. */
	ByteBuffer await(Peer from, int type, int mode) {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			ByteBuffer p = from.waitFor(type, 50);
			if (p != null && type != 5000)
				return p;
			if (p != null && p.getShort() == 112) {
				int r = p.getInt();
				if (p.getInt() == app.empId && p.getShort() == mode) {
					room = r;
					return p;
				}
			}
		}
		throw new AssertionError("no " + type + (type == 5000 ? " of mode " + mode : ""));
	}

	/** The text of the app's next file message of the mode: 2 item, 3 accept, 4 refuse, 5 cancel, 6 check. */
	String heard(int mode) {
		ByteBuffer p = await(msgr, 5000, mode);
		return MsgrServer.w(p, p.getShort() * 2);
	}

	void say(int mode, String text) throws IOException {
		msgr.send(new MsgrServer.Out(5000).s(200).i(room).s(mode).s(text.length() + 1).w(text, (text.length() + 1) * 2));
	}

	/** 6000 to the app: {peer, cmd, long size, long ip, short port, room, fmsOnly}. */
	void control(int cmd, int size, int port) throws IOException {
		msgr.send(new MsgrServer.Out(6000).i(app.empId).s(cmd).i(size).i(0).i(0x0100007f).i(0).s(port).i(room).i(1));
	}

	/** 6001 over the file relay: {type, peer, room, group, offset, long total, data}. */
	void data(int type, int offset, int total, byte[] bytes, int from, int length) throws IOException {
		fms.send(new MsgrServer.Out(6001).s(type).i(app.empId).i(room).i(user.cmpId).i(offset).i(total).i(0).bytes(bytes, from, length));
	}

	/** A packet with no data over the file relay: 191 start, 129 ack, 155 end, 132/131 stop. */
	void signal(int type, int offset, int total) throws IOException {
		data(type, offset, total, new byte[0], 0, 0);
	}

	/** To the file relay server for a file, as the app does (it logs out after each). */
	void fmsLogin() throws IOException {
		if (fms != null)
			fms.close();
		fms = new Peer(standIns.msgr.getFilePort());
		fms.send(new MsgrServer.Out(1004).i(user.cmpId).i(user.empId).i(app.empId).i(0));
		assertNotNull(fms.waitFor(1005, 5000));
	}

	/** Accepts the file that the app offered (its item text: size, ONM_DELIMITER, path?count?index); its path. */
	String accept(String item) throws IOException {
		say(3, user.empId + "|3|" + item.substring(item.lastIndexOf('?') + 1));
		return item.substring(item.indexOf('\u000b') + 1, item.indexOf('?'));
	}

	/** As the receiving app after accepting: asks for the file (check 6, 9501, then 41 to the app's 9502). */
	void ask(String path) throws IOException {
		say(6, "N");
		heard(6);
		msgr.send(new MsgrServer.Out(9501).i(app.empId).i(room).i(1).i(0));
		await(msgr, 9502, 0);
		msgr.send(new MsgrServer.Out(6000).i(app.empId).s(41).i(0).i(0).i(0x0100007f).i(0).s(15001).i(room).i(1).s(path.length() + 1).w(path, (path.length() + 1) * 2));
	}

	/** ask(), then to the app's 12 logs in to the relay and says it is ready (102); the app starts (191). */
	void open(String path) throws IOException {
		ask(path);
		assertEquals(12, await(msgr, 6000, 0).position(8).getShort());
		fmsLogin();
		control(102, 0, 15010);
		assertEquals(191, next().getShort());
	}

	/** The next data packet from the app: its type, then {peer, room, group, offset, long total, data}. */
	ByteBuffer next() {
		return await(fms, 6001, 0);
	}

	/** The rest of the file after open(): acks the start and every 10 data packets, until the end (155). */
	byte[] download() throws IOException {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		signal(129, 0, 0);
		for (int n = 1; ; n++) {
			ByteBuffer p = next();
			short type = p.getShort();
			if (type == 155)
				return file.toByteArray();
			assertEquals(128, type);
			file.write(p.array(), 30, p.limit() - 30);
			if (n % 10 == 0)
				signal(129, 0, 0);
		}
	}

	/** Offers a file to the app's user: its item (size, ONM_DELIMITER, path?count?index). */
	void offer(String path, int size) throws IOException {
		say(2, size + "\u000b" + path + "?1?0");
	}

	/** After the app accepted: answers its check, asks it to take the file (9502 to its 9501, 12 to its 41) and starts (191); the app's first ack. */
	void serve(int size) throws IOException {
		heard(3);
		heard(6);
		say(6, "N");
		await(msgr, 9501, 0);
		msgr.send(new MsgrServer.Out(9502).i(app.empId).i(room).i(1).i(0));
		assertEquals(41, await(msgr, 6000, 0).position(8).getShort());
		fmsLogin();
		control(12, size, 15010);
		assertEquals(102, await(msgr, 6000, 0).position(8).getShort());
		signal(191, 1, size);
		assertEquals(129, next().getShort());
	}

	/** Sends the data packets from the one at the offset (1, 11, 21, ...), 10 at most, as the sending app does; after the last one the end (155): true. */
	boolean upload(byte[] file, int offset) throws IOException {
		for (int i = offset; i < offset + 10 && (i - 1) * DATA < file.length; i++)
			data(128, i, file.length, file, (i - 1) * DATA, Math.min(DATA, file.length - (i - 1) * DATA));
		if ((offset + 9) * DATA < file.length)
			return false;
		signal(155, 0, file.length);
		return true;
	}

	/** The file after serve(): 10 packets to each ack (129) of the app, then the end. */
	void upload(byte[] file) throws IOException {
		for (int offset = 1; !upload(file, offset); offset += 10)
			assertEquals(129, next().getShort());
	}
}
