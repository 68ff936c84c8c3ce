/*
 * Shows the outcome of a temporary-brand check in one panel, chosen by the result's status code.
 * The codes select the checking panel, the rejection panel with its recheck button, or the
 * approved brand card. startActivityFrom copies the result and the ID-card string from the bundle
 * into static fields before starting the screen. onCreate binds the views and then reads those
 * fields, so the screen only has data when it is launched through that method.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.bean.GetTempCardInfoResult;
import com.zentaria.iportal.bean.TempStatus;
import com.zentaria.iportal.view.TempBrandView;
import com.zentaria.iportalandroidspeed.R;

public class AtyTempBrandResult extends AtyBase {

	// 验证结果
	private static final String BRAND_CHECKING = "1";
	/**
	 * Status codes compared with result.getIsOk(); a code matching none of them shows no panel
	 * beyond what the layout makes visible.
	 */
	private static final String BRAND_OK = "6";
	private static final String BRAND_REJECT = "3";

	// 是否逾期
	private static final String BRAND_OVERDUE = "Y";
	/**
	 * Values of the status item's out-time flag; null or any other value leaves the brand view's
	 * overdue state untouched.
	 */
	private static final String BRAND_HANDLED = "N";

	@BindView(R.id.btn_back)
	Button btn_back;
	@BindView(skin.support.R.id.title)
	TextView title;

	@BindView(R.id.ll_checking)
	LinearLayout ll_checking;
	@BindView(R.id.tv_checking)
	TextView tv_checking;
	@BindView(R.id.tv_checking_time)
	TextView tv_checking_time;

	@BindView(R.id.ll_reject)
	LinearLayout ll_reject;
	@BindView(R.id.tv_reject)
	TextView tv_reject;
	@BindView(R.id.tv_reject_reason)
	TextView tv_reject_reason;

	@BindView(R.id.btn_recheck)
	Button btn_recheck;

	@BindView(R.id.temp_brand_status)
	LinearLayout temp_brand_status;

	@BindView(R.id.temp_brand_view)
	TempBrandView temp_brand_view;

	/**
	 * These fields are static, so they outlive a single launch. A bundle without one of the keys
	 * leaves that field at the previous launch's value.
	 */
	private static GetTempCardInfoResult result;
	private static String idcardStr;
	private static TempStatus statusTemp;

	/**
	 * Example: a bundle with "result" but no "idcardStr" updates result, and idcardStr keeps its
	 * earlier value. A null bundle starts the screen with whatever the static fields already hold.
	 */
	public static void startActivityFrom(Context context, Bundle bundle) {
		Intent intent = new Intent(context, AtyTempBrandResult.class);
		if (null != bundle) {
			intent.putExtras(bundle);
	        if(bundle.getSerializable("result")!=null){
	            result=(GetTempCardInfoResult) bundle.getSerializable("result");
	        }
	        if(bundle.getString("idcardStr")!=null){
            	idcardStr=bundle.getString("idcardStr");
	        }
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_temp_brand_result);
		// Binding must come before initView and initData, because both of them read the bound
		// views.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initData() {
		// With no result, the checking panel is shown with no message set.
		if (result == null) {
			ll_checking.setVisibility(View.VISIBLE);
		} else {
			switch (result.getIsOk()) {
			case BRAND_CHECKING:
				ll_checking.setVisibility(View.VISIBLE);
				tv_checking.setText(result.getMsg());
				break;
			case BRAND_REJECT:
				ll_reject.setVisibility(View.VISIBLE);
				tv_reject.setText(result.getMsg());
				tv_reject_reason.setText(result.getTip());
				// Recheck reopens the ID-card step with the saved ID-card string and closes this
				// screen, so going back does not return to the rejection.
				btn_recheck.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
			            bundle.putString("idcardStr",idcardStr);
						AtyTempBrandIDCard.startActivityFrom(AtyTempBrandResult.this, bundle);
						AtyTempBrandResult.this.finish();
					}
				});
				break;
			case BRAND_OK:
				// Reset first, so an approved result with an empty list cannot reuse an item kept
				// from a previous launch.
				statusTemp = null;
				if(result.getList()!=null && !result.getList().isEmpty()){
					// Only the first list item is displayed.
					statusTemp = result.getList().get(0);
				}
				if(statusTemp != null){
					temp_brand_status.setVisibility(View.VISIBLE);
					temp_brand_view.setBrandDistrict(statusTemp.getSite());
					temp_brand_view.setBrandName(statusTemp.getUserName());
					temp_brand_view.setBrandUserid(statusTemp.getEmpNo());
					temp_brand_view.setBrandPhoto(statusTemp.getPhoto(),this);
					// The null check is needed because a switch on a null String throws
					// NullPointerException.
					if(statusTemp.getOutTime()!=null) switch(statusTemp.getOutTime()){
					case BRAND_HANDLED:
						temp_brand_view.setIsOverdue(false);
						break;
					case BRAND_OVERDUE:
						temp_brand_view.setIsOverdue(true);
						break;
					}
				}else{
					// An approved result with no status item closes the screen instead of showing
					// an empty card.
					finish();
				}
				break;
			}
		}
	}

	private void initView() {
		title.setText(getResources().getString(R.string.temp_brand_title));
	}

	@OnClick(R.id.btn_back)
	void onBack() {
		finish();
	}

}
