/*
 * Tracks in-app browsing history as a list of URLs with a cursor index, in the way a browser's
 * back/forward stack works. URLs matching any exception fragment are never recorded. nextBackURL
 * and nextForwardURL set a flag so that the next addUrl call, which is usually the load caused by
 * that move, is skipped instead of recorded.
 */
package kr.co.cyvotec.naonmsgr.datastore;

import android.util.Log;

import java.util.ArrayList;

public class WebHistoryStore {
	private final static String Tag = "WebHistoryStore";
	private int mCurrentUrlIdx = 0;
	private ArrayList<String> mHistory = null;
	private boolean isHistoryMove = false;
	/**
	 * Matching is by substring, so any URL containing one of these fragments counts as an
	 * exception. The array is static and shared by all instances.
	 */
	private static String mExceptionURL[] = 
			{ 
			"sso.customer-a.example", 
			"cmd=edit",
			"cmd=send",
			"cmd=delete",
			"sendcomplete.php",
			"presendmail.php",
			"/ekp/nfuUpload",
			"ssoRedirect",
			"AuthRes.auth",
			};
	private String mLogoutURL[] = 
		{
		"portal.customer-b.example/userlogin",
		};
	public WebHistoryStore(){
		init();
	}
	
	public boolean isExceptURL(String url){
		boolean isExceptional = false;
		
		for(int i=0;i<mExceptionURL.length;i++){
        	if(url.contains(mExceptionURL[i])){
        		isExceptional = true;
        		break;
        	}
        }
		return isExceptional;
	}
	
	public boolean isLogoutURL(String url){
		boolean isLogout = false;
		
		for(int i=0;i<mLogoutURL.length;i++){
        	if(url.contains(mLogoutURL[i])){
        		isLogout = true;
        		break;
        	}
        }
		return isLogout;
	}

	/**
	 * Example: with history [a, b, c] and the cursor at 2, going back moves the cursor to 1, and
	 * addUrl(b) is then skipped because of the move flag. A later addUrl(d) drops c and appends d,
	 * giving [a, b, d] with the cursor at 2.
	 */
	public void addUrl(String url){		
		boolean isExceptional = isExceptURL(url);
		
		if(!isExceptional && !isHistoryMove) {
			if(mHistory != null){
				if(mCurrentUrlIdx != mHistory.size() -1){
					for(int i=mHistory.size() -1; i>mCurrentUrlIdx; i--)
						mHistory.remove(i);
				}
			}
			if(mHistory != null){
				mHistory.add(url);
				mCurrentUrlIdx = mHistory.size() - 1;
			}
			Log.d(Tag, "addUrl url " + url );
			Log.d(Tag, "addUrl mCurrentUrlIdx " + mCurrentUrlIdx );
			Log.d(Tag, "addUrl isExceptional " + isExceptional );
		}		
		// Cleared on every call, including skipped ones, so only the single load after a back or
		// forward move is ignored.
		isHistoryMove = false; 
	}
	
	public void init(){
		mHistory = new ArrayList<String>();
		mCurrentUrlIdx = 0;
		isHistoryMove = false;
	}
	
	public boolean canGoBack(){		
		boolean canGoBack = (mCurrentUrlIdx > 0);
		Log.d(Tag, "canGoBack   " + canGoBack );
		return canGoBack;
	}
	
	public boolean canGoForward(){
		boolean canGoForward = (mHistory != null && (mCurrentUrlIdx < mHistory.size() - 1));
		Log.d(Tag, "canGoForward   " + canGoForward );
		return canGoForward;
	}
	
	/**
	 * Stays on the first entry when there is nothing earlier, and reads the entry at the cursor,
	 * so the history must already hold at least one URL.
	 */
	public String nextBackURL(){
		isHistoryMove = true;
		if(canGoBack())
			mCurrentUrlIdx--;
		
		Log.d(Tag, "nextBackURL mCurrentUrlIdx  " + mCurrentUrlIdx );
		Log.d(Tag, "nextBackURL returnvalue  " + mHistory.get(mCurrentUrlIdx));
		return mHistory.get(mCurrentUrlIdx);
	}
	
	public String nextForwardURL(){
		isHistoryMove = true;
		if(canGoForward())
			mCurrentUrlIdx++;
		
		Log.d(Tag, "nextForwardURL mCurrentUrlIdx  " + mCurrentUrlIdx );
		Log.d(Tag, "nextForwardURL returnvalue  " + mHistory.get(mCurrentUrlIdx) );
		return mHistory.get(mCurrentUrlIdx);
	}
	
}
