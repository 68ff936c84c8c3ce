package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.VersionInfo;
import com.zentaria.iportal.bean.VersionInfoResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.UpdateDialogView2;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关于
 *
 */
public class AtyAbout extends AtyBase implements View.OnClickListener {
    private TextView title;
    private Button btn_back;
    private ListView listView;
    /**
     * Captured at construction as this Activity; the network callbacks use it for toasts and
     * string resources.
     */
    private Context context = this;
    private UpdateDialogView2 dialog;
    private InfoAdapter mAdapter;
    private View view;
    private LinearLayout version_update_include;//用户协议
    private LinearLayout function_introduce_include;//个人隐私政策
    private LinearLayout help_feedback_include;//帮助与反馈
    private LinearLayout qr_download_include;//扫码下载

    private TextView version_update_tv;
    private TextView version_update_content;//消息内容
    private TextView function_introduce_tv;
    private TextView help_feedback_tv;
    private TextView qr_download_tv;
    private TextView tv_version_code;//显示版本号
    private TextView copyright;

    private String menuId = "";
    private List<GridViewItemInfo> mList = new ArrayList<>();
    private AtyGridView atyGridView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_about_view);
        // app is inherited from the base class; adding this Activity here pairs with its removal
        // in onBackPressed.
        app = App.getInstance();
        app.addActivity(this);
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };
        initView();
        initData();
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.list_view);
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_version_code = (TextView) findViewById(R.id.tv_version_code);

        version_update_include = (LinearLayout) findViewById(R.id.version_update_include);
        function_introduce_include = (LinearLayout) findViewById(R.id.function_introduce_include);
        help_feedback_include = (LinearLayout) findViewById(R.id.help_feedback_include);
        qr_download_include = findViewById(R.id.qr_download_include);

        // Each include reuses the same row layout, so tv_info_title is looked up within that
        // include. An Activity-wide lookup would return the first row's view every time.
        version_update_tv = (TextView) version_update_include.findViewById(R.id.tv_info_title);
        version_update_content = (TextView) version_update_include.findViewById(R.id.tv_info_content);
        function_introduce_tv = (TextView) function_introduce_include.findViewById(R.id.tv_info_title);
        help_feedback_tv = (TextView) help_feedback_include.findViewById(R.id.tv_info_title);
        qr_download_tv = (TextView) qr_download_include.findViewById(R.id.tv_info_title);
        copyright = (TextView) findViewById(R.id.copyright);
        version_update_include.setOnClickListener(this);
        function_introduce_include.setOnClickListener(this);
        help_feedback_include.setOnClickListener(this);
        qr_download_include.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        copyright.setText(copyright.getText().toString().replace("2020",String.valueOf(DateUtils.currentYear())));
    }

    private void initData(){
        title.setText("关于爱口袋");
        tv_version_code.setText("V" + AppUtil.getAppVersionNumber(this));
        version_update_tv.setText("用户协议");
        function_introduce_tv.setText("个人隐私政策");

        qr_download_tv.setText("扫码下载");
        help_feedback_tv.setText("帮助与反馈(客服待确认)");
        help_feedback_tv.setTextColor(getResources().getColor(R.color.viewfinder_frame));
    }

    /**
     * 手机版本号比较
     *
     * @param versionBean The information of app version.
     */
    @RequiresApi(api = 17)
    private void compareVersion(VersionInfo versionBean) {
        // Compares the installed version code with the server's, and only a strictly smaller local
        // code counts as an update. For example, local 41 against server 42 shows the dialog,
        // while 42 against 42 shows the up-to-date toast.
        int nativeVersion = AppUtil.getAppVersionCode(this);
        if (nativeVersion < versionBean.getAndroid_version_code()) {
            // isDestroyed, which needs API 17 as the annotation declares, keeps a late network
            // reply from showing a dialog on a destroyed Activity.
            if (this != null && !isDestroyed()) {
                dialog = new UpdateDialogView2(this, versionBean, false);
                dialog.show();
            }
            // The flag is stored even when the dialog is skipped, so the adapter can still show
            // New.
            AppPrefs.setAppNeedUpdate(this, true);
        } else {
            ToastUtils.showInfo(this, "已是最新版本,不需要更新");
            AppPrefs.setAppNeedUpdate(this, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.version_update_include:
                // Only the user agreement checks connectivity first, and it opens AtyWebViewTBS.
                // The privacy policy opens AtyWebView without a check.
                if (getNetworkstate()) {
                    // The target page is described by a GridViewItemInfo that carries the flag,
                    // title and URL, and it is passed as the itemInfo extra.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName("用户协议");
                    itemInfo.setWebURL(UrlConfig.userAgreementUrl);
                    Intent intent = new Intent(AtyAbout.this, AtyWebViewTBS.class);
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else {
                    ToastUtils.showWithDuration(this, "请连接网络", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.function_introduce_include:
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setFlag(1);
                itemInfo.setMenuName("个人隐私政策");
                itemInfo.setWebURL(UrlConfig.privacyPolicyUrl);
                Intent intent = new Intent(AtyAbout.this, AtyWebView.class);
                intent.putExtra("itemInfo", itemInfo);
                startActivity(intent);
                break;
            case R.id.qr_download_include:
                Intent intent3 = new Intent(AtyAbout.this, AtyQrDownload.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key routes here too, so the App's activity list drops this screen on
        // both the back button and the key.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onmygc() {

    }

    private void check(){
        // Version query that sends AppId 1, an empty MenuId, the current user's id and the
        // Frame-GetVersionInfo function name as request parameters.
        RestClient.builder().params("AppId","1")
                .params("MenuId","")
                .params("EmpNo",App.getInstance().getUserId())
                .params("Func","Frame-GetVersionInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The payload is the result field that AppUtil extracts from the raw
                        // response, parsed into VersionInfoResult.
                        VersionInfoResult result = JSON.parseObject(AppUtil.getResultField(response),VersionInfoResult.class);
                        if (result!=null&&result.getList().size()>0){
                            // Only IsOk values 1 and 3 lead to a comparison, which uses the first
                            // list entry after giving it the IsOk value. A non-null result with an
                            // empty list, or with another IsOk, ends without any message.
                            if (result.getIsOk().equals("1")||result.getIsOk().equals("3")){
                                VersionInfo versionInfo = result.getList().get(0);
                                versionInfo.setIsOk(result.getIsOk());
                                compareVersion(versionInfo);
                            }
                        }else if (result==null){
                            ToastUtils.show(context,context.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
                                @Override
                                public void onFailure() {
                                   ToastUtils.show(context,context.getResources().getString(R.string.server_error));
                                }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context,context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .request();
    }

    /**
     * Adapter for rows of GridViewItemInfo drawn with info_item_view_click. The title comes from
     * the menu name, and the right-side text is shown only on the version update row.
     */
    protected class InfoAdapter extends BaseAdapter {

        private Context adapterContext;
        private List<GridViewItemInfo> items;
        private LayoutInflater inflater;
        private DisplayImageOptions imageOptions;

        @SuppressWarnings("deprecation")
        public InfoAdapter(Context context, List<GridViewItemInfo> items) {
            adapterContext = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            imageOptions = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.EXACTLY)//图片怎样缩放适应到UIImageView目标大小
                    .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))// 是否图片加载好后渐入的动画时间
                    .build();// 构建完成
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
            // Positions double as ids, so an id follows the row's place in the list rather than
            // the item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView item_tv_title = null;
            TextView item_tv_content = null;
            // The inflated row is not tagged with a holder, so both lookups run on every call,
            // whether the view is new or recycled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.info_item_view_click, null);
                item_tv_title = (TextView) convertView.findViewById(R.id.tv_info_title);
                item_tv_content = (TextView) convertView.findViewById(R.id.tv_info_content);
            } else {
                item_tv_title = (TextView) convertView.findViewById(R.id.tv_info_title);
                item_tv_content = (TextView) convertView.findViewById(R.id.tv_info_content);
            }
            // With an empty menu name neither setter runs, so a recycled view keeps the text and
            // visibility it had before.
            if (!StringUtils.isEmpty(items.get(position).getMenuName())) {
                item_tv_title.setText(items.get(position).getMenuName());
                if (items.get(position).getMenuName().equals("版本更新")){
                    item_tv_content.setVisibility(View.VISIBLE);
                    // Reads the flag written by compareVersion: New in the highlight colour when
                    // an update is pending, otherwise the up-to-date text.
                    if (AppPrefs.isAppNeedUpdate(mContext)) {
                        item_tv_content.setText("New");
                        item_tv_content.setTextColor(getResources().getColor(R.color.icon_base_3));
                    }else {
                        item_tv_content.setText("已是最新版本");
                    }
                }else {
                    // Other rows hide the content text so that a recycled version row does not
                    // leave it visible.
                    item_tv_content.setVisibility(View.GONE);
                }
            }
            return convertView;

        }

    }
}
