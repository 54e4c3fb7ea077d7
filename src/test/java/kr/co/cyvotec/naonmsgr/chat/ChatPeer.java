package kr.co.cyvotec.naonmsgr.chat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.main.Peer;
import standin.MsgrServer;
import standin.StandInData;

/** A second chat user played over the protocol: on split servers it also logs in to the chat server (1000). */
class ChatPeer {
	static final String DELIMITER = "\u000b";
	final Peer session;
	final Peer chat;

	ChatPeer(StandIns standIns, String userId) throws IOException {
		StandInData.User user = standIns.data.findUser(userId);
		boolean split = "2".equals(standIns.data.settings.get("msgrServerType"));
		session = Peer.login(standIns.msgr.getLoginPort(), userId, user.password, split);
		if (split) {
			chat = new Peer(standIns.msgr.getChatPort());
			chat.send(new MsgrServer.Out(1000).i(user.cmpId).i(user.empId).i(0).i(0));
			assertNotNull(chat.waitFor(1001, 5000));
		} else {
			chat = session;
		}
	}

	/** The chat text as the app writes it: 5 fields, the last one the body and whom it is for. */
	static String text(String body, int... to) {
		StringBuilder ids = new StringBuilder();
		for (int emp : to)
			ids.append(ids.length() > 0 ? "|" : "").append(emp);
		return DELIMITER.repeat(4) + body + "ZZOOUC_SECRET_TALK_ALLMSG" + ids;
	}

	/** 199 with the members, the server's room number from 203. */
	int createRoom(int... empIds) throws IOException {
		MsgrServer.Out o = new MsgrServer.Out(5000).s(199).i(77).s(empIds.length);
		for (int emp : empIds)
			o.i(emp);
		chat.send(o);
		ByteBuffer reply = await(203);
		reply.getInt();
		return reply.getInt();
	}

	void say(int room, String text) throws IOException {
		chat.send(new MsgrServer.Out(5000).s(200).i(room).s(0).s(text.length() + 1).w(text, (text.length() + 1) * 2));
	}

	/** A sub-command that names only the room (113 leave, 115 accept, 201 members). */
	void chat(int sub, int room) throws IOException {
		chat.send(new MsgrServer.Out(5000).s(sub).i(room));
	}

	void invite(int room, int... empIds) throws IOException {
		MsgrServer.Out o = new MsgrServer.Out(5000).s(114).i(0).i(room).s(empIds.length);
		for (int emp : empIds)
			o.i(emp);
		chat.send(o);
	}

	/**
	 * The next chat packet of the sub-command (others before it are dropped), after the sub-command; null if none came.
	 * The app's main thread runs meanwhile: what the app sends may wait on what it receives (a room's number, 203).
	 */
	ByteBuffer await(int sub) {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			ByteBuffer p = chat.waitFor(5000, 50);
			if (p != null && p.getShort() == sub)
				return p;
		}
		return null;
	}

	/** The next notice of the sub-command (113-116): {room, emp}. */
	int[] told(int sub) {
		ByteBuffer p = await(sub);
		assertNotNull("a " + sub, p);
		return new int[] { p.getInt(), p.getInt() };
	}

	record Message(int room, int from, String text) {
		/** The body: the last field, before the mark of whom it is for. */
		String body() {
			String last = text.substring(text.lastIndexOf(DELIMITER) + 1);
			return last.split("ZZOOUC_SECRET_TALK_(ALLMSG|DELIMITER)")[0];
		}
	}

	/** The next message (112) from the user. */
	Message heard(int fromEmpId) {
		while (true) {
			ByteBuffer p = await(112);
			assertNotNull("a message", p);
			int room = p.getInt(), from = p.getInt();
			p.getShort();
			if (from == fromEmpId)
				return new Message(room, from, MsgrServer.w(p, p.getShort() * 2));
		}
	}
}
