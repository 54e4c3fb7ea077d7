package kr.co.cyvotec.util;

public class StringUtil {
	/** 그룹웨어 버전 "6.0.0.9" -> "6.0" (Float 변환용) */
	public static String getGwVersion(String version) {
		String[] parts = version.split("\\.");
		return parts.length > 1 ? parts[0] + "." + parts[1] : version;
	}
}
