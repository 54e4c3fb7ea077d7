package kr.co.cyvotec.util;

import java.io.File;

/**
 * 같은 이름의 파일이 있으면 "name(1).ext", "name(2).ext" ... 로 바꾼다.
 */
public class FileRenamePolicy {
	public File rename(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String body = dot < 0 ? name : name.substring(0, dot);
		String ext = dot < 0 ? "" : name.substring(dot);
		for (int i = 1; file.exists(); i++) {
			file = new File(file.getParent(), body + "(" + i + ")" + ext);
		}
		return file;
	}
}
