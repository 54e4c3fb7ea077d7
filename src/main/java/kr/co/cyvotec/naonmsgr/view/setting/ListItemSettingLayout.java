/*
 * Compound row view that inflates list_item_setting_type_1 into itself and exposes its title,
 * value and arrow views, plus the background of the row body. Inflation and the child lookups
 * happen only in the (Context, AttributeSet) constructor used when the view is declared in XML.
 * After the one-argument constructor every child field stays null, so the setters need the XML
 * form.
 */
package kr.co.cyvotec.naonmsgr.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.cyvotec.naonmsgr.R;

public class ListItemSettingLayout  extends LinearLayout{
	View mInflaterView = null;
	private TextView txtTitle;
	private TextView txtValue;
	private ImageView imgArrow;
	private LinearLayout llListItemBody;
	
	 public ListItemSettingLayout(Context context) {
	        super(context);
	    }
	 
	    public ListItemSettingLayout(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
            LayoutInflater LI = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With this as root and attachToRoot true, the children are added directly under this
            // LinearLayout and the returned view is this layout itself, so the lookups below
            // search it.
            mInflaterView = LI.inflate(R.layout.list_item_setting_type_1, this,true);
            
            
            txtTitle =  (TextView)mInflaterView.findViewById(R.id.txt_title);
    		txtValue = (TextView)mInflaterView.findViewById(R.id.txt_value);
    		imgArrow = (ImageView)mInflaterView.findViewById(R.id.img_arrow);
    		
    		llListItemBody= (LinearLayout)mInflaterView.findViewById(R.id.ll_list_item_body); 

	    }

	    
		public TextView getTxtTitle() {
			return txtTitle;
		}

		public void setTxtTitle(String title) {
			txtTitle.setText(title);
		}

		public TextView getTxtValue() {
			return txtValue;
		}

		public void setTxtValue(String txtValue) {
			this.txtValue.setText(txtValue);
		}

		public ImageView getImgArrow() {
			return imgArrow;
		}
		
		public void setItemBackgroundImage(int resouceId ){
			llListItemBody.setBackgroundResource(resouceId);
		}

		
	    

}
