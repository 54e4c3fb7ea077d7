package kr.co.cyvotec.naonmsgr.common;

/** Cookie Information */
public class CookieInfo
{
	/**
	 * All three fields start as empty strings rather than null.
	 */
	public String domain 	= "";	// Domain Name
	public String fullUrl 	= "";
	public String cookie	= "";	// Cookie Data
}
