/*
 * Holds the fields that both parsers read from a server response. The constructor sets every field
 * to an empty string, so a field no parser touches reads as "" and not null.
 */
package kr.co.cyvotec.naonmsgr.common;

public class ResponseInfo
{
	public String resultCode;
	public String resultMsg;
	public String retXmlData;
	public String appVer;
	public String updateYn;
	
	public ResponseInfo()
	{
		resultCode = "";
		resultMsg = "";
		retXmlData = "";
		appVer = "";
		updateYn = "";
	}
	
}
