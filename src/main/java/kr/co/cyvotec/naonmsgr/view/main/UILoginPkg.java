/*
 * Runs the messenger login screen. On creation it restores saved credentials, registers broadcast
 * listeners and, after a 2-second delay, starts a chain of HTTP requests whose results come back
 * as broadcasts: the open-API check, then the messenger server list, then the language and
 * affiliate lists. Each result handler sets flags and starts the next request. processAutoLogin
 * acts only once both the language and affiliate flags are true, and then either starts a server
 * login or shows the input form. Static state in DataStore, ConstStore and PropertyDataStore
 * (domain, ports, server mode, customer code, saved properties) is written here and read by the
 * requests. Editing the domain or user ID resets that state through checkCompanyExceptionUrl, and
 * the login result broadcasts either open UIMain or show an error.
 */
package kr.co.cyvotec.naonmsgr.view.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CompoundButton;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.AppSessionManager;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.common.CommonFun;
import kr.co.cyvotec.naonmsgr.common.MessageDefine;
import kr.co.cyvotec.naonmsgr.common.PermissionsCheck;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.ChattingDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfo;
import kr.co.cyvotec.naonmsgr.datastore.MsgrServerInfoList;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.dialog.UISelectAffiliatesDlg;
import kr.co.cyvotec.naonmsgr.dialog.UISelectLanguageDlg;
import kr.co.cyvotec.naonmsgr.http.HttpCommandProc;
import kr.co.cyvotec.naonmsgr.http.HttpRequestManager;
import kr.co.cyvotec.naonmsgr.view.setting.login.LoginSettingActivity;
import kr.co.cyvotec.network.http.HttpServiceManager;
import kr.co.cyvotec.util.AppLauncher;
import kr.co.cyvotec.util.Util;

import java.net.URLEncoder;

import org.cyvotec.android.framework.activity.NALoginBaseActivity;
import org.cyvotec.android.framework.widget.CEditText;

/**
 * Login activity built on NALoginBaseActivity, whose fields (mTxtURL, mTxtId, mTxtPw, mTxtIp,
 * mChkAutoLogin) and click callbacks it fills in; all network results reach it through the
 * listeners below rather than through return values.
 */
public class UILoginPkg extends NALoginBaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	static final String Tag = "UILoginPkg";
	
	/**
	 * Main-thread handler used for the 2-second startup delay and to post the language-list
	 * request so the URL field is read on the UI thread.
	 */
	Handler						mLoginHandler						= new Handler();
	
	/**
	 * Created in onCreate with every listener added before startReceive, and stopped in onDestroy.
	 */
	private BroadcastMessageReceiver			mMessageReceiver			= null;
	
	/**
	 * Restored from the flag that onSaveInstanceState writes.
	 */
	boolean									isSaveInstanceState;
	
	/**
	 * Server login succeeded; hands off to responseSuccessLogin, which opens the main screen and
	 * finishes this activity.
	 */
	BroadcastMessageListener					mLoginSuccessReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.loginComplete", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					Log.i(Tag, "mLoginSuccessReceiver onReceive");
																					responseSuccessLogin(message);
																				}
																			};
	
	/**
	 * Server login failed; responseErrorLogin chooses the message from the broadcast's command
	 * code.
	 */
	BroadcastMessageListener					mLoginFailReceiver			= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.loginFail", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					Log.i(Tag, "mLoginFailReceiver onReceive");
																					responseErrorLogin(message);
																				}
																			};
																			
	/**
	 * Result of the groupware login requested after a successful messenger login; drives push
	 * registration.
	 */
	BroadcastMessageListener					mGwLoginResultReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.GW_LOGIN_RESULT", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					Log.i(Tag, "mGwLoginResultReceiver onReceive");
																					responseGwLoginResult(message);
																				}
																			};
	
	/**
	 * On an application restart broadcast this screen replaces itself with UILogin.
	 */
	private BroadcastMessageListener			mApplicationRestart			= new BroadcastMessageListener("ApplicationRestart", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					startActivity(new Intent(UILoginPkg.this, UILogin.class));
																					finish();
																				}
																			};
	
	/**
	 * Language list received. An empty list still gets a single Korean entry so the language
	 * combobox always has something to show.
	 */
	private BroadcastMessageListener			mLangaugeListSuccessReceiver	= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					
																					// 언어목록이 비어있어도 한국어는 보이도록 추가
																					if (DataStore.getLangaugeList().size() == 0) {
																						// Both the wrapper and its inner list are cleared so
																						// that the Korean entry ends up as the only element.
																						DataStore.getLangaugeList().removeAll();
																						DataStore.getLangaugeList().getLangaugeList().clear();
																						
																						Langauge tLangauge = new Langauge();
																						tLangauge.setCode("ko");
																						tLangauge.setName("한국어");
																						
																						DataStore.getLangaugeList().addLangauge(tLangauge);
																					}
																					
																					responseSuccessLangaugeList(message);
																				}
																			};
	
	/**
	 * A failed fetch is also routed to responseSuccessLangaugeList rather than
	 * responseErrorLangaugeList, so the login flow continues with the Korean fallback instead of
	 * stopping at an error.
	 */
	private BroadcastMessageListener			mLangaugeListFailReceiver	= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.LANGAUGE_LIST_RECV_FAIL", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					
																					// 언어목록을 수신실패시에도 한국어는 보이도록 추가
																					if (DataStore.getLangaugeList().size() == 0) {
																						DataStore.getLangaugeList().removeAll();
																						DataStore.getLangaugeList().getLangaugeList().clear();
																						
																						Langauge tLangauge = new Langauge();
																						tLangauge.setCode("ko");
																						tLangauge.setName("한국어");
																						
																						DataStore.getLangaugeList().addLangauge(tLangauge);
																					}
																					
																					responseSuccessLangaugeList(message);
																				}
																			};
																			
	private BroadcastMessageListener			mOpenAPICheckReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.openAPICheck", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																				@Override
																				public void onReceive(BroadcastMessage message) {
																					// The message must carry at least two params. Code
																					// "00" selects the new open-API, any other code the
																					// old one; both paths then fetch the messenger
																					// server list.
																					BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
																					
																					if (message_.getParams() == null || message_.getParams().length < 2)
																						return;
																						
																					// openAPICheck 결과로 신규 OpenAPI 사용여부를 결정한다.
																					if (message_.getParams()[0].equals("00")) {
																						responseSuccessOpenAPICheck(message);
																					} else {
																						responseErrorOpenAPICheck(message);
																					}
																				}
																			};
	
	/**
	 * The affiliate name label is refreshed after either outcome, because both handlers can change
	 * the stored affiliate list and selection.
	 */
	private BroadcastMessageListener			mAffiliatesDeptListSuccessReceiver	= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																						@Override
																						public void onReceive(BroadcastMessage message) {
																							responseSuccessAffiliatesList(message);
																							updateAffiliatesName();
																						}
																					};
	
	private BroadcastMessageListener			mAffiliatesDeptListFailReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.AFFILIATESDEPT_LIST_RECV_FAIL", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																						@Override
																						public void onReceive(BroadcastMessage message) {
																							responseErrorAffiliatesList(message);
																							updateAffiliatesName();
																						}
																					};
	/**
	 * Server list received: ports and IPs are applied and the manual IP field stays hidden. If the
	 * license check fails, the language and affiliate requests are not sent and processAutoLogin
	 * never runs.
	 */
	private BroadcastMessageListener			mMsgrServerInfoListSuccessReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_LIST", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																						@Override
																						public void onReceive(BroadcastMessage message) {
																							Log.i(Tag, "mMsgrServerInfoListSuccessReceiver onReceive");
																							setServerConfingations();
																							setShowIpEditText(false);
																							if (!isMobileMsgrAvaliable()) {
																								processMobileMsgrNotAvaliable();
																								return;
																							}
																							requestGetLanguageList(0);
																							requestGetAffiliateList();
																						}
																					};
	
	/**
	 * On failure the IP field is shown so a session server IP can be typed in; the configuration
	 * is still applied from whatever the list currently holds.
	 */
	private BroadcastMessageListener			mMsgrServerInfoListFailReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.MSGR_SERVERINFO_RECV_FAIL", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																						@Override
																						public void onReceive(BroadcastMessage message) {
																							Log.i(Tag, "mMsgrServerInfoListFailReceiver onReceive");
																							setServerConfingations();
																							setShowIpEditText(true);
																							if (!isMobileMsgrAvaliable()) {
																								processMobileMsgrNotAvaliable();
																								return;
																							}
																							requestGetLanguageList(0);
																							requestGetAffiliateList();
																						}
																					};
	
	/**
	 * App version check result: params[0] is the server version code and params[1] the force flag.
	 * With server 15 and installed 14, "Y" shows the blocking dialog and stops; any other flag
	 * shows the optional dialog and the form but sends no list requests. Equal or lower versions
	 * fall through to the list requests.
	 */
	private BroadcastMessageListener			mAppVerCheckSuccessReceiver		= new BroadcastMessageListener("kr.co.cyvotec.naonMsgr.intent.appVerCheck", BroadcastMessageManager.getInstance().getGeneralBroadcastCreator()) {
																						@Override
																						public void onReceive(BroadcastMessage message) {
																							
																							BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
																							String[] params = message_.getParams();
																							
																							if (params != null) {
																								String serverVersion = params[0];
																								String errType = params[1];
																								
																								int serverVersionCode = 0;
																								int currentVersionCode;
																								
																								try {
																									serverVersionCode = Util.StringToInt(serverVersion);
																									
																									PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
																									currentVersionCode = pInfo.versionCode;
																									
																								} catch (PackageManager.NameNotFoundException e) {
																									e.printStackTrace();
																									// If the package lookup fails, the installed version
																									// is treated as 0, so any positive server version
																									// counts as newer.
																									currentVersionCode = 0;
																								}
																								
																								// 강제업데이트 설정이 체크되어 있으면 이전버전은 UI를 사용하지 못하게 막음..
																								if (errType.equals("Y") && serverVersionCode > currentVersionCode) {
																									showVersionCheckForceAlertDialog();
																									return;
																								}
																								// 업데이트팝업은 출력되었지만 이전 UI를 계속 사용할 수 있도록함...
																								else if (serverVersionCode > currentVersionCode) {
																									showVersionCheckAlertDialog();
																									showLoginInputViewLayout();
																									return;
																								}
																							}
																							
																							requestGetLanguageList(0);
																							requestGetAffiliateList();
																						}
																					};
																					
	/**
	 * Re-entry guard for processAutoLogin. It is set once the login attempt starts and reset to
	 * false by requestGetLanguageList and by the delayed startup runnable.
	 */
	private boolean								isNowAutoLoginProcess;
	
	/**
	 * Set when the domain or user changes from a previously saved one. The bundle keeps the old
	 * domain, employee ID and registration ID so responseGwLoginResult can unregister that push
	 * target after the next successful login.
	 */
	private boolean								isPrevPushUnReg						= false;
	private Bundle								prevPushRegInfoBundle				= new Bundle();
	
	/**
	 * Makes initConfigLoad run its body at most once.
	 */
	boolean										isInitConfigLoad					= false;
	
	/**
	 * processAutoLogin proceeds only when both this and isLangaugeListCheck are true.
	 * checkCompanyExceptionUrl clears both on a domain change.
	 */
	boolean										isAffiliatesListCheck				= false;
	boolean										isLangaugeListCheck					= false;
	
	/**
	 * Starts true. checkCompanyExceptionUrl clears it when the domain changes, so the next field
	 * tap sends an open-API check instead of loading lists; either open-API result sets it back to
	 * true.
	 */
	boolean										isNewOpenApiCheck					= true;

	/**
	 * Shown when the server reports no mobile messenger license: the credentials and auto-login
	 * are cleared, focus returns to the URL field, and the form is shown with a long toast.
	 */
	public void processMobileMsgrNotAvaliable() {
		mTxtId.setText("");
		mTxtPw.setText("");
		mTxtURL.getEditText().requestFocus();
		mChkAutoLogin.setSelected(false);
		
		showLoginInputViewLayout();
		
		CommonFun.showToastLongCenter(mActivity, this.getString(R.string.login_mobilemsgr_nolicense));
	}
	
	/**
	 * Takes the server's mobile-messenger flag. When it is false, the customer codes listed in the
	 * switch override it to true and also switch on userIdCmpDupl in the server info list.
	 */
	private boolean isMobileMsgrAvaliable() {
		MsgrServerInfoList msgrServerInfoList = DataStore.getMsgrServerInfoList();
		
		boolean isAvaliable = msgrServerInfoList.isMobileMessengerUseYn();
		
		if (!isAvaliable) {
			int type = ConstStore.SERIVCE_CUSTOMERS;
			
			// Every listed case falls through into the same block, so all of these codes get the
			// override; any other code keeps false.
			switch (type) {
			case 1:
			case 1000:
			case 1002:
				
			case 1007:
			case 1008:
			case 1009:
			case 1010:
			case 1011:
				
				msgrServerInfoList.setUserIdCmpDupl(true);
				isAvaliable = true;
				break;
			}
		}
		
		return isAvaliable;
	}
	
	/**
	 * Copies the messenger server list into the login user's IPs and the static ports. Server type
	 * 2 starts from default ports and overwrites them per entry by svrType (1 session, 2 chat, 3
	 * file), ignoring other types. Any other server type uses only the first entry as the session
	 * server.
	 */
	private void setServerConfingations() {
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		MsgrServerInfoList msgrServerInfoList = DataStore.getMsgrServerInfoList();
		
		ConstStore.FILE_SEND_SUPPORT_MODE = msgrServerInfoList.isFileTransferYn();
		
		int msgrServerVersionType = msgrServerInfoList.getMsgrServerType();
		
		if (msgrServerVersionType == 2) {
			
			MessageDefine.Packet.MAX_PACKET_SIZE = 2048;
			ConstStore.SERVER_MODE = 2;
			
			// Defaults hold when the list has no entry of that type. When several entries share a
			// type, the last one wins because the loop overwrites in list order.
			ConstStore.SESSTION_SERVER_PORT = 12001;
			ConstStore.CHAT_SERVER_PORT = 12004;
			ConstStore.FMS_SERVER_PORT = 12002;
			
			MsgrServerInfo svrInfo;
			String ip;
			int port;
			int svrType;
			
			for (int i = 0; i < msgrServerInfoList.size(); i++) {
				svrInfo = (MsgrServerInfo) msgrServerInfoList.getMsgrServerInfoList().get(i);
				if (svrInfo == null) {
					continue;
				}
				ip = svrInfo.getIp();
				port = svrInfo.getPort();
				svrType = svrInfo.getSvrType();
				
				switch (svrType) {
				case 1:
					loginUser.setSessionServerIp(ip);
					ConstStore.SESSTION_SERVER_PORT = port;
					// Only the session server IP is mirrored into the visible IP field, which
					// processClickLoginButton reads.
					mTxtIp.setText(ip);
					
					break;
				case 2:
					loginUser.setChattingServerIp(ip);
					ConstStore.CHAT_SERVER_PORT = port;
					break;
				case 3:
					loginUser.setFmsServerIp(ip);
					ConstStore.FMS_SERVER_PORT = port;
					break;
				}
				
			}
			
		} else {
			
			// Default session port for the single-server mode. It is kept when the list is empty
			// or its first entry is null.
			ConstStore.SESSTION_SERVER_PORT = 12001;
			
			if (msgrServerInfoList.size() > 0) {
				MsgrServerInfo svrInfo;
				String ip;
				int port;
				
				svrInfo = (MsgrServerInfo) msgrServerInfoList.getMsgrServerInfoList().get(0);
				if (svrInfo != null) {
					ip = svrInfo.getIp();
					port = svrInfo.getPort();
					
					loginUser.setSessionServerIp(ip);
					ConstStore.SESSTION_SERVER_PORT = port;
					mTxtIp.setText(ip);
				}
			}
			
			MessageDefine.Packet.MAX_PACKET_SIZE = 2048;
			ConstStore.SERVER_MODE = 1;
		}
		
	}
	
	/**
	 * Only logs and defers to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.d(Tag, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only logs; the auto-login persistence is handled in onClickAutologinCheckbox instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d(Tag, "onCheckedChanged " + isChecked);
		
	}
	
	/**
	 * Each tap first runs checkCompanyExceptionUrl, which may clear isNewOpenApiCheck. In that
	 * case the else branch sends the open-API check, and its broadcast later starts the
	 * server-list, language and affiliate requests. Always returns true.
	 */
	@Override
	public boolean onClickUserIdTextField(CEditText cEditText, boolean isFocused) {
		
		checkCompanyExceptionUrl();
		
		if (isNewOpenApiCheck) {
			// Language and server-list loading need only the domain. The affiliate request below
			// also needs the user ID, which requestGetAffiliateList encodes.
			if (mTxtURL.getText().toString().length() > 0) {
				// 도메인 주소 입력시
				// 언어목록과 운용목록을 서버직접접속으로 받아오게한다.
				checkIsLoadLangaugeList(cEditText, isFocused);
				checkIsLoadMsgrServerInfoList(cEditText, isFocused);
			}
			
			if (mTxtId.getText().toString().length() > 0) {
				// 조직도, 그룹목록요청이 중복되어 전송되지 않도록 처리한다.
				checkIsLoadAffiliateList(cEditText, isFocused);
			}
			
		} else {
			HttpCommandProc.getInstance().reqOpenAPICheck(mTxtURL.getText().toString(), UILoginPkg.this);
		}
		
		return true;
	}
	
	/**
	 * Same sequence as the ID field tap, so focusing either field triggers the same loading.
	 */
	@Override
	public boolean onClickUserPwTextField(CEditText cEditText, boolean isFocused) {
		
		checkCompanyExceptionUrl();
		
		if (isNewOpenApiCheck) {
			if (mTxtURL.getText().toString().length() > 0) {
				// 도메인 주소 입력시
				// 언어목록과 운용목록을 서버직접접속으로 받아오게한다.
				checkIsLoadLangaugeList(cEditText, isFocused);
				checkIsLoadMsgrServerInfoList(cEditText, isFocused);
			}
			
			if (mTxtId.getText().toString().length() > 0) {
				// 조직도, 그룹목록요청이 중복되어 전송되지 않도록 처리한다.
				checkIsLoadAffiliateList(cEditText, isFocused);
			}
			
		} else {
			HttpCommandProc.getInstance().reqOpenAPICheck(mTxtURL.getText().toString(), UILoginPkg.this);
		}
		
		return true;
	}
	
	/**
	 * The base class validates the input first, and the storage permission must be granted before
	 * processClickLoginButton starts the connection.
	 */
	@Override
	public boolean onClickLoginButton(View view) {
		
		if (!super.onClickLoginButton(view)) {
			return false;
		}
		
		if (!PermissionsCheck.storage(mActivity)) {
			return false;
		}
		
		processClickLoginButton();
		
		return true;
	}
	
	@Override
	public boolean onClickAutologinCheckbox(View view) {
		
		super.onClickAutologinCheckbox(view);
		// The selected state is saved immediately so processAutoLogin sees it on the next start.
		PropertyDataStore.getInstance().addBooleanProperty("LOGIN_AUTO_LOGIN", mChkAutoLogin.isSelected());
		
		return true;
	}
	
	@Override
	public boolean onClickAffiliatesCombobox(View view) {
		
		super.onClickAffiliatesCombobox(view);
		
		UISelectAffiliatesDlg dlg = new UISelectAffiliatesDlg(mActivity);
		dlg.show();
		
		return true;
	}
	
	/**
	 * If no languages are loaded yet, status 1 is set so that responseSuccessLangaugeList opens
	 * the selection dialog once the list arrives; otherwise the dialog opens right away.
	 */
	@Override
	public boolean onClickLangaugeCombobox(View view) {
		
		if (!super.onClickLangaugeCombobox(view)) {
			return false;
		}
		
		if (DataStore.getLangaugeList().size() == 0) {
			
			mLangaugeStatus = 1;
			
			CommonFun.showProgressBar(this, "loading...");
			HttpCommandProc.getInstance().reqLangaugeList(null, mActivity);
			
		} else {
			new UISelectLanguageDlg(mActivity);
		}
		
		return true;
	}
	
	@Override
	public boolean onClickSettingButton(View view) {
		
		// Keyboards are closed on all three fields before the settings screen slides in.
		mTxtURL.closeKeyboard(mActivity);
		mTxtId.closeKeyboard(mActivity);
		mTxtPw.closeKeyboard(mActivity);
		
		Intent intent = new Intent(mActivity, LoginSettingActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		
		return true;
	}
	
	@Override
	public void onClick(View view) {
		
		super.onClick(view);
	}
	
	/**
	 * Runs after each language or affiliate result, but acts only once both have arrived and no
	 * attempt is in progress. It then either logs in with the stored credentials or resets the
	 * form for manual input.
	 */
	private void processAutoLogin() {
		
		if (isNowAutoLoginProcess) {
			return;
		}
		
		if (isLangaugeListCheck && isAffiliatesListCheck) {
			isNowAutoLoginProcess = true;
		} else {
			isNowAutoLoginProcess = false;
			return;
		}
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		mStrLoginId = mTxtId.getText().toString();
		mStrLoginPw = mTxtPw.getText().toString();
		mStrLoginHomeURL = mTxtURL.getText().toString();
		
		PropertyDataStore.getInstance().getDeptID();
		
		boolean isAutoLogin = PropertyDataStore.getInstance().findBooleanProperty("LOGIN_AUTO_LOGIN", false);
		boolean isLogin = false;
		
		// 아이디, 비밀번호가 입력되어 있을때 자동시작하게함
		if (mStrLoginId == null) {
			mStrLoginId = "";
		}
		
		if (mStrLoginPw == null) {
			mStrLoginPw = "";
		}
		
		mTxtURL.setText(mStrLoginHomeURL);
		mTxtId.setText(mStrLoginId);
		
		// Login is possible only when both the ID and password fields are non-empty. Otherwise the
		// stored auto-login flag is switched off and the login user is reloaded from the
		// properties.
		if (!mStrLoginId.equals("") && !mStrLoginPw.equals("")) {
			isLogin = true;
		} else {
			
			PropertyDataStore.getInstance().findProperty("LOGIN_PW_ENC", "");
			
			PropertyDataStore.getInstance().addBooleanProperty("LOGIN_AUTO_LOGIN", false);
			loginUser.loadPropertyData();
		}
		
		// Both the saved auto-login flag and the non-empty fields are required. The login call
		// uses the login user's stored IP, URL, ID and password rather than the field text.
		if (isAutoLogin && isLogin) {
			mChkAutoLogin.setSelected(true);
			
			mTxtPw.setText(mStrLoginPw);
			mChkAutoLogin.setSelected(true);
			
			showLoginDialog();
			CommandReceiver.serverLogin(mActivity, 
					loginUser.getSessionServerIp(), 
					loginUser.getCmpURL(), 
					loginUser.getUserID(), 
					loginUser.getPassWord(),
					true);
			
		} else {
			// Manual path: the password and auto-login are cleared, and the keyboard opens on the
			// first empty field.
			showLoginInputViewLayout();
			closeLoginDialog();
			
			mTxtPw.setText("");
			mChkAutoLogin.setSelected(false);
			
			showKeyboarAndrequestFocus();
		}
	}
	
	/**
	 * Opens the keyboard on the URL field if it is empty, otherwise on the ID field if that is
	 * empty; when both are filled no keyboard is shown.
	 */
	public void showKeyboarAndrequestFocus() {
		
		// 키보드 표시하기
		if (mTxtURL.getText().length() == 0) {

			mTxtURL.showKeyboard(getBaseContext());

		} else if (mTxtId.getText().length() == 0) {

			mTxtId.showKeyboard(getBaseContext());

		}
	}
	
	/**
	 * Shown for login failure code 5. OK opens an in-app web view at the groupware password-change
	 * page for the typed user.
	 */
	public void showPasswordExfiredAlertDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(UILoginPkg.this);
		builder.setIcon(R.drawable.pop_confirm);
		builder.setTitle(this.getString(R.string.Information));
		builder.setMessage(this.getString(R.string.login_exfired_password));
		
		builder.setPositiveButton(this.getString(R.string.Ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				String tGate = mTxtURL.getText().toString();
				String tLang = PropertyDataStore.getInstance().getLoginSelectLangCode();
				
				// An empty stored language code falls back to "ko".
				if (tLang.equals("")) {
					tLang = "ko";
				}
				
				String tUsrID = mTxtId.getText().toString().trim();
				
				// The ID is sent twice: once encrypted by Util.GetSeedEncPass and URL-encoded as
				// useridM, and once in plain form as userId.
				String tUsrIDM = new String(Util.GetSeedEncPass(tUsrID));
				
				String tDomainId = "";
				
				AffiliatesDept affiliatesDept = DataStore.getAffiliatesDeptList().findAffiliatesDept(PropertyDataStore.getInstance().getDeptID());
				if(affiliatesDept != null) {
					// The company parameter is "C" plus the company ID of the saved department,
					// for example cmpId 12 gives "C12". It stays empty when the department is not
					// found.
					tDomainId = "C"+affiliatesDept.getCmpId();
				}
								
				Intent intent = new Intent(mActivity, UIMainWebView.class);
				// The URL is HTTP_TYPE + typed gate + Port + the change-password path with lang,
				// useridM, userId and cmpId as query values.
				intent.putExtra("url", DataStore.URL.HTTP_TYPE + tGate + DataStore.URL.Port + "/ekp/login.do?cmd=changePassword&lang=" + tLang + "&useridM=" + URLEncoder.encode(tUsrIDM) + "&userId=" + tUsrID + "&cmpId=" + tDomainId);
				intent.putExtra("webViewMode", 1);
				
				startActivity(intent);
				
			}
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Reads the fields, shows the progress dialog and starts the server login. The result comes
	 * back later as a loginComplete or loginFail broadcast, which closes the dialog.
	 */
	private void processClickLoginButton() {
		
		try {
			
			String ipAddr = mTxtIp.getText().toString();
			String domain = mTxtURL.getText().toString();
			String userID = mTxtId.getText().toString();
			String passWord = mTxtPw.getText().toString();
			boolean autoLogin = mChkAutoLogin.isSelected();
			
			showLoginDialog();
			
			// 로그인전 세션PORT연결..
			CommandReceiver.serverLogin(mActivity, ipAddr, domain, userID, passWord, autoLogin);
			
			mTxtId.closeKeyboard(getBaseContext());
			mTxtPw.closeKeyboard(getBaseContext());
			mTxtURL.closeKeyboard(getBaseContext());
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Compares the typed URL and ID with the stored ones. On a domain change it remembers the old
	 * push registration and clears cached lists, saved credentials and flags, so the next tap
	 * redoes the open-API chain. On an ID change it resets the department and password. Finally it
	 * maps the URL to a customer code and adjusts the auto-login row.
	 */
	private void checkCompanyExceptionUrl() {
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		String url = mTxtURL.getText().toString();
		String empID;
		
		if (url == null) {
			return;
		}
		
		String savedDomain = loginUser.getCmpURL();
		empID = PropertyDataStore.getInstance().getLoginEmpId();
		
		String registrationID = PropertyDataStore.getInstance().findProperty("C2DM_REGISTRATION_ID", "");
		
		if (url != null && !url.equals(DataStore.Domain)) {
			// When no domain was saved before, there is no previous push registration to remember.
			if ("".equals(savedDomain) || savedDomain == null) {
				
			} else {
				isPrevPushUnReg = true;
				prevPushRegInfoBundle.clear();
				prevPushRegInfoBundle.putString("domain", savedDomain);
				prevPushRegInfoBundle.putString("empID", empID);
				prevPushRegInfoBundle.putString("registrationID", registrationID);
			}
			
			PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", "");
			
			// In server mode 2 the IP comes from the server list, so a stale IP from the old
			// domain is cleared until the list is fetched again.
			if (ConstStore.SERVER_MODE == 2) {
				mTxtIp.setText("");
			}
			
			isAffiliatesListCheck = false;
			isLangaugeListCheck = false;
			
			// 다음 입력시 openAPICheck를 다시 요청하도록 함.
			isNewOpenApiCheck = false;
			
			// The new domain is stored before UpdateUrl so that the rebuilt request URLs point at
			// it.
			DataStore.Domain = url;
			DataStore.URL.UpdateUrl();
			
			// Cached lists for the old domain are dropped. The check helpers use their empty size
			// to decide whether to request them again.
			DataStore.getLangaugeList().removeAll();
			DataStore.getAffiliatesDeptList().removeAll();
			DataStore.getMsgrServerInfoList().removeAll();
			PropertyDataStore.getInstance().setPushRegistrationID(null);
			
			loginUser.setCmpID(0);
			PropertyDataStore.getInstance().setDeptID(null);
			PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", "");
			PropertyDataStore.getInstance().addProperty("LOGIN_PW_ENC", "");
			
			mTxtId.setText("");
			mTxtPw.setText("");
			
			updateAffiliatesName();
			updateLanguageName();
		}
		
		String userID = mTxtId.getText().toString();
		
		// A changed ID invalidates the department selection, the affiliate list and the saved
		// password even when the domain did not change.
		if (userID != null && !userID.equals(loginUser.getUserID())) {
			// No old ID or no saved employee ID means there is nothing to unregister, so only the
			// reset below runs.
			if ("".equals(loginUser.getUserID()) || loginUser.getUserID() == null) {
				
			} else if ("".equals(empID) || empID == null) {
				
			} else {
				isPrevPushUnReg = true;
				prevPushRegInfoBundle.clear();
				prevPushRegInfoBundle.putString("domain", savedDomain);
				prevPushRegInfoBundle.putString("empID", empID);
				prevPushRegInfoBundle.putString("registrationID", registrationID);
				
				PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", "");
			}
			
			loginUser.setCmpID(0);
			PropertyDataStore.getInstance().setDeptID(null);
			
			DataStore.getAffiliatesDeptList().removeAll();
			
			loginUser.setUserID(userID);
			loginUser.setPassWord("");
			
			PropertyDataStore.getInstance().addProperty("LOGIN_PW_ENC", "");
			mTxtPw.setText("");
		}
		
		// 업체별 예외코드값 설정
		ConstStore.AFFILIATES_SELECT_MODE = false;
		
		// Exact host matches pick fixed customer codes, the last branch matches by substring, and
		// any other URL gives 0. The code is left untouched when the static customize mode is on.
		if (ConstStore.CONST_STATIC_CUSTOMIZE_MODE == false) {
			
			if (url.equals("gw.customer1.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1000;
			} else if (url.equals("myapp.customer2.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1003;
			} else if (url.equals("gw.customer3.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1004;
			} else if (url.equals("gw.customer4.example") || url.equals("gw.customer5.example") || url.equals("gw.customer6.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1005;
			} else if (url.equals("gw.customer7.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1006;
			} else if (url.equals("portal.customer8.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1007;
			} else if (url.equals("gw.customer9.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1008;
			} else if (url.equals("gw.customer10.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1009;
			} else if (url.equals("gw.customer11.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1010;
			} else if (url.equals("intra.customer12.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1011;
			} else if (url.contains("vendor.example") || url.contains("vendor2.example")) {
				ConstStore.SERIVCE_CUSTOMERS = 1002;
			} else {
				ConstStore.SERIVCE_CUSTOMERS = 0;
			}
		}
		
		// AutoLogin
		if (ConstStore.SERIVCE_CUSTOMERS == 1000) {
			
			mLoginBoxBg04.setVisibility(View.GONE);
			mChkAutoLogin.setEnabled(false);
			mChkAutoLogin.setSelected(false);
			
		} else {
			
			mLoginBoxBg04.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Fields tagged 1002 or 1003 skip the check. The list is requested when nothing is cached or
	 * when the filtered domain differs from the LOGIN_URL that responseSuccessLangaugeList last
	 * saved; the push registration ID is cleared first.
	 */
	private void checkIsLoadLangaugeList(CEditText cEditText, boolean isFocused) {
		
		if (cEditText != null && (cEditText.tag == 1002 || cEditText.tag == 1003)) {
			return;
		}
		
		String domain = Util.GetDomainFilter(mTxtURL.getText().toString());
		String loginUrl = PropertyDataStore.getInstance().findProperty("LOGIN_URL", "");
		
		DataStore.getLoginUser().setCmpURL(domain);
		
		if (DataStore.getLangaugeList().size() == 0 || !domain.equals(loginUrl)) {
			PropertyDataStore.getInstance().addProperty("C2DM_REGISTRATION_ID", "");
			HttpCommandProc.getInstance().reqLangaugeList(null, mActivity);
		}
	}
	
	private void checkIsLoadAffiliateList(CEditText cEditText, boolean isFocused) {
		
		if (cEditText != null && (cEditText.tag == 1002 || cEditText.tag == 1003)) {
			return;
		}
		
		String domain = Util.GetDomainFilter(mTxtURL.getText().toString());
		
		// The request is sent only when the domain is non-empty and no affiliate list is cached,
		// so repeated taps send it at most once per loaded list.
		if (domain != null && !domain.equals("") && DataStore.getAffiliatesDeptList().size() <= 0) {
			requestGetAffiliateList();
		}
	}
	
	private void checkIsLoadMsgrServerInfoList(CEditText cEditText, boolean isFocused) {
		
		if (cEditText != null && (cEditText.tag == 1002 || cEditText.tag == 1003)) {
			return;
		}
		
		
		String domain = Util.GetDomainFilter(mTxtURL.getText().toString());
		
		if (domain != null && !domain.equals("")) {
			
			
			// An empty cache triggers a fetch. Otherwise the cached list is reapplied, which
			// restores the ports and session IP without a network call.
			if (DataStore.getMsgrServerInfoList().size() == 0) {
				requestGetMsgrServerInfo();
			}
			else {
				setServerConfingations();
			}
			
		}

		
	}
	
	/**
	 * Finishes the activity when the "isAppProcessKiledMode" property is set and reports whether
	 * it did.
	 */
	private boolean checkAppProcessKiledMode() {
		boolean result = false;
		boolean isAppProcessKiledMode = PropertyDataStore.getInstance().findBooleanProperty("isAppProcessKiledMode", false);
		
		if (isAppProcessKiledMode) {
			finish();
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Finishes when the launching intent carries isOtherLogin=true.
	 */
	private boolean checkOtherLogin() {
		boolean result = false;
		Intent intent = getIntent();
		
		if (intent.getBooleanExtra("isOtherLogin", false)) {
			result = true;
			finish();
		}
		
		return result;
	}
	
	/**
	 * Finishes when a push was received less than 1000 ms ago. With the default 0, the difference
	 * is the whole current time, so the activity is not finished.
	 */
	private boolean checkPushRecvTime() {
		boolean result = false;
		long currentTime;
		long pushRecvTime;
		
		currentTime = System.currentTimeMillis();
		pushRecvTime = PropertyDataStore.getInstance().findLongProperty("PUSH_RECV_TIME", 0L);
		
		if (currentTime - pushRecvTime < 1000) {
			result = true;
			finish();
		}
		
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Turns off every StrictMode thread-policy check for this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		DataStore.getLangaugeList().setLocale(this, 0);
		
		super.onCreate(savedInstanceState);
		
		// Removes the three organisation data files left in the download folder.
		Util.DeleteFileFromSdcard(this, ConstStore.download_root + "/org_companyInfo.txt");
		Util.DeleteFileFromSdcard(this, ConstStore.download_root + "/org_departmentInfo.txt");
		Util.DeleteFileFromSdcard(this, ConstStore.download_root + "/org_userInfo.txt");
		
		showIntroViewLayout();
		setShowAffiliateComboBox(false);
		setShowIpEditText(false);
		
		// All twelve listeners are attached before startReceive so that no result broadcast
		// arrives without a handler.
		mMessageReceiver = new BroadcastMessageReceiver(this);
		
		mMessageReceiver.addListener(mLoginSuccessReceiver);
		mMessageReceiver.addListener(mLoginFailReceiver);
		mMessageReceiver.addListener(mGwLoginResultReceiver);
		mMessageReceiver.addListener(mApplicationRestart);
		mMessageReceiver.addListener(mLangaugeListSuccessReceiver);
		mMessageReceiver.addListener(mLangaugeListFailReceiver);
		mMessageReceiver.addListener(mOpenAPICheckReceiver);
		mMessageReceiver.addListener(mAffiliatesDeptListSuccessReceiver);
		mMessageReceiver.addListener(mAffiliatesDeptListFailReceiver);
		mMessageReceiver.addListener(mAppVerCheckSuccessReceiver);
		mMessageReceiver.addListener(mMsgrServerInfoListSuccessReceiver);
		mMessageReceiver.addListener(mMsgrServerInfoListFailReceiver);
		
		mMessageReceiver.startReceive();
		
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		// 로그인 UI 변경
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		loginUser.loadPropertyData();
		
		mTxtIp.setText(loginUser.getSessionServerIp());
		mTxtURL.setText(loginUser.getCmpURL());
		
		mTxtId.setText(loginUser.getUserID());
		
		// The saved password is put back only when auto-login was saved.
		if (loginUser.isAutoLogin()) {
			mTxtPw.setText(loginUser.getPassWord());
			mChkAutoLogin.setSelected(true);
		} else {
			mTxtPw.setText("");
			mChkAutoLogin.setSelected(false);
		}
		
		// The domain is synced to the field before checkCompanyExceptionUrl, so at startup it
		// finds no domain change and keeps the saved lists and credentials.
		DataStore.Domain = mTxtURL.getText().toString();
		DataStore.URL.UpdateUrl();
		
		updateLanguageName();
		checkCompanyExceptionUrl();
		
		boolean isLogoutStatus = getIntent().getBooleanExtra("isLogoutStatus", false);
		int logoutResult = getIntent().getIntExtra("logoutResult", 0);
		
		// Arriving from a logout. Result 0 removes the saved password and auto-login, while 1 and
		// 2 only show a timeout message. Type 2 then makes responseSuccessLangaugeList just show
		// the form instead of logging in automatically.
		if (isLogoutStatus) {
			
			closeLoginDialog();
			// The extra is cleared so that running this path again does not repeat the logout
			// handling.
			getIntent().putExtra("isLogoutStatus", false);
			showLoginInputViewLayout();
			
			String message = null;
			
			switch (logoutResult) {
			case 0: {
				mTxtPw.setText("");
				mChkAutoLogin.setSelected(false);
				PropertyDataStore.getInstance().removeProperty("LOGIN_PW_ENC");
				PropertyDataStore.getInstance().removeProperty("LOGIN_AUTO_LOGIN");
			}
			break;
			
			case 1:
				message = this.getString(R.string.login_gw_session_timeout_logout_2);
				break;
			
			case 2:
				message = this.getString(R.string.login_app_session_timeout_logout);
				
				break;
			}
			
			if (message != null) {
				CommonFun.showAlertMessage(this, this.getString(R.string.Information), message);
			}
			
			isNowAutoLoginProcess = true;
			
			requestGetLanguageList(2);
			requestGetAffiliateList();
			
			showKeyboarAndrequestFocus();
			
			return;
		}
		// 자동시작기능 적용..
		mLoginHandler.postDelayed(new Runnable() {
			public void run() {
				
				if (loginUser.getIsLogin()) {
					showLoginDialog();
				}
				
				isNowAutoLoginProcess = false;
				
				showLoginInputViewLayout();
				
				if (DataStore.Domain != null && !DataStore.Domain.equals("")) {
					
					if (ConstStore.SERIVCE_CUSTOMERS == 1) {
						String loginURL = PropertyDataStore.getInstance().findProperty("LOGIN_URL", "");
						
						if (loginURL != null && !loginURL.equals("")) {
							requestAppVersionCheck();
						} else {
							requestGetLanguageList(0);
							requestGetAffiliateList();
						}
					} else {
						// OpenAPICheck > MsgrServerList > requestLangaugeLlist ,
						// requestAffiliatesDeptList
						HttpCommandProc.getInstance().reqOpenAPICheck(DataStore.Domain, mActivity);
					}
					
				} else {
					showLoginInputViewLayout();
				}
			}
		}, 2000);
		
	}
	
	/**
	 * Same logout and delayed-start handling as onCreate, guarded by isInitConfigLoad. Its delayed
	 * branch requests the lists directly and sends no open-API check.
	 */
	private void initConfigLoad() {		
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		if(isInitConfigLoad) {
			return;
		}
		isInitConfigLoad = true;
		
		boolean isLogoutStatus = getIntent().getBooleanExtra("isLogoutStatus", false);
		int logoutResult = getIntent().getIntExtra("logoutResult", 0);
		
		if (isLogoutStatus) {
			
			closeLoginDialog();
			getIntent().putExtra("isLogoutStatus", false);
			showLoginInputViewLayout();
			
			String message = null;
			
			switch (logoutResult) {
			case 0: {
				mTxtPw.setText("");
				mChkAutoLogin.setSelected(false);
				PropertyDataStore.getInstance().removeProperty("LOGIN_PW_ENC");
				PropertyDataStore.getInstance().removeProperty("LOGIN_AUTO_LOGIN");
			}
			break;
			
			case 1:
				message = this.getString(R.string.login_gw_session_timeout_logout_2);
				break;
			
			case 2:
				message = this.getString(R.string.login_app_session_timeout_logout);
				break;
			}
			
			if (message != null) {
				CommonFun.showAlertMessage(this, this.getString(R.string.Information), message);
			}
			
			isNowAutoLoginProcess = true;
			
			requestGetLanguageList(2);
			requestGetAffiliateList();
			
			showKeyboarAndrequestFocus();
			
			return;
		}
		// 자동시작기능 적용..
		mLoginHandler.postDelayed(new Runnable() {
			public void run() {
				
				if (loginUser.getIsLogin()) {
					showLoginDialog();
				}
				
				isNowAutoLoginProcess = false;
				
				showLoginInputViewLayout();
				
				if (ConstStore.SERIVCE_CUSTOMERS == 1) {
					String loginURL = PropertyDataStore.getInstance().findProperty("LOGIN_URL", "");

					if (loginURL != null && !loginURL.equals("")) {
						requestAppVersionCheck();
					} else {
						requestGetLanguageList(0);
						requestGetAffiliateList();
					}
				} else {
					requestGetLanguageList(0);
					requestGetAffiliateList();
				}
				
			}
		}, 2000);
	}

	/**
	 * The type is stored in mLangaugeStatus and read when the list arrives: 0 runs auto-login, 1
	 * opens the selection dialog, 2 only shows the form. With an empty URL no request is sent, and
	 * the form is shown if no languages are cached.
	 */
	private void requestGetLanguageList(final int type) {
		
		try {
			
			isNowAutoLoginProcess = false;
			mLangaugeStatus = type;
			
			mLoginHandler.post(new Runnable() {
				public void run() {
					
					String domain = mTxtURL.getText().toString();
					DataStore.getLoginUser().setCmpURL(domain);
					
					if (!domain.equals("")) {
						HttpCommandProc.getInstance().reqLangaugeList(null, mActivity);
					} else {
						if (DataStore.getLangaugeList().size() == 0) {
							showLoginInputViewLayout();
							
						}
					}
				}
			});
			
		} catch (Exception e) {
		}
	}
	
	private void requestGetMsgrServerInfo() {
		
		try {
						
			// Service slot 8 is removed and added again so each fetch runs on a new server-info
			// service.
			HttpServiceManager.getInstance().removeService(8);
			HttpServiceManager.getInstance().addService(new HttpRequestManager.MsgrServerInfoHttpService(8));
			
			HttpRequestManager.MsgrServerInfoHttpRequest httpRequest = new HttpRequestManager.MsgrServerInfoHttpRequest();
			httpRequest.setRequestURL();
			
			HttpServiceManager.getInstance().requestMessage(8, httpRequest, 0);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Needs both the domain and the ID. The ID is sent Base64-encoded with the DEFAULT flags, for
	 * example "abc" becomes "YWJj" followed by a newline, on a new slot 7 service.
	 */
	private void requestGetAffiliateList() {
		
		try {
			
			String domain = mTxtURL.getText().toString();
			
			if (domain == null || domain.equals("")) {
				return;
			}
			
			String userID = mTxtId.getText().toString();
			
			if (userID == null || userID.equals("")) {
				return;
			}
			
			String userIDM = Base64.encodeToString(userID.getBytes("UTF-8"), Base64.DEFAULT);
			
			HttpServiceManager.getInstance().removeService(7);
			HttpServiceManager.getInstance().addService(new HttpRequestManager.AffiliatesDeptListHttpService(7));
			
			HttpCommandProc.getInstance().reqAffiliateList(userIDM, null, null, mActivity);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends the version request only when a LOGIN_URL was saved. Otherwise it only shows the form,
	 * and only when no languages are cached.
	 */
	private void requestAppVersionCheck() {
		
		String loginURL = PropertyDataStore.getInstance().findProperty("LOGIN_URL", "");
		
		if (!loginURL.equals("")) {
			HttpCommandProc.getInstance().reqAppVersion(null, mActivity);
		} else {
			if (DataStore.getLangaugeList().size() == 0) {
				showLoginInputViewLayout();
				
			}
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Sets the flag that onRestoreInstanceState reads back into isSaveInstanceState.
		outState.putBoolean("isSaveInstanceState", true);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(Tag, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> onRestoreInstanceState : " + savedInstanceState.toString());
		isSaveInstanceState = savedInstanceState.getBoolean("isSaveInstanceState");
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the broadcast receiver and cookie sync begun in onCreate.
		if (mMessageReceiver != null) {
			mMessageReceiver.stopReceive();
		}
		CookieSyncManager.getInstance().stopSync();
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	/**
	 * The main screen opens first. Chat data is then loaded locally or requested from the server
	 * depending on the company's isOrg value, and the groupware login is requested, whose result
	 * reaches responseGwLoginResult. My status is reset to "0" and this screen closes.
	 */
	private void responseSuccessLogin(BroadcastMessage message) {
		
		try {
			
			// 로그인 성공시 주메뉴화면에서 시작
			Intent intent = new Intent(mActivity, UIMain.class);
			startActivity(intent);
			AppSessionManager.getInstance().setIsNotExeHandler(true);
			DataStore.URL.UpdateUrl();
			
			if (DataStore.findCompany(DataStore.getLoginUser().getCmpID()).getIsOrg() == 1) {
				ChattingDataStore.loadChattingInfoList(mActivity);
			} else {
				ChattingDataStore.requestGetChattingListUserInfo(mActivity);
			}
			
			// 그룹웨어 EKP로그인을 요청함..
			HttpCommandProc.getInstance().reqGwLogin(null, null, null, null, null, mActivity);
			
			PropertyDataStore.getInstance().addProperty("MENU_MY_STATUS", "0");
			
			closeLoginDialog();
			
			// 성공시 창을 닫음
			finish();
			
		} catch (Exception e) {
			closeLoginDialog();
		}
		
	}
	
	/**
	 * Clears the password and auto-login, shows the form and drops the server session that
	 * serverLogin opened. The command code then picks the message: 1 to 9 each show one, 5 opens
	 * the password-change dialog, and any other code shows nothing.
	 */
	private void responseErrorLogin(BroadcastMessage message) {
		
		BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
		
		// 소프트키보드 감춤..
		mTxtId.closeKeyboard(getBaseContext());
		mTxtPw.closeKeyboard(getBaseContext());
		
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		loginUser.setPassWord("");
		loginUser.setAutoLogin(false);
		
		mTxtPw.setText("");
		mChkAutoLogin.setSelected(false);
		
		showLoginInputViewLayout();
		closeLoginDialog();
		
		CommandReceiver.serverLogout(mContext, false);
		
		switch (message_.getCommand()) {
		case 1:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_fail_message));
			break;
		
		case 2:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_department_data_error));
			break;
		
		case 3:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_user_data_error));
			break;
		
		case 4:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_block_access_ip));
			break;
		
		case 5:
			showPasswordExfiredAlertDialog();
			break;
		
		case 6:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), "부서 미지정자 로그인 오류입니다!");
			break;
		
		case 7:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_server_connect_error));
			break;
		
		case 8:
			CommonFun.showAlertMessage(mActivity, getString(R.string.Information), getString(R.string.login_licence_user_not_valid));
			break;
		case 9:
			CommonFun.showAlertMessage(mActivity, this.getString(R.string.Information), "메신저서버 도메인설정 오류 또는 메신저서버정보의 userIdCmpDupl 설정 오류입니다!");
			break;
		}
		
	}
	
	/**
	 * The employee ID is saved and the groupware count requested whatever the result. On result 0,
	 * the previous account's push target is unregistered if its employee ID differs from the new
	 * one, and push registration runs 1 second later.
	 */
	private void responseGwLoginResult(BroadcastMessage message) {
		
		BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
		int result = message_.getCommand();
		
		if (DataStore.getLoginUser().getUser() != null) {
			PropertyDataStore.getInstance().setLoginEmpId(DataStore.getLoginUser().getUser().getEmpIDString());
		}
		
		DataStore.URL.UpdateUrl();
		
		HttpCommandProc.getInstance().reqGetGwCount(mActivity);
		
		if (result == 0) {
			
			if (isPrevPushUnReg) {
				isPrevPushUnReg = false;
				
				String domain = prevPushRegInfoBundle.getString("domain");
				String empID = prevPushRegInfoBundle.getString("empID");
				String registrationID = prevPushRegInfoBundle.getString("registrationID");
				
				if (domain != null && empID != null && !empID.equals(PropertyDataStore.getInstance().getLoginEmpId())) { // 이전로그인계정 푸쉬해제요청...
					ConstStore.GCMAction.SetPushServerOnlyUnregister(mContext, domain, empID, registrationID);
				}
			}
			
			Handler pushHandler = new Handler();
			pushHandler.postDelayed(new Runnable() {
				public void run() {
					
					String initUseYn = "true";
					
					// Customer code 1000 with the named groupware app installed defaults message
					// alarms to off and also stores that choice.
					if (ConstStore.SERIVCE_CUSTOMERS == 1000 && AppLauncher.isExistApp(mContext, "kr.co.cyvotec.naongw")) {
						// 그룹웨어 앱이 설치되어 있으면 메신저 알림을 끈다
						initUseYn = "false";
						PropertyDataStore.getInstance().addProperty("CONFIGURE_MSG_ALARM_ARRIVE", "false");
					}
					
					boolean isArrive = PropertyDataStore.getInstance().findProperty("CONFIGURE_MSG_ALARM_ARRIVE", initUseYn).equals("true");
					ConstStore.GCMAction.SetGCMRegister(PropertyDataStore.getInstance().getContext(), isArrive);
					
				}
			}, 1000);
		}
		
	}
	
	/**
	 * The new open-API is selected and URLs rebuilt, then the server list is fetched, which leads
	 * on to the language and affiliate lists.
	 */
	private void responseSuccessOpenAPICheck(BroadcastMessage message) {		
		isNewOpenApiCheck = true;
		HttpCommandProc.getInstance().setNewOpenAPI(true);
		DataStore.URL.UpdateUrl();
		
		requestGetMsgrServerInfo();
	}
	
	/**
	 * Here params[0] is the error code and params[1] the server version, the reverse of the
	 * appVerCheck listener. The lists are requested afterwards even if the version check throws.
	 */
	private void responseSuccessVerCheck(BroadcastMessage message) {
		
		try {
			
			BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
			closeLoginDialog();
			
			String errCode = message_.getParams()[0];
			String serverVersion = message_.getParams()[1];
			
			if (errCode.equals("00")) {
				
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				
				int currentVersionCode = pInfo.versionCode;
				
				if (Util.StringToInt(serverVersion) > currentVersionCode) {
					showVersionCheckAlertDialog();
				}
			}
			
		} catch (Exception e) {
			closeLoginDialog();
		}
		
		requestGetLanguageList(0);
		requestGetAffiliateList();
	}
	
	/**
	 * Falls back to the old API but continues the same chain through the server list.
	 */
	private void responseErrorOpenAPICheck(BroadcastMessage message) {
		isNewOpenApiCheck = true;
		HttpCommandProc.getInstance().setNewOpenAPI(false);
		
		requestGetMsgrServerInfo();
	}
	
	/**
	 * Shows a short toast and still loads the language and affiliate lists.
	 */
	private void responseErrorVerCheck() {
		
		// 에러처리 메시지 표시...
		CommonFun.showToastShortCenter(mActivity, getString(R.string.Login_VersionCheckFailedMessage));
		
		requestGetLanguageList(0);
		requestGetAffiliateList();
	}
	
	// 언어목록 수신시 처리..
	private void responseSuccessLangaugeList(BroadcastMessage message) {
		
		updateLanguageName();
		
		// Marks the language half of processAutoLogin's precondition as done.
		isLangaugeListCheck = true;
		
		switch (mLangaugeStatus) {
		case 1: // 콤보박스 선택시
			closeLoginDialog();
			
			new UISelectLanguageDlg(mActivity);
			
			showLoginInputViewLayout();
			break;
		
		case 2:
			closeLoginDialog();
			showLoginInputViewLayout();
			break;
		
		default: // 초기접속시
			processAutoLogin();
			break;
		}
		
		// The typed URL is saved as LOGIN_URL, which checkIsLoadLangaugeList compares and the
		// startup path checks before the version request.
		PropertyDataStore.getInstance().addProperty("LOGIN_URL", mTxtURL.getText().toString());
	}
	
	// 그룹목록 수신시 처리..
	private void responseSuccessAffiliatesList(BroadcastMessage message) {
		
		updateAffiliatesName();
		
		// 아이디를 저장한다...
		String userID = mTxtId.getText().toString();
		// The ID is saved in encrypted form only after the server accepted it for the affiliate
		// list.
		String userIDM = new String(Util.GetSeedEncPass(userID));
		
		PropertyDataStore.getInstance().addProperty("LOGIN_ID_ENC", userIDM);
		
		// The affiliate combobox is shown only when there is more than one entry, because with one
		// entry there is nothing to choose.
		if (DataStore.getAffiliatesDeptList().size() > 1) {
			super.setShowAffiliateComboBox(true);
		} else {
			super.setShowAffiliateComboBox(false);
		}
		
		isAffiliatesListCheck = true;
		
		processAutoLogin();
	}
	
	/**
	 * Error code "01" means the server has no operating info for this company or user: saved
	 * credentials are removed, the server's message is shown and auto-login stops. Any other code,
	 * including the empty code used when fewer than two params arrive, counts as checked and lets
	 * processAutoLogin continue.
	 */
	private void responseErrorAffiliatesList(BroadcastMessage message) {
		
		BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage message_ = (BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage) message;
		
		String errorCode = "";
		String errorMessage = "";
		
		if (message_.getParams() == null || message_.getParams().length < 2) {
			
		} else {
			errorCode = message_.getParams()[0];
			errorMessage = message_.getParams()[1];
		}
		
		setShowAffiliateComboBox(false);
		
		if (errorCode.equals("01")) // 회사정보, 사용자에 대한 운용정보없을때
		{
			closeLoginDialog();
			
			// 아이디, 비밀번호, 자동시작 저장값 삭제..
			PropertyDataStore.getInstance().removeProperty("LOGIN_ID_ENC");
			PropertyDataStore.getInstance().removeProperty("LOGIN_PW_ENC");
			PropertyDataStore.getInstance().removeProperty("LOGIN_AUTO_LOGIN");
			
			mTxtId.setText("");
			mTxtPw.setText("");
			mChkAutoLogin.setSelected(false);
			mTxtId.getEditText().requestFocus();
			
			String title = getResources().getString(R.string.Information);
			
			CommonFun.showAlertMessage(mActivity, title, errorMessage);
			
			showLoginInputViewLayout();
		} else {
			isAffiliatesListCheck = true;
			processAutoLogin();
		}
		
	}
	
	// 웹서버로부터 LanguageList를 수신실패시
	private void responseErrorLangaugeList() {
		// 연결실패 메시지 표시...
		CommonFun.showToastLongCenter(mActivity, this.getString(R.string.Login_LangaugeListFailedMessage));
		mTxtURL.getEditText().requestFocus();
		showLoginInputViewLayout();
		
		isLangaugeListCheck = false;
	}
	
	// 로그아웃 성공시 처리..
	private void responseSuccessLogout() {
		
		closeLoginDialog();
		
		if (isApplicationExit) {
			CommonFun.requestKillProcess(null);
		} else {
			CommonFun.showToastShortCenter(mActivity, getString(R.string.Login_SucessLogout));
		}
	}
	
	/**
	 * Same exit handling as a successful logout, but with the failure toast.
	 */
	private void responseErrorLogout() {
		
		if (isApplicationExit) {
			CommonFun.requestKillProcess(null);
		} else {
			CommonFun.showToastShortCenter(mActivity, getString(R.string.Login_LooutFailedMessage));
		}
	}
	
	public void loadAppConfigrations() {
	}
	
}
