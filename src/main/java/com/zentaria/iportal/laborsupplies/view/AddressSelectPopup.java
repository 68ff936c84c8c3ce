/*
 * Shows a popup listing addresses that the caller supplies, and reports the pick by marking it
 * selected in that same list. show(callback) must run before showAtLocation: it pulls the list
 * from the callback, inflates the list view and sizes the window, and with a null callback nothing
 * is built. Tapping a row flags only that row as selected, hands the whole list to onSelected and
 * dismisses. showAtLocation lowers the activity's window alpha, and the dismiss listener restores
 * it.
 */
package com.zentaria.iportal.laborsupplies.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AddressSelectPopup extends PopupWindow implements PopupWindow.OnDismissListener {
	private AddressCallback callback;
	/**
	 * Shared with the caller and the adapter: the list returned by getAddresses is the one whose
	 * select flags are changed and then passed to onSelected.
	 */
	private List<GetLabourProtectionListBean.List2Bean> addresses;
	private View contentView;
	private Activity activity;
	/**
	 * Screen density, used to take one density-independent pixel off the popup width.
	 */
	private float density;
	
	public AddressSelectPopup(Activity activity){
		super(activity);
		this.activity = activity;
		this.density=activity.getResources().getDisplayMetrics().density;
	}
	
	@SuppressLint("InflateParams")
	private void initView(Activity pActivity){
		contentView = pActivity.getLayoutInflater().inflate(R.layout.item_labor_supplies_select_address_popupwindow, null);
		MyListView listView = (MyListView) contentView.findViewById(R.id.listview);
		AddressAdapter adapter = new AddressAdapter(pActivity, addresses);
		listView.setAdapter(adapter);
		// Selection is exclusive: after the loop only the tapped position has select true, so
		// onSelected can find the choice by scanning the flags.
		listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.notifyDataSetChanged();
            for (int i = 0 ; i < addresses.size(); i++) {
                if (i == position) {
                    addresses.get(i).setSelect(true);
                } else {
                    addresses.get(i).setSelect(false);
                }
            }
            if (callback != null) {
                callback.onSelected(addresses);
            }
            dismiss();
        });
		this.setContentView(contentView);
	}
	
	/**
	 * Must be called before showAtLocation; with a null callback no content view is built and
	 * configure is skipped.
	 */
	public void show(AddressCallback callback){
		this.callback = callback;
		if(this.callback != null){
			addresses = this.callback.getAddresses();
			initView(this.activity);
			this.configure();
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void configure(){
		try {
			// Width is the first entry of App's index list minus one dp, e.g. 1080 and density 3.0
			// give 1077; if that lookup throws, the whole setup below is skipped.
			this.setWidth((int)(App.getInstance().getIndexList().get(0)-(1 * density)));
		} catch (Exception e) {
			return;
		}
		// Integer division happens first: an entry of 1920 gives 1920/5*2 = 768 pixels, two fifths
		// of it.
		this.setHeight(App.getInstance().getIndexList().get(1) / 5 * 2);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// Consumes every touch on the content, and a release above the top of ll_share dismisses,
		// so a tap on the area above the list closes the popup.
		this.contentView.setOnTouchListener((v, event) -> {
            int height = contentView.findViewById(R.id.ll_share).getTop();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }
            return true;
        });
		this.setAnimationStyle(R.style.take_photo_anim);
		// A fully transparent background, set along with outside-touchable, so the window can be
		// dismissed by touches outside it.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setOnDismissListener(this);
	}
	
	@Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the host activity to 0.6 alpha before showing; onDismiss sets it back to 1.
        setBackgroundAlpha(0.6f);
        super.showAtLocation(parent, gravity, x, y);
    } 
	
	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		// An exact comparison with 1 picks the flag: only the 1f passed from onDismiss clears
		// FLAG_DIM_BEHIND, and any other alpha adds it.
		if (bgAlpha == 1)
			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		else
			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * getAddresses supplies the list when show is called, and onSelected receives that same list
	 * after the flags are updated.
	 */
	public interface AddressCallback{
		List<GetLabourProtectionListBean.List2Bean> getAddresses();
		void onSelected(List<GetLabourProtectionListBean.List2Bean> addresses);
	}
	
	public class AddressAdapter extends BaseAdapter {
		private Context context;
		private List<GetLabourProtectionListBean.List2Bean> addresses;
		
		AddressAdapter(Context context, List<GetLabourProtectionListBean.List2Bean> addresses){
			this.context = context;
			this.addresses = addresses;
		}
		
		@Override
		public int getCount() {
			return addresses.size();
		}
		
		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the holder tag, and sets the icon on every bind so a recycled
		 * row never keeps another row's selected image.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GetLabourProtectionListBean.List2Bean address = addresses.get(position);
			AddressViewHolder holder;
			if (convertView == null) {
				holder = new AddressViewHolder();
				convertView = View.inflate(context, R.layout.item_labor_supplies_select_address_item_popupwindow, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.img_pic);
				holder.label = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (AddressViewHolder) convertView.getTag();
			}
			holder.label.setText(address.getAddress());
			if (address.isSelect()) {
				// Glide is bound to the enclosing popup's activity, not to the adapter's context.
				Glide.with((Activity)activity).load(R.drawable.cancel_reason_selected).into(holder.icon);
			} else {
				Glide.with((Activity)activity).load(R.drawable.cancel_reason_select_default).into(holder.icon);
			}
			return convertView;
		}
		
		class AddressViewHolder {
			private ImageView icon;
			private TextView label;
		}
	}
}
