package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentaria.iportal.adapter.GonggaoMarqueeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.HomeXuanfuBean;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.marqueeview.MarqueeView;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.scrollpickerview.ScrollPickerUtils;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator,
        com.zentaria.iportal.im.ImManager.MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener
        , com.zentaria.iportal.web.assit.JsBridge, com.zentaria.iportal.web.assit.ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent
{
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    Context context;
    private AtyGridView gridView;
    private LinearLayout layoutContainer;
    private ExtendedWebView webView;
    private TextView errorText;
    private TextView contentText;
    private LinearLayout emptyLayout;
    Unbinder unbinder;
    RoundRectLayout roundRectLayout;
    List<RecyclerView> recyclerViews;
    public HomeFirstItem homeFirstItem;
    @BindView(R.id.tv_to_do_thing)
    TextView tvToDoThing;
    private String paymentUrl = "https://www.mallsite.example/wap/paycenter-99190324080474983-true.html";


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean override = false;
        if(url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            override = true;
        }else if(url.contains("tel:")){
            Uri uri= Uri.parse(url);
            Intent intent= new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent);
            override = true;
        }else {
            if (url.contains("mallsite") || url.contains("weixin")) {
            }else if(url.contains("s1.ruuuun.com")){
                paymentUrl = "https://s1.ruuuun.com";
            }else if(url.contains("hongliduo")){
                paymentUrl = "http://www.hongliduo.com";
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", paymentUrl);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url,extraHeaders);
                override = true;
            }else {
                try {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    override = true;
                } catch (Exception e) {
                    override = false;
                }
            }
        }
        return override;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean override = false;

        String url = request.getUrl().toString();
        if(url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            override = true;
        }else if(url.contains("tel:")){
            Uri uri= Uri.parse(url);
            Intent intent= new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent);
            override = true;
        }else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", paymentUrl);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url,extraHeaders);
                override = true;
            }else {
                try {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    override = true;
                } catch (Exception e) {
                    override = false;
                }
            }
        }

        return override;
    }

    @Override
    public boolean onPageStarted(String s, Bitmap bitmap) {
        emptyLayout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onPageFinished(String url) {
        return false;
    }

    @Override
    public boolean onCloseWindow(WebView webView) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onProgressChanged(int i) {
        if(i == 100) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
            errorText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);

        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setBackgroundResource(R.drawable.icon_web_loding);
            errorText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            webView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public boolean onReceivedTitle(String s) {
        if (Build.VERSION.SDK_INT < 23) {
        if (s.contains("404") || s.contains("500") || s.contains("Error") || s.contains("找不到网页")
                || s.contains("网页无法打开")) {
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
            errorText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        }
        }
        return true;
    }
    @Override
    public boolean onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        return false;
    }

    private ImageView bannerImageRight;

    public static class ResourceBannerHolder implements ItemViewBinder<Integer>
    {
        private ImageView imageView;
        @Override
        public View createView(Context context) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) inflate.findViewById(R.id.banner_image);
            return inflate;
        }

        @Override
        public void bindView(Context context,int position, Integer banner) {
            imageView.setImageResource(banner);

        }
    }

    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail>
    {
        private ImageView imageView;
        @Override
        public View createView(Context context)
        {
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) inflate.findViewById(R.id.banner_image);
            return inflate;
        }

        @Override
        public void bindView(Context context,int position, BannerDetail banner)
        {
            ImageLoader2.getInstance().loadImage(context,banner.getPicUrl(),imageView);
        }
    }


    private class SecondItemClickListener implements View.OnClickListener {

        HomeSecondItem item;
        String menuId;

        public SecondItemClickListener(HomeSecondItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View view) {
            openSection(item, menuId);

        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * 显示"更多"入口并加载横向列表
     */
    private void bindFoodList(RelativeLayout layout, View moreView, final OrderFoodBean bean, String moreColor) {
        if (!"".equals(bean.getMore())) {
            moreView.findViewById(R.id.ll_more_other).setVisibility(View.VISIBLE);
            ((TextView) moreView.findViewById(R.id.tv_more_other)).setText("" + bean.getMore());
            if (!"".equals(moreColor)) {
                ((TextView) moreView.findViewById(R.id.tv_more_other)).setTextColor(Color.parseColor(moreColor));
            }
            moreView.findViewById(R.id.ll_more_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setWebURL(bean.getMorelink());
                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", info));
                }
            });
        } else {
            moreView.findViewById(R.id.ll_more_other).setVisibility(View.GONE);
            moreView.findViewById(R.id.ll_more_other).setOnClickListener(null);
        }
        layout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScrollPickerUtils.ScreenUtil.dp2px(6)));
        recyclerView.setAdapter(new FoodListAdapter(bean));
    }

    /**
     * 加载悬浮入口
     */
    public void loadSuspendEntry() {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String funcName = new UrlConfig().funcName;
        params.put("AccountId", App.getUid());
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", funcName);
        RestClient.builder()
                .params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log(funcName, result);

                AppPrefs.setMenuValue(AppContants.MenuKey.SuspendTag.toString(), response);
                Gson gson = new Gson();
                HomeXuanfuBean bean = gson.fromJson(AppUtil.getResultField(response), HomeXuanfuBean.class);

                if (bean != null) {
                    if ("1".equals(bean.getIsOK())) {
                        List<HomeXuanfuBean.ListBean> list = bean.getList();
                        if (!CollectionUtils.isEmpty(list)) {
                            final HomeXuanfuBean.ListBean firstListBean = list.get(0);
                            if (firstListBean != null && !StringUtils.isEmpty(firstListBean.getTitle())) {
                                tvToDoThing.setText(firstListBean.getTitle());
                                tvToDoThing.setTextColor(Color.parseColor(firstListBean.getTitleColor()));

                                Glide.with(context)
                                        .asBitmap().load(firstListBean.getIcon())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                BitmapDrawable drawable = new BitmapDrawable(resource);
                                                roundRectLayout.setBackground(drawable);
                                            }
                                        });
                                roundRectLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String objectId = firstListBean.getMenuId();
                                        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                                        GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(objectId);
                                        gridView.clickStartAty(gridViewItemInfo, context, 0);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.show(context, bean.getMsg());
                    }
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();

    }

    private class ItemClickListener implements View.OnClickListener {

        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View view) {

            if (App.getInstance().getUserId().isEmpty()) {

                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(itemId);

                gridView.clickStartAty(gridViewItemInfo, context, 0);

            } else {

                submitMenu(itemId, button);
            }

        }
    }

    /**
     * 加载公告Marquee栏
     */
    private void bindNoticeMarquee(View marqueeView, final Gonggao gonggao) {
        MarqueeView marqueeView1 = (MarqueeView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.mqv_main3);
        TextView tvTemplate = (TextView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_template);
        tvTemplate.setText(gonggao.getTemplateTitle());
        tvTemplate.setTextColor(AppUtil.parseColorDefault(gonggao.getTemplateColor()));

        ImageView imgGotoNext = (ImageView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.img_gotoNext);
        imgGotoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String objectId = gonggao.getMenuId();
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(objectId);
                gridView.clickStartAty(gridViewItemInfo, context, 0);
            }
        });


        final List<Gonggao.ListBean> list = new ArrayList<>();
        list.addAll(gonggao.getList());
        marqueeView1.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Gonggao.ListBean listBean = list.get(position);
                view.setClickable(true);

                //打开webview
                Intent intent = new Intent(context, com.zentaria.iportal.aty.AtyWebViewTBS.class);
                GridViewItemInfo menuInfo2 = new GridViewItemInfo();
                menuInfo2.setFlag(1);
                menuInfo2.setMenuName("公告详情");
                menuInfo2.setWebURL(listBean.getLinkUrl());
                menuInfo2.setSectionType(listBean.getSectionType() + "");
                menuInfo2.setSectionId(listBean.getId() + "");
                if (listBean.getIsShare() != null) {
                    menuInfo2.setShare(listBean.getIsShare());
                    menuInfo2.setShareType(listBean.getShareType());
                    menuInfo2.setShareDes(listBean.getSharedes());
                    menuInfo2.setShareIcon(listBean.getShareicon());
                    menuInfo2.setShareTitle(listBean.getSharetitle());
                }
                if (listBean.getLinkType().equals("N")) {
                    Class<?> aClass = null;
                    aClass = AppUtil.loadClass(listBean.getAndroidClass());
                    intent.setClass(context, aClass);
                } else {
                    intent.setClass(context, com.zentaria.iportal.aty.AtyWebViewTBS.class);
                }
                intent.putExtra("itemInfo", menuInfo2);
                context.startActivity(intent);

            }
        });
        marqueeView1.setAdapter(new GonggaoMarqueeAdapter(list));
        if (list.size() > 1) {
            marqueeView1.startMarquee();
        }
    }
}
