/*
 * Stand-in data shared by the groupware and messenger stand-ins: reads stubs/company.tsv
 * (company, departments, users with their passwords, languages, affiliates, settings,
 * absences, birthdays, unread groupware counts, messenger my lists).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInData {
	public static class Company { public int cmpId; public String name, enName; }
	public static class Dept { public int deptId, parentId, cmpId; public String name, enName; }
	public static class User {
		public int empId, deptId, cmpId;
		public String userId, password, name, enName, position, hp, phone, email;
	}
	public static class Affiliate { public String userId; public int deptId; }
	public static class MyListGroup { public String userId, name; public final List<String> members = new ArrayList<>(); }
	public static class Absence { public int empId, type; public String status, reason; }

	public final Map<String, String> settings = new LinkedHashMap<>();
	public final List<Company> companies = new ArrayList<>();
	public final List<Dept> depts = new ArrayList<>();
	public final List<User> users = new ArrayList<>();
	public final Map<String, String> languages = new LinkedHashMap<>();
	public final List<Affiliate> affiliates = new ArrayList<>();
	public final List<MyListGroup> myLists = new ArrayList<>();
	public final List<Absence> absences = new ArrayList<>();
	public final Map<Integer, String> birthdays = new LinkedHashMap<>();
	public final Map<Integer, String[]> unread = new LinkedHashMap<>();
	public final Map<String, Integer> refusals = new LinkedHashMap<>();	// userId -> the messenger's login failure reason

	public static StandInData load(File file) throws IOException {
		StandInData d = new StandInData();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			switch (f[0]) {
			case "setting": d.settings.put(f[1], f[2]); break;
			case "company": {
				Company c = new Company();
				c.cmpId = Integer.parseInt(f[1]); c.name = f[2]; c.enName = f[3];
				d.companies.add(c);
				break;
			}
			case "dept": {
				Dept t = new Dept();
				t.deptId = Integer.parseInt(f[1]); t.name = f[2]; t.enName = f[3];
				t.parentId = Integer.parseInt(f[4]); t.cmpId = Integer.parseInt(f[5]);
				d.depts.add(t);
				break;
			}
			case "user": {
				User u = new User();
				u.empId = Integer.parseInt(f[1]); u.userId = f[2]; u.password = f[3]; u.name = f[4]; u.enName = f[5];
				u.deptId = Integer.parseInt(f[6]); u.cmpId = Integer.parseInt(f[7]);
				u.position = f[8]; u.hp = f[9]; u.phone = f[10]; u.email = f[11];
				d.users.add(u);
				break;
			}
			case "lang": d.languages.put(f[1], f[2]); break;
			case "affiliate": {
				Affiliate a = new Affiliate();
				a.userId = f[1]; a.deptId = Integer.parseInt(f[2]);
				d.affiliates.add(a);
				break;
			}
			case "absence": {
				Absence a = new Absence();
				a.empId = Integer.parseInt(f[1]); a.type = Integer.parseInt(f[2]); a.status = f[3]; a.reason = f[4];
				d.absences.add(a);
				break;
			}
			case "birthday": d.birthdays.put(Integer.parseInt(f[1]), f[2]); break;
			case "refuse": d.refusals.put(f[1], Integer.parseInt(f[2])); break;
			case "unread": d.unread.put(Integer.parseInt(f[1]), new String[] { f[2], f[3], f[4], f[5] }); break;
			case "mylist": {
				MyListGroup g = new MyListGroup();
				g.userId = f[1]; g.name = f[2];
				g.members.addAll(Arrays.asList(f).subList(3, f.length));
				d.myLists.add(g);
				break;
			}
			default: throw new IOException("unknown record: " + line);
			}
		}
		return d;
	}

	public User findUser(String userId) {
		for (User u : users)
			if (u.userId.equals(userId))
				return u;
		return null;
	}

	public User findUser(int empId) {
		for (User u : users)
			if (u.empId == empId)
				return u;
		return null;
	}

	public Dept findDept(int deptId) {
		for (Dept t : depts)
			if (t.deptId == deptId)
				return t;
		return null;
	}

	public Company findCompany(int cmpId) {
		for (Company c : companies)
			if (c.cmpId == cmpId)
				return c;
		return null;
	}
}
