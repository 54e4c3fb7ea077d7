package org.cyvotec.android.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDept;
import kr.co.cyvotec.naonmsgr.datastore.AffiliatesDeptList;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;

import org.cyvotec.android.framework.widget.CEditText;

/**
 * 로그인 화면의 기본 Activity.
 * 인트로 화면과 로그인 입력 화면(회사주소, 아이디, 비밀번호, 서버IP, 자동로그인, 소속/언어 선택, 설정, 로그인)을 구성하고
 * 사용자 동작을 onClick... 메소드로 넘긴다. 하위 클래스가 재정의하며, 반환값이 false이면 동작을 멈춘다.
 */
public class NALoginBaseActivity extends Activity implements View.OnClickListener {
	
	protected Activity			mActivity;
	protected Context			mContext;
	
	protected CEditText			mTxtURL;
	protected CEditText			mTxtId;
	protected CEditText			mTxtPw;
	protected CEditText			mTxtIp;
	protected View				mChkAutoLogin;
	protected View				mLoginBoxBg04;
	
	protected String			mStrLoginId;
	protected String			mStrLoginPw;
	protected String			mStrLoginHomeURL;
	
	protected int				mLangaugeStatus;
	protected boolean			isApplicationExit;
	
	private View				mIntroView;
	private View				mLoginInputView;
	private Button				mBtnAffiliates;
	private Button				mBtnLangauge;
	private ProgressDialog		mLoginDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		mContext = getApplicationContext();
		
		setContentView(R.layout.na_login_base_activity);
		
		mIntroView = findViewById(R.id.na_login_intro);
		mLoginInputView = findViewById(R.id.na_login_input);
		mTxtURL = (CEditText) findViewById(R.id.na_login_url);
		mTxtId = (CEditText) findViewById(R.id.na_login_id);
		mTxtPw = (CEditText) findViewById(R.id.na_login_pw);
		mTxtIp = (CEditText) findViewById(R.id.na_login_ip);
		mChkAutoLogin = findViewById(R.id.na_login_auto);
		mLoginBoxBg04 = findViewById(R.id.na_login_auto_box);
		mBtnAffiliates = (Button) findViewById(R.id.na_login_affiliates);
		mBtnLangauge = (Button) findViewById(R.id.na_login_langauge);
		
		// 1002(비밀번호), 1003(서버IP) 필드에서는 목록을 다시 받지 않는다.
		mTxtURL.tag = 1000;
		mTxtId.tag = 1001;
		mTxtPw.tag = 1002;
		mTxtIp.tag = 1003;
		
		setOnFocusLeave(mTxtURL, false);
		setOnFocusLeave(mTxtId, false);
		setOnFocusLeave(mTxtPw, true);
		
		mChkAutoLogin.setOnClickListener(this);
		mBtnAffiliates.setOnClickListener(this);
		mBtnLangauge.setOnClickListener(this);
		findViewById(R.id.na_login_setting).setOnClickListener(this);
		findViewById(R.id.na_login_button).setOnClickListener(this);
	}
	
	// 입력 필드에서 포커스가 빠져나가면 onClickUserIdTextField / onClickUserPwTextField를 부른다.
	private void setOnFocusLeave(final CEditText field, final boolean isPwField) {
		field.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					return;
				}
				if (isPwField) {
					onClickUserPwTextField(field, hasFocus);
				} else {
					onClickUserIdTextField(field, hasFocus);
				}
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.na_login_auto:
			onClickAutologinCheckbox(view);
			break;
		case R.id.na_login_affiliates:
			onClickAffiliatesCombobox(view);
			break;
		case R.id.na_login_langauge:
			onClickLangaugeCombobox(view);
			break;
		case R.id.na_login_setting:
			onClickSettingButton(view);
			break;
		case R.id.na_login_button:
			onClickLoginButton(view);
			break;
		}
	}
	
	public boolean onClickUserIdTextField(CEditText cEditText, boolean isFocused) {
		return true;
	}
	
	public boolean onClickUserPwTextField(CEditText cEditText, boolean isFocused) {
		return true;
	}
	
	// 회사주소, 아이디, 비밀번호가 모두 입력되어야 로그인한다.
	public boolean onClickLoginButton(View view) {
		for (CEditText field : new CEditText[] { mTxtURL, mTxtId, mTxtPw }) {
			if (field.getText().length() == 0) {
				field.showKeyboard(mActivity);
				return false;
			}
		}
		return true;
	}
	
	public boolean onClickAutologinCheckbox(View view) {
		mChkAutoLogin.setSelected(!mChkAutoLogin.isSelected());
		return true;
	}
	
	public boolean onClickAffiliatesCombobox(View view) {
		mTxtURL.closeKeyboard(mActivity);
		return true;
	}
	
	public boolean onClickLangaugeCombobox(View view) {
		mTxtURL.closeKeyboard(mActivity);
		return true;
	}
	
	public boolean onClickSettingButton(View view) {
		return true;
	}
	
	public void showIntroViewLayout() {
		mIntroView.setVisibility(View.VISIBLE);
		mLoginInputView.setVisibility(View.GONE);
	}
	
	public void showLoginInputViewLayout() {
		mIntroView.setVisibility(View.GONE);
		mLoginInputView.setVisibility(View.VISIBLE);
	}
	
	public void showLoginDialog() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			return;
		}
		mLoginDialog = ProgressDialog.show(mActivity, "", getString(R.string.Login_Process), false);
	}
	
	public void closeLoginDialog() {
		if (mLoginDialog != null) {
			mLoginDialog.dismiss();
			mLoginDialog = null;
		}
	}
	
	public void setShowAffiliateComboBox(boolean isShow) {
		mBtnAffiliates.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void setShowIpEditText(boolean isShow) {
		mTxtIp.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	// 선택된 소속(없으면 첫번째, 소속선택 대화상자와 같은 기준)
	public void updateAffiliatesName() {
		AffiliatesDeptList list = DataStore.getAffiliatesDeptList();
		if (list.size() == 0) {
			mBtnAffiliates.setText("");
		} else {
			AffiliatesDept dept = list.getAffiliatesDeptList().get(list.getSelectedIndex(PropertyDataStore.getInstance().getDeptID()));
			mBtnAffiliates.setText(dept.getAdditionText());
			DataStore.getLoginUser().setCmpID(dept.getCmpId());	// 표시된 계열사의 회사로 로그인한다
		}
	}
	
	public void updateLanguageName() {
		mBtnLangauge.setText(DataStore.getLangaugeList().getName(mActivity, PropertyDataStore.getInstance().getLoginSelectLangCode()));
	}
	
	// 새 버전 안내 (계속 사용 가능)
	public void showVersionCheckAlertDialog() {
		new AlertDialog.Builder(mActivity)
			.setTitle(getString(R.string.Information))
			.setMessage(getString(R.string.na_login_new_version))
			.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openMarket();
				}
			})
			.setNegativeButton(getString(R.string.Cancel), null)
			.show();
	}
	
	// 새 버전 강제 업데이트 (이전 버전은 사용할 수 없다)
	public void showVersionCheckForceAlertDialog() {
		new AlertDialog.Builder(mActivity)
			.setTitle(getString(R.string.Information))
			.setMessage(getString(R.string.na_login_force_update))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openMarket();
					isApplicationExit = true;
					finish();
				}
			})
			.show();
	}
	
	private void openMarket() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}
	
	/**
	 * 자동로그인 체크박스: 선택 상태(setSelected)를 체크 표시로 보여준다.
	 */
	public static class AutoLoginCheckBox extends CheckBox {
		
		public AutoLoginCheckBox(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public void setSelected(boolean selected) {
			super.setSelected(selected);
			setChecked(selected);
		}
	}
}
