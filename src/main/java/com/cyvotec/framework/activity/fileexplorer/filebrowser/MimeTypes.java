package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import android.webkit.MimeTypeMap;

import com.cyvotec.framework.util.FileUtils;

public class MimeTypes {

	// 파일 이름의 확장자로 MIME 형식을 찾는다. 모르면 "*/*".
	public static String getMimeType(String fileName) {
		String extension = FileUtils.getExtension(fileName).toLowerCase();
		if (extension.equals(".hwp")) {
			return "application/x-hwp";
		}
		String mime = extension.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1)) : null;
		return mime != null ? mime : "*/*";
	}
}
