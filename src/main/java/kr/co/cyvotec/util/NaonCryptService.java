package kr.co.cyvotec.util;

import java.nio.charset.StandardCharsets;

/**
 * 저장 대화 파일과 푸시 요청 값의 암호화 (SEED, 전용 키)
 */
public class NaonCryptService {
	private static final byte[] KEY = "naoncryptservice".getBytes(StandardCharsets.US_ASCII);

	public static String encrypt(String plain) {
		return Util.seedEncrypt(KEY, plain);
	}

	/** 잘못된 입력이면 null */
	public static String decrypt(String enc) {
		return Util.seedDecrypt(KEY, enc);
	}
}
