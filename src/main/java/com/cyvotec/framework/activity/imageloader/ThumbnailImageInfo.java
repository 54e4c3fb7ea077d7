package com.cyvotec.framework.activity.imageloader;

import android.graphics.Bitmap;

// 이미지/동영상 선택 화면의 항목 하나
public class ThumbnailImageInfo {
	private int id;
	private String srcPath;
	private String videoThumnailPath;
	private boolean checked;
	private Bitmap bitmap;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public String getVideoThumnailPath() {
		return videoThumnailPath;
	}

	public void setVideoThumnailPath(String videoThumnailPath) {
		this.videoThumnailPath = videoThumnailPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
