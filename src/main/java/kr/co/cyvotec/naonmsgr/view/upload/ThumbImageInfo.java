package kr.co.cyvotec.naonmsgr.view.upload;

import lombok.Getter;
import lombok.Setter;

/** 사진/동영상 선택 격자의 한 칸: 미디어 id, 파일 경로, 선택 여부. */
@Setter
public class ThumbImageInfo {
	private String id;
	@Getter private String data;
	private boolean checkedState;

	public boolean getCheckedState() {
		return checkedState;
	}
}
