/*
 * Stand-in for the company's groupware web server (EKP) that the app talks HTTP to: OpenAPI probe, messenger
 * server list, app version, languages, affiliates, groupware sign-in with a session cookie, unread counts,
 * absences and birthdays, nickname, push registration, file upload and download, the pages the web view opens
 * and the contacts backup. Both forms the app has are answered: the old /ekp/...do?cmd= (XML or text) and the
 * OpenAPI /ekp/service/openapi/IF_* (JSON). Answers come from stubs/company.tsv and from what was sent.
 *
 * Run: java -cp <test classpath> standin.GroupwareServer <port, 0 = free> <company.tsv> <messenger ports...>
 */
package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class GroupwareServer {
	private static final String OPENAPI = "/ekp/service/openapi/";
	private static final String COOKIE = "JSESSIONID";
	private static final String MENU = "/ekp/user.do?cmd=fromMobileMessengerLogin&menuCd=";

	private final StandInData data;
	private final int[] messengerPorts;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, StandInData.User> sessions = new ConcurrentHashMap<>();
	private final AtomicInteger uploadSeq = new AtomicInteger();

	/** What the app sent, for tests: push registration id per "M"+empId, absence read flag per "M"+empId,
	 *  nickname per psnId, contacts (import) and export result info per empId, uploaded files. */
	public final Map<String, String> pushRegistrations = new ConcurrentHashMap<>();
	public final Map<String, String> absenceMsgInqireYn = new ConcurrentHashMap<>();
	public final Map<String, String> nickNames = new ConcurrentHashMap<>();
	public final Map<String, String> contacts = new ConcurrentHashMap<>();
	public final Map<String, String> contactsExportInfo = new ConcurrentHashMap<>();
	private final AtomicInteger contactsGid = new AtomicInteger();
	public final File uploadDir;

	private GroupwareServer(int port, StandInData data, int[] messengerPorts) throws IOException {
		this.data = data;
		this.messengerPorts = messengerPorts;
		uploadDir = Files.createTempDirectory("gw-uploads").toFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public static GroupwareServer start(int port, StandInData data, int... messengerPorts) throws IOException {
		return new GroupwareServer(port, data, messengerPorts);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	public static void main(String[] args) throws IOException {
		int[] ports = new int[args.length - 2];
		for (int i = 2; i < args.length; i++)
			ports[i - 2] = Integer.parseInt(args[i]);
		GroupwareServer s = start(Integer.parseInt(args[0]), StandInData.load(new File(args[1])), ports);
		System.out.println("groupware stand-in on 127.0.0.1:" + s.port() + ", uploads in " + s.uploadDir);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parseForm(new String(body, UTF_8), p);
			boolean json = path.startsWith(OPENAPI);
			String name = json ? path.substring(OPENAPI.length()) : p.containsKey("cmd") ? path + "?cmd=" + p.get("cmd") : path;
			String host = ex.getRequestHeaders().getFirst("Host");
			StandInData.User session = sessionUser(ex);
			switch (name) {
			case "IF_HAPP_008_openApiCheck":
				if ("Y".equals(data.settings.get("openApi")))
					reply(ex, true, result("00", ""));
				else
					reply(ex, 404, "text/plain", "no OpenAPI");
				break;
			case "IF_MMSG_001_GetMsgSvrInfo":
				reply(ex, true, serverList());
				break;
			case "IF_HAPP_001_getLogin":	// the app also asks this one for the app version
			case "/ekp/mobile/apps.do?cmd=getAppVer": {	// 99: the cookie names no session; 01: no app version in the data
				Map<String, Object> r = result(ex.getRequestHeaders().containsKey("Cookie") && session == null ? "99" : data.settings.containsKey("appVer") ? "00" : "01", "");
				r.put("appVer", data.settings.get("appVer"));
				r.put("updateYn", data.settings.get("updateYn"));
				reply(ex, json, r);
				break;
			}
			case "IF_HAPP_007_getLangList":
			case "/ekp/mobile/apps.do?cmd=getLangList": {
				List<Map<String, Object>> langs = new ArrayList<>();
				data.languages.forEach((code, n) -> langs.add(map("name", n, "code", code)));
				Map<String, Object> r = result("00", "");
				r.put("lang", langs);
				reply(ex, json, r);
				break;
			}
			case "IF_HAPP_005_mobileAdditionalCheck":
			case "/ekp/login.do?cmd=mobileAdditionalCheck": {
				StandInData.User u = data.findUser(new String(Base64.getMimeDecoder().decode(p.getOrDefault("id", "")), UTF_8));
				List<Map<String, Object>> depts = new ArrayList<>();
				for (StandInData.Dept d : u == null ? List.<StandInData.Dept>of() : posts(u)) {
					StandInData.Company c = data.findCompany(d.cmpId);
					depts.add(map("cmpId", "C" + d.cmpId, "cmpName", c.name, "deptId", "" + d.deptId, "deptName", d.name,
							"userId", u.userId, "empId", "M" + u.empId, "empName", u.name,
							"additionValue", "C" + d.cmpId + "|" + d.deptId + "|" + host, "additionText", c.name + " " + d.name));
				}
				Map<String, Object> r = result(u == null ? "01" : "00", u == null ? "unknown user" : "");
				r.put("dept", depts);
				reply(ex, json, r);
				break;
			}
			case "IF_HAPP_002_mobileAppsLogin":
			case "/ekp/user.do?cmd=mobileAppsLogin": {
				StandInData.User u = data.findUser(p.getOrDefault("id", ""));
				String dept = p.getOrDefault("loginDeptId", "");
				String fail = u == null ? "01" : !u.password.equals(Util.GetSeedDecPass(p.getOrDefault("password", ""))) ? "02"
						: !dept.isEmpty() && posts(u).stream().noneMatch(d -> dept.equals("" + d.deptId)) ? "03" : null;
				if (fail != null) {
					reply(ex, json, result(fail, "login failed"));
					break;
				}
				newSession(ex, u);
				Map<String, Object> r = result("00", "");
				r.put("mobileDomain", host);
				r.put("mobileMailDomain", host);
				r.put("pushMode", "GCM");
				r.put("gwHomeUrl", "http://" + host + mainPath());
				r.put("isApprovalHidden", "N");
				r.put("scannerUseYN", "N");
				List<Map<String, Object>> depts = new ArrayList<>();
				for (StandInData.Dept d : posts(u))
					depts.add(map("id", "" + d.deptId, "name", d.name, "selectYN", (dept.isEmpty() ? d.deptId == u.deptId : dept.equals("" + d.deptId)) ? "Y" : "N"));
				r.put("department", depts);
				reply(ex, json, r);
				break;
			}
			case "IF_MMSG_003_getCount":
			case "/ekp/link/mMessengerCounter.do": {
				StandInData.User u = userOf(p.get("empId"));
				if (u == null) {
					reply(ex, 400, "text/plain", "unknown empId");
					break;
				}
				String[] c = data.unread.getOrDefault(u.empId, new String[] { "0", "0", "0", "0" });
				if (json)
					reply(ex, true, map("mailCnt", c[0], "noteCnt", c[1], "approvalEDocCnt", c[2], "todayScheduleCnt", c[3]));
				else
					reply(ex, 200, "text/plain", String.join("|", c));
				break;
			}
			case "IF_MSG_037_SelectIndictList": {
				String cmp = p.getOrDefault("cmpId", "");
				String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd"));
				List<Map<String, Object>> absences = new ArrayList<>(), birthdays = new ArrayList<>();
				for (StandInData.Absence a : data.absences)
					if (cmp.equals("C" + data.findUser(a.empId).cmpId))
						absences.add(map("absenceType", a.type, "empId", "M" + a.empId, "absenceStatus", a.status, "absenceReason", a.reason));
				data.birthdays.forEach((emp, day) -> {
					if (day.equals(today) && cmp.equals("C" + data.findUser(emp).cmpId))
						birthdays.add(map("empId", "M" + emp));
				});
				reply(ex, true, map("resultCode", "0", "resultMesg", "", "body", List.of(map("absenceInfo", absences, "birthDayInfo", birthdays))));
				break;
			}
			case "IF_MSG_038_updateAbsenceMsgInqYn": {
				StandInData.User u = userOf(p.get("empId"));
				if (u == null) {
					reply(ex, true, map("resultCode", "1", "resultMesg", "unknown empId"));
					break;
				}
				absenceMsgInqireYn.put("M" + u.empId, p.getOrDefault("msgInqireYn", ""));
				boolean absent = data.absences.stream().anyMatch(a -> a.empId == u.empId);
				reply(ex, true, map("resultCode", "0", "resultMesg", "", "body", List.of(map("abcentInfo", absent ? "Y" : "N"))));
				break;
			}
			case "IF_MSG_011_SetNickName":
				nickNames.put(p.getOrDefault("psnId", ""), new String(Base64.getMimeDecoder().decode(p.getOrDefault("nickName", "")), UTF_8));
				reply(ex, true, map("resultCode", "0", "resultMesg", ""));
				break;
			case "/MobilePush/broadcast/login.do":
			case "/MobilePush/broadcast/deny.do": {
				String emp = p.getOrDefault("login_emp_id", ""), device = p.getOrDefault("eqp_ser_no", "");
				boolean known = emp.matches("M\\d+") && data.findUser(Integer.parseInt(emp.substring(1))) != null;
				if (known && name.endsWith("login.do"))
					pushRegistrations.put(emp, device);
				reply(ex, true, result(known && (name.endsWith("login.do") || pushRegistrations.remove(emp, device)) ? "00" : "01", ""));
				break;
			}
			case "/ekp/service/file/moblAppsUpload":
			case "/ekp/nfuUpload":
			case "/module/uploadfile.php": {
				String items = type != null && type.contains("boundary=") ? upload(type, body) : "";
				reply(ex, items.isEmpty() ? 400 : 200, "application/json", items.isEmpty() ? "no file" : items);
				break;
			}
			case "/ekp/service/file/download": {
				File f = new File(uploadDir, new File(p.getOrDefault("file", "")).getName());
				if (session == null || !f.isFile()) {
					reply(ex, session == null ? 401 : 404, "text/plain", session == null ? "login required" : "no such file");
					break;
				}
				String fileName = f.getName().substring(f.getName().indexOf('_') + 1);
				ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(fileName, UTF_8).replace("+", "%20") + "\"");
				reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
				break;
			}
			case "IF_MMSG_002_fromMobileMessengerLogin":
			case "/ekp/user.do?cmd=fromMobileMessengerLogin": {
				StandInData.User u = p.containsKey("empId") ? userOf(p.get("empId")) : session;
				if (u == null) {
					reply(ex, 401, "text/html", page("로그인 필요", ""));
					break;
				}
				if (u != session)
					newSession(ex, u);
				String menu = p.getOrDefault("menuCd", "");
				reply(ex, 200, "text/html", menuPage(u, menu.equals("A1101") ? "메일 쓰기" : menu.equals("A1103") ? "쪽지 쓰기" : "메뉴 " + menu, menu, p));
				break;
			}
			case "/ekp/moblmain/momain/moblMain":
			case "/ekp/mobile/mobile.do":
				if (session == null)
					reply(ex, 401, "text/html", page("로그인 필요", ""));
				else
					reply(ex, 200, "text/html", menuPage(session, "그룹웨어", null, p));
				break;
			case "/ekp/login.do?cmd=changePassword": {
				StandInData.User u = data.findUser(p.getOrDefault("userId", ""));
				boolean ok = u != null && u.userId.equals(Util.GetSeedDecPass(p.getOrDefault("useridM", "")));
				reply(ex, ok ? 200 : 404, "text/html", page("비밀번호 변경", ok ? "<p>" + esc(u.name) + " (" + esc(u.userId)
						+ "): 비밀번호가 만료되었습니다.</p>" : "<p>unknown user</p>"));
				break;
			}
			case "contactsImport": {	// phone -> groupware: keep the contacts, a new group or contact (gid -1) given a groupware id
				JSONObject kept = new JSONObject(p.getOrDefault("jsonString", "{}"));
				Map<Integer, Integer> gids = new HashMap<>();
				org.json.JSONArray groups = kept.getJSONArray("groupList"), list = kept.getJSONArray("contactList");
				for (int i = 0; i < groups.length(); i++) {
					JSONObject g = groups.getJSONObject(i);
					gids.put(g.getInt("mid"), g.getInt("gid") < 0 ? contactsGid.incrementAndGet() : g.getInt("gid"));
					g.put("gid", gids.get(g.getInt("mid")));
				}
				for (int i = 0; i < list.length(); i++) {
					JSONObject c = list.getJSONObject(i);
					c.put("gid", c.getInt("gid") < 0 ? contactsGid.incrementAndGet() : c.getInt("gid"));
					org.json.JSONArray joined = c.getJSONArray("joinGroupIdList");	// its groups, by their gid
					for (int j = 0; j < joined.length(); j++)
						joined.getJSONObject(j).put("gid", gids.getOrDefault(joined.getJSONObject(j).getInt("mid"), 0));
				}
				contacts.put(p.getOrDefault("empId", ""), kept.toString());
			}
				// falls through: answers like the export
			case "contactsExport":	// groupware -> phone
				reply(ex, true, map("resultCode", "0", "resultMesg", "",
						"body", new JSONObject(contacts.getOrDefault(p.getOrDefault("empId", ""), "{\"groupList\":[],\"contactList\":[]}"))));
				break;
			case "contactsExportInfoUpdate":
				contactsExportInfo.put(p.getOrDefault("empId", ""), p.getOrDefault("jsonString", ""));
				reply(ex, true, map("resultCode", "0", "resultMesg", ""));
				break;
			default:
				reply(ex, 404, "text/plain", "not found: " + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", e.toString());
		}
	}

	private Map<String, Object> serverList() {
		int type = Integer.parseInt(data.settings.get("msgrServerType"));
		List<Map<String, Object>> beans = new ArrayList<>();
		for (int i = 0; i < (type == 2 ? 3 : 1) && i < messengerPorts.length; i++)
			beans.add(map("ip", server.getAddress().getAddress().getHostAddress(), "port", messengerPorts[i], "serverOsBitType", 64,
					"sessCnt", 0, "svrId", i + 1, "svrType", i + 1));
		return map("resultCode", "0", "resultMesg", "", "serverErrMesg", "", "body", map("mobileMessengerUseYn", "N",
				"fileTransferYn", data.settings.get("fileTransferYn"), "gwVer", data.settings.get("gwVer"), "msgrServerType", type,
				"misMsgServerBeans", beans));
	}

	/** The user's department first, then the affiliate posts. */
	private List<StandInData.Dept> posts(StandInData.User u) {
		List<StandInData.Dept> l = new ArrayList<>(List.of(data.findDept(u.deptId)));
		for (StandInData.Affiliate a : data.affiliates)
			if (a.userId.equals(u.userId))
				l.add(data.findDept(a.deptId));
		return l;
	}

	private String mainPath() {
		return Integer.parseInt(data.settings.get("gwVer").split("\\.")[0]) < 6 ? "/ekp/mobile/mobile.do" : "/ekp/moblmain/momain/moblMain";
	}

	/** empId sent as SEED("M" + empId) */
	private StandInData.User userOf(String seed) {
		String plain = seed == null ? "" : Util.GetSeedDecPass(seed);
		return plain.matches("M\\d+") ? data.findUser(Integer.parseInt(plain.substring(1))) : null;
	}

	private StandInData.User sessionUser(HttpExchange ex) {
		for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
			for (String kv : c.split(";\\s*"))
				if (kv.startsWith(COOKIE + "=") && sessions.containsKey(kv.substring(COOKIE.length() + 1)))
					return sessions.get(kv.substring(COOKIE.length() + 1));
		return null;
	}

	private void newSession(HttpExchange ex, StandInData.User u) {
		String id = UUID.randomUUID().toString();
		sessions.put(id, u);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/");
	}

	/** Stores each file part of a multipart body; answers one JSON item per file, comma separated. */
	private String upload(String type, byte[] body) throws IOException {
		byte[] b = ("\r\n" + new String(body, ISO_8859_1)).getBytes(ISO_8859_1);
		byte[] delim = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(ISO_8859_1);
		StringJoiner items = new StringJoiner(",");
		for (int at = indexOf(b, delim, 0), next; at >= 0 && (next = indexOf(b, delim, at + delim.length)) >= 0; at = next) {
			String part = new String(b, at + delim.length, next - at - delim.length, ISO_8859_1);
			int head = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, Math.max(head, 0)));
			if (!m.find())
				continue;
			String fileName = new File(new String(m.group(1).getBytes(ISO_8859_1), UTF_8)).getName();
			String id = uploadSeq.incrementAndGet() + "_" + fileName;
			byte[] content = Arrays.copyOfRange(b, at + delim.length + head + 4, next);
			Files.write(new File(uploadDir, id).toPath(), content);
			items.add(new JSONObject(map("fileName", fileName, "fileSize", content.length, "fileUrl", "/ekp/service/file/download?file=" + URLEncoder.encode(id, UTF_8))).toString());
		}
		return items.toString();
	}

	private static int indexOf(byte[] b, byte[] s, int from) {
		outer: for (int i = from; i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++)
				if (b[i + j] != s[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private String menuPage(StandInData.User u, String title, String menu, Map<String, String> p) {
		StringBuilder b = new StringBuilder("<p>" + esc(u.name) + " (" + esc(u.userId) + ")</p>");
		for (String k : new String[] { "to", "hidTo", "mailTo", "mailToCc", "noteTo", "noteToInfo" })
			if (p.containsKey(k))
				b.append("<p>").append(k).append(": ").append(esc(p.get(k))).append("</p>");
		if (menu != null)
			b.append("<textarea name=\"contents\"></textarea><br><button onclick=\"JSInterface.upLoadFile('")
					.append(menu.equals("A1101") ? "mail" : "note").append("', '')\">첨부</button>");
		b.append("<div id=\"files\">");
		String[] files = uploadDir.list();
		Arrays.sort(files);
		for (String f : files)
			b.append("<a href=\"/ekp/service/file/download?file=").append(URLEncoder.encode(f, UTF_8)).append("\">")
					.append(esc(f.substring(f.indexOf('_') + 1))).append("</a><br>");
		b.append("</div><p><a href=\"").append(MENU).append("A1101\">메일 쓰기</a> | <a href=\"").append(MENU)
				.append("A1103\">쪽지 쓰기</a> | <a href=\"").append(mainPath()).append("\">홈</a></p>");
		return page(title, b.toString());
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title><script>function fnUploadComplete(list) { for (var i = 0; i < list.length; i++) { var a = document.createElement('a');"
				+ " a.href = list[i].fileUrl; a.textContent = list[i].fileName; var d = document.getElementById('files');"
				+ " d.appendChild(a); d.appendChild(document.createElement('br')); } }</script></head><body><h3>" + esc(title) + "</h3>" + body
				+ "</body></html>";
	}

	private static Map<String, Object> result(String code, String msg) {
		return map("result", code, "resultMsg", msg);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
	}

	private static String esc(Object v) {
		return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The old form: <return> with one element per key, a list as repeated elements, none for a null (as JSON leaves it out). */
	@SuppressWarnings("unchecked")
	private static String xml(Map<String, Object> r) {
		StringBuilder b = new StringBuilder();
		r.forEach((k, v) -> {
			for (Object o : v instanceof List ? (List<Object>) v : v == null ? List.of() : List.of(v))
				b.append('<').append(k).append('>').append(o instanceof Map ? xml((Map<String, Object>) o) : esc(o)).append("</").append(k).append('>');
		});
		return b.toString();
	}

	private static void reply(HttpExchange ex, boolean json, Map<String, Object> r) throws IOException {
		if (json)
			reply(ex, 200, "application/json", new JSONObject(r).toString());
		else
			reply(ex, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><return>" + xml(r) + "</return>");
	}

	private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
		reply(ex, code, type + "; charset=UTF-8", body.getBytes(UTF_8));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}
}
