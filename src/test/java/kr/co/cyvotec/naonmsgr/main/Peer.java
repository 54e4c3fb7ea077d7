package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvotec.util.Util;
import standin.MsgrServer;

/**
 * A second user for the tests: talks to the messenger stand-in over TCP with the app's packet layout
 * ([short type][short length], little-endian). It keeps what it receives until a test takes it.
 */
public class Peer implements Closeable {
	private final Socket socket;
	private final List<ByteBuffer> received = new ArrayList<>();

	public Peer(int port) throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), port);
		Thread reader = new Thread(() -> {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] header = new byte[4];
					in.readFully(header);
					byte[] packet = new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getShort(2)];
					System.arraycopy(header, 0, packet, 0, 4);
					in.readFully(packet, 4, packet.length - 4);
					synchronized (received) {
						received.add(ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN));
						received.notifyAll();
					}
				}
			} catch (IOException e) {
				// closed
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/** Logs in as the app does: 1012 on the one server, 10003 on the split servers' session port; the login must succeed. */
	public static Peer login(int port, String userId, String password, boolean split) throws IOException {
		Peer peer = new Peer(port);
		peer.send(new MsgrServer.Out(split ? 10003 : 1012).w(userId, 42).w(new String(Util.GetSeedEncPass(password)), 82).w("0000", 82)
				.w("", split ? 200 : 202).i(0).s(0).w("123", 40).w("0000", 82).s(1001).w("ko", 20));
		ByteBuffer result = peer.waitFor(1001, 5000);
		assertNotNull("login result", result);
		assertEquals(userId + " logs in", 0, result.get());
		return peer;
	}

	public void send(MsgrServer.Out packet) throws IOException {
		synchronized (socket) {
			socket.getOutputStream().write(packet.packet());
		}
	}

	/** Takes the first packet of the type, waiting for it; its body (after the header), or null if none came in time. */
	public ByteBuffer waitFor(int type, long millis) {
		long end = System.currentTimeMillis() + millis;
		synchronized (received) {
			while (true) {
				for (ByteBuffer p : received)
					if (p.getShort(0) == type) {
						received.remove(p);
						return p.position(4);
					}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				try {
					received.wait(left);
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
