/*
 * Static helpers shared by the app's screens: message boxes, progress dialogs, toasts, call and
 * SMS pickers, logout and restart flows, killing the process, and a one-pass read of the bundled
 * XML configuration into global settings. Static fields let the helpers keep at most one progress
 * dialog and one logout dialog, so a repeated call while one is showing does nothing.
 * showProgressBar and closeProgressBar both queue their work on a Handler of the calling thread,
 * so a close posted after a show from the same thread runs after it. loadAppConfigrations writes
 * into ConstStore and DataStore.URL, so it should run before code reads those values.
 */
package kr.co.cyvotec.naonmsgr.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.UILogin;

public class CommonFun {

	protected static final String Tag = "CommonFun";
	/**
	 * Logout confirmation dialog last built by showAppLogoutDlg, kept so that a second request is
	 * ignored while it is still visible.
	 */
	static AlertDialog 		mPopupDlg;
	static AlertDialog		mAlertDialog;
	/**
	 * The single progress dialog that showProgressBar and closeProgressBar share; each new show
	 * replaces it, and a close dismisses it but leaves the reference set.
	 */
	static ProgressDialog	mProgressDlg;

	
	/**
	 * Shows a message box with one OK button; its listener is empty because a button click on an
	 * AlertDialog already dismisses the dialog.
	 */
	public static void showAlertMessage(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create()
			.show();
	}
	
	public static void showProgressBar(final Activity mAct, final String message) {
		// new Handler() binds to the Looper of the calling thread, so this must be called from a
		// thread that has one, normally the UI thread; the dialog is built only when the posted
		// Runnable runs.
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				try {
					// Allows only one progress dialog at a time: a second call while one is
					// visible keeps the first dialog and its message.
					if (mProgressDlg != null && mProgressDlg.isShowing())
					{
						return;
					}

					mProgressDlg = null;
					mProgressDlg = new ProgressDialog(mAct);
					mProgressDlg.setMessage(message);
					mProgressDlg.setIndeterminate(true);
					// The back key may cancel the dialog; the cancel listener adds nothing, so the
					// dialog just closes and mProgressDlg still points to it.
					mProgressDlg.setCancelable(true);
					mProgressDlg.show();
					mProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface di) {
							return;
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void closeProgressBar() {
		final Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				try
				{
					// The field is null until the first show; Dialog.dismiss on a dialog that is
					// already hidden does nothing, so repeated closes are harmless.
					if (mProgressDlg != null)
					{
						mProgressDlg.dismiss();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void showToastLongCenter(Activity activity, String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToastShortCenter(Activity activity, String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showToastShortBottom(Activity activity, String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public static void showToastTopCenter(Activity activity, String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		// Uses FILL_VERTICAL gravity, not the CENTER gravity of the two centered variants above.
		toast.setGravity(Gravity.FILL_VERTICAL, 0, 0);
		toast.show();
	}
	

	/**
	 * 프로세스 강제 종료 함수
	 */
	public static void requestKillProcess(Activity activity) {
		// Ends the app's own process at once, so no later activity lifecycle callbacks run.
		int myPid = android.os.Process.myPid();
		android.os.Process.killProcess(myPid);
	}

	// 로그인 사용자 정보가 없으면 화면을 종료한다.
	public static boolean isMemoryLeakStatus(Activity activity) {
		// With no logged-in user, the method finishes the activity and returns true, so a true
		// result means the caller is already on its way out.
		if (DataStore.getLoginUser().getUser() == null) {
			activity.finish();

			// 종료될 Activity가 Main일때만 UILogin으로 이동한다.
			if (activity.getClass().getName().endsWith("UIMain")) {
				Intent intent = new Intent(activity, UILogin.class);
				intent.putExtra("isLogoutStatus", true);
				// CLEAR_TOP together with SINGLE_TOP reuses a UILogin already on the back stack,
				// removes the activities above it, and hands it this intent instead of stacking a
				// new login screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.startActivity(intent);
			}

			return true;
		}

		return false;
	}

	public static void showCellphoneCallDialog(final Activity activity, final String num, String title) {
		CharSequence[] items =  {activity.getString(R.string.Chat_Call),
						activity.getString(R.string.Chat_SendText)};

		AlertDialog.Builder	ab = new AlertDialog.Builder(activity);
		ab.setIcon(R.drawable.pop_cellphone);
		ab.setTitle(title);
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int index) {
				Log.d(Tag, "onClick " + index);
				// The index follows the order of the items array: 0 is the call entry and 1 is the
				// text-message entry.
				switch (index) {
				case 0:
					// ACTION_DIAL opens the dialer with the number already filled in and does not
					// place the call itself.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
					activity.startActivity(callIntent);
					dialog.dismiss();
					break;
				case 1:
					Log.d(Tag, "DialogRadio " + num);
					// SENDTO with an sms: URI opens a message composer addressed to num.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + num));
					activity.startActivity(smsIntent);
					dialog.dismiss();
					break;
				}
			}
		});
		ab.setNegativeButton(activity.getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}
	
	public static void showOfficeCallDialog(final Context context, final String num, String title) {
		// There is a single item here, so index 0 is the only case the switch handles.
		CharSequence[] items =  {context.getString(R.string.Chat_Call)};
	
		AlertDialog.Builder	ab = new AlertDialog.Builder(context);
		ab.setIcon(R.drawable.pop_cellphone);
		ab.setTitle(title);
		ab.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int index) {
				Log.d(Tag, "onClick " + index);
				switch (index) {
				case 0:
					Log.d(Tag, "DialogRadio " + num);
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
					context.startActivity(callIntent);
					dialog.dismiss();
					break;
				}
			}
		});
		ab.setNegativeButton(context.getString(R.string.Close), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}
	
	public static void showAppLogoutDlg(final Activity act) {
		// Ignores the request while the previous logout dialog is visible, so quick repeated taps
		// don't stack dialogs.
		if (mPopupDlg != null && mPopupDlg.isShowing())
			return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
	    builder.setIcon(R.drawable.pop_confirm);
	    builder.setTitle(act.getString(R.string.Logout));
	    builder.setMessage(act.getString(R.string.LogoutConfirm));
	    builder.setPositiveButton(act.getString(R.string.Yes), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// Server에 Logout 을 전달한다.
	        	CommandReceiver.serverLogout(act, true);
	        }
	    });
	    builder.setNegativeButton(act.getString(R.string.No), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
	    
	    mPopupDlg = builder.create();
	    mPopupDlg.show();
	}

	public static void restartApp(Activity activity) {
		// Sends LOGOUT_COMPLETE through the app's broadcast manager before switching screens.
		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator().getMessageSender().sendMessage(new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage(ConstDefine.BroadcastAction.LOGOUT_COMPLETE));
		
		activity.startActivity(new Intent(activity, UILogin.class));
		// Finishing after startActivity leaves UILogin as the screen in front.
		activity.finish();
	}
	
	public static void loadAppConfigrations(Context context) {
		XmlResourceParser xpp = context.getResources().getXml(R.xml.app_configrations);
		
	    // The starting value -1 matches no branch, so the first pass only moves the parser forward
	    // with next().
	    int eventType = -1;

	    while (eventType != XmlPullParser.END_DOCUMENT) {
	        if(eventType == XmlPullParser.START_DOCUMENT) {
	            Log.d(Tag, "Document START_DOCUMENT");
	        } else if(eventType == XmlPullParser.START_TAG) {
	            Log.d(Tag, "START_TAG");

	            String tagName = xpp.getName();
	            
	            // Tags are matched by name at any depth; if a tag appears more than once, the last
	            // value read wins.
	            if ("service_code".equals(tagName)) {
	            	String svcCode = xpp.getAttributeValue(null, "value");
	            	Log.d(Tag, "service_code=" + svcCode);
	            	// A missing or non-numeric value makes parseInt throw out of this method,
	            	// because only next() sits inside the try.
	            	ConstStore.SERIVCE_CUSTOMERS = Integer.parseInt(svcCode);
	            }
	            else if ("http_type".equals(tagName)) {
	            	String httpType = xpp.getAttributeValue(null, "value");
	            	Log.d(Tag, "http_type=" + httpType);
	            	// Only the exact text "https" turns HTTPS on; any other value, or a missing
	            	// attribute, turns it off.
	            	if ("https".equals(httpType)) {
	            		DataStore.URL.SetHttps(true);
	            	} else {
	            		DataStore.URL.SetHttps(false);
	            	}
	            }
	            else if ("customize_mode".equals(tagName)) {
	            	String customize = xpp.getAttributeValue(null, "value");
	            	// Boolean.valueOf returns true only for "true" in any letter case; null or any
	            	// other text gives false.
	            	boolean customizeMode = Boolean.valueOf(customize);
	            	Log.d(Tag, "customize_mode=" + customizeMode);
	            	ConstStore.CONST_STATIC_CUSTOMIZE_MODE = customizeMode;
	            }
	        } else if(eventType == XmlPullParser.END_TAG) {
	            Log.d(Tag, "END_TAG");
	        } else if(eventType == XmlPullParser.END_DOCUMENT) {
	            Log.d(Tag, "Document END_DOCUMENT");
	        }
	        
	        try {
	            eventType = xpp.next();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
}
