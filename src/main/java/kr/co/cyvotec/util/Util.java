package kr.co.cyvotec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

/**
 * 공통 유틸리티 (JSON, 파일, 키보드, 버전, SEED 암호화)
 */
public class Util {
	// SEED-128 CBC / PKCS7 키와 IV (서버와 공유)
	private static final byte[] SEED_KEY = "cyvotec-naonmsgr".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] SEED_IV = "naonmsgr-seed-iv".getBytes(StandardCharsets.US_ASCII);

	public static String getJsonStringData(JSONObject o, String key) {
		try {
			return o.getString(key);
		} catch (Exception e) {
			return "";
		}
	}

	public static int getJsonIntData(JSONObject o, String key) {
		return getJsonIntData(o, key, 0);
	}

	public static int getJsonIntData(JSONObject o, String key, int def) {
		try {
			return o.getInt(key);
		} catch (Exception e) {
			return def;
		}
	}

	public static boolean getJsonBooleanData(JSONObject o, String key) {
		try {
			return o.getBoolean(key);
		} catch (Exception e) {
			return false;
		}
	}

	public static JSONArray getJSONArray(JSONObject o, String key) {
		try {
			return o.getJSONArray(key);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** 항목이 하나뿐이라 객체로 온 경우도 배열로 돌려준다. */
	public static JSONArray getJSONArrayEx(JSONObject o, String key) {
		JSONObject one = o.optJSONObject(key);
		return one != null ? new JSONArray().put(one) : getJSONArray(o, key);
	}

	public static JSONObject getJSONObject(JSONObject o, String key) {
		return o.optJSONObject(key);
	}

	private static byte[] readFile(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			byte[] bytes = new byte[(int) file.length()];
			in.readFully(bytes);
			return bytes;
		} catch (Exception e) {
			return null;
		}
	}

	private static File getFile(Context context, String dir, String filename) {
		return new File(context.getDir(dir, Context.MODE_PRIVATE), filename);
	}

	public static byte[] LoadByteFile(Context context, String dir, String filename) {
		return readFile(getFile(context, dir, filename));
	}

	public static byte[] LoadByteFileFromSdcard(Context context, String path) {
		return readFile(new File(path));
	}

	public static boolean WriteByteFile(Context context, String dir, String filename, byte[] bytes) {
		return WriteByteFile(context, dir, filename, bytes, false);
	}

	public static boolean WriteByteFile(Context context, String dir, String filename, byte[] bytes, boolean isAppend) {
		try (FileOutputStream fos = new FileOutputStream(getFile(context, dir, filename), isAppend)) {
			fos.write(bytes);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean IsFileExist(Context context, String dir, String filename) {
		return getFile(context, dir, filename).exists();
	}

	public static boolean IsFileExist(Context context, String path) {
		return new File(path).exists();
	}

	public static boolean DeleteFile(Context context, String dir, String filename) {
		return getFile(context, dir, filename).delete();
	}

	public static boolean DeleteFileFromSdcard(Context context, String path) {
		return new File(path).delete();
	}

	public static String GetHtmlTagParser(String xml, String tag) {
		return kr.co.cyvotec.naonmsgr.common.Util.getHtmlTagParser(xml, tag);
	}

	/** 숫자가 아니면 0 */
	public static int StringToInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 현재 시각 (yyyyMMddHHmmss) */
	public static String GetStringDateTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** "https://gw.company.com:8080/path" -> "gw.company.com:8080" */
	public static String GetDomainFilter(String url) {
		String domain = url.trim().replaceFirst("^[A-Za-z]+://", "");
		int slash = domain.indexOf('/');
		return slash < 0 ? domain : domain.substring(0, slash);
	}

	private static PackageInfo getPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	public static int GetVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String GetVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** URL 인코딩된 경로의 확장자로 MIME 타입을 구한다. 모르면 null */
	public static String getMimeType(String url) {
		String ext = url.substring(url.lastIndexOf('.') + 1).toLowerCase();
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
	}

	/** 경로에서 파일 이름만 ("/" 또는 "\") */
	public static String getUrlFileName(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/** 단말의 IPv4 주소 (첫 바이트가 하위 바이트), 없으면 0 */
	public static long getIpAddressLongValue() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						byte[] b = addr.getAddress();
						return (b[0] & 0xFFL) | (b[1] & 0xFFL) << 8 | (b[2] & 0xFFL) << 16 | (b[3] & 0xFFL) << 24;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 갤러리에서 고른 이미지의 파일 경로, 실패하면 null */
	public static String getAlbumImageFilePath(Activity activity, Intent data) {
		try (Cursor cursor = activity.getContentResolver().query(data.getData(), new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			cursor.moveToFirst();
			return cursor.getString(0);
		} catch (Exception e) {
			return null;
		}
	}

	public static void CloseKeyboard(Activity activity, EditText editText) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void ShowKeyboard(Activity activity, EditText editText) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/* SEED 도우미: android.* 없이 (스탠드인 서버도 사용) */

	private static byte[] seed(boolean encrypt, byte[] key, byte[] data) throws Exception {
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), SEED_IV));
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);
		return Arrays.copyOf(out, len);
	}

	/** 평문 -> SEED 암호화 -> Base64 */
	static String seedEncrypt(byte[] key, String plain) {
		try {
			return Base64.toBase64String(seed(true, key, plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Base64 -> SEED 복호화 -> 평문, 잘못된 입력이면 null */
	static String seedDecrypt(byte[] key, String enc) {
		try {
			return new String(seed(false, key, Base64.decode(enc)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static String GetSeedEncPass(String plain) {
		return seedEncrypt(SEED_KEY, plain);
	}

	/** 복호화 실패("" 포함)면 "" */
	public static String GetSeedDecPass(String enc) {
		String plain = seedDecrypt(SEED_KEY, enc);
		return plain == null ? "" : plain;
	}

	public static String GetSeedDec(String enc) {
		return GetSeedDecPass(enc);
	}
}
