package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.content.Context;

import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

// 파일 목록 (격자 보기): 리스트 보기와 같고 칸 모양만 다르다.
public class NAFileGridViewAdapter extends NAFileListViewAdapter {

	public NAFileGridViewAdapter(Context context, ArrayList<FileListItem> list) {
		super(context, list, R.layout.na_file_grid_row);
	}
}
