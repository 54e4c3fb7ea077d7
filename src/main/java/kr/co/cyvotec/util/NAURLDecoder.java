package kr.co.cyvotec.util;

import java.net.URLDecoder;

public class NAURLDecoder {
	/** URL 디코딩, 잘못된 입력이면 null */
	public static String decode(String value, String encoding) {
		try {
			return URLDecoder.decode(value, encoding);
		} catch (Exception e) {
			return null;
		}
	}
}
