/*
 * Binds the status bar at the top of the main screen to the logged-in user: name, nickname line,
 * profile picture, status icon, menu button and absence button. create() must run before onClick
 * or any update method, because it looks up every view they touch. It also colors the bar from the
 * stored skin index, registers a broadcast listener that refreshes the name and nickname, and
 * fills every field once. destroy() stops that listener and recycles the profile bitmap held in
 * mProfileImage, which updateProfileImage replaces on each call.
 */
package kr.co.cyvotec.naonmsgr.view.organization;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotec.framework.datastore.SkinColorStore;
import com.cyvotec.framework.view.FadeInRoundedImageView;

import kr.co.cyvotec.broadcast.BroadcastMessage;
import kr.co.cyvotec.broadcast.BroadcastMessageListener;
import kr.co.cyvotec.broadcast.BroadcastMessageReceiver;
import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.common.BroadcastMessageManager;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;
import kr.co.cyvotec.naonmsgr.datastore.PropertyDataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;

public class LayoutMyStatus implements View.OnClickListener
{
	static final String Tag = "LayoutMyStatus";
	
	private UIMain mActivity = null;
	
	private LinearLayout mLayoutMyStatus = null;
	private TextView mMyUserNameTextView = null;
	private TextView mMyStatusMsgTextView = null;
	private FadeInRoundedImageView mProfileImgView = null;  //UIMain_user_status_bar_img
	private ImageView mBtnTopMemu = null;
	private TextView mBtnSetAbsence = null;  //UIMain_btn_set_absence
	
	/**
	 * Built in the constructor and built again in create(), so the instance that actually receives
	 * broadcasts is the one made in create().
	 */
	private BroadcastMessageReceiver mMessageReceiver = null;
	
	/**
	 * Holds only a bitmap loaded from ProfileImageStore, kept so it can be recycled on the next
	 * update or in destroy(); it is null while the fallback drawable is shown.
	 */
	Bitmap mProfileImage = null;
	
	/**
	 * 사용자프로필정보변경
	 */
	private BroadcastMessageListener mLoginUserStatusChangeReceiver = new BroadcastMessageListener(
    		"kr.co.cyvotec.naonMsgr.intent.loginUserStatusChange",
    		BroadcastMessageManager.getInstance().getGeneralBroadcastCreator())
	{
		// Only the name and nickname text are refreshed here; the picture and the status icon are
		// not redrawn.
		@Override
		public void onReceive(BroadcastMessage message) {
			updateNickname();
		}
	};
	
	public LayoutMyStatus(UIMain activity)
	{
		mActivity = activity;
		mMessageReceiver = new BroadcastMessageReceiver(activity);
	}
	
	public ViewGroup getLayout() { return mLayoutMyStatus; }
	
	public boolean create()
	{
		// findViewById returns null for an id missing from the activity layout, and the
		// setOnClickListener calls below would then throw.
		mLayoutMyStatus = (LinearLayout)mActivity.findViewById(R.id.bar_my_status);
		mMyUserNameTextView = (TextView)mActivity.findViewById(R.id.UIMain_user_status_bar_name);
		mMyStatusMsgTextView = (TextView)mActivity.findViewById(R.id.UIMain_user_status_message);
		mProfileImgView = (FadeInRoundedImageView)mActivity.findViewById(R.id.UIMain_user_status_bar_img);
		mBtnTopMemu = (ImageView)mActivity.findViewById(R.id.UIMain_btn_top_menu);
		
		mBtnSetAbsence = (TextView)mActivity.findViewById(R.id.UIMain_btn_set_absence);
	
		mProfileImgView.setOnClickListener(this);
		mBtnTopMemu.setOnClickListener(this);
		mBtnSetAbsence.setOnClickListener(this);
		
		SkinColorStore shinColor = SkinColorStore.getInstance();
		int colorIdx = PropertyDataStore.getInstance().getSkincolorindex();
		// The bar color comes from the skin palette, indexed by the skin setting stored in
		// PropertyDataStore.
		int color = shinColor.getCurrentColor(colorIdx);
		
		mLayoutMyStatus.setBackgroundColor(color);
		
		// A failure while registering is swallowed: the bar still fills below but will not follow
		// later profile changes.
		try
		{
			mMessageReceiver = new BroadcastMessageReceiver(mActivity);
			mMessageReceiver.addListener(mLoginUserStatusChangeReceiver);
			mMessageReceiver.startReceive();
		}
		catch (Exception e)
		{
			
		}

		updateNickname();
		updateProfileImage();
		updateAbsenceStatus();
		return true;
	}
	
	@Override
	public void onClick(View view) {
		
		switch(view.getId())
		{
		case R.id.UIMain_user_status_bar_img:
			Intent intent = new Intent(mActivity, UIMenuNickname.class);
			// Request code 6 is the value the activity receives back with the nickname screen's
			// result.
			mActivity.startActivityForResult(intent, 6);
			
			break;
			
		case R.id.UIMain_btn_set_absence:
			DataStore.User user = DataStore.getLoginUser().getUser();
			int absenceType = user.getAbsenceType();
			// The button is hidden only when the absence type is not 1, 2 or 3; for those three
			// values it keeps its current visibility.
			if(absenceType != 1 && absenceType != 2 && absenceType != 3)
				mBtnSetAbsence.setVisibility(View.GONE);
			break;
			
		case R.id.UIMain_btn_top_menu:
			
			Log.d(Tag, "UIMain_btn_top_menu clicked!!");
			mActivity.showPopupMenu();
			break;
		}
	}
	
	public void destroy()
	{
		// Stopping the receiver keeps nickname broadcasts from reaching views of a destroyed
		// screen.
		if(mMessageReceiver != null)mMessageReceiver.stopReceive();
		
		if(mProfileImage != null)
		{
			mProfileImage.recycle();
		}
	}
	
	public void updateAbsenceStatus() {
		
		// Hides the absence button whatever the user's absence type is.
		mBtnSetAbsence.setVisibility(View.GONE);
	}
	
	public void updateNickname()
	{
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		mMyUserNameTextView.setText(loginUser.getUser().getUserName());
		// A null or empty nickname clears the second line instead of leaving the previous user's
		// text in it.
		if(loginUser.getUser().getNickName() != null && loginUser.getUser().getNickName().length() > 0)
			mMyStatusMsgTextView.setText(loginUser.getUser().getNickName());
		else mMyStatusMsgTextView.setText("");
	}
	
	/**
	 * Returns a new ARGB_8888 bitmap the size of the input, with corners of radius pixels (the
	 * same radius on x and y) left transparent. The input is not recycled, so the caller owns both
	 * bitmaps. Example: a 128x128 input with pixels 16 gives a 128x128 output whose four corners
	 * are cut along 16-pixel arcs.
	 */
	public static Bitmap setRoundCorner(Bitmap bitmap, int pixels) {
    	
    	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(output);

    	final int color = 0xff424242;
    	final Paint paint = new Paint();
    	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    	final RectF rectF = new RectF(rect);
    	final float roundPx = pixels;

    	paint.setAntiAlias(true);
    	paint.setColor(color);
    	// Clearing to full transparency gives the area outside the rounded shape zero alpha, which
    	// SRC_IN needs.
    	canvas.drawARGB(0, 0, 0, 0);
    	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    	// SRC_IN keeps source pixels only where the destination already has alpha, so only the
    	// area inside the rounded rectangle shows the image.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	canvas.drawBitmap(bitmap, rect, rect, paint);

    	return output;
	}
	
	public void updateProfileImage()
	{
		DataStore.LoginUser loginUser = DataStore.getLoginUser();
		
		DataStore.User user = loginUser.getUser();
		// With no user object nothing changes, and the previous picture and icon stay on screen.
		if(user == null) return;
		
		if(mProfileImage != null)
		{
			// The old bitmap is recycled and the field cleared before the new load, so a failed
			// load leaves no stale reference behind.
			mProfileImage.recycle();
			mProfileImage = null;
			System.gc();
		}
		
		
		//사용자 이미지 설정 
		Bitmap bitmap = ProfileImageStore.getInstance().loadImageBitmap(user, 128, 128);
		// Assigned before the null check, so after a failed load the field stays null and the
		// decoded fallback resource is never recycled by this class.
		mProfileImage = bitmap;
		if(bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.no_img_setnickname);
			mProfileImgView.setImageBitmap(bitmap);
		}
		else
		{
			mProfileImgView.setImageBitmap(bitmap);
		}
		
		//사용자 상태 아이콘
		ImageView userStatusView = (ImageView)mActivity.findViewById(R.id.icon_user_status);
		int userStatus = Integer.parseInt(PropertyDataStore.getInstance().findProperty("MENU_MY_STATUS", "0"));
		int iconResId = user.userStatusByIconResID();

		// An icon id of 100 hides the status icon; any other value is used as a drawable resource
		// id.
		if(iconResId == 100)
		{
			userStatusView.setVisibility(View.GONE);
		}
		else
		{
			userStatusView.setVisibility(View.VISIBLE);
			userStatusView.setImageResource(iconResId);
		}
	}
}
