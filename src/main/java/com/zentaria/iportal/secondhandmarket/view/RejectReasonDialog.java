/*
 * Collects a reason for sending a goods item back and submits it as a review result. On creation
 * it fetches the selectable reasons into a list that it shares with a RecyclerView adapter, where
 * each row's check box and row click write the item's selected flag. Confirm joins the selected
 * labels and the typed text into one comma-separated reason, and it sends only a non-empty reason.
 * A reply of "1" tells the ResultListener and closes the dialog, while other replies show the
 * server message and keep it open.
 */
package com.zentaria.iportal.secondhandmarket.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.bean.UncheckSelectMessage;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class RejectReasonDialog extends Dialog implements View.OnClickListener{
	/**
	 * Owned by this dialog and handed to the adapter, so the selected flags set by the rows are
	 * read back from here on confirm.
	 */
	private List<UncheckSelectMessage.SelectableItem> reasons=new ArrayList<>();
	private Context context;
	private RecyclerView recyclerView;
	private String goodsId;
	private ResultListener resultListener;
	private EditText reasonEdit;
	private TextView cancelButton,confirmButton;
	private ReasonAdapter adapter;

	public RejectReasonDialog(Context context,String goodsId) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.goodsId=goodsId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uncheckcancel_dialog);
		initViews();
	}

	/**
	 * The reason request is sent before the adapter is built; its success callback uses adapter,
	 * so that callback has to run after this method returns.
	 */
	private void initViews() {
		//data
		fetchReasons();
		//layout
		recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);
		reasonEdit = (EditText) findViewById(R.id.et_content);
		recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.e(R.dimen.dp1)
				.b(R.color.activity_bg)
				.c());
		adapter=new ReasonAdapter(R.layout.item_uncheckdialog,reasons);
		recyclerView.setAdapter(adapter);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void fetchReasons() {
        final String func = new UrlConfig().uncheckReasonsFunc;
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("EmpNo",App.getInstance().getUserId());
		params.put("Func", func);
		RestClient.builder().params(params)
                .success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String info = AppUtil.getResultField(response);
						Logger2.info("fetchData", info);
						UncheckSelectMessage message = JSON.parseObject(info, UncheckSelectMessage.class);
                        List<UncheckSelectMessage.SelectableItem> strings=message.getList();
						// An empty or missing list leaves the RecyclerView empty without any
						// message.
						if (!CollectionUtils.isEmpty(strings)){
							// Appends rather than replaces, so each fetch adds its items to any
							// already held.
							reasons.addAll(strings);
							adapter.setNewData(reasons);
                            adapter.notifyDataSetChanged();
						}
					}
				}) .error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            	Logger2.info("fetchData", msg);
				ToastUtils.show(context, msg);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
				Logger2.info("fetchData", "onFailure");
				ToastUtils.show(context, context.getResources().getString(R.string.data_error));
            }
        }).build().execute();
	}

	public ResultListener getResultListener() {
		return resultListener;
	}

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_confirm:
				// Example: selected labels A and B with typed text C give "A,B,C"; with no text
				// they give "A,B," and the trailing comma is cut to "A,B". Nothing selected and no
				// text gives an empty string, which leads only to the tip.
				String reason="";
				for (int i = 0; i < reasons.size(); i++) {
					reason=reasons.get(i).isSelected()? reason+reasons.get(i).getLabel()+",":reason;
				}
				String tmp=reasonEdit.getText().toString().trim();
				reason=reason+tmp;
				// Only one trailing comma is removed: the one added after the last selected label
				// when the text field is empty.
				if (reason.endsWith(",")){
					reason=reason.substring(0,reason.length()-1);
				}
				if (!StringUtils.isEmpty(reason)){
					//submit to server
					submitReject(reason);
				}else{
					// The tip asks the user to pick or type a reason; no request is sent.
					TipUtils.showTip(context,"请选择退回原因或者输入退回原因");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both reply outcomes toast the server's message; only isOK "1" reports to the listener and
	 * dismisses, so otherwise the user can edit the reason and submit again.
	 */
	private void submitReject(String reason) {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().examineGoodsFunc;
		params.put("Func",func);
		params.put("GoodsId",goodsId);
		params.put("ExamineResult","2");
		params.put("ExamineContent",reason);
		params.put("EmpNo",App.getInstance().getUserId());
		RestClient.builder().params(params)
                .success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						String info = AppUtil.getResultField(response);
						Logger2.debug(func,info);
						BaseBean bean = JSON.parseObject(AppUtil.getResultField(response), BaseBean.class);
						if (bean.getIsOK().equals("1")){
							ToastUtils.show(context,bean.getMsg());
							// This dialog only ever calls the listener with true.
							if (resultListener != null) {
								resultListener.onResult(true);
							}
							dismiss();
						}else ToastUtils.show(context,bean.getMsg());
					}
				}) .failure(new FailureCallback() {
            @Override
            public void onFailure() {
				ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
				ToastUtils.show(context, msg);
            }
        }).build().execute();
	}

	public interface ResultListener{
		public void onResult(boolean result);
	}

	/**
	 * Binds each SelectableItem row; the item's selected flag, not the check box, is the state
	 * that survives view recycling.
	 */
	private class ReasonAdapter extends QuickAdapter {

		public ReasonAdapter(int layoutResId, List<UncheckSelectMessage.SelectableItem> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, Object item) {
			bindItem(holder, (UncheckSelectMessage.SelectableItem) item);
		}

		protected void bindItem(final BaseViewHolder holder, final UncheckSelectMessage.SelectableItem item) {
			final LinearLayout itemLayout=holder.getView(R.id.linearlayout);
			final CheckBox checkBox = holder.getView(R.id.check_box_statement);
			holder.setText(R.id.tv_content,item.getLabel());
			// Clearing the old listener first stops setChecked from writing this item's state into
			// whichever item the recycled view showed before.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(item.isSelected());
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//determine selected
					item.setSelected(!item.isSelected());
					if (item.isSelected()){
						checkBox.setChecked(true);
					}else{
						checkBox.setChecked(false);
					}
				}
			});
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					//determine selected
					item.setSelected(isChecked);
				}
			});
		}
	}
}
