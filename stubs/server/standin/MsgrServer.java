/*
 * Stand-in for the company's messenger server (the binary TCP server of the Naon messenger) that the app's
 * MsgrService (one server, login 1012), MsgrSessionService (split servers, login 10003), MsgrChatService
 * (chat login 1000) and MsgrFmsService (file relay login 1004) talk to. It serves the company, departments
 * and users of stubs/company.tsv and keeps presence, nicknames and my lists in memory.
 * Packets: [short type][short length incl. this header], little-endian, at most 2048 bytes,
 * text fields NUL-padded UTF-16LE of a fixed size; never a bare header (the app's Service misreads it).
 *
 * Run from the project root: standin.MsgrServer [loginPort [chatPort [filePort]]] (12001 12004 12002).
 */
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import kr.co.cyvotec.util.Util;

public class MsgrServer {
	static final int MAX_PACKET = 2048;

	/** A user in one of the user's departments (the main one or an affiliate one). */
	record Post(StandInData.User user, int deptId) {}
	/** A my-list item: a group (depth 1, name) or a user (depth 0, emp, cmp). */
	record MyListItem(int depth, int emp, int cmp, String name) {}

	final StandInData data;
	final Map<Integer, Session> online = new ConcurrentHashMap<>();	// empId -> its login connection
	final Map<Integer, String> nickNames = new ConcurrentHashMap<>();
	final Map<Integer, List<MyListItem>> myLists = new ConcurrentHashMap<>();
	final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	final ChatRooms chatRooms = new ChatRooms(this);
	final FileRelay fileRelay = new FileRelay(this);
	private final List<ServerSocket> listeners = new ArrayList<>();

	MsgrServer(StandInData data) {
		this.data = data;
		for (StandInData.MyListGroup g : data.myLists) {
			List<MyListItem> list = myLists.computeIfAbsent(data.findUser(g.userId).empId, k -> new ArrayList<>());
			list.add(new MyListItem(1, 0, 0, g.name));
			for (String m : g.members)
				list.add(new MyListItem(0, data.findUser(m).empId, data.findUser(m).cmpId, ""));
		}
	}

	/** Listens on 127.0.0.1; a port 0 takes a free one. Every port accepts every login, the app picks by port. */
	public static MsgrServer start(StandInData data, int loginPort, int chatPort, int filePort) throws IOException {
		MsgrServer server = new MsgrServer(data);
		for (int port : new int[] { loginPort, chatPort, filePort }) {
			ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			server.listeners.add(listener);
			Thread t = new Thread(() -> {
				try {
					while (true)
						server.new Session(listener.accept()).start();
				} catch (IOException e) {
					// closed by stop()
				}
			});
			t.setDaemon(true);
			t.start();
		}
		return server;
	}

	public int getLoginPort() { return listeners.get(0).getLocalPort(); }
	public int getChatPort() { return listeners.get(1).getLocalPort(); }
	public int getFilePort() { return listeners.get(2).getLocalPort(); }

	public void stop() throws IOException {
		for (ServerSocket listener : listeners)
			listener.close();
		for (Session s : sessions)
			s.socket.close();
	}

	public static void main(String[] args) throws Exception {
		int[] ports = { 12001, 12004, 12002 };
		for (int i = 0; i < args.length; i++)
			ports[i] = Integer.parseInt(args[i]);
		MsgrServer server = start(StandInData.load(new File("stubs/company.tsv")), ports[0], ports[1], ports[2]);
		System.out.println("messenger stand-in on 127.0.0.1: login " + server.getLoginPort() + ", chat " + server.getChatPort() + ", file relay " + server.getFilePort());
		Thread.currentThread().join();
	}

	/** An outgoing packet: the body is written from offset 4, send() puts the length into the header. */
	public static class Out {
		final ByteBuffer buf = ByteBuffer.allocate(MAX_PACKET).order(ByteOrder.LITTLE_ENDIAN);
		public Out(int type) { buf.putShort((short) type).position(4); }
		public Out i(int v) { buf.putInt(v); return this; }
		public Out s(int v) { buf.putShort((short) v); return this; }
		public Out b(int v) { buf.put((byte) v); return this; }
		public Out w(String v, int size) {	// NUL-padded UTF-16LE, cut to leave the NUL
			byte[] t = v.getBytes(StandardCharsets.UTF_16LE);
			int n = Math.min(t.length, size - 2);
			buf.put(t, 0, n).position(buf.position() + size - n);
			return this;
		}
		public Out bytes(byte[] v, int off, int len) { buf.put(v, off, len); return this; }
		/** The packet with its length in the header. */
		public byte[] packet() { return Arrays.copyOf(buf.putShort(2, (short) buf.position()).array(), buf.position()); }
	}

	public static String w(ByteBuffer in, int size) {
		byte[] t = new byte[size];
		in.get(t);
		String s = new String(t, StandardCharsets.UTF_16LE);
		return s.indexOf('\0') < 0 ? s : s.substring(0, s.indexOf('\0'));
	}

	/** The users' posts of a company: each user in the main department, then in each affiliate department. */
	List<Post> posts(int cmpId) {
		List<Post> posts = new ArrayList<>();
		for (StandInData.User u : data.users)
			if (u.cmpId == cmpId)
				posts.add(new Post(u, u.deptId));
		for (StandInData.Affiliate a : data.affiliates) {
			StandInData.User u = data.findUser(a.userId);
			if (u.cmpId == cmpId)
				posts.add(new Post(u, a.deptId));
		}
		return posts;
	}

	int depth(StandInData.Dept d) {
		return d.parentId == 0 ? 1 : depth(data.findDept(d.parentId)) + 1;
	}

	int parent(StandInData.Dept d) {	// the app hangs the company in its tree as the department numbered cmpId
		return d.parentId == 0 ? d.cmpId : d.parentId;
	}

	int status(int empId) {	// 100 offline, 101 online, 102-108 away states
		Session s = online.get(empId);
		return s == null ? 100 : s.status;
	}

	int mobile(int empId) {	// everyone online here is on the mobile app
		return online.containsKey(empId) ? 1 : 0;
	}

	/** 29 fields: emp, pmp, userID, pass, name, en, posiID, order, posi, posiEn, posiClass, dutyID, dutyOrder, duty, dutyEn,
	 *  userOrder, deptID, repDept, hp, phone, deptNum, nick, email, localIP, gateIP, status, fileRoom, mobileStatus, cmpID */
	String userRecord(Post p) {
		StandInData.User u = p.user();
		return String.join("|_|", "" + u.empId, "" + u.empId, u.userId, "", u.name, u.enName, "0", "0", u.position, "", "0", "0", "0", "", "",
				"" + (data.users.indexOf(u) + 1), "" + p.deptId(), "" + u.deptId, u.hp, u.phone, "", nickNames.getOrDefault(u.empId, ""), u.email,
				"0", "0", "" + status(u.empId), "0", "" + mobile(u.empId), "" + u.cmpId);
	}

	List<String> userRecords(List<Post> posts) {
		return posts.stream().map(this::userRecord).toList();
	}

	/** The distinct users among posts, for the lists that the app files by employee. */
	static List<StandInData.User> users(List<Post> posts) {
		List<StandInData.User> users = new ArrayList<>();
		for (Post p : posts)
			if (!users.contains(p.user()))
				users.add(p.user());
		return users;
	}

	class Session extends Thread {
		final Socket socket;
		final OutputStream out;
		StandInData.User user;	// who logged in on this connection (login, chat or file relay)
		boolean split;	// logged in with 10003 (split servers)
		String url;	// the company address the app logged in with (1012 may send a company id instead)
		int status = 101;
		List<Post> sent = List.of();	// the users' posts sent at login: the whole company, or with isOrg 0 the login user's departments

		Session(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			out = socket.getOutputStream();
			setDaemon(true);
			sessions.add(this);
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] packet = new byte[4];
					in.readFully(packet);
					int type = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
					packet = Arrays.copyOf(packet, ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getShort(2));
					in.readFully(packet, 4, packet.length - 4);
					handle(type, ByteBuffer.wrap(packet, 4, packet.length - 4).order(ByteOrder.LITTLE_ENDIAN), packet);
				}
			} catch (IOException e) {
				// closed: logout
			} finally {
				closed();
			}
		}

		synchronized void send(byte[] packet, int length) {
			try {
				out.write(packet, 0, length);
			} catch (IOException e) {
				close();
			}
		}

		void send(Out o) {
			byte[] packet = o.packet();
			send(packet, packet.length);
		}

		void tellOthers(Out o) {
			for (Session s : online.values())
				if (s != this)
					s.send(o);
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		void closed() {
			close();
			sessions.remove(this);
			if (user != null && online.remove(user.empId, this)) {
				System.out.println("msgr: " + user.userId + " logged out");
				tellOthers(new Out(4001).s(100).s(0).s(0).i(user.empId));
			}
		}

		void handle(int type, ByteBuffer in, byte[] packet) {
			if (type == 1012 || type == 10003) {
				login(in, type == 10003, packet.length);
				return;
			}
			if (type == 1000 || type == 1004) {	// chat / file relay login {int cmp, int emp, ...}
				in.getInt();
				user = data.findUser(in.getInt());
				if (user != null)
					send(type == 1000 ? new Out(1001).b(0).s(user.cmpId) : new Out(1005).b(0));	// 1001 {byte serverId, short cmp}; 1005 {byte 0 = accepted}
				return;
			}
			if (user == null)	// keepalive 2000 and anything before a login
				return;
			switch (type) {
			case 9204:	// my list version check -> {int reqListDown}: items to fetch with 9201
				send(new Out(9205).i(myLists.getOrDefault(user.empId, List.of()).size()));
				break;
			case 9201:	// my list -> {short index, int totalBytes, items of 76 B}
				List<MyListItem> items = myLists.getOrDefault(user.empId, List.of());
				for (int i = 0; i == 0 || i < items.size(); i += 26) {
					Out o = new Out(9202).s(i / 26).i(items.size() * 76);
					for (MyListItem m : items.subList(i, Math.min(items.size(), i + 26)))
						o.i(m.depth()).i(m.emp()).i(m.cmp()).w(m.name(), 64);
					send(o);
				}
				break;
			case 3000:	// split servers, users' second part
				sendList(13002, users(sent), (o, u) -> o.i(u.empId).i(u.cmpId).i(u.empId).i(0).i(0).i(0).i(0).i(0)
						.w("", 42).w(u.position, 82).w("", 82).w(u.hp, 62).w(u.phone, 62).w("", 42).w(u.email, 402).w(u.enName, 82).w("", 82).w("", 82));
				break;
			case 3002:	// split servers, users' nicknames: one for each user
				sendList(13003, users(sent), (o, u) -> o.i(u.empId).w(nickNames.getOrDefault(u.empId, ""), 402));
				break;
			case 3012: {	// one user {int cmp, int emp, int last}
				in.getInt();
				int emp = in.getInt();
				sendText(3108, userRecords(posts(user.cmpId).stream().filter(p -> p.user().empId == emp).toList()));
				break;
			}
			case 3009: {	// users of a department {int, int}: one server sends (cmp, dept), split servers (dept, emp)
				int a = in.getInt(), b = in.getInt();
				int dept = data.findDept(a) != null ? a : b;
				sendText(3023, userRecords(posts(user.cmpId).stream().filter(p -> p.deptId() == dept).toList()));
				break;
			}
			case 9305: {	// search {w[128] key} -> the users found, then the end of the search
				String key = w(in, 128).toLowerCase();
				List<Post> found = posts(user.cmpId).stream().filter(p -> (p.user().name + "\n" + p.user().enName + "\n" + p.user().userId).toLowerCase().contains(key)).toList();
				sendText(3024, userRecords(found));
				send(new Out(9306).i(found.size()));
				break;
			}
			case 4000:	// my status {short status, short}
				status = in.getShort();
				tellOthers(new Out(4001).s(status).s(0).s(mobile(user.empId)).i(user.empId));
				break;
			case 9301: {	// my nickname {w[42] id, int emp, w[402] nick}
				w(in, 42);
				in.getInt();
				nickNames.put(user.empId, w(in, 402));
				Out o = new Out(9303).i(user.empId).w(nickNames.get(user.empId), 402);
				for (Session s : online.values())
					s.send(o);
				break;
			}
			case 7000:	// unread notes count {short 188} -> {short 163, int count}; NU (not used) = -1
				if (in.getShort() == 188) {
					String[] unread = data.unread.get(user.empId);
					send(new Out(7000).s(163).i(unread == null ? 0 : unread[1].equals("NU") ? -1 : Integer.parseInt(unread[1])));
				}
				break;
			case 5000:	// chat (ChatRooms)
				chatRooms.handle(this, in);
				break;
			case 9501:	// file transfer (FileRelay)
			case 9502:
			case 6000:
			case 6001:
				fileRelay.handle(this, type, packet);
				break;
			case 5100: {	// profile photo: relayed as it is to the receiver, the last int of the photo header
				Session to = online.get(ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN).getInt(split ? 26 : 22));
				if (to != null)
					to.send(packet, packet.length);
				break;
			}
			}
		}

		void login(ByteBuffer in, boolean split, int length) {
			String userId = w(in, 42);
			String password = Util.GetSeedDecPass(w(in, 82));
			w(in, 82);
			String url = split || length == 562 ? w(in, split ? 200 : 202) : null;	// else an int company id (364 bytes)
			StandInData.User u = data.findUser(userId);
			int reason = u == null || !u.password.equals(password) ? 0 : data.refusals.getOrDefault(userId, -1);
			if (reason >= 0) {
				System.out.println("msgr: login refused for " + userId + ", reason " + reason);
				send(new Out(1001).b(7).b(reason).i(0).i(0));	// 7 = refused; reason 0 = wrong ID or password, 19 blocked IP, 71 password expired, 213 no licence, 13 company
				return;
			}
			this.user = u;
			this.split = split;
			this.url = url;
			Session before = online.put(u.empId, this);
			if (before != null) {
				before.send(new Out(1001).b(16).b(0).i(3).i(0));	// 16 = logged in elsewhere
				before.close();
			}
			System.out.println("msgr: " + userId + " logged in" + (split ? " (split servers)" : ""));
			byte[] ip = socket.getInetAddress().getAddress();
			send(new Out(1008).i(u.empId).i((ip[0] & 255) | (ip[1] & 255) << 8 | (ip[2] & 255) << 16 | (ip[3] & 255) << 24).i(u.deptId));
			boolean isOrg = !"0".equals(data.settings.get("isOrg"));
			send(company(data.findCompany(u.cmpId), isOrg));
			List<StandInData.Dept> depts = data.depts.stream().filter(d -> d.cmpId == u.cmpId).toList();
			List<Post> posts = posts(u.cmpId);
			List<Integer> mine = posts.stream().filter(p -> p.user() == u).map(Post::deptId).toList();
			sent = posts = isOrg ? posts : posts.stream().filter(p -> mine.contains(p.deptId())).toList();
			if (split) {
				sendList(3005, depts, (o, d) -> o.i(d.deptId).w(d.name, 82).w(d.enName, 82).i(depth(d)).i(parent(d)).i(d.cmpId));
				sendList(13001, posts, (o, p) -> o.i(p.user().empId).i(p.user().cmpId).i(p.deptId()).i(p.user().deptId).i(0).i(0).i(0)
						.i(data.users.indexOf(p.user()) + 1).w(p.user().userId, 42).w(p.user().name, 82).b(status(p.user().empId)).s(0).s(mobile(p.user().empId)));
			} else {
				sendText(3022, depts.stream().map(d -> String.join("|_|", "" + d.deptId, d.name, d.enName, "" + depth(d), "" + parent(d), "0", "0", "" + d.cmpId)).toList());
				sendText(3021, userRecords(posts));
			}
			send(new Out(1001).b(0).b(0).i(3).i(0));	// sort type 3: by userOrder, the data file's order
			tellOthers(new Out(4001).s(status).s(0).s(mobile(u.empId)).i(u.empId));
		}

		/** Company 1428 B: int group, int cmpID, w host, w domain, w key, w name, w en, w db, int isOrg, w mail, w ekp.
		 *  The app makes the company address of host + "." + domain: split from the address the app logged in with. */
		Out company(StandInData.Company c, boolean isOrg) {
			String address = url == null ? "" : url;
			int dot = address.indexOf('.');
			return new Out(3003).i(0).i(c.cmpId).w(address.substring(0, Math.max(dot, 0)), 42).w(address.substring(dot + 1), 202).w("C" + c.cmpId, 42)
					.w(c.name, 82).w(c.enName, 82).w("", 82).i(isOrg ? 1 : 0).w(address.substring(dot + 1), 442).w(address, 442);	// isOrg 1: all users come at login
		}

		/** Records as UTF-8 text, records "|*|", in chunks {int totalBytes, byte division (2 = last), bytes}. Nothing for none. */
		void sendText(int type, List<String> records) {
			if (records.isEmpty())	// the app would take an empty text for one empty record
				return;
			byte[] text = String.join("|*|", records).getBytes(StandardCharsets.UTF_8);
			for (int off = 0; off < text.length; off += MAX_PACKET - 9) {
				int n = Math.min(text.length - off, MAX_PACKET - 9);
				send(new Out(type).i(text.length).b(off + n == text.length ? 2 : 1).bytes(text, off, n));
			}
		}

		/** Binary items in packets {short count, byte division (2 = last), as many whole items as fit}. */
		<T> void sendList(int type, List<T> items, BiConsumer<Out, T> put) {
			List<byte[]> records = items.stream().map(item -> {
				Out o = new Out(0);
				put.accept(o, item);
				return Arrays.copyOfRange(o.buf.array(), 4, o.buf.position());
			}).toList();
			for (int i = 0; i < records.size(); ) {
				Out o = new Out(type).s(0).b(1);
				int first = i;
				for (; i < records.size() && o.buf.position() + records.get(i).length <= MAX_PACKET; i++)
					o.bytes(records.get(i), 0, records.get(i).length);
				o.buf.putShort(4, (short) (i - first)).put(6, (byte) (i == records.size() ? 2 : 1));
				send(o);
			}
		}
	}
}
