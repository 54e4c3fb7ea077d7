/*
 * Shows fourteen skin colour swatches, lets the user pick one and returns the chosen index to the
 * caller as an activity result. onCreate reads the starting index from the launching Intent,
 * paints each swatch from SkinColorStore and wires the rows and both buttons to onClick. Each
 * selection change goes through updateSelectColor, which highlights one row and repaints the save
 * button in that skin colour. The selectedIndex field carries the choice between these steps.
 */
package com.cyvotec.framework.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvotec.framework.R;
import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.widget.NAButton;

public class CPopupSkinSetting extends Activity implements View.OnClickListener{

	public interface CPopupSkinSettingListener {
		void didSaveSkinColor(CPopupSkinSetting popup, int skinColorIndex);
	}
	
	CPopupSkinSettingListener mCPopupSkinSettingListener;
	
	public void setCPopupSkinSettingListener(CPopupSkinSettingListener cPopupSkinSettingListener) {
		mCPopupSkinSettingListener = cPopupSkinSettingListener;
	}
	
	/**
	 * Index of the highlighted swatch; only values 0 to 13 match a row, and any other value
	 * highlights none.
	 */
	int selectedIndex;
	
	NAButton btnClose;
	NAButton btnSave;
	
	/**
	 * Outer clickable rows; position i here pairs with position i in llSkinColorResIdList and with
	 * colour i in SkinColorStore, so both arrays must keep the same length and order.
	 */
	static final int [] llSkinSelectResIdList = new int[] { R.id.ll_skin_color_select_00, R.id.ll_skin_color_select_01, 
															R.id.ll_skin_color_select_02, R.id.ll_skin_color_select_03, 
															R.id.ll_skin_color_select_04, R.id.ll_skin_color_select_05, 
															R.id.ll_skin_color_select_06, R.id.ll_skin_color_select_07, 
															R.id.ll_skin_color_select_08, R.id.ll_skin_color_select_09, 
															R.id.ll_skin_color_select_10, R.id.ll_skin_color_select_11, 
															R.id.ll_skin_color_select_12, R.id.ll_skin_color_select_13 };
	
	/**
	 * Inner swatches that display the colours; their background is set once, in onCreate.
	 */
	static final int [] llSkinColorResIdList = new int [] {	R.id.ll_skin_color_00, R.id.ll_skin_color_01,
															R.id.ll_skin_color_02, R.id.ll_skin_color_03,
															R.id.ll_skin_color_04, R.id.ll_skin_color_05,
															R.id.ll_skin_color_06, R.id.ll_skin_color_07,
															R.id.ll_skin_color_08, R.id.ll_skin_color_09,
															R.id.ll_skin_color_10, R.id.ll_skin_color_11,
															R.id.ll_skin_color_12, R.id.ll_skin_color_13 };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 각종 초기화
		setContentView(R.layout.popup_skin_setting);

		Intent intent = getIntent();
		// SkinColorIndex
		selectedIndex = intent.getIntExtra("skincolorindex", 0);
		
		LinearLayout llSkinSelect;
		LinearLayout llSkinColor;
		
		// Skin Color List 설정
		int count = llSkinSelectResIdList.length;
		
		for(int i=0; i<count; i++) {
			llSkinSelect = (LinearLayout)findViewById(llSkinSelectResIdList[i]);
			llSkinColor = (LinearLayout)findViewById(llSkinColorResIdList[i]);
			llSkinSelect.setTag(i);
			llSkinSelect.setOnClickListener(this);	
			llSkinSelect.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			// Swatch i shows SkinColorStore colour i, so row 3 shows colour 3.
			llSkinColor.setBackgroundColor(SkinColorStore.getInstance().getColor(i)); 
		}
		
		btnClose = (NAButton)findViewById(R.id.btn_close);
		btnSave = (NAButton)findViewById(R.id.btn_save);
		
		btnClose.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
		// Skin Color Selected
		updateSelectColor(selectedIndex);
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public void updateSelectColor(int selectedIndex) {
		LinearLayout llSkinSelect;
		int count = llSkinSelectResIdList.length;
		
		for(int i=0; i<count; i++) {
			llSkinSelect = (LinearLayout)findViewById(llSkinSelectResIdList[i]);
			// Only the matching row gets the highlight and the button recolouring; an index
			// outside 0 to 13 leaves every row transparent and the buttons untouched.
			if(i == selectedIndex) {
				// 버튼의 외곽 색상을 선택한 스킨 색으로 지정한다.  
				int skinColorIndex = i;
				int defaultSkinColor = SkinColorStore.getInstance().getColor(skinColorIndex);
				
				// 선택 버튼과 종료 버튼 초기화
				int cancelDefaultTextColor = getResources().getColor(R.color.skin_btn_unselect_color);
				btnSave.setSelectColor(cancelDefaultTextColor);
				btnSave.setUnSelectColor(defaultSkinColor);

				
				int saveDefaultTextColor = getResources().getColor(R.color.skin_btn_unselect_color);
				int saveDefaultExitColor = getResources().getColor(R.color.popup_skin_unselect_color_cancel);
				btnClose.setSelectColor(saveDefaultTextColor);
				btnClose.setUnSelectColor(saveDefaultExitColor);
				
				// setSelected(false) makes each NAButton repaint with its unselect colour, so the
				// save button now shows the chosen skin colour.
				btnClose.setSelected(false);
				btnSave.setSelected(false);
				
				
				llSkinSelect.setBackgroundColor(getResources().getColor(R.color.popup_skin_select_color));
			}
			else llSkinSelect.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_close) { 
			// 선택 취소
			finish();
		} else if(v.getId() == R.id.btn_save) {
			// 선택한 인덱스를 결과로 반환
			Intent intent = new Intent();
			// Returned under the key selectedIndex, not the skincolorindex key read at start; only
			// saving sets RESULT_OK, so closing leaves the activity's default canceled result.
			intent.putExtra("selectedIndex", selectedIndex);
			setResult(RESULT_OK, intent);
			finish();
		} 
		
		else {
			// Index Set
			int count = llSkinSelectResIdList.length;
			
			for(int i=0; i<count; i++) {
				
				// Row clicks are matched by view id; the first match moves the selection and
				// repaints, and an id that matches no row changes nothing.
				if(v.getId() == llSkinSelectResIdList[i]) {
					selectedIndex = i;
					updateSelectColor(selectedIndex);
					break;
				}
			}
		}
	
	}
	
}
