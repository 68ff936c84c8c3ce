/*
 * Loads the signed-in employee's certificates from a remote endpoint and shows them in two lists
 * that do not scroll on their own: items waiting for an update, and the user's own certificates.
 * onCreate binds the views, registers with EventBus, builds both adapters over mList and mList2,
 * and then sends the request. The success callback parses the reply with Gson and appends to those
 * same lists, or installs an empty-state view when a list is empty. Tapping a row opens
 * CertificateDetailsActivity with that row's type code and the name of its list. A CloseEvent
 * carrying "refush" clears both lists, replaces the adapters and sends the request again.
 */
package com.zentaria.iportal.aty.certificate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.CertificateBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class CertificateCenterActivity extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.mRecyclerView_tobeupdated)
    RecyclerView mRecyclerViewTobeupdated;
    @BindView(R.id.mRecyclerView_mycertificate)
    RecyclerView mRecyclerViewMycertificate;
    /**
     * Adapter for the waiting-for-update list. It is built over mList, so rows and click positions
     * index the same list.
     */
    private CertificateAdapter messageAdapter;
    /**
     * Loading dialog for the request in progress. Each callback dismisses it, and so does
     * onDestroy.
     */
    private Dialog commitDialog;
    /**
     * Backing list for the waiting-for-update rows. It is only appended to by getCardMessage and
     * only emptied by getResufsh.
     */
    private List<CertificateBean.ListBean> mList = new ArrayList<>();
    /**
     * Backing list for the user's own certificate rows, handled the same way as mList.
     */
    private List<CertificateBean.ListBean> mList2 = new ArrayList<>();
    private CertificateAdapter myCertificateAdapter;
    private String sftpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_center);
        ButterKnife.bind(this);
        // Registration lets getResufsh receive CloseEvent posts. The matching unregister in
        // onDestroy stops the bus from holding a destroyed activity.
        EventBus.getDefault().register(this);
        // The adapters must exist before the request callback runs, because the callback writes
        // into them or sets their empty views.
        initview();
        getCardMessage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if the screen is destroyed while the request is still
        // pending.
        DialogUtil.dismiss(commitDialog);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sends EmpNo and a function name as parameters. On success, it pulls the result field out of
     * the raw reply, parses it into CertificateBean, and fills each list or gives it an empty
     * view. Results are appended, so a caller that reloads must clear both lists first.
     */
    private void getCardMessage() {
        commitDialog = DialogUtil.showLoading(this, "加载中...");
        String baseUrl = new ApiEndpoints().certificateListUrl;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "檔案E化-獲取員工證件列表");
        RestClient.builder().url(baseUrl).appId("YOUR_APP_ID").appKey("YOUR_APP_KEY").secretKey("YOUR_SECRET_KEY").params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String mString) {
                DialogUtil.dismiss(commitDialog);
                // The payload to parse is taken from the raw response by key, not parsed from the
                // whole string.
                String s = AppUtil.getResultFieldWithKey(mString, "YOUR_SECRET_KEY");
                Log.e("檔案e化-獲取員工證件列表信息test", "received");
                Gson gson = new Gson();
                CertificateBean certificateBean = gson.fromJson(s, CertificateBean.class);
                // A null bean, which Gson returns for empty input, leaves both lists untouched.
                // The dialog has already been dismissed at this point.
                if (certificateBean != null) {
                    // "1" marks success. Any other value shows the server's own message instead.
                    if (certificateBean.getIsOK().equals("1")) {
                        //待更新
                        if (!CollectionUtils.isEmpty(certificateBean.getList())) {
                            List<CertificateBean.ListBean> list = certificateBean.getList();
                            // Appending to the shared list is what the adapter displays. Calling
                            // this twice without clearing would show every row twice.
                            mList.addAll(list);
                            messageAdapter.setNewData(mList);
                            messageAdapter.notifyDataSetChanged();
                        }else {
                            // Builds a placeholder view for an empty list.
                            View view = View.inflate(mContext, R.layout.listview_empty, null);
                            LinearLayout view1 = view.findViewById(R.id.linearlayout);
                            TextView viewById = view.findViewById(R.id.tv_reason);
                            ImageView textView = view.findViewById(R.id.iv_pic_no);
                            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                            int width = wm.getDefaultDisplay().getWidth();
                            int height = wm.getDefaultDisplay().getHeight();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
                            // On a display 1920 pixels high, the placeholder box becomes 480
                            // pixels tall. At 800 pixels or less, the height set in the layout is
                            // kept.
                            if (height > 800) {
                                layoutParams.height = height / 4;
                                view1.setLayoutParams(layoutParams);
                            }
                            textView.setBackgroundResource(R.drawable.bg_pocket_emport);
                            messageAdapter.setEmptyView(view);

                        }
                        //我的证件
                        if (!CollectionUtils.isEmpty(certificateBean.getList2())) {
                            // Same handling as the first list, for the user's own certificates.
                            List<CertificateBean.ListBean> list = certificateBean.getList2();
                            mList2.addAll(list);
                            myCertificateAdapter.setNewData(mList2);
                            myCertificateAdapter.notifyDataSetChanged();
                        }else {
                            View view = View.inflate(mContext, R.layout.listview_empty, null);
                            LinearLayout view1 = view.findViewById(R.id.linearlayout);
                            TextView viewById = view.findViewById(R.id.tv_reason);
                            ImageView textView = view.findViewById(R.id.iv_pic_no);
                            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                            int width = wm.getDefaultDisplay().getWidth();
                            int height = wm.getDefaultDisplay().getHeight();
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view1.getLayoutParams();
                            if (height > 800) {
                                layoutParams.height = height / 4;
                                view1.setLayoutParams(layoutParams);
                            }
                            textView.setBackgroundResource(R.drawable.bg_pocket_emport);
                            myCertificateAdapter.setEmptyView(view);

                        }
                    } else {
                        ToastUtils.show(mContext, certificateBean.getMsg());
                    }
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A transport failure gives no details, so a generic server-error string is shown.
                DialogUtil.dismiss(commitDialog);
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // An error carries a code and message, and only the message is shown to the user.
                DialogUtil.dismiss(commitDialog);
                ToastUtils.show(mContext, msg);
            }
        }).build().execute();
    }


    private void initview() {

        title.setText("证件中心");
        messageAdapter = new CertificateAdapter(R.layout.item_certificatemessage, mList);
        // Turning off the list's own vertical scrolling keeps it from scrolling separately from
        // its surroundings.
        mRecyclerViewTobeupdated.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewTobeupdated.setAdapter(messageAdapter);
        // The position indexes mList directly. This works because mList is the same list object
        // the adapter displays.
        mRecyclerViewTobeupdated.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(mContext, CertificateDetailsActivity.class);
                // Adding "" turns the type code into a String, so a null code is sent as "null".
                intent.putExtra("TypeCode",mList.get(position).getTypecode()+"");
                // The "type" extra tells the details screen which of the two lists the row came
                // from.
                intent.putExtra("type","Tobeupdated");
                startActivity(intent);

            }
        });

        myCertificateAdapter = new CertificateAdapter(R.layout.item_certificatemessage, mList2);
        mRecyclerViewMycertificate.setLayoutManager(new LinearLayoutManagerWrapper(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerViewMycertificate.setAdapter(myCertificateAdapter);
        mRecyclerViewMycertificate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CertificateDetailsActivity.class);
                intent.putExtra("TypeCode",mList2.get(position).getTypecode()+"");
                intent.putExtra("type","Mycertificate");
                startActivity(intent);
            }
        });
    }




    /**
     * One row layout serves both lists. Each bound item is a CertificateBean.ListBean.
     */
    private class CertificateAdapter extends QuickAdapter {

        public CertificateAdapter(int layoutResId, List<CertificateBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            fillItem(helper, (CertificateBean.ListBean) item);
        }

        protected void fillItem(BaseViewHolder helper, CertificateBean.ListBean item) {
            TextView tvCertificateNum = helper.getView(R.id.tv_certificate_num);
            String certificatenumber = item.getCertificatenumber();
            // Only the first and last characters of the certificate number are shown
            if(!StringUtils.isEmpty(certificatenumber)){
                String substring = certificatenumber.substring(0, 1);
                String substring1 = certificatenumber.substring(certificatenumber.length() - 1, certificatenumber.length());
                tvCertificateNum.setText(substring+"***********"+substring1);
            }else {
                tvCertificateNum.setText("");
            }
            helper.setText(R.id.tv_certificate_name, item.getVTypeName());
            ImageLoader2.getInstance().loadImage(mContext, item.getUrl(), (ImageView) helper.getView(R.id.img_certificate));
            // The item's color value is passed to the image loader, which draws it into the row
            // background.
            ImageLoader2.getInstance().loadImage(mContext, item.getColor(), (ImageView) helper.getView(R.id.item_background));
            helper.setText(R.id.tv_update, item.getRightTxt());
            // Color.parseColor accepts forms such as "#FF8800" and throws on text it cannot read.
            // An empty value keeps the layout's default color.
            if (!StringUtils.isEmpty(item.getRightTxtColor())) {
                helper.setTextColor(R.id.tv_update, Color.parseColor(item.getRightTxtColor()));
            }
            // The trailing icon is loaded only when the item provides one.
            if (!StringUtils.isEmpty(item.getRightIcon())) {
                ImageLoader2.getInstance().loadImage(mContext, item.getRightIcon(), (ImageView) helper.getView(R.id.img_tonext));
            }
        }
    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }


    /**
     * Only a CloseEvent whose message is "refush" reloads the screen. Other messages are ignored.
     */
    @Subscribe
    public void getResufsh(CloseEvent event) {
        if (event != null && event.message.equals("refush")) {
            // Clearing comes before getCardMessage, because that method appends rather than
            // replaces.
            mList.clear();

            // The new adapter wraps the same mList object, so the click listener attached in
            // initview still indexes the right rows.
            messageAdapter = new CertificateAdapter(R.layout.item_certificatemessage, mList);
            mRecyclerViewTobeupdated.setAdapter(messageAdapter);

            mList2.clear();
            myCertificateAdapter = new CertificateAdapter(R.layout.item_certificatemessage, mList2);
            mRecyclerViewMycertificate.setAdapter(myCertificateAdapter);

            getCardMessage();
        }
    }
}
