package kr.co.cyvotec.naonmsgr.view.organization;

import lombok.Getter;
import lombok.Setter;

/** 사용자 정보 화면 목록의 한 줄. */
@Setter
public class UserInfoListItem {
	@Getter private UIOrganizationUserInfo.USERINFO_ITEM itemIndex;
	@Getter private int iconResId;
	@Getter private String title;
	@Getter private String content;
}
