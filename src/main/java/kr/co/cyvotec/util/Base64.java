package kr.co.cyvotec.util;

import java.nio.charset.StandardCharsets;

public class Base64 {
	/** UTF-8 문자열을 표준 Base64 문자열로 */
	public static String encode(String value) {
		return org.bouncycastle.util.encoders.Base64.toBase64String(value.getBytes(StandardCharsets.UTF_8));
	}
}
