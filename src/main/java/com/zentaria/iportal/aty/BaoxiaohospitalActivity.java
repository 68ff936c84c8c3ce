/*
 * Lets the user choose a hospital type for the record passed in through the intent, then continues
 * to BaoxiaoHospitalPicUpActivity. onCreate reads ReId, titleName and applyNo, takes EmpNo from
 * the logged-in user, and POSTs a request whose success handler fills mlist and preselects the
 * first entry. Tapping the hospital row opens a bottom dialog backed by the same adapter; picking
 * an item moves the highlight and replaces the shown name, id and HTML tip. The activity registers
 * on the default EventBus in onCreate and unregisters in onDestroy, and a CloseEvent with action
 * "guanbi" finishes it.
 */
package com.zentaria.iportal.aty;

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
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.HospitalMessage;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class BaoxiaohospitalActivity extends AtyBase {
    @BindView(R.id.tv_baoxiao_name)
    TextView tvBaoxiaoName;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.rel_hospital)
    RelativeLayout relHospital;

    /**
     * Index into mlist that the adapter draws in the theme colour; it starts at 0 to match the
     * first item shown after loading.
     */
    private int selectedProductPos = 0;
    /**
     * Built on mlist itself, so appending to mlist and calling notifyDataSetChanged updates what
     * the dialog shows.
     */
    private BaoxiaohospitalActivity.HospitalAdapter selectedAdapter;
    private List<HospitalMessage.ListBean> mlist = new ArrayList();
    @BindView(skin.support.R.id.title)
    TextView title;
    private String titleName;
    private String applyNo;
    private String EmpNo;
    private String ReId;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.liln_baoxiao)
    LinearLayout lilnBaoxiao;
    /**
     * Values forwarded on next; they stay null until a non-empty list loads.
     */
    private String hospitalTypeId;
    private String hospitalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_baoxiaohospital);
        ButterKnife.bind(this);
        // Registering here and unregistering in onDestroy keeps the subscription tied to this
        // activity's lifetime.
        EventBus.getDefault().register(this);
        this.ReId = this.getIntent().getStringExtra("ReId");
        this.titleName = this.getIntent().getStringExtra("titleName");
        this.applyNo = this.getIntent().getStringExtra("applyNo");
        // EmpNo comes from the App singleton's user id, not from the intent.
        this.EmpNo = App.getInstance().getUserId();
        this.title.setText(this.titleName);
        // The label is the passed title with a fixed suffix appended.
        this.tvBaoxiaoName.setText(this.titleName + "医院类别");
        // The adapter must exist before the request is sent, because the success callback calls
        // notifyDataSetChanged on it.
        this.selectedAdapter = new BaoxiaohospitalActivity.HospitalAdapter(this.mContext, R.layout.item_bottom_dialog, this.mlist);
        this.getHospitalList();
    }

    private void getHospitalList() {
        WeakHashMap<String, Object> map = new WeakHashMap();
        // The same function name is sent as the "Func" parameter and used as the log tag for the
        // response.
        String func = (new UrlConfig()).funcName;
        map.put("Func", func);
        map.put("EmpNo", this.EmpNo);
        map.put("ReId", this.ReId);
        RestClient.builder().params(map).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log(func, result);
                // The result field is extracted a second time here and parsed into
                // HospitalMessage.
                HospitalMessage message = JSON.parseObject(AppUtil.getResultField(response), HospitalMessage.class);
                // Only an IsOK value of "1" changes the screen; any other value leaves the views
                // as they were.
                if(message.getIsOK().equals("1")) {
                    List<HospitalMessage.ListBean> list = message.getList();
                    if(!CollectionUtils.isEmpty(list)) {
                        // Items are appended rather than replacing the list; this method runs
                        // once, from onCreate.
                        BaoxiaohospitalActivity.this.mlist.addAll(list);
                        BaoxiaohospitalActivity.this.selectedAdapter.notifyDataSetChanged();
                        // The first item becomes the default choice, matching selectedProductPos
                        // 0, so next works without opening the dialog.
                        BaoxiaohospitalActivity.this.hospitalTypeId = BaoxiaohospitalActivity.this.mlist.get(0).getHospitalTypeId();
                        BaoxiaohospitalActivity.this.hospitalName = BaoxiaohospitalActivity.this.mlist.get(0).getHospitalType();
                        BaoxiaohospitalActivity.this.tvHospitalName.setText(BaoxiaohospitalActivity.this.mlist.get(0).getHospitalType());
                        // The tip is HTML text and is rendered through Html.fromHtml.
                        BaoxiaohospitalActivity.this.tv_tips.setText(Html.fromHtml(BaoxiaohospitalActivity.this.mlist.get(0).getTip()));
                        // An empty type id on the first item hides both the block and the picker,
                        // the same as an empty list.
                        if(StringUtils.isEmpty(BaoxiaohospitalActivity.this.hospitalTypeId)) {
                            BaoxiaohospitalActivity.this.lilnBaoxiao.setVisibility(View.GONE);
                            BaoxiaohospitalActivity.this.relHospital.setVisibility(View.GONE);
                        } else {
                            BaoxiaohospitalActivity.this.lilnBaoxiao.setVisibility(View.VISIBLE);
                            BaoxiaohospitalActivity.this.relHospital.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // An empty or null list hides the block and the picker.
                        BaoxiaohospitalActivity.this.lilnBaoxiao.setVisibility(View.GONE);
                        BaoxiaohospitalActivity.this.relHospital.setVisibility(View.GONE);
                    }
                }

            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A transport failure shows the fixed server_error string, whereas onError shows
                // the message the server returned.
                ToastUtils.show(BaoxiaohospitalActivity.this.mContext, BaoxiaohospitalActivity.this.mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(BaoxiaohospitalActivity.this.mContext, msg);
            }
        }).builder().post();
    }

    /**
     * The click wiring itself is done by the ViewBinding class, which calls this method for all
     * three ids.
     */
    @OnClick({R.id.btn_back, R.id.btn_next, R.id.rel_hospital})
    public void onViewClicked(View view) {
        switch(view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_next:
                // Passes the current choice plus the identifiers received by this screen; before
                // the list loads, hospitalTypeId and hospitalName go as null.
                Intent intent = new Intent(this.mContext, BaoxiaoHospitalPicUpActivity.class);
                intent.putExtra("hospitalTypeId", this.hospitalTypeId);
                intent.putExtra("hospitalName", this.hospitalName);
                intent.putExtra("applyNo", this.applyNo);
                intent.putExtra("ReId", this.ReId);
                intent.putExtra("EmpNo", this.EmpNo);
                // The fixed value "hospital" is passed as the type extra.
                intent.putExtra("type", "hospital");
                this.startActivity(intent);
                break;
            case R.id.rel_hospital:
                // The dialog reuses selectedAdapter, so it shows mlist with the current selection
                // highlighted.
                BottomDialogFragment.newInstance(this.selectedAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored before notifyDataSetChanged so that bindView
                        // repaints the colours with the new selection.
                        BaoxiaohospitalActivity.this.selectedProductPos = position;
                        BaoxiaohospitalActivity.this.selectedAdapter.notifyDataSetChanged();
                        BaoxiaohospitalActivity.this.tvHospitalName.setText(BaoxiaohospitalActivity.this.mlist.get(position).getHospitalType());
                        BaoxiaohospitalActivity.this.hospitalTypeId = BaoxiaohospitalActivity.this.mlist.get(BaoxiaohospitalActivity.this.selectedProductPos).getHospitalTypeId();
                        BaoxiaohospitalActivity.this.hospitalName = BaoxiaohospitalActivity.this.mlist.get(BaoxiaohospitalActivity.this.selectedProductPos).getHospitalType();
                        BaoxiaohospitalActivity.this.tv_tips.setText(Html.fromHtml(BaoxiaohospitalActivity.this.mlist.get(BaoxiaohospitalActivity.this.selectedProductPos).getTip()));
                    }
                }).show(this.getSupportFragmentManager(), this.getClass().getSimpleName());
                break;
            default:
                break;
        }

    }

    /**
     * Any CloseEvent posted on the default bus with action "guanbi" closes this screen; other
     * actions are ignored.
     */
    @Subscribe
    public void getmessage(CloseEvent event) {
        if(event != null && event.action.equals("guanbi")) {
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws each hospital type as one text row, in the theme colour for selectedProductPos and
     * black_subtitle for every other row.
     */
    private class HospitalAdapter extends BaseCommonAdapter<HospitalMessage.ListBean> {
        public HospitalAdapter(Context context, int itemLayoutId, List<HospitalMessage.ListBean> items) {
            super(context, itemLayoutId, items);
        }

        @Override
        public void bindView(int position, View convertView, HospitalMessage.ListBean item) {
            // The cast requires item_bottom_dialog's root view to be a TextView.
            TextView tv = (TextView) convertView;
            tv.setText(item.getHospitalType());
            tv.setTextColor(BaoxiaohospitalActivity.this.getResources().getColor(selectedProductPos == position ? R.color.theme : R.color.black_subtitle));
        }
    }
}
