package kr.co.cyvotec.naonmsgr.view.upload;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 파일 경로별 썸네일 캐시. 최근에 쓴 maxSize 개만 남긴다. */
public class LRUCache extends LruCache<String, Bitmap> {

	public LRUCache(int maxSize) {
		super(maxSize);
	}
}
