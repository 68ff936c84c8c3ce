/*
 * Shows a dimmed popup, nearly as wide as the screen, with a list from which the user picks one
 * entry, and reports the pick to a listener. Nothing is built until setCallback gets a listener:
 * it pulls the entries and the preselected index from it, inflates the layout with an adapter, and
 * configures the window. Tapping a row stores its position in selectedIndex, refreshes the list so
 * the check mark moves, and dismisses. onDismiss then restores the activity's brightness and
 * passes selectedIndex to the same listener.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.microclass.bean.EnrollPopupItemBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>微课活动列表选项弹窗</p>
 *
 */
public class EnrollPopupWindow extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {

	private View contentView;
	private List<EnrollPopupItemBean> items;
	private OnEnrollSelectListener callback;

	/**
	 * -1 means no row is selected; the adapter highlights the row whose position equals this
	 * value, and onDismiss reports whatever value it holds at that moment.
	 */
	private int selectedIndex = -1;

	private EnrollItemAdapter adapter = null;

	private Activity activity;
	/**
	 * Pixels per dp, used to turn the 1dp width trim in setupWindow into pixels.
	 */
	private float density;

	public EnrollPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		density = activity.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initView(Activity activity){
		contentView = activity.getLayoutInflater().inflate(
				R.layout.aty_enroll_popupwindow, null);
		ListView listView = (ListView) contentView.findViewById(R.id.listview_popup);
		if(adapter==null){
			adapter = new EnrollItemAdapter(activity,items);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(this);
		
		setContentView(contentView);
	}
	
	/**
	 * 设置回调，设置完成后回调方法将会动态获取数据并创建对象
	 * @param callback
	 */
	public void setCallback(OnEnrollSelectListener callback){
		this.callback = callback;
		
		items = new ArrayList<EnrollPopupItemBean>();
		
		// With a null listener no view is inflated and no window setting is applied, so the popup
		// has no content.
		if(this.callback!=null){
			items = this.callback.getItems();
			selectedIndex = this.callback.getSelectedIndex();
			initView(activity);
			setupWindow();
		}
	}
	
	private void setupWindow(){
		try {
			// Width is the first entry of the app's index list minus 1dp: 720 at density 2.0 gives
			// 718 px. If the lookup throws, the method returns here and none of the settings below
			// are applied.
			int width = App.getInstance().getIndexList().get(0);
			setWidth((int)(width-1*density));
		} catch (Exception e) {
			return;
		}
		
		setFocusable(true);
		// Focusable plus outside-touchable lets a tap outside the popup, or the back key, close
		// it.
		setOutsideTouchable(true);
		
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				// Only a finger lift above the top edge of ll_share closes the popup; with that
				// top at 400 px, a lift at y = 150 dismisses and a lift at y = 450 does not.
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = motionEvent.getY();
				if(motionEvent.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view itself, including the
				// down and move events before the lift.
				return true;
			}
		});
		//设置动画效果
		setAnimationStyle(R.style.suspend_anim);
		// The transparent background leaves only the inflated layout visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(this);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		// Brightness is restored first, then the listener receives selectedIndex, which is still
		// the preselected value if no row was tapped.
		setWindowAlpha(1f);
		//dismiss之后需要回调onSelected方法
		callback.onSelected(selectedIndex);
	}
	
	/**
	 * 设置窗口背景透明度
	 * @param bgAlpha
	 */
	public void setWindowAlpha(float bgAlpha) {
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
	    lp.alpha = bgAlpha;
	    // Only exactly 1 clears the dim flag; any other value, such as 0.6, adds it. The alpha
	    // takes effect through setAttributes at the end.
	    if (bgAlpha == 1) {
	    	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    } else {
	    	activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    }
	    activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The confirm button closes the popup only once a row is selected; the close icon
			// closes it regardless.
			if(selectedIndex>=0){
				dismiss();
			}
			break;
		case R.id.img_popup_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	 * 适配器
	 *
	 */
	protected class EnrollItemAdapter extends BaseAdapter{

		private Context context;
		private List<EnrollPopupItemBean> items;
		
		private LayoutInflater inflater;
		
		public EnrollItemAdapter(Context context,List<EnrollPopupItemBean> items){
			this.context = context;
			this.items = items;
			
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			TextView tv_name = null;
			ImageView img_select = null;
			RelativeLayout rl_01 = null;
			
			// A row view is inflated only when the ListView has none to recycle; otherwise the
			// cached ViewHolder spares the findViewById calls.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.aty_enroll_popupwindow_item, null);
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				img_select = (ImageView) convertView.findViewById(R.id.img_select);
				rl_01 = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				holder = new ViewHolder(tv_name,img_select,rl_01);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				tv_name = holder.nameView;
				img_select = holder.selectIcon;
				rl_01 = holder.layout;
			}
			
			tv_name.setText(items.get(position).getTypeValue());
			// Every bind sets both the icon visibility and the text colour, because a recycled
			// view may still carry another row's highlight.
			if(EnrollPopupWindow.this.selectedIndex == position){
				img_select.setVisibility(View.VISIBLE);
				tv_name.setTextColor(Color.parseColor("#702A82"));
			}else{
				img_select.setVisibility(View.GONE);
				tv_name.setTextColor(Color.parseColor("#000000"));
			}
			
			// A new listener is attached on each bind so that a recycled row reports its current
			// position, not the position it was first built for.
			rl_01.setOnClickListener(new ItemClickListener(position));
			
			return convertView;
		}
		
		class ViewHolder{
			TextView nameView = null;
			ImageView selectIcon = null;
			RelativeLayout layout = null;
			
			public ViewHolder(TextView nameView,ImageView selectIcon,RelativeLayout layout){
				this.nameView = nameView;
				this.selectIcon = selectIcon;
				this.layout = layout;
			}
		}
		
		public class ItemClickListener implements View.OnClickListener{
			private int position = -1;
			
			public ItemClickListener(int position){
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The selection is stored before the refresh so the highlight moves to the tapped
				// row, then the popup closes and onDismiss reports it.
				EnrollPopupWindow.this.selectedIndex = this.position;
				EnrollPopupWindow.this.adapter.notifyDataSetChanged();
				
				EnrollPopupWindow.this.dismiss();
			}
		}
	}
	
	/**
	 * 点击确定按钮之后的回调接口
	 *
	 */
	public interface OnEnrollSelectListener{
		public void onSelected(int selectedIndex);
		/**
		 * 返回分类列表
		 * @return
		 */
		public List<EnrollPopupItemBean> getItems();
		/**
		 * 返回已选中的条目index，从-1开始
		 * @return
		 */
		public int getSelectedIndex();
	}
}
