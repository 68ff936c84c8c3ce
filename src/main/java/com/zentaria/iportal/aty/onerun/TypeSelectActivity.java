/*
 * Loads a list of selectable types from the server in two chained POST requests and lets the user
 * pick one before moving on. onCreate binds the views, registers with EventBus and takes ReId from
 * keyUrl, then calls getFunc. The response to getFunc names the function that getTypelist posts to
 * fetch the type list. getTypelist fills mlist, which the shared TypeSelectAdapter shows in a
 * bottom dialog, and preselects the first entry; a pick in the dialog overwrites typeId, typeName,
 * urlFunc and toClass. The Next button reads those fields to choose the activity to start, and a
 * CloseEvent with action "guanbi" finishes this screen.
 */
package com.zentaria.iportal.aty.onerun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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
import com.zentaria.iportal.bean.oneRun.FuncBean;
import com.zentaria.iportal.bean.oneRun.SeltetTypeBean;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportal.view.CertificateUploadPopup;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class TypeSelectActivity extends AtyBase {

    private String EmpNo;
    private String ReId;
    private String applyNo;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.liln_baoxiao)
    LinearLayout lilnBaoxiao;
    @BindView(R.id.rel_hospital)
    RelativeLayout relHospital;
    @BindView(R.id.tv_baoxiao_name)
    TextView tvBaoxiaoName;
    /**
     * Index into mlist of the current choice. The adapter compares it with each row position to
     * colour the chosen row, and the dialog listener updates it. It starts at 0 to match the first
     * entry that getTypelist preselects.
     */
    private int selectedProductPos = 0;
    /**
     * The adapter is built over mlist itself, so adding to mlist and calling notifyDataSetChanged
     * is what refreshes the dialog's rows.
     */
    private TypeSelectAdapter selectedAdapter;
    /**
     * typeId through toClass are copied from the currently chosen entry. They stay null until
     * getTypelist gets a non-empty list, so until then Next starts nothing, because a null toClass
     * matches neither branch.
     */
    private String typeId;
    private String typeName;
    private String titleName;
    private String urlFunc;
    private String toClass;
    private List<SeltetTypeBean.ListBean> mlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Every request and both intents started from Next pass this id on.
        ReId = keyUrl.getContent();
        // The adapter exists before any request is sent, so the success callback can fill mlist
        // and notify it without a null check.
        selectedAdapter = new TypeSelectAdapter(mContext, R.layout.item_bottom_dialog, mlist);
        getFunc();
    }

    private void getFunc() {
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        final String funcUrl = new UrlConfig().kh;
        params.put("Func", funcUrl);
        params.put("Reid", ReId);
        params.put("Account", App.getUid());
        RestClient.builder().
                params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // s is only logged; the bean is parsed from a second call to
                        // AppUtil.getResultField on the same response.
                        String s = AppUtil.getResultField(response);
                        Logger2.log("PARAMS", params.toString());
                        Logger2.log(funcUrl, s);
                        FuncBean bean = JSON.parseObject(AppUtil.getResultField(response), FuncBean.class);
                        // The chain goes on to getTypelist only when IsOK is "1". Otherwise
                        // nothing is loaded and the selector keeps its layout defaults.
                        if (bean.getIsOK().equals("1")) {
                            getTypelist(bean.getFunc());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        })
                .build()
                .post();
    }

    /**
     * Posts the function name from getFunc together with ReId, an empty Params and the user id. On
     * success it sets the title, may show a message popup, and loads and preselects the type list.
     */
    private void getTypelist(final String url) {
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("Func", url);
        params.put("ReId", ReId);
        params.put("Params", "");
        params.put("EmpNo", App.getInstance().getUserId());
        RestClient.builder().
                params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String s = AppUtil.getResultField(response);
                        Logger2.log("PARAMS", params.toString());
                        Logger2.log("URL=" + url, s);
                        final SeltetTypeBean bean = JSON.parseObject(AppUtil.getResultField(response), SeltetTypeBean.class);
                        if (bean.getIsOK().equals("1")) {
                            title.setText(bean.getTypeTitle());
                            tvBaoxiaoName.setText(bean.getTypeTitle() + "类别");
                            List<SeltetTypeBean.ListBean> list = bean.getList();
                            // The popup appears only when ShowMessage is "1" and MessageUrl is
                            // non-empty; the UrlProvider hands it the URL from this response.
                            if ("1".equals(bean.getShowMessage()) && !StringUtils.isEmpty(bean.getMessageUrl())) {
                                CertificateUploadPopup popup = new CertificateUploadPopup(TypeSelectActivity.this, true);

                                popup.loadAndShow(new CertificateUploadPopup.UrlProvider() {
                                    @Override
                                    public String getUrl() {
                                        return bean.getMessageUrl();
                                    }
                                });
                                // The popup is skipped while the activity is finishing, so it is
                                // not attached to a window that is going away.
                                if (!TypeSelectActivity.this.isFinishing()) {
                                    popup.showAtLocation(TypeSelectActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                }
                            }
                            if (!CollectionUtils.isEmpty(list)) {
                                // Entries are appended to mlist rather than replacing it, because
                                // mlist is the adapter's backing list.
                                mlist.addAll(list);
                                selectedAdapter.notifyDataSetChanged();
                                // The first entry is taken as the default choice, matching
                                // selectedProductPos 0. For example, with two entries, typeId, the
                                // name label, urlFunc, toClass and the tip all come from entry 0.
                                typeId = mlist.get(0).getTypeId();
                                typeName = mlist.get(0).getTypeName();
                                tvHospitalName.setText(mlist.get(0).getTypeName());
                                urlFunc = mlist.get(0).getFunc2();
                                toClass = mlist.get(0).getToClass() + "";
                                tv_tips.setText(Html.fromHtml(mlist.get(0).getTip()));
                                // If the first entry has an empty typeId, the label row and the
                                // selector row are hidden. The Next button is not touched.
                                if (StringUtils.isEmpty(typeId)) {
                                    lilnBaoxiao.setVisibility(View.GONE);
                                    relHospital.setVisibility(View.GONE);
                                } else {
                                    lilnBaoxiao.setVisibility(View.VISIBLE);
                                    relHospital.setVisibility(View.VISIBLE);
                                }
                            } else {
                                lilnBaoxiao.setVisibility(View.GONE);
                                relHospital.setVisibility(View.GONE);
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        })
                .build()
                .post();
    }

    @OnClick({R.id.btn_back, R.id.rel_hospital, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rel_hospital:
                // The dialog reuses selectedAdapter. A tap stores the position, redraws the
                // highlight, and copies that entry's fields in the same order as the preselection
                // in getTypelist.
                BottomDialogFragment.newInstance(selectedAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedProductPos = position;
                        selectedAdapter.notifyDataSetChanged();
                        tvHospitalName.setText(mlist.get(position).getTypeName());
                        typeId = mlist.get(selectedProductPos).getTypeId();
                        typeName = mlist.get(selectedProductPos).getTypeName();
                        urlFunc = mlist.get(selectedProductPos).getFunc2();
                        toClass = mlist.get(selectedProductPos).getToClass() + "";
                        tv_tips.setText(Html.fromHtml(mlist.get(selectedProductPos).getTip()));
                    }
                }).show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.btn_next:
                // If toClass is "3", PicUpActivity starts with the string type "hospital". If it
                // is "2", OrderListActivity starts with the int type 1. Any other value makes Next
                // do nothing.
                if ("3".equals(toClass)) {
                    Intent intenta = new Intent(mContext, PicUpActivity.class);
                    intenta.putExtra("hospitalTypeId", typeId);
                    intenta.putExtra("hospitalName", typeName);
                    intenta.putExtra("applyNo", applyNo);
                    intenta.putExtra("ReId", ReId);
                    intenta.putExtra("EmpNo", EmpNo);
                    intenta.putExtra("urlFunc", urlFunc);
                    intenta.putExtra("type", "hospital");
                    startActivity(intenta);
                } else if ("2".equals(toClass)) {
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("TypeId", typeId);
                    intent.putExtra("Name", typeName);
                    intent.putExtra("ReId", ReId);
                    intent.putExtra("urlFunc", urlFunc);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    @Subscribe
    public void getmessage(CloseEvent event) {
        // Only a CloseEvent whose action is "guanbi" finishes this screen; other actions are
        // ignored.
        if (event != null && event.action.equals("guanbi")) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate, so the bus stops delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private class TypeSelectAdapter extends BaseCommonAdapter<SeltetTypeBean.ListBean> {

        public TypeSelectAdapter(Context context, int layoutId, List<SeltetTypeBean.ListBean> list) {
            super(context, layoutId, list);
        }

        @Override
        public void bindView(int position, View view, SeltetTypeBean.ListBean model) {
            // The cast assumes the root of item_bottom_dialog is a TextView.
            TextView textView = (TextView) view;

            textView.setText(model.getTypeName());
            // The chosen row is coloured theme and every other row black_subtitle, which is why a
            // pick calls notifyDataSetChanged.
            textView.setTextColor(getResources().getColor(selectedProductPos == position ? R.color.theme : R.color.black_subtitle));
        }

    }
}
