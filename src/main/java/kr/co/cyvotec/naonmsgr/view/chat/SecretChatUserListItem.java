package kr.co.cyvotec.naonmsgr.view.chat;

import lombok.Getter;
import lombok.Setter;

/** 귓속말 대상 목록의 한 줄: 이름과 사번 ("0" 은 전체). */
@Getter
@Setter
public class SecretChatUserListItem {
	private String name;
	private String empId;
}
