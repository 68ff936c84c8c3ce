/*
 * Loads a list of hospital entries from the server, lets the user pick one in a bottom dialog,
 * shows that entry's HTML tip, and on Next opens a follow-up screen chosen from the entry id and a
 * menu flag. onCreate reads the title, Reid and menu flag from the inherited keyUrl, builds the
 * adapter over mlist, then posts two requests: getFunc, which sends Reid and the account, and
 * getHospitalList, which fills mlist and preselects its first entry. mlist, selectedProductPos,
 * applyType and applyTypeName are shared by the list callback, the dialog click handler and the
 * Next handler. A CloseEvent with action "guanbi" posted on EventBus closes the screen.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.aty.CheckResultActivity;
import com.zentaria.iportal.bean.BaobeiStyleMessage;
import com.zentaria.iportal.event.CloseEvent;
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
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 报销----选择要报销的医院提示信息
 */

public class SelectTipsActivity extends AtyBase
{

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
     * Index into mlist of the highlighted row; the adapter gives that row the theme colour. It
     * starts at 0 so that the first loaded entry is highlighted, which matches the default chosen
     * in getHospitalList.
     */
    private int selectedProductPos = 0;
    private TipsAdapter selectedAdapter;
    private String titleName;

    private String reId;
    /**
     * The adapter holds this same list object, so appending to it and then calling
     * notifyDataSetChanged is how the dialog rows are updated.
     */
    private List<BaobeiStyleMessage.ListBean> mlist = new ArrayList<>();

    /**
     * EmpNo holds the current user id; it is sent with the hospital list request and passed on to
     * the upload screen.
     */
    private String ReId,EmpNo;
    private String applyNo;

    //跳转
    private int tyep;
    /**
     * Id of the selected entry, compared in onViewClicked against two fixed ids to choose the next
     * screen; it stays null until the hospital list has loaded.
     */
    private String applyType;
    private String applyTypeName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baobei_select_tips);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so getmessage receives CloseEvent only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        titleName = keyUrl.getInstanceId();
        reId = keyUrl.getContent();
        EmpNo = App.getInstance().getUserId();
        tyep = keyUrl.getMenuFlag();

        title.setText(titleName);
        tvBaoxiaoName.setText("资料维护类别");
        // The adapter is created before the requests start, so the asynchronous list callback
        // always has an adapter to notify; it starts out empty.
        selectedAdapter = new TipsAdapter(mContext, R.layout.item_bottom_dialog,mlist);
        getFunc();
        getHospitalList();
    }



    /**
     * Each row view is cast straight to a TextView, so the root of the item layout must be a
     * TextView. The row at selectedProductPos is drawn in the theme colour and every other row in
     * the subtitle colour.
     */
    private class TipsAdapter extends BaseCommonAdapter<BaobeiStyleMessage.ListBean> {
        public TipsAdapter(Context context, int layoutId, List<BaobeiStyleMessage.ListBean> items) {
            super(context, layoutId, items);
        }

        @Override
        public void bindView(int position, View view, BaobeiStyleMessage.ListBean info) {
            TextView tv = (TextView) view;
            tv.setText(info.getCodeDesc1());
            tv.setTextColor(getResources().getColor(selectedProductPos == position ? R.color.theme : R.color.black_subtitle));
        }
    }

    /**
     * 校验搜索（Reid、Account）
     */
    private void getFunc() {
        WeakHashMap map = new WeakHashMap();
        final String funcUrl =  new UrlConfig().funcUrl;
        // Func carries the endpoint name taken from UrlConfig; RestClient posts the whole map as
        // request parameters.
        map.put("Func", funcUrl);
        map.put("Reid", reId);
        map.put("Account", App.getUid());
        RestClient.builder()
                .params(map)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("PARAMS",map.toString());
                        Logger2.log("URL="+funcUrl,result);

                        BaobeiStyleMessage message = JSON.parseObject(AppUtil.getResultField(response), BaobeiStyleMessage.class);
                        // An IsOK value of "1" in the parsed result field marks a successful
                        // reply.
                        if (message.getIsOK().equals("1")) {

                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A transport failure shows the generic server_error text, while onError shows the
                // message returned by the server.
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        }).build().post();
    }

    /*
         获取医院列表（EmpNo）
        */
    private void getHospitalList() {
        WeakHashMap map = new WeakHashMap();
        final String hospitalListUrl =  new UrlConfig().hospitalListUrl;
        map.put("Func", hospitalListUrl);
        map.put("EmpNo",EmpNo);
        RestClient.builder()
                .params(map)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("PARAMS",map.toString());
                        Logger2.log("URL="+hospitalListUrl,result);

                        BaobeiStyleMessage message = JSON.parseObject(AppUtil.getResultField(response), BaobeiStyleMessage.class);
                        if (message.getIsOK().equals("1")) {
                            List<BaobeiStyleMessage.ListBean> list = message.getList();
                            // The list is applied only when the reply succeeded and the list is
                            // non-empty. Entries are appended to mlist rather than replacing it.
                            if (!CollectionUtils.isEmpty(list)) {
                                mlist.addAll(list);
                                selectedAdapter.notifyDataSetChanged();
                                // The first entry becomes the default selection, so applyType and
                                // the tip are set even if the user never opens the dialog. The tip
                                // is HTML and is rendered through Html.fromHtml.
                                applyType = mlist.get(0).getId();
                                applyTypeName = mlist.get(0).getCodeDesc1();
                                tvHospitalName.setText(mlist.get(0).getCodeDesc1());
                                tv_tips.setText(Html.fromHtml(mlist.get(0).getTip()));
                            }

                        }

                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        }).build().post();
    }

    @OnClick({R.id.btn_back, R.id.btn_next, R.id.rel_hospital})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel_hospital:
                // Opens a bottom dialog backed by the same adapter. Tapping row n moves the
                // highlight to n, redraws the rows, and copies that entry's id, name and tip into
                // the screen state.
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
            case R.id.btn_next:
                // Two fixed ids with flag 0 open the picture upload screen, with empty date and
                // pregnancy extras and type "baobei". Any other id with flag 0 opens
                // DataWeihuActivity. Flag 1 always opens CheckResultActivity, and any other flag
                // value does nothing. For example, applyType "63534" with tyep 1 opens
                // CheckResultActivity. A null applyType, before the list has loaded, falls into
                // the last branch.
                if (("63534").equals(applyType)) {
                    if (tyep==0){
                        Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                        intent.putExtra("hospitalName",applyTypeName);
                        intent.putExtra("Date1","");
                        intent.putExtra("Date2","");
                        intent.putExtra("PregnancyCt","");
                        intent.putExtra("ApplyType",applyType);
                        intent.putExtra("EmpNo",EmpNo);
                        intent.putExtra("type","baobei");
                        startActivity(intent);
                    }else if (tyep==1){
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType",applyType);
                        intent.putExtra("applyTypeName",applyTypeName);
                        intent.putExtra("type","baobei");
                        startActivity(intent);
                    }
                }else if (("63535").equals(applyType)){
                    if (tyep==0){
                        Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                        intent.putExtra("hospitalName",applyTypeName);
                        intent.putExtra("Date1","");
                        intent.putExtra("Date2","");
                        intent.putExtra("PregnancyCt","");
                        intent.putExtra("ApplyType",applyType);
                        intent.putExtra("EmpNo",EmpNo);
                        intent.putExtra("type","baobei");
                        startActivity(intent);
                    }else if (tyep==1){
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType",applyType);
                        intent.putExtra("applyTypeName",applyTypeName);
                        intent.putExtra("type","baobei");
                        startActivity(intent);
                    }
                }else {
                    if (tyep==0){
                        Intent intent = new Intent(mContext, DataWeihuActivity.class);
                        intent.putExtra("applyType",applyType);
                        intent.putExtra("applyTypeName",applyTypeName);
                        startActivity(intent);
                    }else if (tyep==1){
                        Intent intent = new Intent(mContext, CheckResultActivity.class);
                        intent.putExtra("applyType",applyType);
                        intent.putExtra("applyTypeName",applyTypeName);
                        intent.putExtra("type","baobei");
                        startActivity(intent);
                    }

                }

                break;
        }
    }
    @Subscribe
    public void getmessage(CloseEvent event) {
        if (event!=null){
            // Only the "guanbi" action closes this screen. event.action must be non-null because
            // equals is called on it.
            if (event.action.equals("guanbi")) {
                finish();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding a reference to the finished activity.
        EventBus.getDefault().unregister(this);

    }
}
