package kr.co.cyvotec.naonmsgr.datastore;

import lombok.Getter;
import lombok.Setter;

/**
 * 소속부서 (겸직 회사/부서)
 */
@Setter
public class AffiliatesDept {
	@Getter private int cmpId;
	private String cmpName;
	@Getter private String deptId;
	@Getter private String deptName;
	private String userId;
	private String empId;
	private String empName;
	private String additionValue;
	@Getter private String additionText;
	private String additionlDomain;
}
