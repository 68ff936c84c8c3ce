package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetSalaryWeatherAndMore;
import com.zentaria.iportal.bean.GetWorkPlace;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.MarkDays;
import com.zentaria.iportal.bean.WorkPlaceResult;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.SharedPrefsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.FullGifDialog;
import com.zentaria.iportal.view.GoldCoinDialog;
import com.zentaria.iportal.view.GradientColorTextView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge
        , ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    Context context;

    private AtyGridView gridView;
    private LinearLayout moneyLayout;
    private ImageView calendarIcon;
    private int screenWidth;
    private View clickedItemView = null;
    Unbinder unbinder;
    RoundRectLayout roundRectLayout;
    Dialog dialog;
    List<RecyclerView> recyclerViews;
    public HomeFirstItem homeFirstItem;
    private String savedText = "";
    private boolean eyeOpen = false;

    /**
     * Binds a drawable resource id into a banner page. The holder keeps the single ImageView from
     * createView, so each created view needs its own holder, and createView must run before
     * bindView.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer item) {
            imageView.setImageResource(item);
        }
    }

    /**
     * Same as ResourceBannerHolder, but loads the banner picture from its remote URL.
     */
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail item) {
            ImageLoader2.getInstance().displayImage(context, item.getPicUrl(), imageView);
        }
    }

    /**
     * Opens a menu item looked up in the offline database by the id given at construction.
     */
    private class FirstItemClickListener implements View.OnClickListener {
        private HomeFirstItem item;
        private String menuId;

        public FirstItemClickListener(HomeFirstItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(menuId);
            gridView.inig(itemInfo, context, 0, "");
        }
    }

    /**
     * Click handler for a menu button. Its behavior depends on whether a user is logged in.
     */
    private class ItemClickListener implements View.OnClickListener {
        String itemId;
        Button bt;

        public ItemClickListener(String itemId, Button bt) {
            this.itemId = itemId;
            this.bt = bt;
        }

        @Override
        public void onClick(View v) {
             // An empty user id opens the menu item directly from the offline database. Otherwise
             // the click goes through submitMenu with the button. getUserId() must not return null
             // here.
             if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(itemId);
                gridView.clickStartAty(itemInfo, context, 0);
            } else {
                submitMenu(itemId, bt);
             }
        }
    }

    /**
     * Fills the salary card from the first entry of the response. When the server allows it, the
     * card lets the user toggle between the amount and a mask.
     */
    private void bindSalary(final View view, final GetSalaryWeatherAndMore result) {
        final GradientColorTextView tv_today_money = (GradientColorTextView) view.findViewById(R.id.tv_today_money);
        final GradientColorTextView tv_msg = (GradientColorTextView) view.findViewById(R.id.tv_msg);
        final ImageView iv_lighten = (ImageView) view.findViewById(R.id.iv_hide_money);
        final ImageView iv_weather2 = (ImageView) view.findViewById(R.id.iv_weather_state);

        tv_today_money.setTextColor(getResources().getColor(R.color.theme));
        tv_msg.setTextColor(getResources().getColor(R.color.theme));
        if (result != null) {
            // Only isOK "1" binds data, and any other value shows the server message as a toast. A
            // null result leaves the views with just the theme colors applied.
            if ("1".equals(result.getIsOK())) {
                // Only the first list entry is used for date, image, salary, visibility flag and
                // menu id.
                if (result.getList() != null && result.getList().size() > 0) {
                    tv_msg.setText(result.getList().get(0).getSalaryDate() + "");
                    // The weather/salary image is shown only for a non-empty URL. Otherwise its
                    // visibility stays as the layout set it.
                    if (result.getList().get(0).getSalaryImg() != null && !result.getList().get(0).getSalaryImg().isEmpty()) {
                        ImageLoader2.getInstance().loadImage(context, result.getList().get(0).getSalaryImg(), iv_weather2);
                        iv_weather2.setVisibility(View.VISIBLE);
                    }
                    // The visibility choice is persisted under the "eye" key and survives rebinds.
                    // With nothing stored, the salary starts hidden.
                    eyeOpen = (boolean) SharedPrefsUtil.get(context, "eye", false);
                    // A one-element array so the anonymous listener can flip the state. A captured
                    // local must be effectively final. The array and the eyeOpen field are always
                    // written together.
                    final boolean[] eyeState = {eyeOpen};
                    if ("1".equals(result.getList().get(0).getIsShow())) {
                        iv_lighten.setVisibility(View.VISIBLE);
                        iv_lighten.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (eyeState[0]) {
                                    // The mask shown while the salary is hidden. It is the same
                                    // text used for the initial hidden state below.
                                    tv_today_money.setText("****");
                                    iv_lighten.setImageResource(R.mipmap.close_eye);
                                    SharedPrefsUtil.put(context, "eye", false);
                                    eyeOpen = false;
                                    eyeState[0] = eyeOpen;
                                } else {
                                    tv_today_money.setText(result.getList().get(0).getSalary() + "");
                                    // The gold coin animation plays only when revealing the
                                    // amount, not when hiding it.
                                    final GoldCoinDialog goldCoinDialog = new GoldCoinDialog(getContext(), 0);
                                    goldCoinDialog.showThenDismiss();
                                    iv_lighten.setImageResource(R.mipmap.open_eye);
                                    SharedPrefsUtil.put(context, "eye", true);
                                    eyeOpen = true;
                                    eyeState[0] = eyeOpen;
                                }
                            }
                        });
                    } else {
                        tv_today_money.setText(result.getList().get(0).getSalary() + "");
                    }
                    // The initial state is applied after the listener is attached, so the text and
                    // icon match the persisted choice before any click. When isShow is not "1",
                    // the salary was already shown in plain text and the eye icon stays as laid
                    // out.
                    if ("1".equals(result.getList().get(0).getIsShow())) {
                        if (eyeOpen) {
                            iv_lighten.setImageResource(R.mipmap.open_eye);
                            tv_today_money.setText(result.getList().get(0).getSalary() + "");
                        } else {
                            iv_lighten.setImageResource(R.mipmap.close_eye);
                            tv_today_money.setText("****");
                        }
                        tv_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The menu id is read at click time from the first salary entry.
                                // An id not found offline leaves the tap without effect.
                                GridViewItemInfo mInfo = new OfflineDBHelper(context).getMenuItemById(result.getList().get(0).getMenuId() + "");
                                if (mInfo != null)
                                    gridView.inig(mInfo, context, 0, "");
                            }
                        });
                    }
                }
            } else {
                ToastUtils.showToast(context, result.getMsg());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindSectionItem(final View view, final HomeFirstItem item) {
        ImageView imageView = (ImageView) view.findViewById(R.id.img_one);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.img_more);
        TextView textView = (TextView) view.findViewById(R.id.tv_more);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ly_more);
        ImageLoader2.getInstance().loadImage(context, item.getPicUrl(), imageView);

        // Section type "15" hides the whole "more" row. linearLayout must exist in that layout,
        // while the icon and subtitle views may be absent for other types.
        if (!item.getSectionType().equals("15")) {
            if (imageView2 != null)
                if (!TextUtils.isEmpty(item.getTitleIcon())) {
                    ImageLoader2.getInstance().loadImage(context, item.getTitleIcon(), imageView2);
                } else
                    imageView2.setVisibility(View.GONE);
            if (textView != null) {
                textView.setText(item.getSubTitle());
                // The current text color and size serve as fallbacks when the server's color or
                // font size cannot be parsed.
                textView.setTextColor(AppUtil.parseColor(item.getTitleColor(), textView.getCurrentTextColor()));
                textView.setTextSize(AppUtil.parseSizeOrDp(context, item.getAndroidFontSize(), textView.getTextSize()));
            }
        }else linearLayout.setVisibility(View.GONE);
        // The banner height scales an 80-unit height from a 750-unit-wide design to the screen
        // width minus 20dp. For example, a 1080px screen at density 3 gives (1080 - 60) / 750 * 80
        // = 108.8, truncated to 108px.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0) * 80)));
        if (!TextUtils.isEmpty(item.getLinkUrl())) {
            // The link URL is passed as the menu id, so the offline lookup is keyed by that URL.
            // Sections without a link get no click handler.
            view.setOnClickListener(new FirstItemClickListener(item, item.getLinkUrl()));
        }
    }

    /**
     * The full variant writes the cut-off text and builds tabs. On error or network failure it
     * hides the section, unlike loadWorkPlaceQuiet.
     */
    private void loadWorkPlace(final View view, HomeFirstItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncName())
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.debug("homeWorkPlace + homeWorkPlaceNew " + response);
                        // getResultField extracts the result payload before fastjson maps it. An
                        // isOk other than "1" or "0" is silently ignored, and a null result or
                        // isOk would throw.
                        WorkPlaceResult result = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceResult.class);
                        if (result.getIsOk().equals("1")) {
                            ((TextView) view.findViewById(R.id.tv_more)).setText(result.getCutOff());
                            bindWorkPlace(view, result);
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                Logger2.debug("homeWorkPlace + homeWorkPlaceNew " + code);
                view.setVisibility(View.GONE);
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                Logger2.debug("homeWorkPlace + homeWorkPlaceNew onFailure");
                view.setVisibility(View.GONE);
            }
        }).builder().post();
    }

    /**
     * The quiet variant only rebuilds the titles. On error or failure the view keeps whatever it
     * showed before.
     */
    private void loadWorkPlaceQuiet(final View view, HomeFirstItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncName())
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceResult result = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceResult.class);
                        if (result.getIsOk().equals("1")) {
                            bindWorkPlaceQuiet(view, result);
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().post();
    }

    /**
     * Each value is URL-encoded so characters such as '+', '/' or '=' survive in the query. The
     * argument order must match the placeholders in workPlaceInfoUrl.
     */
    private void loadWorkPlaceInfo() {
        RestClient.builder()
                .url(String.format(new UrlConfig().workPlaceInfoUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(App.getInstance())),
                        URLEncoder.encode(AppUtil.getOsType()),
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(App.getInstance())),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(App.getInstance())))))
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject resObject = new JSONObject(response);
                            // The payload sits as a JSON string under "GetWorkPlaceResult". If the
                            // key is missing or the body is not JSON, a JSONException is caught
                            // and only printed, so nothing is shown.
                            GetWorkPlace result = JSON.parseObject(resObject.getString("GetWorkPlaceResult"), GetWorkPlace.class);
                            if (result.getIsOk().equals("1")) {
                                // The full-screen GIF dialog opens before the mark days are bound.
                                // A non-"1" flag skips it but still binds.
                                if (result.getIsShowGIF().equals("1")) {
                                    FullGifDialog fullGifDialog = new FullGifDialog(context, result.getGifPicUrl(), result.getLinkType(), result.getLinkTo());
                                    fullGifDialog.show();
                                }
                                bindMarkDays(result);
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().get();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void bindWorkPlace(View view, final WorkPlaceResult result) {
        // An empty list hides the section. The list itself must not be null.
        if (result.getList().size() > 0) {
            setupWorkPlaceTabs(view, result.getList());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Like bindWorkPlace, but only rebuilds the titles instead of the tabs.
     */
    private void bindWorkPlaceQuiet(View view, final WorkPlaceResult result) {
        if (result.getList().size() > 0) {
            buildWorkPlaceTitles(view, result.getList());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mark-days card in the stored item view, choosing the compact or card layout by the
     * first entry's isTop flag.
     */
    private void bindMarkDays(final GetWorkPlace result) {
        // Nothing happens until a view has been stored in clickedItemView. An empty markDays list
        // hides that view.
        if (clickedItemView != null) {
            if (result.getMarkDays().size() > 0) {
                LinearLayout ly1 = (LinearLayout) clickedItemView.findViewById(R.id.ly_birth);
                ImageView background = (ImageView) clickedItemView.findViewById(R.id.img_card);
                TextView tv_name = (TextView) clickedItemView.findViewById(R.id.tv_name);
                TextView tv_title = (TextView) clickedItemView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) clickedItemView.findViewById(R.id.tv_content);
                TextView btn = (TextView) clickedItemView.findViewById(R.id.tv_btn);
                ImageView img_bitrh = (ImageView) clickedItemView.findViewById(R.id.img_bitrh);
                TextView tv_bitrh = (TextView) clickedItemView.findViewById(R.id.tv_birth);
                TextView tv_bitrh_count = (TextView) clickedItemView.findViewById(R.id.tv_birth_count);
                ImageView img_join = (ImageView) clickedItemView.findViewById(R.id.img_join);
                TextView tv_join = (TextView) clickedItemView.findViewById(R.id.tv_join);
                TextView tv_join_count = (TextView) clickedItemView.findViewById(R.id.tv_join_count);
                LinearLayout ly2 = (LinearLayout) clickedItemView.findViewById(R.id.ly_nomal);
                LinearLayout ly_birth_now = (LinearLayout) clickedItemView.findViewById(R.id.ly_birth_now);
                LinearLayout ly_join_now = (LinearLayout) clickedItemView.findViewById(R.id.ly_join_now);
                ImageView img_birth_total = (ImageView) clickedItemView.findViewById(R.id.img_birth_total);
                TextView tv_birth_total = (TextView) clickedItemView.findViewById(R.id.tv_birth_total);
                TextView tv_birth_title = (TextView) clickedItemView.findViewById(R.id.tv_birth_title);
                ImageView img_join_total = (ImageView) clickedItemView.findViewById(R.id.img_join_total);
                TextView tv_join_total = (TextView) clickedItemView.findViewById(R.id.tv_join_total);
                TextView tv_join_title = (TextView) clickedItemView.findViewById(R.id.tv_join_title);
                // With isTop "0", the compact two-slot layout is used, filled from entries 0 and
                // 1. Any later entries fall through the switch. Otherwise the card layout reads
                // entries 0, 1 and 2, so the server must send at least three.
                if (result.getMarkDays().get(0).getIsTop().equals("0")) {
                    ly1.setVisibility(View.GONE);
                    ly2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < result.getMarkDays().size(); i++) {
                        final MarkDays markDay = result.getMarkDays().get(i);
                        switch (i) {
                            case 0:
                                tv_birth_total.setText(markDay.getValue());
                                tv_birth_title.setText(markDay.getTitle());
                                ImageLoader2.getInstance().loadImage(context, markDay.getPicUrl(), img_birth_total);
                                img_birth_total.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // spare_2 carries the web URL to open. An empty value
                                        // makes the tap do nothing, and the value must not be
                                        // null.
                                        if (!markDay.getSpare_2().isEmpty()) {
                                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                                            itemInfo.setWebURL(markDay.getSpare_2());
                                            startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                        }
                                    }
                                });
                                break;
                            case 1:
                                tv_join_total.setText(markDay.getValue());
                                tv_join_title.setText(markDay.getTitle());
                                ImageLoader2.getInstance().loadImage(context, markDay.getPicUrl(), img_join_total);
                                img_join_total.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!markDay.getSpare_2().isEmpty()) {
                                            if (!markDay.getSpare_2().isEmpty()) {
                                                GridViewItemInfo itemInfo = new GridViewItemInfo();
                                                itemInfo.setWebURL(markDay.getSpare_2());
                                                startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                            }
                                        }
                                    }
                                });
                                break;
                        }
                    }
                } else {
                    ly1.setVisibility(View.VISIBLE);
                    ly2.setVisibility(View.GONE);
                    tv_name.setText(result.getMarkDays().get(0).getKey());
                    tv_title.setText(result.getMarkDays().get(0).getTitle());
                    tv_content.setText(result.getMarkDays().get(0).getValue());
                    btn.setText(result.getMarkDays().get(0).getSpare_1());
                    btn.setTextColor(AppUtil.parseColor(result.getMarkDays().get(0).getColor(), btn.getCurrentTextColor()));
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(0).getPicUrl(), background);
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(1).getPicUrl(), background);
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(2).getPicUrl(), background);
                    // The card uses the same 750-unit scaling for a 340-unit height. On a 1080px
                    // screen at density 3 this gives (1080 - 60) / 750 * 340 = 462px. The margins
                    // below follow from it: padding 462/5 = 92, bot 462/6 = 77, bot2 462/7 = 66.
                    int needHeit = (int) (((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0) * 340);
                    ((RelativeLayout.LayoutParams) background.getLayoutParams()).height = needHeit;
                    int padding = needHeit / 5;
                    ((RelativeLayout.LayoutParams) tv_name.getLayoutParams()).setMargins(padding, padding, AppUtil.dpToPx(context, 5.0F), 0);
                    int bot = needHeit / 6;
                    int bot2 = needHeit / 7;
                    ((RelativeLayout.LayoutParams) btn.getLayoutParams()).setMargins(0, 0, bot, bot2);
                    tv_bitrh.setText(result.getMarkDays().get(1).getTitle());
                    tv_bitrh_count.setText(result.getMarkDays().get(1).getValue());
                    tv_join.setText(result.getMarkDays().get(2).getTitle());
                    tv_join_count.setText(result.getMarkDays().get(2).getValue());
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(0).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(0).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(0).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                    ly_birth_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(1).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(1).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(1).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                    ly_join_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(2).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(2).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(2).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                }
            } else
                clickedItemView.setVisibility(View.GONE);
        }
    }
}
