/*
 * File relay of the messenger stand-in (MsgrServer), for a file sent between the two members of a chat room.
 * The file's offer, acceptance, refusal and cancel go as chat messages (ChatRooms, 200 with a file mode). Then:
 * control over the chat connection, 9501/9502 {int peer, int room, int fmsOnly, int mode} and
 * 6000 {int peer, short cmd, long size, long ip, short port, int room, int fmsOnly, ...}: on to the peer;
 * data over the file relay port (after 1004/1005), 6001 {short type, int peer, int room, int group, int offset,
 * long total, bytes} (191 start, 129 ack, 128 data, 155 end, 132/131 stop): on to the peer's file relay connection.
 * Packets go on as they are, when both are members of the room.
 */
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;

class FileRelay {
	final MsgrServer server;

	FileRelay(MsgrServer server) {
		this.server = server;
	}

	void handle(MsgrServer.Session from, int type, byte[] packet) {
		ByteBuffer in = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
		int peer = in.getInt(type == 6001 ? 6 : 4);
		Set<Integer> members = server.chatRooms.rooms.getOrDefault(in.getInt(type == 6001 ? 10 : type == 6000 ? 28 : 8), Set.of());
		if (!members.contains(from.user.empId) || !members.contains(peer))
			return;
		MsgrServer.Session to = null;
		if (type != 6001)
			to = server.chatRooms.chatOf(peer);
		else
			for (MsgrServer.Session s : server.sessions)
				if (s.user != null && s.user.empId == peer && s.socket.getLocalPort() == server.getFilePort())
					to = s;
		if (to != null)
			to.send(packet, packet.length);
	}
}
