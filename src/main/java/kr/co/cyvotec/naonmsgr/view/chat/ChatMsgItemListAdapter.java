/*
 * Renders a chat conversation as list rows in five layouts, picked by each item's itemResId: left,
 * right and status text, and left and right file transfer. Row content is chosen separately by the
 * item's message type: 0 and 30 to 37 fill sender picture, name, time and text, 1 fills time and
 * text, and 2 fills a status line. Rows with a file layout then get a second pass that resets the
 * file controls and shows those that match the transfer state. Profile pictures are cached per
 * employee id and image thumbnails per file path until recycleBitmap frees them.
 */
package kr.co.cyvotec.naonmsgr.view.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotec.framework.view.FadeInRoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.datastore.EmoticonDataStore;
import kr.co.cyvotec.naonmsgr.datastore.ProfileImageStore;

public class ChatMsgItemListAdapter extends BaseAdapter {
	private static final String Tag = "ChatMsgItemListAdapter";

	/**
	 * mContext and mInflater are set only by the two-argument constructor, and getView needs both.
	 */
	private Context mContext;
	private ArrayList<ChatRoomItem> mVisibleItemList = null;
	/**
	 * Profile pictures keyed by the sender's employee id.
	 */
	private HashMap<Integer, Bitmap> mIconBufferMap = new HashMap<Integer, Bitmap>();
	/**
	 * Scaled 200x200 thumbnails keyed by image file path.
	 */
	private HashMap<String, Bitmap> mImageFileBufferMap = new HashMap<String, Bitmap>();

	/**
	 * One listener serves download, reject, file-name and thumbnail clicks, and each of those
	 * views carries its row position as a tag.
	 */
	View.OnClickListener mChatMsgItemOnClickListener;
	View.OnLongClickListener mChatMsgLongClickListener;
	
	EmoticonDataStore mEmoticonDataStore = new EmoticonDataStore(0.6f, 0.6f);
	
	public ChatMsgItemListAdapter(ArrayList<ChatRoomItem> list) {
		mVisibleItemList = list;
	}
	
	public void setChatMsgItemOnClickListener(
			View.OnClickListener chatMsgItemOnClickListener) {
		this.mChatMsgItemOnClickListener = chatMsgItemOnClickListener;
	}
	
	public void setChatMsgItemLongClickListener(
			View.OnLongClickListener chatMsgLongClickListener) {
		this.mChatMsgLongClickListener = chatMsgLongClickListener;
	}

	LayoutInflater mInflater;
	/**
	 * Use this constructor for lists that are shown, because it supplies the inflater and context
	 * that getView relies on.
	 */
	public ChatMsgItemListAdapter(Context context,
			ArrayList<ChatRoomItem> list)
		{
			mContext = context;
			mVisibleItemList = list;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			mEmoticonDataStore.createEmoticonsBitmap(context);
		}

	/**
	 * Empties the list passed to the constructor, since the adapter holds that same list object.
	 */
	public void itemClear() {
		mVisibleItemList.clear();
	}

	public int getCount() {
		return mVisibleItemList.size();
	}

	@Override
	public ChatRoomItem getItem(int position) {
		return (ChatRoomItem) mVisibleItemList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires each getItemViewType result to lie in 0..4, which the five layout
		// constants LEFT_MESSAGE to RIGHT_FILE_MESSAGE cover.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the layout code, not the message type, so a recycled view always comes
		// from a row with the same layout.
		return mVisibleItemList.get(position).getItemResId();
	}	

	/**
	 * Recycles every cached bitmap and empties both caches, so later binds reload from disk. Call
	 * it only when no row still draws these bitmaps, because a recycled bitmap cannot be drawn.
	 */
	public void recycleBitmap(){
		// clear Buffer Bitmap  
		Iterator<Integer> iterator = mIconBufferMap.keySet().iterator();
		while (iterator.hasNext()) {
			int eid = iterator.next();
			Bitmap bmp = mIconBufferMap.get(eid);
			if (bmp != null) {
				bmp.recycle();
			}
		}

		mIconBufferMap.clear();
		
		Iterator<String> iterator2 = mImageFileBufferMap.keySet().iterator();
		while (iterator2.hasNext()) {
			String hashKey = iterator2.next();
			Bitmap bmp = mImageFileBufferMap.get(hashKey);
			if (bmp != null) {
				bmp.recycle();
			}
		}

		mImageFileBufferMap.clear();
		
		mEmoticonDataStore.destroyEmoticonsBitmap();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ChatRoomItem curItem = mVisibleItemList.get(position);
		// 각 리스트에 뿌려줄 아이템을 받아온다.
		
		if (convertView == null) {
			// The layout is chosen from the view type; a recycled convertView already has the
			// layout for this type, so it is used as it is.
			int resId = 0;
			switch(getItemViewType(position)){
			case ChatRoomItem.LEFT_MESSAGE: // left
				resId = R.layout.list_item_chat_message_left; 
				break;
			case ChatRoomItem.RIGHT_MESSAGE: // right
				resId = R.layout.list_item_chat_message_right; 
				break;
			case ChatRoomItem.STATUS_MESSAGE: // center
				resId = R.layout.list_item_chat_message_status; 
				break;
			case ChatRoomItem.LEFT_FILE_MESSAGE: // file left
				resId = R.layout.list_item_chat_message_filetrans_left; 
				break;
				
			case ChatRoomItem.RIGHT_FILE_MESSAGE: // file right
				resId = R.layout.list_item_chat_message_filetrans_right; 
				break;		
				
			}
			
			view = mInflater.inflate(resId, parent, false);
		
		}
	
		if (curItem.isSenderMode()) {
			Log.d(Tag, "isSenderMode getId : " + view.getId());
		} else {
			Log.d(Tag, "getId : " + view.getId());
		}

		// Content is chosen by message type, independently of the layout picked above.
		switch (curItem.getMsgType()) {
		// 좌측 메세지 및 파일 메세지: 썸네일, 이름, 시간, 메세지
		case 0:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
			// Each view below is null-checked, since rows of several layouts land here and a view
			// missing from a layout is simply skipped.
			FadeInRoundedImageView chatLeftThumbnail = (FadeInRoundedImageView) view
					.findViewById(R.id.ico_left_thumbnail);
			TextView chatLeftTitle = (TextView) view.findViewById(R.id.txt_name);
			TextView chatRightTime = (TextView) view.findViewById(R.id.txt_time);
			TextView chatText = (TextView) view.findViewById(R.id.txt_message);

			if (chatLeftThumbnail != null) {
				Bitmap ThumbnailBm = null;
				DataStore.User msgUser = curItem.getSendUser();

				if (msgUser != null) {
					int empId = msgUser.getEmpID();

					// A failed load stores null, which the next bind sees as a miss, so the load
					// is retried each time; the placeholder decoded below is never cached.
					if (mIconBufferMap.get(msgUser.getEmpID()) == null) {
						// 캐시에 이미지가 없으면 생성한다.
						ThumbnailBm = ProfileImageStore.getInstance()
								.loadImageBitmap(msgUser, 128, 128);
						mIconBufferMap.put(empId, ThumbnailBm);
					} else {
						// 캐시에 이미지가 이미 생성되었으면 가저온다.
						ThumbnailBm = (Bitmap) mIconBufferMap.get(empId);
					}
				}

				if (ThumbnailBm == null) {
					ThumbnailBm = BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.no_img_chatjoins);
				}

				chatLeftThumbnail.setImageBitmap(ThumbnailBm);
				// 이미지를 바인드 한다.
			}

			if (chatLeftTitle != null) {
				chatLeftTitle.setText(curItem.getSender());
			}

			if (chatRightTime != null) {
				chatRightTime.setText(curItem.getTime());
			}

			if (chatText != null) {
				chatText.setMovementMethod(LinkMovementMethodEx.getInstance());
				chatText.setOnLongClickListener(mChatMsgLongClickListener);
				chatText.setLinksClickable(true);
				// The auto-link mask must be set before setText, because links are detected only
				// when text is set.
				chatText.setAutoLinkMask(Linkify.ALL);
				// Newlines become <br> so Html.fromHtml keeps the line breaks; toString then drops
				// any styling and leaves plain text with entities decoded, and emoticons are
				// substituted afterwards.
				String regText = Html.fromHtml(curItem.getMessage().replace(
						"\n", "<br>")).toString();
				chatText.setText(mEmoticonDataStore.getSmiledText(mContext, regText));
			}
			break;
		case 1: // 우측 메세지: 시간, 메세지
			TextView myTime = (TextView) view.findViewById(R.id.txt_time);
			TextView myText = (TextView) view.findViewById(R.id.txt_message);

			if (myTime != null) {
				myTime.setText(curItem.getTime());
			}

			if (myText != null) {
				myText.setMovementMethod(LinkMovementMethodEx.getInstance());
				myText.setOnLongClickListener(mChatMsgLongClickListener);
				myText.setLinksClickable(true);
				myText.setAutoLinkMask(Linkify.ALL);
				String myRegText = Html.fromHtml(curItem.getMessage().replace(
						"\n", "<br>")).toString();
				myText.setText(mEmoticonDataStore.getSmiledText(mContext, myRegText));
			}
			break;
		case 2: // status message
			TextView statusMsg = (TextView) view
					.findViewById(R.id.txt_status_message);

			if (statusMsg != null) {
				// Status text is shown as it is, without the HTML and emoticon handling used for
				// messages.
				statusMsg.setText(curItem.getMessage());
			}
			break;

		}

		int fileMsgType = -1;
		// Only rows with a file layout get the file pass; a file message type on a text layout
		// leaves fileMsgType at -1 and skips it, so no file views are looked up there.
		if (getItemViewType(position) == ChatRoomItem.LEFT_FILE_MESSAGE || getItemViewType(position) == ChatRoomItem.RIGHT_FILE_MESSAGE) {
			fileMsgType = curItem.getMsgType();
		}
		
		switch (fileMsgType) {
		// 파일 메세지
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:

			TextView txtFileName = (TextView) view.findViewById(R.id.txt_file_name);
			ImageView btnDownload = (ImageView) view
					.findViewById(R.id.btn_file_download);
			ImageView btnReject = (ImageView) view
					.findViewById(R.id.btn_file_download_reject);
			TextView rejectText = (TextView) view.findViewById(R.id.btn_file_download_reject_text);

			ProgressBar progressbar_filedn = (ProgressBar) view
					.findViewById(R.id.progressbar_filedn);

			ImageView thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
			
			int fileSize = 0;
			if( curItem.getFileSize() > 0){
				// Size in whole kilobytes, rounded down: 1536 bytes gives 1 and anything under
				// 1024 gives 0, so 2048 bytes for report.pdf yields report.pdf<2kb>.
				fileSize = (int)(curItem.getFileSize() / 1024);
			}
			String fileName = String.format("%s<%dkb>", curItem.getMessage(), fileSize);
			
			if (fileName == null) {
				fileName = "";
			}
			txtFileName.setText(fileName);

			btnDownload.setTag(position);
			btnDownload.setOnClickListener(this.mChatMsgItemOnClickListener);

			btnReject.setTag(position);
			btnReject.setOnClickListener(this.mChatMsgItemOnClickListener);
			
			rejectText.setTag(position);
			rejectText.setOnClickListener(this.mChatMsgItemOnClickListener);
			
			// Progress values are applied on every bind, while the bar itself stays hidden except
			// in the progress state.
			progressbar_filedn.setMax(curItem.progressMax);
			progressbar_filedn.setProgress(curItem.progressPos);
			
			// Every file control is reset before the state switch, so a recycled row does not keep
			// the buttons of its previous state.
			progressbar_filedn.setVisibility(View.GONE);
			btnDownload.setVisibility(View.GONE);
			btnReject.setVisibility(View.GONE);
			rejectText.setVisibility(View.GONE);
			
			txtFileName.setVisibility(View.VISIBLE);
			thumbnail.setVisibility(View.GONE);
			
			switch (curItem.getMsgType()) {
			case ChatRoomItem.FILE_SEND_REQ_MESSAGE: // File upload req
				btnDownload.setVisibility(View.GONE);
				rejectText.setVisibility(View.VISIBLE);
				rejectText.setText(mContext.getString(R.string.chat_file_cancel));
				
				break;

			case ChatRoomItem.FILE_RECV_MESSAGE: // File recv.
				btnDownload.setImageResource(R.drawable.icon_download);
				btnDownload.setVisibility(View.VISIBLE);
				rejectText.setVisibility(View.VISIBLE);
				rejectText.setText(mContext.getString(R.string.chat_file_reject));
				
				break;

			case ChatRoomItem.FILE_PROGRESS_MESSAGE: // File progress
				progressbar_filedn.setVisibility(View.VISIBLE);
				
				btnDownload.setVisibility(View.GONE);
				rejectText.setVisibility(View.VISIBLE);
				rejectText.setText(mContext.getString(R.string.chat_file_cancel));
				
				break;

			case ChatRoomItem.FILE_DOWNLOAD_CANCEL: // File 전송 취소
			    btnDownload.setImageResource(R.drawable.pop_warning);
			    
			    // Removing 1$ turns a positional specifier such as %1$s into %s, which the
			    // size-tagged file name then fills.
			    fileName = String.format(mContext.getString(R.string.chat_file_cancel_msg).replace("1$", ""), fileName);
			    txtFileName.setText(fileName);
			    txtFileName.setTextColor(Color.GRAY);
			    
			    btnDownload.setVisibility(View.VISIBLE);
			    rejectText.setVisibility(View.GONE);
			    
			    break;

			case ChatRoomItem.FILE_SEND_COMPLATE_MESSAGE: // File send 완료
			    btnDownload.setImageResource(R.drawable.pop_confirm);
			    

			    // The whole name is underlined and shown in blue; for an image file the thumbnail
			    // takes the name's place.
			    SpannableString content = new SpannableString(fileName);
			    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			    txtFileName.setTextColor(Color.BLUE);
			    
			    
			    txtFileName.setText(content);
			    
			    if(curItem.isImageFile()){
			    	thumbnail.setVisibility(View.VISIBLE);
			    	txtFileName.setVisibility(View.GONE);
			    	
			    	Bitmap thumBitmap = loadThumbnail(curItem.getImageFilePath());
			    	if(thumBitmap != null){
			    		thumbnail.setImageBitmap(thumBitmap);
			    	}
			    }
			    txtFileName.setTag(position);
			    txtFileName.setOnClickListener(this.mChatMsgItemOnClickListener);
			    
			    thumbnail.setTag(position);
			    thumbnail.setOnClickListener(this.mChatMsgItemOnClickListener);
			    
			    break;
			    
			case ChatRoomItem.FILE_IMAGE_SEND_COMPLATE_MESSAGE: // File Image send 완료
				btnDownload.setImageResource(R.drawable.pop_confirm);
				
				txtFileName.setVisibility(View.GONE);
				
				btnDownload.setVisibility(View.VISIBLE);
				rejectText.setVisibility(View.GONE);
				thumbnail.setVisibility(View.VISIBLE);
				
				// A missing thumbnail passes null, which leaves the view empty.
				thumbnail.setImageBitmap(loadThumbnail(curItem.getImageFilePath()));
				
				thumbnail.setTag(position);
				thumbnail.setOnClickListener(this.mChatMsgItemOnClickListener);
				
				break;
				
			case ChatRoomItem.FILE_SEND_REFUSE_MESSAGE: // File send 거절
			    btnDownload.setImageResource(R.drawable.pop_warning);
			    
			    fileName = String.format(mContext.getString(R.string.chat_file_reject_msg).replace("1$", ""), fileName);
			    txtFileName.setText(fileName);
			    txtFileName.setTextColor(Color.GRAY);
			    
			    btnDownload.setVisibility(View.VISIBLE);
			    rejectText.setVisibility(View.GONE);
			    
			    break;
			    
			case ChatRoomItem.FILE_RECV_ACCEPT_MESSAGE: // File recv 수락
			    btnDownload.setVisibility(View.GONE);
			    rejectText.setVisibility(View.VISIBLE);
			    
			    break;
			}
			break;
		}
		return view;
	}

	// 이미지 파일의 200x200 썸네일 (한 번 만든 것은 버퍼에서 꺼낸다)
	private Bitmap loadThumbnail(String imgPath) {
		if(imgPath == null)
			return null;
		
		// Loaded thumbnails are cached by path; a failed load is not stored, so it is retried on
		// the next bind.
		Bitmap thumBitmap = mImageFileBufferMap.get(imgPath);
		if(thumBitmap == null){
			thumBitmap = loadImageBitmap(imgPath, 200, 200);
			
			if(thumBitmap != null){
				// The sampled bitmap is stretched to exactly 200x200, so its aspect ratio is not
				// kept.
				thumBitmap = Bitmap.createScaledBitmap(thumBitmap,200, 200, true);
				
				mImageFileBufferMap.put(imgPath, thumBitmap);
			}
		}
		return thumBitmap;
	}
	
	private Bitmap loadImageBitmap(String absoultePath, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absoultePath, options);

		int width = options.outWidth;
		int height = options.outHeight;
		// The smaller ratio keeps both sides at or above the request: 1600x1200 against 200x200
		// gives min(8, 6) = 6, which the decoder rounds down to the power of two 4, giving
		// 400x300. A side under 200 gives 0, which the decoder treats as 1.
		int inSampleSize = Math.min(width / reqWidth, height / reqHeight);

		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		options.inPurgeable = true;

		Bitmap inSampleBitmap = BitmapFactory
				.decodeFile(absoultePath, options);

		return inSampleBitmap;
	}
}
