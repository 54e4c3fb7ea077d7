/*
 * Static helpers with no shared state: substring-based tag extraction, file read, write, delete
 * and existence checks in app-private directories obtained through Activity.getDir,
 * time-difference and date formatting from a 14-character yyyyMMddHHmmss stamp, and string helpers
 * for percent-encoding, digit filtering and domain extraction. Methods stand alone except that
 * getUserDept relies on getHtmlTagParser and StringToInteger relies on GetOnlyNumber.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 유틸리티 모듈
 *
 */
public class Util {
	/**
	 * xml 문자열을 파신해서 태그의 값을 가져온다.
	 * @param xml 파싱할 문자열
	 * @param tag 태그명
	 * @return 태그의 값
	 */
	public static String getHtmlTagParser(String xml, String tag) {
		String ret = "";
		
		if (xml == null)
			return ret;
		
		if (tag == null)
			return ret;
		
		try {
			String begin = "<" + tag + ">";
			String end = "</" + tag + ">";
			int begin_idx = xml.indexOf(begin);
			if (begin_idx != -1) {

				// The closing tag is searched from the start of the string, not after the opening
				// tag. If it is absent or comes earlier, substring throws, and the catch leaves
				// ret as "". Example: "<id>7</id>" with tag "id" gives begin_idx 0, begin length 4
				// and end_idx 5, so the result is "7". Only the first occurrence is read.
				int end_idx = xml.indexOf(end);
				ret = xml.substring(begin_idx + begin.length(), end_idx);
			}
		} catch(Exception e) {
			
		}
		
		return ret;
	}
	
	/**
	 * 소속부서 데이터를 파싱한다.
	 * @param data
	 * @return
	 */
	public static String getUserDept(String data) {
		StringBuilder sb = new StringBuilder();
		// The last split piece is whatever follows the final closing tag, so the loop stops one
		// short. Each department becomes "id,name,selectyn|", e.g.
		// "<department><id>1</id><name>A</name><selectyn>Y</selectyn></department>" gives
		// "1,A,Y|". A null data throws NullPointerException.
		String[] deptList = data.split("</department>");
		for(int i = 0 ; i < deptList.length - 1 ; i ++) {
			String deptId = Util.getHtmlTagParser(deptList[i], "id");
			String deptNm = Util.getHtmlTagParser(deptList[i], "name");
			String deptSelectedYn = Util.getHtmlTagParser(deptList[i], "selectyn");
			Log.d("", "getUserDept  " + deptList[i]);
			Log.d("", "getUserDept  id " + deptId);
			Log.d("", "getUserDept  name " + deptNm);
			Log.d("", "getUserDept  selectyn " + deptSelectedYn);
			sb.append(deptId);
			sb.append(",");
			sb.append(deptNm);
			sb.append(",");
			sb.append(deptSelectedYn);
			sb.append("|");			
		}
		
		return sb.toString();
	}
	
	/**
	 * Byte로된 화일을 읽는다.
	 * @param filename
	 * @return
	 */
	public static byte[] LoadByteFile(Activity activity, String dir, String filename) {
		try {
			byte[] bytes;
			// getDir creates the directory if it does not exist yet. A missing file or any
			// exception yields null.
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path + "/" + filename);
			if (file.exists() == false)
				return null;
			
			FileInputStream fis = new FileInputStream(file);
			// The buffer is sized from available() and filled by a single read call.
			bytes = new byte[fis.available()];

			fis.read(bytes);

			fis.close();

			return bytes;
		} catch(Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Byte로된 화일을 읽는다.
	 * @param filename
	 * @return
	 */
	public static byte[] LoadByteFile(Activity activity, String dir, String filename, int Mode) {
		try {
			byte[] bytes;
			// Same as the overload above, except the caller picks the getDir mode.
			String path = activity.getDir(dir, Mode).getAbsolutePath();

			File file = new File(path + "/" + filename);
			if (file.exists() == false)
				return null;
			
			FileInputStream fis = new FileInputStream(file);
			bytes = new byte[fis.available()];

			fis.read(bytes);

			fis.close();

			return bytes;
		} catch(Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 화일이 있는지 유무를 확신한다.
	 * @param dir
	 * @param filename
	 * @return
	 */
	public static boolean IsFileExist(Activity activity, String dir, String filename) {
		try {
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path + "/" + filename);
			if (file.exists() == false)
				return false;
			else
				return true;
		} catch(Exception e) {
		}
		
		return false;
	}

	/**
	 * 화일을 삭제한다.
	 * @param activity 화일을 삭제한 액티비티
	 * @param dir 데이터 디렉토리
	 * @param filename 삭제할 화일명
	 * @return 화일 삭제 성공하면 true
	 */
	public static boolean deleteFile(Activity activity, String dir, String filename) {
		try {
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path + "/" + filename);
			// File.delete returns false when the file does not exist, so a missing file reports
			// false.
			if (file.delete() == false)
				return false;
			else
				return true;
		} catch(Exception e) {
		}
		
		return false;
	}
	
	/**
	 * 디렉토리가 있는지 유무를 확신한다.
	 * @param dir
	 * @return
	 */
	public static boolean IsDirectoryExist(Activity activity, String dir) {
		try {
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path);
			if (file.isDirectory() == false)
				return false;
			else
				return true;
		} catch(Exception e) {
		}
		
		return false;
	}
	
	/**
	 * Bytes를 화일로 쓴다.
	 * @param filename
	 * @param bytes
	 */
	public static boolean WriteByteFile(Activity activity, String dir, String filename, byte[] bytes) {
		try {
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path + "/" + filename);
			// Without the append flag, an existing file is replaced. Any exception is reported as
			// false.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}

	/**
	 * Bytes를 화일로 쓴다.
	 * @param filename
	 * @param bytes
	 */
	public static boolean WriteByteFile(Activity activity, String dir, String filename, byte[] bytes, int offset, int length) {
		try {
			String path = activity.getDir(dir, Context.MODE_PRIVATE).getAbsolutePath();

			File file = new File(path + "/" + filename);
			FileOutputStream fos = new FileOutputStream(file);
			// Only bytes[offset] to bytes[offset + length - 1] are written.
			fos.write(bytes, offset, length);
			fos.close();
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Bytes를 화일로 쓴다.
	 * @param filename
	 * @param bytes
	 */
	public static boolean WriteByteFile(Activity activity, String dir, String filename, byte[] bytes, int Mode) {
		try {
			String path = activity.getDir(dir, Mode).getAbsolutePath();

			File file = new File(path + "/" + filename);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.close();
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Bytes를 화일로 쓴다. SDCARD경로에 저장한다.
	 * @param filename
	 * @param bytes
	 */
	public static boolean WriteByteFileToSdcard(String path, String filename, byte[] bytes, boolean isAppend) {
			// path and filename are joined directly, so path must end with a separator. isAppend
			// true adds to the end of an existing file.
			File file = new File(path + filename);
			try {
				FileOutputStream fos = new FileOutputStream(file, isAppend);
				fos.write(bytes);
				fos.close();
			} catch (IOException e) {
				Log.i("***********", e.getMessage());
				return false;
			}
		
		return true;
	}

	/**
	 * 메세지의 시간차를 계산한다.
	 * @param serverTime
	 * @param timeStamp
	 * @return 초단위를 리턴한다.
	 */
	public static long GetRemaindTime(String serverTime, String timeStamp) {
		
		if (timeStamp == null)
			return 0;
		
		// The stamp must hold at least 14 characters in yyyyMMddHHmmss order; any extra characters
		// are ignored. Non-digits there throw NumberFormatException out of this method.
		if (timeStamp.length() < 14)
			return 0;
		
		Calendar now	= Calendar.getInstance();
		Calendar calendar	= Calendar.getInstance();

		now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY)
				, now.get(Calendar.MINUTE), now.get(Calendar.SECOND));

		// Calendar months are zero-based, hence the minus one.
		calendar.set(Integer.parseInt(timeStamp.substring(0, 4)),
				Integer.parseInt(timeStamp.substring(4, 6)) - 1,
				Integer.parseInt(timeStamp.substring(6, 8)),
				Integer.parseInt(timeStamp.substring(8, 10)),
				Integer.parseInt(timeStamp.substring(10, 12)),
				Integer.parseInt(timeStamp.substring(12, 14)));
		
		// The result is positive when the stamp lies ahead of the current time, e.g. 90 seconds
		// ahead gives 90. The division truncates toward zero.
		return (long) ((calendar.getTimeInMillis() - now.getTimeInMillis()) / 1000.0);
	}
	
	/**
	 * 초를 이용해서 시간표시를 한다. (hh:mm:ss)
	 * @param remainding
	 * @return
	 */
	public static String GetStringDateTime(long remainding) {
		String ret;
		// Example: 3725 seconds gives hour 1, minute 2 and second 5, rendered "1:2:5" without zero
		// padding.
		int hour = (int) Math.floor(remainding / 3600.0);
		int minute = (int) Math.floor((remainding % 3600) / 60.0);
		int seconde = (int) ((remainding % 3600) % 60);
		
		ret = hour + ":" + minute + ":" + seconde;
		
		return ret;
	}
	
	/**
	 * 3자리로된 날자를 표시한다. (yyyy-MM-dd)
	 * @param year
	 * @param month
	 * @param day
	 * @param spliter
	 * @return
	 */
	public static String GetStringDateTime(int year, int month, int day, String spliter) {
		// Month and day are padded to two digits and the year is not, so month 3, day 5 and "-"
		// end in "-03-05".
		String ret = ""  + year + spliter;
		
		if (month < 10)
			ret += "0" + month + spliter;
		else
			ret += month + spliter;
		
		if (day < 10)
			ret += "0" + day;
		else
			ret += day;
		
		return ret;
	}
	
	/**
	 * 3자리로된 오늘부터 3개월 후의 날자를 표시한다. (yyyy-MM-dd)
	 * @param year
	 * @param month
	 * @param day
	 * @param spliter
	 * @return
	 */
	public static String GetStringDateTimeAfter3Month(int year, int month, int day, String spliter) {
		// The year advances when the month passes 12. The month then wraps by %12: 11 becomes 14
		// and then 2, while 9 becomes 12 and stays. The day is not adjusted to the target month's
		// length.
		String ret = ""  + (month + 3 > 12 ? year + 1 : year) + spliter;
		month += 3;
		if(month > 12) month %= 12;
		if (month < 10)
			ret += "0" + month + spliter;
		else
			ret += month + spliter;
		
		if (day < 10)
			ret += "0" + day;
		else
			ret += day;
		
		return ret;
	}
	
	
	/**
	 * An empty encoding means UTF-8. Only bytes of 128 or more become %XX in uppercase hex, e.g.
	 * "é" in UTF-8 becomes "%C3%A9". ASCII bytes, including spaces and reserved characters, pass
	 * through unchanged. A null encoding throws inside the try, and the method returns "".
	 */
	public static String UrlEncode(String value, String encoding) {
		byte[] bytes;
		
		StringBuffer sb = new StringBuffer();
		
		try {
			if (encoding.equals(""))
				bytes = value.getBytes("utf-8");
			else
				bytes = value.getBytes(encoding);
			
			for(int i = 0 ; i < bytes.length ; i ++) {
				
				int b = ((int)bytes[i]) & 0xff;
				if (b >= 128) {
					sb.append("%" + Integer.toHexString(b).toUpperCase());
				} else {
					sb.append((char)b);
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}

	/**
	 * Non-digits are stripped first, so "a1-2" parses as 12 and a minus sign is lost. A null or
	 * digit-free value throws NumberFormatException.
	 */
	public static int StringToInteger(String value) {
		String data = GetOnlyNumber(value);
		
		return Integer.parseInt(data);
		
	}
	
	/**
	 * Returns null for null input. Character.isDigit also accepts non-ASCII digits.
	 */
	public static String GetOnlyNumber(String value) {
		if (value == null)
			return value;
		
		StringBuffer sb = new StringBuffer();
		
		int len = value.length();
		
		for (int i = 0 ; i < len ; i ++) {
			char ch = value.charAt(i);
			if (Character.isDigit(ch))
				sb.append(ch);
		}
		
		return sb.toString();
	}
	
	public static String DomainParser(String strValue) {
		String ret = "";
		
		try {
			String[] data = strValue.split("/");
			if (data.length < 3)
				return "";

			if (data[0].equals("http:") == false)
				return "";
			
			ret = data[2];
			
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	/**
	 * Encodes with the platform default charset and decodes the bytes as UTF-8. A null srcString
	 * throws NullPointerException, which is not caught. null is returned only if UTF-8 is
	 * unsupported.
	 */
	public static String ConvertUTF8String(String srcString) {
		String str = null;
		try {
			str = new String(srcString.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;		
	}
}
