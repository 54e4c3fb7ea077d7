package kr.co.cyvotec.naonmsgr.main;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import standin.StandInData;

/** A company whose users do not fit one packet: the login lists come in chunks that the app joins. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
	private static final int MORE = 60;
	private StandIns s;

	@After
	public void stop() throws IOException {
		if (s != null)
			s.stop();
	}

	// one server: the user text (3021) in several chunks, cut inside Korean characters too
	@Test
	public void oneServerJoinsChunks() throws IOException {
		loginWithManyUsers("1");
	}

	// split servers: the binary first, second and third parts (13001-13003) in several packets each
	@Test
	public void splitServersJoinPackets() throws IOException {
		loginWithManyUsers("2");
		assertEquals("010-9000-" + (1000 + MORE - 1), DataStore.findUser(1000 + MORE - 1).getHPNum());
	}

	private void loginWithManyUsers(String mode) throws IOException {
		s = new StandIns(mode);
		for (int i = 0; i < MORE; i++) {
			StandInData.User u = new StandInData.User();
			u.empId = 1000 + i;
			u.userId = "user" + i;
			u.password = "pw";
			u.name = "모바일사용자" + i;
			u.enName = "Mobile user " + i;
			u.deptId = 21;
			u.cmpId = 1;
			u.position = "연구원";
			u.hp = "010-9000-" + (1000 + i);
			u.phone = "";
			u.email = "user" + i + "@cyvotec.co.kr";
			s.data.users.add(u);
		}
		s.start();
		s.login("hong", "hong123");
		assertEquals(MORE + 1, DataStore.findDepartment(21).childTotalUserCount());
		DataStore.User last = DataStore.findUser(1000 + MORE - 1);
		assertEquals("모바일사용자" + (MORE - 1), last.getUserName());
		assertEquals("연구원", last.getPosiName());
	}
}
