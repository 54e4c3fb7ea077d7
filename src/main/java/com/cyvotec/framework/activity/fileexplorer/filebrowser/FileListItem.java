package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import java.io.File;

// 파일 목록의 항목 하나
public class FileListItem {
	public boolean isChecked = false;

	private final File mFile;

	public FileListItem(File file) {
		mFile = file;
	}

	public File getFile() {
		return mFile;
	}

	public String getPath() {
		return mFile.getPath();
	}
}
