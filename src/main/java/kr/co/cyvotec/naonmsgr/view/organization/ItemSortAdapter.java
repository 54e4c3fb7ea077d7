package kr.co.cyvotec.naonmsgr.view.organization;

import android.app.Activity;

import java.util.ArrayList;

/** 조직도 정렬 방식 단일 선택 목록: 내 상태 목록과 같은 라디오 버튼 줄을 쓴다. */
public class ItemSortAdapter extends MyStatusAdapter {

	public ItemSortAdapter(Activity context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);
	}
}
