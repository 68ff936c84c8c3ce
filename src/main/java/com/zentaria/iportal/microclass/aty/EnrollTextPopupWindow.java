/*
 * Shows a dimmed popup with a text box and a go button, and passes the typed text to a listener.
 * setCallback builds the view and configures the window only for a non-null listener. A
 * TextWatcher keeps text equal to the trimmed contents of the box after every edit, and the go
 * button hands that value to onConfirm before dismissing. Width, outside-touch closing, the touch
 * area above ll_share and the dimming of the activity window work the same way as in the list
 * popup in this package.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zentaria.iportal.app.App;
import com.zentaria.iportalandroidspeed.R;

/**
 * 
 * <p>微课活动填写无记名投票时的编辑弹窗</p>
 *
 */
public class EnrollTextPopupWindow extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener {

	private View contentView;
	private OnTextConfirmListener callback;
	
	/**
	 * Starts empty, so confirming without typing passes an empty string; an entry made only of
	 * whitespace also becomes empty after trimming.
	 */
	private String text = "";

	private Activity activity;
	private float density;
	
	public EnrollTextPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		
		density = activity.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initView(Activity activity){
		contentView = activity.getLayoutInflater().inflate(
				R.layout.aty_enroll_text_popupwindow, null);
		
		final EditText edt_content = (EditText) contentView.findViewById(R.id.edt_content);
		final Button btn_go = (Button) contentView.findViewById(R.id.btn_go);
		
		edt_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				text = s.toString().trim();
			}
		});
		
		btn_go.setOnClickListener(this);
		
		setContentView(contentView);
	}
	
	/**
	 * 设置回调，设置完成后创建弹窗视图
	 * @param callback
	 */
	public void setCallback(OnTextConfirmListener callback){
		this.callback = callback;
		
		if(this.callback!=null){
			initView(activity);
			setupWindow();
		}
	}
	
	private void setupWindow(){
		try {
			int width = App.getInstance().getIndexList().get(0);
			// Same width rule: the first index-list entry minus 1dp. A failed lookup returns
			// before the remaining window settings are applied.
			setWidth((int)(width-1*density));
		} catch (Exception e) {
			return;
		}
		
		setFocusable(true);
		setOutsideTouchable(true);
		
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent motionEvent) {
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = motionEvent.getY();
				if(motionEvent.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// All touches are consumed, and only a lift above ll_share's top dismisses.
				return true;
			}
		});
		//设置动画效果
		setAnimationStyle(R.style.suspend_anim);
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
		// Only brightness is restored here; the text reaches the listener solely through the go
		// button, so closing by touch or by the back key reports nothing.
		setWindowAlpha(1f);
	}
	
	/**
	 * 设置窗口背景透明度
	 * @param bgAlpha
	 */
	public void setWindowAlpha(float bgAlpha) {
	    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
	    lp.alpha = bgAlpha;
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
		case R.id.btn_go:
			// The listener runs before dismiss, so onDismiss undims the window after onConfirm has
			// returned.
			callback.onConfirm(text);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击确定按钮之后的回调接口
	 *
	 */
	public interface OnTextConfirmListener{
		/**
		 * 回调输入框中去除首尾空白后的文本
		 * @param text
		 */
		public void onConfirm(String text);
	}
}
