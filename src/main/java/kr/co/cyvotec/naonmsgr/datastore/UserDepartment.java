package kr.co.cyvotec.naonmsgr.datastore;

import lombok.Setter;

/**
 * 사용자의 소속부서
 */
@Setter
public class UserDepartment {
	private String id;
	private String name;
	private String selectYN;
}
