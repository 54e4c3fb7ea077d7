package com.cyvotec.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {

	// 확장자를 점(.)을 포함하여 돌려준다. 없으면 "".
	public static String getExtension(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot < name.lastIndexOf('/')) {
			return "";
		}
		return name.substring(dot);
	}

	// dir 아래(하위 폴더 포함)에서 이름에 name 이 들어간 파일/폴더 경로를 찾는다.
	public static ArrayList<String> searchInDirectory(String dir, String name) {
		ArrayList<String> found = new ArrayList<String>();
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return found;
		}
		for (File file : files) {
			if (file.getName().toLowerCase().contains(name.toLowerCase())) {
				found.add(file.getPath());
			}
			if (file.isDirectory() && file.canRead()) {
				found.addAll(searchInDirectory(file.getPath(), name));
			}
		}
		return found;
	}

	// src (파일 또는 폴더)를 dstDir 안에 복사한다. 0: 성공, -1: 실패
	public static int copyToDirectory(String src, String dstDir) throws IOException {
		File source = new File(src);
		File target = new File(dstDir, source.getName());
		if (!source.exists() || !new File(dstDir).isDirectory()) {
			return -1;
		}

		if (source.isDirectory()) {
			if (!target.exists() && !target.mkdir()) {
				return -1;
			}
			String[] children = source.list();
			for (String child : children) {
				if (copyToDirectory(new File(source, child).getPath(), target.getPath()) != 0) {
					return -1;
				}
			}
			return 0;
		}

		if (source.getCanonicalPath().equals(target.getCanonicalPath())) {
			return -1;
		}
		try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		}
		return 0;
	}

	// 파일 또는 폴더(하위 포함)를 지운다.
	public static void deleteTarget(String path) {
		File target = new File(path);
		File[] children = target.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTarget(child.getPath());
			}
		}
		target.delete();
	}
}
