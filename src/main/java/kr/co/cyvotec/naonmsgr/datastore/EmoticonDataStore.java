package kr.co.cyvotec.naonmsgr.datastore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.style.ImageSpan;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.util.DisplayUtil;

/**
 * 이모티콘: 대화 글의 패턴 문자열을 이미지로 바꾼다.
 * 이모티콘판은 한 줄에 getRows()개씩 getCols()줄.
 */
public class EmoticonDataStore {
	private static final String[] PATTERNS = { "(smile)", "(laugh)", "(wink)", "(love)", "(cool)", "(surprise)",
			"(sad)", "(cry)", "(angry)", "(sleep)", "(good)", "(bad)" };
	private static final int[] IMAGES = { R.drawable.emoticon_01, R.drawable.emoticon_02, R.drawable.emoticon_03,
			R.drawable.emoticon_04, R.drawable.emoticon_05, R.drawable.emoticon_06, R.drawable.emoticon_07,
			R.drawable.emoticon_08, R.drawable.emoticon_09, R.drawable.emoticon_10, R.drawable.emoticon_11,
			R.drawable.emoticon_12 };
	private static final int ROWS = 6;
	private static final int COLS = 2;
	private static final int EMOTICON_DIP = 60;	// 원본 크기

	private final float mScaleX;
	private final float mScaleY;
	private int mResizeWidth;
	private int mResizeHeight;
	private Bitmap[] mBitmaps;

	public EmoticonDataStore(float scaleX, float scaleY) {
		mScaleX = scaleX;
		mScaleY = scaleY;
	}

	public void createEmoticonsBitmap(Context context) {
		int size = DisplayUtil.convertDiptoPix(context, EMOTICON_DIP);
		mResizeWidth = (int) (size * mScaleX);
		mResizeHeight = (int) (size * mScaleY);
		mBitmaps = new Bitmap[IMAGES.length];
		for (int i = 0; i < IMAGES.length; i++) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), IMAGES[i]);
			mBitmaps[i] = Bitmap.createScaledBitmap(bitmap, mResizeWidth, mResizeHeight, true);
		}
	}

	/** 참조만 놓는다 (이미 화면의 ImageSpan이 쓰는 비트맵은 recycle하지 않는다) */
	public void destroyEmoticonsBitmap() {
		mBitmaps = null;
	}

	/** text 안의 이모티콘 패턴을 이미지로 바꾼 Spannable, text가 null이면 null */
	public Spannable getSmiledText(Context context, CharSequence text) {
		if (text == null)
			return null;
		if (mBitmaps == null)
			createEmoticonsBitmap(context);

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String str = text.toString();
		for (int i = 0; i < PATTERNS.length; i++) {
			for (int start = str.indexOf(PATTERNS[i]); start >= 0; start = str.indexOf(PATTERNS[i], start + 1)) {
				spannable.setSpan(new ImageSpan(context, mBitmaps[i]), start, start + PATTERNS[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public String getPatternString(int index) {
		return PATTERNS[index];
	}

	public Bitmap findEmoticonBitmap(int index) {
		return mBitmaps[index];
	}

	public int getRows() {
		return ROWS;
	}

	public int getCols() {
		return COLS;
	}

	public int getSize() {
		return PATTERNS.length;
	}

	public int getResizeWidth() {
		return mResizeWidth;
	}

	public int getResizeHeight() {
		return mResizeHeight;
	}
}
