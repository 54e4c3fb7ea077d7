package kr.co.cyvotec.naonmsgr.view.organization;

import lombok.Getter;
import lombok.Setter;

/** 부서/회사 정보 화면의 동작 목록 한 줄 (메일, 쪽지, SMS). */
@Getter
@Setter
public class CategoryInfoListItem {
	private int skinColor;
	private int iconResId;
	private String title;
}
