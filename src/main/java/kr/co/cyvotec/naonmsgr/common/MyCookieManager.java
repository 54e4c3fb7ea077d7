/*
 * Keeps an in-memory, process-wide list of WebView cookies, each stored under a host taken from a
 * URL. Lookups match any stored host contained in the URL. SetCookie reads the current cookie from
 * the WebView CookieManager and either refreshes the first matching entry or adds a new one. An
 * empty list counts as an expired session.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Activity;
import android.util.Log;
import android.webkit.CookieManager;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

/**
 * Web View 쿠키를 도메인별로 전역으로 유지함.
 */
public class MyCookieManager {

	static final String Tag = "MyCookieManager";
	
	/**
	 * Matching is by substring, so list order decides which of several overlapping hosts wins.
	 */
	private static ArrayList<CookieInfo> mArrCookieBuffer = new ArrayList<CookieInfo>();

	public static void Init()
	{
		// Clears rather than replaces the list, so it stays non-null.
		if (mArrCookieBuffer == null) {
			mArrCookieBuffer = new ArrayList<CookieInfo>();
		} else {
			mArrCookieBuffer.clear();
		}
		
		return;
	}

	public static int GetCookieCount()
	{
		if (mArrCookieBuffer == null) {
			return 0;
		}
		
		return mArrCookieBuffer.size();
	}

	public static void SetCookie(String url)
	{
		String split[] = null;
		String split2[] = url.split("[:][/][/]");
		
		int len = split2.length;
		
		if (len == 0) {
			return;
		}

		if (split2[0].equals("http") || split2[0].equals("https")) {
			split = split2[1].split("/");	
		} else {
			// Without an http or https scheme, the text before the first slash is used as the
			// domain.
			split = url.split("/");
		}
		
		if (split.length == 0) {
			return;
		}
		
		String strRet = CookieManager.getInstance().getCookie(url);

		// For a known host only the cookie of the first matching entry is refreshed; the new URL
		// is not stored.
		if (IsEqualUrl(url) == true) {
			for(int i=0; i < mArrCookieBuffer.size(); i++) {
				if (url.contains(mArrCookieBuffer.get(i).domain)) {
					mArrCookieBuffer.get(i).cookie = strRet;
					break;
				}				
			}
		} else {
			// After IsEqualUrl found nothing, this lookup also finds nothing, so a new entry is
			// added.
			String strBuf = GetCookie(url);

			if (strBuf == null) {
				CookieInfo ck = new CookieInfo();
				
				ck.fullUrl = url;
				ck.domain = split[0];
				ck.cookie = strRet;
				
				mArrCookieBuffer.add(ck);
				
				Log.i(Tag, "<<<< SetCookie : " + ck.domain);
			}
		}
	}
	
	public static boolean IsEqualUrl(String url)
	{
		if (mArrCookieBuffer == null) {
			return false;
		}

		for(int i=0; i < mArrCookieBuffer.size(); i++) {
			CookieInfo ck = mArrCookieBuffer.get(i);
			
			if (url.contains(ck.domain)) {
				Log.i(Tag, "<<<< Find IsEqualUrl : " + ck.domain);
				return true;
			}
		}
		
		return false;
	}

	public static String GetCookie(String url)
	{
		if (mArrCookieBuffer == null) {
			return null;
		}
		
		for(int i=0; i < mArrCookieBuffer.size(); i++) {
			CookieInfo ck = mArrCookieBuffer.get(i);
			Log.i(Tag, ">>>>> GetCookie : " + ck.domain);
			
			if (url.contains(ck.domain)) {
				Log.i(Tag, "<<<< Find GetCookie : " + ck.domain);
				return ck.cookie;
			}
		}

		return null;
	}
	
	public static boolean CheckSessionStatus(Activity parent)
	{
		int nCookieCnt = MyCookieManager.GetCookieCount();

		if (nCookieCnt==0)
		{
			// Having no stored cookie at all is treated as an expired session; parent is not used.
			PropertyDataStore.getInstance().setIsSessionExfired(true);
			return false;
		}

		return true;
	}

}
