/*
 * Carries one HTTP command's outcome as public fields: most start empty, autoLoginYN starts as
 * "Y", and four start null.
 */
package kr.co.cyvotec.naonmsgr.http;

public class ResponseInfo{//결과정보저장용 컨테이너 클래스
	public String resultCode = "";
	public String resultMsg = "";
	public String retXmlData = "";
	public String appVer = "";
	public String updateYn = "";
	public String empId;
	public String autoLoginYN= "Y";
	public String docId;
	public String deviceCertYN;
	public String command;
	
}
