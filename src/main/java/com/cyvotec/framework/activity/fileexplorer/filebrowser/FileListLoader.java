package com.cyvotec.framework.activity.fileexplorer.filebrowser;

import com.cyvotec.framework.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// 폴더의 파일 목록을 읽어 종류로 거르고 정렬한다. 폴더가 항상 먼저 온다.
public class FileListLoader {
	// type 2..6 (txt, xls, ppt, pdf, hwp) 에 해당하는 확장자. type 1 은 전체.
	static final String[][] TYPE_EXTENSIONS = {
		{".txt"}, {".xls", ".xlsx"}, {".ppt", ".pptx"}, {".pdf"}, {".hwp"}
	};

	/**
	 * @param sort 1/2 이름, 3/4 크기, 5/6 종류, 7/8 수정일 (홀수: 오름차순, 짝수: 내림차순)
	 * @param type 1 전체, 2 txt, 3 xls, 4 ppt, 5 pdf, 6 hwp
	 */
	public static ArrayList<FileListItem> load(String path, int sort, int type, boolean hidden) {
		ArrayList<FileListItem> list = new ArrayList<FileListItem>();
		File[] files = new File(path).listFiles();
		if (files == null) {
			return list;
		}

		for (File file : files) {
			if (!hidden && file.getName().startsWith(".")) {
				continue;
			}
			if (file.isDirectory() || isType(file.getName(), type)) {
				list.add(new FileListItem(file));
			}
		}

		final int mode = (sort - 1) / 2;
		final boolean descending = sort % 2 == 0;
		Collections.sort(list, new Comparator<FileListItem>() {
			@Override
			public int compare(FileListItem item1, FileListItem item2) {
				File f1 = item1.getFile();
				File f2 = item2.getFile();
				if (f1.isDirectory() != f2.isDirectory()) {
					return f1.isDirectory() ? -1 : 1;
				}

				int result;
				switch (mode) {
				case 1:
					result = Long.compare(f1.length(), f2.length());
					break;
				case 2:
					result = FileUtils.getExtension(f1.getName()).compareToIgnoreCase(FileUtils.getExtension(f2.getName()));
					break;
				case 3:
					result = Long.compare(f1.lastModified(), f2.lastModified());
					break;
				default:
					result = 0;
					break;
				}
				if (result == 0) {
					result = f1.getName().compareToIgnoreCase(f2.getName());
				}
				return descending ? -result : result;
			}
		});
		return list;
	}

	private static boolean isType(String name, int type) {
		if (type == 1) {
			return true;
		}
		String extension = FileUtils.getExtension(name);
		for (String typeExtension : TYPE_EXTENSIONS[type - 2]) {
			if (typeExtension.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}
}
