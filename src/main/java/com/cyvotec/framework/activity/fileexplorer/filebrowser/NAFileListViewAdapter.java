package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import kr.co.cyvotec.naonmsgr.R;

// 파일 목록 (리스트 보기). 파일에만 선택 체크박스가 보인다.
public class NAFileListViewAdapter extends ArrayAdapter<FileListItem> {
	private final int mRowLayout;
	private final DrawableThreadLoader mIconLoader;
	private boolean mMultiselectflag = false;
	private View.OnClickListener mCheckboxClickListener;

	public NAFileListViewAdapter(Context context, ArrayList<FileListItem> list) {
		this(context, list, R.layout.na_file_list_row);
	}

	NAFileListViewAdapter(Context context, ArrayList<FileListItem> list, int rowLayout) {
		super(context, rowLayout, list);
		mRowLayout = rowLayout;
		mIconLoader = new DrawableThreadLoader((Activity) context);
	}

	public void destroyCache() {
		mIconLoader.destroyCache();
	}

	public void setMultiselectflag(boolean multiselectflag) {
		mMultiselectflag = multiselectflag;
	}

	public void setOnFileItemCheckboxClickListener(View.OnClickListener listener) {
		mCheckboxClickListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
		}

		FileListItem item = getItem(position);
		File file = item.getFile();

		ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
		ivIcon.setTag(item.getPath());
		mIconLoader.displayImage(item.getPath(), (Activity) getContext(), ivIcon);

		String info = DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()).toString();
		if (file.isFile()) {
			info = Formatter.formatFileSize(getContext(), file.length()) + "  " + info;
		}
		((TextView) v.findViewById(R.id.tv_title)).setText(file.getName());
		((TextView) v.findViewById(R.id.tv_info)).setText(info);

		CheckBox chkSelect = (CheckBox) v.findViewById(R.id.chk_select);
		chkSelect.setVisibility(mMultiselectflag && file.isFile() ? View.VISIBLE : View.GONE);
		chkSelect.setChecked(item.isChecked);
		chkSelect.setOnClickListener(mCheckboxClickListener);
		return v;
	}
}
