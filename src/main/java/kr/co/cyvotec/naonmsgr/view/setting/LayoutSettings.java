/*
 * Builds and runs the settings tab inside the main activity. create() finds its views in UIMain,
 * fills a list of rows from the setting_list string array and binds them to a SettingAdapter. Row
 * taps come back to onItemClick, which either opens another settings screen or shows a choice
 * dialog that saves the pick to PropertyDataStore, sometimes followed by a broadcast. The logout
 * button inside the last row reaches onClick through the adapter. settingArrayList is shared with
 * the adapter, so a row's list position is also its index here. create() must run before the other
 * methods touch any view.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.CPopupSkinSetting;
import com.cyvotec.framework.view.CTopNavigationBar;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.common.CommandReceiver;
import kr.co.cyvotec.naonmsgr.datastore.ConstStore;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.Langauge;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class LayoutSettings implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "UILayoutSettings";
	private UIMain			mActivity;
	private LinearLayout		mLayoutSettings;
	private CTopNavigationBar	mLayoutTopNavi;
	private ListView		mSettingListView;
	private SettingAdapter	mSettingListViewAdapter;
	/**
	 * Backing list shared with mSettingListViewAdapter. Rows are appended in display order, and
	 * the position passed to onItemClick indexes this list directly.
	 */
	ArrayList<SettingListItem> settingArrayList;
	
	/**
	 * Item ids tag each row, and onItemClick and SettingAdapter.getView compare them by string
	 * equality to pick the action and the row layout. ID_SECTION_HEADER is reused for every
	 * divider, so ids are not unique.
	 */
	public static final String ID_SETTING_LOGIN = "ID_SETTING_LOGIN";
	public static final String ID_SETTING_LOGOUT = "ID_SETTING_LOGOUT";
	public static final String ID_SETTING_INIT_EXE = "ID_SETTING_INIT_EXE";
	public static final String ID_SETTING_SEND_MAIL = "ID_SETTING_SEND_MAIL";
	public static final String ID_SETTING_NOTIFICATION = "ID_SETTING_NOTIFICATION";
	public static final String ID_SETTING_LANG = "ID_SETTING_LANG";
	public static final String ID_SETTING_FILE_TRANS = "ID_SETTING_FILE_TRANS";
	public static final String ID_SETTING_ORGLIST_TYPE = "ID_SETTING_ORGLIST_TYPE";
	public static final String ID_SETTING_SKIN = "ID_SETTING_SKIN";
	public static final String ID_SETTING_CHATROOM_BG_SET = "ID_SETTING_CHATROOM_BG_SET";
	public static final String ID_SECTION_HEADER = "ID_SECTION_HEADER";
	

	public LayoutSettings(UIMain activity) {
		mActivity = activity;
	}

	public boolean create() {
		// The views come from the activity's own layout, so create() only works once UIMain has
		// set a content view containing these ids.
		mLayoutTopNavi = (CTopNavigationBar) mActivity.findViewById(R.id.top_navi_settings);
		mLayoutSettings = (LinearLayout) mActivity.findViewById(R.id.layout_settings);
		mSettingListView = (ListView) mActivity.findViewById(R.id.setting_list);

		
		
		mLayoutTopNavi.setLeftVisibility(View.INVISIBLE);
		mLayoutTopNavi.setRightVisibility(View.INVISIBLE);
		mLayoutTopNavi.setTitle(mActivity.getString(R.string.setting_title));
		mLayoutTopNavi.setButtonOnClickListener(this);

		// The bar colour follows the saved skin index, resolved through SkinColorStore.
		int color = SkinColorStore.getInstance().getCurrentColor(PropertyDataStore.getInstance().getSkincolorindex());
		mLayoutTopNavi.setSkinBackgroundColor(color);

		// Read here only to size the list. addSettingItem reads the array again for each row.
		String settingsStr[] = mActivity.getResources().getStringArray(R.array.setting_list);
		
		
		settingArrayList = new ArrayList<LayoutSettings.SettingListItem>(settingsStr.length);
		
		SettingListItem sItem1 = new SettingListItem();
		
		
		// lsit_index is a slot in the setting_list array, not a position in settingArrayList. The
		// slots run 0 header, 1 login, 2 header, 3 initial screen, 4 mail, 5 notification, 6
		// language, 7 file transfer, 8 org list, 9 header, 10 skin, 11 chat background, 12 header,
		// so the array must keep this exact order.
		int lsit_index = 0;
		addSettingItem(lsit_index, ID_SECTION_HEADER);
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_LOGIN);

		addSettingItem(lsit_index = lsit_index + 1, ID_SECTION_HEADER);
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_INIT_EXE);
		
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_SEND_MAIL);
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_NOTIFICATION);
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_LANG);
		
		// The index advances even when the file-transfer row is left out. Slot 7 is then skipped
		// and later rows still read their own slots, while their list positions shift down by one.
		lsit_index = lsit_index + 1;
		if(ConstStore.FILE_SEND_SUPPORT_MODE){
			addSettingItem(lsit_index, ID_SETTING_FILE_TRANS);
		}
		
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_ORGLIST_TYPE);

		
		addSettingItem(lsit_index = lsit_index + 1, ID_SECTION_HEADER);
		// As with file transfer, slot 10 stays reserved for the skin row even when
		// SKIN_SUPPORT_MODE is off.
		lsit_index = lsit_index + 1;
		if(ConstStore.SKIN_SUPPORT_MODE) {
			addSettingItem(lsit_index, ID_SETTING_SKIN);
		}
		addSettingItem(lsit_index = lsit_index + 1, ID_SETTING_CHATROOM_BG_SET);
		
		addSettingItem(lsit_index = lsit_index + 1, ID_SECTION_HEADER);
		// The logout row bypasses addSettingItem, so it needs no array slot and is always last.
		// Its empty title and desc do not matter because getView shows only the logout button for
		// this id.
		sItem1 = new SettingListItem();
		sItem1.setTitle("");
		sItem1.setDesc("");
		sItem1.setItemId(ID_SETTING_LOGOUT);
		settingArrayList.add(sItem1);

		

		// The adapter keeps this same list object, so rows and positions match what onItemClick
		// looks up.
		mSettingListViewAdapter = new SettingAdapter(mActivity, R.layout.list_item_setting, settingArrayList);
		mSettingListView.setAdapter(mSettingListViewAdapter);
		mSettingListView.setOnItemClickListener(this);
		// The adapter attaches this listener to the logout button inside the last row, so that tap
		// arrives at onClick, not onItemClick.
		mSettingListViewAdapter.setLogoutOnClickListener(this);

		// Called once the adapter exists, so the language row shows the saved language name from
		// the start.
		upateSelectedLangaugeName();
		return true;
	}

	/**
	 * Appends one row whose title and description come from slot index of setting_list, written as
	 * "title:desc". An index past the end of the array drops the row without any error. The entry
	 * needs text after the first colon: split drops trailing empty strings, so "Title:" or "Title"
	 * gives one element and item[1] throws ArrayIndexOutOfBoundsException. Text after a second
	 * colon is ignored.
	 */
	public void addSettingItem(int index, String itemId) {
		
		String settingsStr[] = mActivity.getResources().getStringArray(R.array.setting_list);
		
		if (index >= settingsStr.length) {
			return;
		}
		
		String item[] = settingsStr[index].split(":");
		
		SettingListItem sItem1 = new SettingListItem();
		sItem1.setTitle(item[0]);
		sItem1.setDesc(item[1]);
		sItem1.setItemId(itemId);
		
		settingArrayList.add(sItem1);
	}
	
	/**
	 * Needs create() to have run, since mLayoutSettings is set there.
	 */
	public void setVisibility(int visibility) {
		mLayoutSettings.setVisibility(visibility);
	}
	
	public ViewGroup getLayout() {
		return mLayoutSettings;
	}

	
	/**
	 * Holder for one row, read by SettingAdapter.getView. itemId decides the row's kind and
	 * action, and title doubles as the header text for section rows. As a non-static inner class,
	 * it can only be created through a LayoutSettings instance.
	 */
	public class SettingListItem
	{
		String title;
		String desc;
		
		String value;
		
		String itemId;
		
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}
		
	}


	
	@Override
	public void onClick(View v) {
		// Only the logout button is handled. Clicks with any other id, such as those from the
		// navigation bar registered in create(), are ignored.
		if (v.getId() == R.id.btn_logout) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(mActivity.getString(R.string.setting_menu_logout));
			builder.setMessage(mActivity.getString(R.string.alert_msg_logout));
			builder.setIcon(R.drawable.ico_logout);
			// Not cancelable, so this dialog closes only through Yes or No.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					

					CommandReceiver.serverLogout(mActivity, true);
				}
			});

			builder.setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
				}
			});

			builder.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		// Header and logout rows match no branch below, so tapping them does nothing.
		String itemId = settingArrayList.get(position).getItemId();
		
		if (itemId.equals(ID_SETTING_LOGIN)) {

			Log.i(TAG, "settings_btn_login");
			Intent i = new Intent(mActivity, UIMenuLogin.class);
			i.putExtras(new Bundle());
			mActivity.startActivity(i);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else if (itemId.equals(ID_SETTING_INIT_EXE)) {
			Log.i(TAG, "setting_init_configure");
			final CharSequence[] items = {
				mActivity.getString(R.string.setting_init_configure_organi), 
				mActivity.getString(R.string.setting_init_configure_my_organi) 
			};

			
			// The choice is stored as a string. With nothing saved, the default "0" checks the
			// first option. A stored value that is not an integer makes parseInt throw
			// NumberFormatException.
			int checked = Integer.parseInt(PropertyDataStore.getInstance().findProperty("SETTING_INIT_CONFIG", "" + 0));
			
			new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.setting_menu_init_configure))
					.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, " setSingleChoiceItems onclick : " + which);
							// which is the tapped option index, 0 or 1, written back under the
							// same key. Tapping an option saves at once and closes the dialog;
							// there is no OK button.
							PropertyDataStore.getInstance().addProperty("SETTING_INIT_CONFIG", "" + which);
							dialog.dismiss();
						}
					}).setCancelable(true).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

		} else if (itemId.equals(ID_SETTING_SEND_MAIL)) {
			DataStore.getLoginUser();


			final CharSequence[] items = {
					mActivity.getString(R.string.ui_configure_label_email_other_option1), 
					mActivity.getString(R.string.ui_configure_label_email_other_option2) };

			// Option 1 is checked only when the stored setting reads "EmailWebSend". Any other
			// value checks option 0.
			int checked = PropertyDataStore.getInstance().getConfigureEmailOther("EmailWebSend").equals("EmailWebSend") ? 1 : 0;

			new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.ui_configure_label_email_setting))
					.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, " setSingleChoiceItems onclick : " + which);
							// Index 0 maps to "EmailNativeSend" and index 1 to "EmailWebSend",
							// matching the order of items above.
							if (which == 0) {
								PropertyDataStore.getInstance().setConfigureEmailOther("EmailNativeSend");
							} else {
								PropertyDataStore.getInstance().setConfigureEmailOther("EmailWebSend");
							}

							dialog.dismiss();
						}
					}).setCancelable(true).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
		} else if (itemId.equals(ID_SETTING_NOTIFICATION)) {
			Intent i = new Intent(mActivity, UIConfigureAlarm.class);
			i.putExtras(new Bundle());
			mActivity.startActivity(i);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else if (itemId.equals(ID_SETTING_LANG)) {

			// With no languages loaded there is nothing to choose, so the tap is ignored.
			if (DataStore.getLangaugeList().size() == 0) {
				return;
			}
			final String[] arrLang = DataStore.getLangaugeList().getArrLangName(mActivity);

			String selectLangCode = PropertyDataStore.getInstance().getLoginSelectLangCode();
			final int initCheckedIdx = DataStore.getLangaugeList().getSelectedIndex(selectLangCode);


			new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.Config_SelectLanguage))
					.setSingleChoiceItems(arrLang, initCheckedIdx, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, final int which) {
							Log.i(TAG, " setSingleChoiceItems onclick : " + which);

							// Tapping the language already in use just closes the dialog, with no
							// save and no broadcast.
							if (initCheckedIdx == which) {
								dialog.dismiss();
								return;
							}

							// A different language first asks for confirmation. The choice dialog
							// is dismissed right after this one is shown, so only the confirmation
							// stays on screen.
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setTitle(mActivity.getString(R.string.Information));
							builder.setMessage(mActivity.getString(R.string.Login_LanguageApplay));
							builder.setIcon(R.drawable.ico_logout);
							builder.setCancelable(false);
							builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface confirmDialog, int id) {

									// which is an index into arrLang and is used unchanged as an
									// index into getLangaugeList(), so both must list languages in
									// the same order. For example, tapping the third name picks
									// element 2.
									Langauge l = (Langauge) DataStore.getLangaugeList().getLangaugeList().get(which);
									if (l != null) {
										PropertyDataStore.getInstance().setLoginSelectLangCode(l.getCode());
										upateSelectedLangaugeName();
									}

									BroadcastMessageManager bcmManager = BroadcastMessageManager.getInstance();
									final BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = bcmManager.getGeneralBroadcastCreator();

									// The broadcast is sent only after the new code is saved and
									// the row is refreshed, so its receivers already see the new
									// language code.
									final BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.loginOtherComplete");
									msg.setCommand(1000);
									generalBroadcastCreator.getMessageSender().sendMessage(msg);

								}
							});

							builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Declining leaves the saved language unchanged, and the
									// choice dialog is already gone.
									dialog.dismiss();
									return;
								}
							});

							builder.show();

							dialog.dismiss();
						}
					}).setCancelable(true).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

		} else if (itemId.equals(ID_SETTING_FILE_TRANS)) {
			Intent i = new Intent(mActivity, UIConfigureFileTransfer.class);
			i.putExtras(new Bundle());
			mActivity.startActivity(i);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else if (itemId.equals(ID_SETTING_ORGLIST_TYPE)) {
			final CharSequence[] items = {
					mActivity.getString(R.string.settings_orgtree_type_tree), 
					mActivity.getString(R.string.settings_orgtree_type_list) 
			};

			// Only two options exist, so any stored value of 2 or more is shown as the list
			// option. For example, a stored 3 checks index 1; picking an option then overwrites it
			// with 0 or 1.
			int checked = PropertyDataStore.getInstance().getOrgListType();
			if (checked >= 2)
				checked = 1;

			new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.settings_orgtree_type))
					.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, " setSingleChoiceItems onclick : " + which);

							// Saved before the broadcast below, so receivers of ChangeOrgListType
							// read the new value.
							PropertyDataStore.getInstance().setOrgListType(which);
							dialog.dismiss();

							BroadcastMessageManager bcmManager = BroadcastMessageManager.getInstance();
							final BroadcastMessageManager.GeneralBroadcastCreator generalBroadcastCreator = bcmManager.getGeneralBroadcastCreator();

							final BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage msg = new BroadcastMessageManager.GeneralBroadcastCreator.GeneralBroadcastMessage("kr.co.cyvotec.naonMsgr.intent.ChangeOrgListType");
							generalBroadcastCreator.getMessageSender().sendMessage(msg);

						}
					}).setCancelable(true).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();

		} else if (itemId.equals(ID_SETTING_SKIN)) {

			Intent intent = new Intent(mActivity, CPopupSkinSetting.class);
			// The popup receives the saved skin index under "skincolorindex". Because the activity
			// starts it for a result, the reply reaches UIMain's onActivityResult with request
			// code 14, not this class.
			intent.putExtra("skincolorindex", PropertyDataStore.getInstance().getSkincolorindex());
			// request code for the skin popup result
			mActivity.startActivityForResult(intent, 14);

		} else if (itemId.equals(ID_SETTING_CHATROOM_BG_SET)) {
	        Intent intent = new Intent(mActivity, UIChatroomBgSetting.class);
	        mActivity.startActivity(intent);
	        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Returns early until create() has built the adapter. Otherwise it looks up the display name
	 * for the saved language code, gives it to the adapter and redraws the list so the language
	 * row's value text updates. It is called at the end of create() and after a language change is
	 * confirmed.
	 */
	public void upateSelectedLangaugeName() {
		if (mSettingListViewAdapter == null) {
			return;
		}

		String selectLangCode = PropertyDataStore.getInstance().getLoginSelectLangCode();
		String selectLangName = DataStore.getLangaugeList().getName(mActivity, selectLangCode);

		mSettingListViewAdapter.setSelectedLangName(selectLangName);
		mSettingListViewAdapter.notifyDataSetChanged();
	}
	
	
	public void destroy() {

	}
}
