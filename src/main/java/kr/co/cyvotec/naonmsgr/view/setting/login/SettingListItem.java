package kr.co.cyvotec.naonmsgr.view.setting.login;

import lombok.Getter;
import lombok.Setter;

/** 로그인 설정 목록의 한 줄. itemId 는 줄 모양 (0 제목, 2 라디오, 3 라디오+입력칸 ...). */
@Setter
public class SettingListItem {
	@Getter private String title;
	@Getter private int itemId;
	@Getter private boolean checked;
	String editTextValue;
}
