/*
 * Builds a clickable grid of emoticon images from the bitmaps EmoticonDataStore creates. The
 * attribute constructor inflates custom_emoticon_boardview and loads the bitmaps. It then adds
 * getCols() horizontal row layouts to LLEmoticon, each holding up to getRows() image cells, and
 * numbers the cells with a running index until getSize() is reached. Each image carries its index
 * as a view tag; a click parses the tag back to an int and passes it to the registered
 * CEmoticonBoardlViewListener. The context-only constructor loads bitmaps but builds no views.
 */
package kr.co.cyvotec.naonmsgr.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.cyvotec.naonmsgr.R;
import kr.co.cyvotec.naonmsgr.datastore.EmoticonDataStore;

/***********************************
 * Custom 이모티콘 
 **********************************/
public class CEmoticonBoardlView extends LinearLayout{

	EmoticonDataStore mEmoticonDataStore = new EmoticonDataStore(0.6f, 0.6f);
	LayoutInflater inflater = null;
	LinearLayout mLLEmoticon;
	
	CEmoticonBoardlViewListener mCEmoticonBoardlViewListener;
	
	Context mContext;
	
	/**
	 * Clicks do nothing until a listener is set. The tag is the Integer cell index, so toString
	 * plus parseInt recovers it, e.g. tag 7 gives onClickEmoticonCell(7).
	 */
	private OnClickListener mEmoticonOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if( mCEmoticonBoardlViewListener != null ) 
			{
				int position = Integer.parseInt(v.getTag().toString());
				mCEmoticonBoardlViewListener.onClickEmoticonCell(position);
			}
		}
	};
	
	public interface CEmoticonBoardlViewListener {
		public void onClickEmoticonCell(int position);
	}
	
	public void setCEmoticonBoardlViewListener(CEmoticonBoardlViewListener listener) {
		mCEmoticonBoardlViewListener = listener;
	}
	
	public CEmoticonBoardlView(Context context)
    {
        super(context);
        mContext = context;
        
        // No layout is inflated on this path, so mLLEmoticon stays null and no cells appear.
        mEmoticonDataStore.createEmoticonsBitmap(mContext);
    }

    public CEmoticonBoardlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        
        inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so the inflated layout becomes a child of this view before
        // LLEmoticon is looked up.
        inflater.inflate(R.layout.custom_emoticon_boardview, this, true);
        
        mLLEmoticon = (LinearLayout)findViewById(R.id.LLEmoticon);
        
        mEmoticonDataStore.createEmoticonsBitmap(mContext);
        mLLEmoticon.setGravity(Gravity.TOP|Gravity.CLIP_HORIZONTAL);
        this.setBackgroundColor(0xffeeeeee);
        
        int cell = 0;
        int rows = mEmoticonDataStore.getRows();
        int cols = mEmoticonDataStore.getCols();
        
        int size = mEmoticonDataStore.getSize();
        
        // The outer loop runs getCols() times and each pass makes one horizontal row. For example,
        // 3 and 5 with size 12 yield rows of 5, 5 and 2 cells.
        for( int i=0; i<cols ; i++)
        {
        	LinearLayout cellEmoticonLayout = new LinearLayout(mContext);
        	cellEmoticonLayout.setGravity(Gravity.CENTER);
        	cellEmoticonLayout.setOrientation(LinearLayout.HORIZONTAL);
        	LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        	
        	if(i == 0)
        	{
        		ll.setMargins(0, 0, 0, 0);
        	}
        	cellEmoticonLayout.setLayoutParams(ll);
        	
        	// The cell < size test ends the last row early once every index has been used.
        	for( int j=0; j<rows && cell < size;  j++)
        	{
        		
        		Bitmap bitmap = mEmoticonDataStore.findEmoticonBitmap(cell);
    			if( bitmap != null )
    			{
    				int resizeWidth = mEmoticonDataStore.getResizeWidth();
        			int resizeHeight = mEmoticonDataStore.getResizeHeight();
        			
        			ImageView singleEmoticonLayout = new ImageView(mContext);
        			
        			LinearLayout.LayoutParams singleLl = new LinearLayout.LayoutParams(resizeWidth, resizeHeight);
        			
        			singleEmoticonLayout.setLayoutParams(singleLl);
            		
            		singleEmoticonLayout.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
            		// The tag is the store index of this bitmap, which the click listener reports
            		// back.
            		singleEmoticonLayout.setTag(cell);
            		singleEmoticonLayout.setOnClickListener(mEmoticonOnClickListener);
            		cellEmoticonLayout.addView(singleEmoticonLayout);
    			}

        		// Advances even when no bitmap exists for this index, so later tags stay equal to
        		// their store index and a missing bitmap just leaves a gap.
        		cell++;
        	}
        	
        	mLLEmoticon.addView(cellEmoticonLayout);
        }
        
    }
}
