/*
 * Shows a picker of categories fetched from the server, renders the chosen entry's HTML tip, and
 * on "next" opens a follow-up screen. onCreate binds the views, registers with EventBus and starts
 * two POST requests. One request fills mlist and preselects its first entry. The other may show a
 * popup whose URL is read from messageUrl when the popup asks for it. The bottom-dialog picker and
 * TipsAdapter share mlist and selectedProductPos, so the adapter highlights whichever position the
 * click listener last stored. The next button picks a destination from applyType and tyep, and a
 * CloseEvent of type "guanbi" finishes the screen.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaobeiStyleMessage;
import com.zentaria.iportal.bean.LeaveUploadDataBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportal.view.LeaveUploadPopup;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 报备：选择资料维护类别，显示对应提示并进入下一步
 */
public class BaobeiSelectTipsActivity extends AtyBase {


    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_baoxiao_name)
    TextView tvBaoxiaoName;
    @BindView(R.id.liln_baoxiao)
    LinearLayout lilnBaoxiao;
    @BindView(R.id.rel_hospital)
    RelativeLayout relHospital;

    /**
     * Wraps mlist and is handed to every bottom dialog opened from rel_hospital, so the picker
     * always shows the current list and highlight.
     */
    private BaobeiSelectTipsActivity.TipsAdapter selectedAdapter;
    private String titleName;
    /**
     * Forwarded only to BaoxiaoDataWeihuActivity, in the fallback routing branch.
     */
    private String ReId;
    /**
     * Stays null until the hospital list arrives non-empty; while null, none of the id comparisons
     * in onViewClicked match and routing falls through to the tyep-only branches.
     */
    private String applyType;
    private String applyNo;
    private String applyTypeName;
    /**
     * Only 0 and 1 lead anywhere in onViewClicked; any other value makes the next button start
     * nothing.
     */
    private int tyep;
    private String EmpNo;
    private LeaveUploadPopup popupWindow;
    /**
     * Written by the message request and read lazily by the popup's UrlProvider.
     */
    private String messageUrl;

    /**
     * Starts at 0 so the highlight agrees with the first entry that getHospitalList preselects.
     */
    private int selectedProductPos = 0;

    /**
     * Only appended to, never cleared here, so a second successful load would add duplicate
     * entries.
     */
    private List<BaobeiStyleMessage.ListBean> mlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baobei_select_tips);
        // Must run after setContentView, because the views are looked up in the inflated layout,
        // and before title or the other bound fields are used, since they are null until then.
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Title, ReId and tyep come from the base-class fields keyUrl and itemInfo, so those must
        // already be set when onCreate runs.
        titleName = keyUrl.getInstanceId();
        ReId = itemInfo.getMenuID();
        EmpNo = App.getInstance().getUserId();
        tyep = keyUrl.getMenuFlag();
        title.setText(titleName);
        tvBaoxiaoName.setText("资料维护类别");
        // This adapter wraps the same mlist instance, and getHospitalList notifies it once data
        // arrives.
        selectedAdapter = new BaobeiSelectTipsActivity.TipsAdapter(mContext, R.layout.item_bottom_dialog, mlist);
        // Created before getMessageUrl so the success callback always has a popup to configure.
        popupWindow = new LeaveUploadPopup(this);

        // Both requests are asynchronous, and nothing orders their responses relative to each
        // other.
        getHospitalList();
        getMessageUrl();

    }

    /**
     * Posts EmpNo and Func. IsOk "1" stores the URL and shows the popup only when ShowMessage is
     * also "1". IsOk "0" toasts the server message, and any other value does nothing.
     */
    private void getMessageUrl() {
        String func = new UrlConfig().messageFunc;
        RestClient.create()
                .param("EmpNo", app.getUserId())
                .param("Func", func)
                .success(new StringCallback() {
                    @Override
                    @RequiresApi(api = 26)
                    public void onSuccess(String response) {

                        LeaveUploadDataBean bean = JSON.parseObject(AppUtil.getResultField(response), LeaveUploadDataBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            messageUrl = bean.getLetterUndertaking();
                            if (TextUtils.equals(bean.getShowMessage(), "1")) {
                                // The provider returns the field rather than a captured copy, so
                                // the popup sees whatever messageUrl holds when it asks.
                                popupWindow.setUrlProvider(new LeaveUploadPopup.UrlProvider() {
                                    @Override
                                    public String getUrl() {
                                        return messageUrl;
                                    }
                                });
                                // The response can arrive after the activity has finished, and
                                // showing a popup on a destroyed activity's window would fail.
                                if (!isDestroyed()) {
                                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                }
                            }
                        } else if (TextUtils.equals(bean.getIsOk(), "0")) {
                            ToastUtils.showToast(BaobeiSelectTipsActivity.this, bean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(BaobeiSelectTipsActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(BaobeiSelectTipsActivity.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Only a response with IsOK "1" and a non-empty list changes anything. It then appends the
     * entries and copies the first entry's id, description and tip into the fields and views.
     */
    private void getHospitalList() {
        final WeakHashMap params = new WeakHashMap<>();
        String func = new UrlConfig().hospitalFunc;
        params.put("Func", func);
        params.put("EmpNo", EmpNo);
        RestClient.create()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.debug("PARAMS", params.toString());
                        Logger2.debug("URL=" + func, result);
                        BaobeiStyleMessage message = JSON.parseObject(AppUtil.getResultField(response), BaobeiStyleMessage.class);
                        if (message.getIsOK().equals("1")) {
                            List<BaobeiStyleMessage.ListBean> list = message.getList();
                            if (!CollectionUtils.isEmpty(list)) {
                                mlist.addAll(list);
                                selectedAdapter.notifyDataSetChanged();
                                // Preselects index 0, matching the default selectedProductPos, so
                                // "next" works without opening the picker.
                                applyType = mlist.get(0).getId();
                                applyTypeName = mlist.get(0).getCodeDesc1();
                                tvHospitalName.setText(mlist.get(0).getCodeDesc1());
                                // The tip is HTML markup, rendered by Html.fromHtml instead of
                                // being shown as raw tags.
                                tv_tips.setText(Html.fromHtml(mlist.get(0).getTip()));
                            }


                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Transport failures show the generic server_error text, whereas onError
                        // below shows the server-supplied message.
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, msg);
                    }
                })
                .builder()
                .post();
    }

    @OnClick({R.id.btn_back, R.id.btn_next, R.id.rel_hospital})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_hospital:
                // The listener stores the tapped position and notifies the adapter so bindView
                // recolors the rows. It then copies that entry's id, description and tip. For
                // example, tapping position 2 turns row 2 theme-colored and row 0 back to
                // black_subtitle.
                BottomDialogFragment.newInstance(selectedAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedProductPos = position;
                        selectedAdapter.notifyDataSetChanged();
                        tvHospitalName.setText(mlist.get(position).getCodeDesc1());
                        applyType = mlist.get(selectedProductPos).getId();
                        applyTypeName = mlist.get(selectedProductPos).getCodeDesc1();
                        tv_tips.setText(Html.fromHtml(mlist.get(selectedProductPos).getTip()));
                    }
                }).show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.btn_back:
                finish();
                break;
            // The three listed ids send tyep 0 to BaoxiaoHospitalPicUpActivity with blank Date1,
            // Date2 and PregnancyCt and type "baobei", and tyep 1 to CheckResultActivity. Any
            // other id sends tyep 0 to BaoxiaoDataWeihuActivity with ReId instead.
            case R.id.btn_next:
                if ("63534".equals(applyType)) {
                    if (tyep == 0) {
                        Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                        intent.putExtra("hospitalName", applyTypeName);
                        intent.putExtra("Date1", "");
                        intent.putExtra("Date2", "");
                        intent.putExtra("PregnancyCt", "");
                        // This screen receives the id under "ApplyType", while CheckResultActivity
                        // and BaoxiaoDataWeihuActivity receive it under "applyType", so key case
                        // matters on the receiving side.
                        intent.putExtra("ApplyType", applyType);
                        intent.putExtra("EmpNo", EmpNo);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    } else if (tyep == 1) {
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType", applyType);
                        intent.putExtra("applyTypeName", applyTypeName);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    }


                } else if ("63535".equals(applyType)) {
                    if (tyep == 0) {
                        Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                        intent.putExtra("hospitalName", applyTypeName);
                        intent.putExtra("Date1", "");
                        intent.putExtra("Date2", "");
                        intent.putExtra("PregnancyCt", "");
                        intent.putExtra("ApplyType", applyType);
                        intent.putExtra("EmpNo", EmpNo);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    } else if (tyep == 1) {
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType", applyType);
                        intent.putExtra("applyTypeName", applyTypeName);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    }


                } else if ("80131".equals(applyType)) {
                    if (tyep == 0) {
                        Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                        intent.putExtra("hospitalName", applyTypeName);
                        intent.putExtra("Date1", "");
                        intent.putExtra("Date2", "");
                        intent.putExtra("PregnancyCt", "");
                        intent.putExtra("ApplyType", applyType);
                        intent.putExtra("EmpNo", EmpNo);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    } else if (tyep == 1) {
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType", applyType);
                        intent.putExtra("applyTypeName", applyTypeName);
                        intent.putExtra("type", "baobei");

                        startActivity(intent);
                    }


                } else if (tyep == 0) {
                    Intent intent = new Intent(mContext, BaoxiaoDataWeihuActivity.class);
                    intent.putExtra("applyType", applyType);
                    intent.putExtra("applyTypeName", applyTypeName);
                    intent.putExtra("ReId", ReId);
                    startActivity(intent);
                } else if (tyep == 1) {
                    // For tyep 1 the destination is CheckResultActivity whatever applyType is;
                    // only the extras carry the choice.
                    Intent intent = new Intent(mContext, CheckResultActivity.class);
                    intent.putExtra("applyType", applyType);
                    intent.putExtra("applyTypeName", applyTypeName);
                    intent.putExtra("type", "baobei");

                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Lets another screen close this one by posting a CloseEvent whose type is "guanbi"; events
     * with any other type are ignored.
     */
    @Subscribe
    public void getmessage(CloseEvent event) {
        if (event != null && event.type.equals("guanbi"))
            finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping this finished activity as a subscriber.
        // Dismissing a still-visible popup keeps it from outliving its window.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * bindView reads the outer selectedProductPos, so calling notifyDataSetChanged is enough to
     * move the highlight. Each row's root view in item_bottom_dialog must be a TextView for the
     * cast to succeed.
     */
    private class TipsAdapter extends BaseCommonAdapter<BaobeiStyleMessage.ListBean> {
        public TipsAdapter(Context context, int layoutId, List<BaobeiStyleMessage.ListBean> list) {
            super(context, layoutId, list);
        }

        @Override
        public void bindView(int position, View view, BaobeiStyleMessage.ListBean item) {
            TextView textView = (TextView) view;
            textView.setText(item.getCodeDesc1());
            textView.setTextColor(getResources().getColor(selectedProductPos == position ? R.color.theme : R.color.black_subtitle));
        }
    }
}
