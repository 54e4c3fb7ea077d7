package kr.co.cyvotec.naonmsgr.view.customview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 화면 전체를 덮는 빈 뷰. 소프트 키보드가 올라오면 창이 줄어들어 크기가 바뀌므로
 * 보이는 영역 아래쪽이 가려진 만큼을 보고 키보드가 보이는지 판단한다.
 */
public class SoftKeyboardDectectorView extends View {

	private boolean mShownKeyboard;
	private OnShownKeyboardListener mOnShownKeyboard;
	private OnHiddenKeyboardListener mOnHiddenKeyboard;

	public SoftKeyboardDectectorView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		int rootHeight = getRootView().getHeight();
		// 내비게이션 바보다 크게 가려지면 키보드로 본다
		boolean shown = rootHeight - rect.bottom > rootHeight / 4;
		if (shown && !mShownKeyboard) {
			mShownKeyboard = true;
			mOnShownKeyboard.onShowSoftKeyboard();
		} else if (!shown && mShownKeyboard) {
			mShownKeyboard = false;
			mOnHiddenKeyboard.onHiddenSoftKeyboard();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener) {
		mOnShownKeyboard = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener) {
		mOnHiddenKeyboard = listener;
	}

	public interface OnShownKeyboardListener {
		void onShowSoftKeyboard();
	}

	public interface OnHiddenKeyboardListener {
		void onHiddenSoftKeyboard();
	}
}
