/*
 * Chat relay of the messenger stand-in (MsgrServer): rooms and their members in memory, and the type 5000
 * sub-commands: 199 create a room (or keep the sender's room when it names one with the same members), 200 a
 * message (to the others as 112), 201 members, 114 invite, 115 accept, 116 refuse, 113 leave. Messages go on as
 * the app wrote them, secret and encrypted ones too: the receiving app decides whether one is for its user. One
 * server: a user's chat goes over the login connection; split servers: over the connection that logged in (1000)
 * on the chat port.
 */
package standin;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class ChatRooms {
	final MsgrServer server;
	final Map<Integer, Set<Integer>> rooms = new ConcurrentHashMap<>();	// room -> members' empIds
	final AtomicInteger lastRoom = new AtomicInteger(10000);	// numbered apart from the app's own client rooms 1, 2, 3...

	ChatRooms(MsgrServer server) {
		this.server = server;
	}

	/** The connection that carries the user's chat (and the file-transfer control between a room's members), null when the user is not there. */
	MsgrServer.Session chatOf(int empId) {
		MsgrServer.Session login = server.online.get(empId);
		if (login != null && !login.split)
			return login;
		for (MsgrServer.Session s : server.sessions)
			if (s.user != null && s.user.empId == empId && s.socket.getLocalPort() == server.getChatPort())
				return s;
		return null;
	}

	void tell(int empId, MsgrServer.Out o) {
		MsgrServer.Session s = chatOf(empId);
		if (s != null)
			s.send(o);
	}

	void tellOthers(int room, int empId, MsgrServer.Out o) {
		for (int member : rooms.getOrDefault(room, Set.of()))
			if (member != empId)
				tell(member, o);
	}

	void handle(MsgrServer.Session from, ByteBuffer in) {
		int me = from.user.empId;
		short sub = in.getShort();
		if (sub == 199) {	// {int tempRoom, short n, n x emp} -> 203 {tempRoom, room} to the sender
			int tempRoom = in.getInt();
			Set<Integer> members = ConcurrentHashMap.newKeySet();
			members.add(me);
			for (int n = in.getShort(); n > 0; n--)
				members.add(in.getInt());
			int room = members.equals(rooms.get(tempRoom)) ? tempRoom : lastRoom.incrementAndGet();	// a room reopened from the list is kept
			rooms.put(room, members);
			from.send(new MsgrServer.Out(5000).s(203).i(tempRoom).i(room));
			return;
		}
		if (sub == 114)	// {int 0, room, ...}
			in.getInt();
		int room = in.getInt();
		Set<Integer> members = rooms.get(room);
		if (members == null)
			return;
		switch (sub) {
		case 200:	// {room, short mode, short nChars, text} -> 112 {room, fromEmp, mode, nChars, text}
			tellOthers(room, me, new MsgrServer.Out(5000).s(112).i(room).i(me).bytes(in.array(), in.position(), in.remaining()));
			break;
		case 201: {	// {room} -> {room, short n, n x emp}
			MsgrServer.Out o = new MsgrServer.Out(5000).s(201).i(room).s(members.size());
			members.forEach(o::i);
			from.send(o);
			break;
		}
		case 114:	// {int 0, room, short n, n x emp} -> 114 {room, inviter} to each
			for (int n = in.getShort(); n > 0; n--)
				tell(in.getInt(), new MsgrServer.Out(5000).s(114).i(room).i(me));
			break;
		case 115:	// accept {room} -> 115 {room, emp} to the others
			members.add(me);
			tellOthers(room, me, new MsgrServer.Out(5000).s(115).i(room).i(me));
			break;
		case 116:	// refuse {room, inviter} -> 116 {room, emp} to the inviter
			tell(in.getInt(), new MsgrServer.Out(5000).s(116).i(room).i(me));
			break;
		case 113:	// leave {room} -> 113 {room, emp} to the rest
			members.remove(me);
			tellOthers(room, me, new MsgrServer.Out(5000).s(113).i(room).i(me));
			break;
		}
	}
}
