/*
 * Runs a fee application screen for a badge request. onCreateView inflates the layout once and
 * calls initViews, which resets the selections, fills four rows (user name, user id, company,
 * location) and calls loadFactoryData. A successful load reaches bindFactoryData, which shows the
 * fee, preselects a company and one of its locations, and may call queryUnfinishedOrder. That
 * query either shows a blocking dialog that links to the open order or enables the submit button.
 * selectedSiteId and selectedLocationId are shared by the choice popups, the preselection and the
 * confirm dialog. Submitting goes through insertBrandPayment to AtyPaymentResult, and result code
 * 222 sends control back through initViews.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.frg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.EssentialInformationAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.OptionsPopAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.aty.AtyBrandReplacement;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.BrandGetUnfinishOrderListBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.EssentialInformationBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetFactoryBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.InsertBrandPaymentBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.OpitonsPopBean;
import com.zentaria.iportal.cashpayment.view.AtyPaymentResult;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.WindowUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 厂牌办理-申请缴费
 */
@SuppressLint("ValidFragment")
public class FrgBrandReplacement extends FrgBase {

    /**
     * Cached so that repeated onCreateView calls reuse one inflated view.
     */
    private View rootView;
    private Unbinder unbinder;
    /**
     * Set only by the two-argument constructor; used for dialogs, the result Intent and the
     * AppPrefs lookups.
     */
    private Context context;
    /**
     * Replaced each time showOptionsPopup builds a popup; the option click handler dismisses it
     * through this field.
     */
    private PopupWindow optionsPopup;
    private EssentialInformationAdapter essentialAdapter;  //要填写的内容
    /**
     * Parsed load response: getList() holds companies (siteId, codeDesc1), getList2() entry 0
     * holds the fee, and getList3() holds locations (siteId, id, location text).
     */
    private GetFactoryBean factoryData;   //部分基本数据
    /**
     * Always four rows; index 2 is the company row and index 3 the location row, and those indices
     * are hard-coded below.
     */
    private ArrayList<EssentialInformationBean> essentialItems;
    /**
     * Indexed by the popup type, so showOptionsPopup reads only index 0 or 1.
     */
    private static String[] titles = {"", ""}; //输入要填写的内容弹出的title
    /**
     * Passed to ColorUtils.setButtonText whenever the submit button is put into its disabled
     * state.
     */
    private String submitText = "";
    /**
     * An empty value means no company chosen; submitting needs this and selectedLocationId to be
     * non-empty.
     */
    private String selectedSiteId = "";
    /**
     * Always a location id whose siteId equals selectedSiteId, or empty when that company has no
     * location.
     */
    private String selectedLocationId = "";
    /**
     * Kept so that onActivityResult can close the unfinished-order dialog after the result screen
     * returns.
     */
    private Dialog tipDialog; //提示有一个订单未完成时弹出的dialog
    /**
     * Forwarded unchanged as the MenuId extra to AtyPaymentResult.
     */
    private String menuId = "";

    public FrgBrandReplacement() {
    }

    @SuppressLint("ValidFragment")
    public FrgBrandReplacement(Context context, String menuId) {
        this.context = context;
        this.menuId = menuId;
    }


    /**
     * ll_tip is hidden only by tv_tip_close; ll_tip_two is shown or hidden by bindFactoryData.
     */
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    @BindView(R.id.ll_tip_two)
    LinearLayout ll_tip_two;
    /**
     * Holds the clickable progress tip built by setOrderProgressTip.
     */
    @BindView(R.id.tv_tip_two)
    TextView tv_tip_two; //温馨提示，您已有一个订单正在进行，%1$s查看进度%2$s
    @BindView(R.id.tv_tip_close)
    TextView tv_tip_close;
    @BindView(R.id.tv_tip_close_two)
    TextView tv_tip_close_two;
    /**
     * Lists the four rows of essentialItems.
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price;
    /**
     * Clickable only after queryUnfinishedOrder finds no open order and AppPrefs.labelStatus is
     * false.
     */
    @BindView(R.id.tv_submit)
    TextView tv_submit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding and initViews run only on first inflation; later calls return the cached view as
        // it is.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_brand_replacement, null);
            // Binding installs the @OnClick listener, which makes tv_submit clickable, so
            // initViews must run afterwards to switch it off.
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views; nulling the field stops a second unbind on a later
        // onDestroyView.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Also called from onActivityResult, so it resets the selections, rebuilds the rows and
     * fetches the data again.
     */
    private void initViews() {
        selectedSiteId = "";
        selectedLocationId = "";
        // Starts disabled; only queryUnfinishedOrder can enable it.
        tv_submit.setClickable(false);
        ColorUtils.setButtonText(tv_submit, submitText);
        setOrderProgressTip(tv_tip_two);
        // The rows must exist before setupRecyclerView, because the adapter gets this list object
        // and later updates change its items in place.
        initEssentialItems();
        setupRecyclerView();
        loadFactoryData();
    }

    private void setupRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        essentialAdapter = new EssentialInformationAdapter(getActivity(), essentialItems);
        // A row tap picks popup type 0 (company) or 1 (location) from the row key and whether that
        // backing list has data; any other row maps to -1, which showOptionsPopup ignores.
        essentialAdapter.setItemClickListener(new EssentialInformationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EssentialInformationBean essentialInformationBean = essentialItems.get(position);
                // The null and size checks guarantee that showOptionsPopup can read factoryData's
                // lists without failing.
                if ("".equals(essentialInformationBean.getKey())
                        && factoryData != null
                        && factoryData.getList() != null
                        && factoryData.getList().size() != 0) { //公司
                    showOptionsPopup(0);
                } else if ("".equals(essentialInformationBean.getKey())
                        && factoryData != null
                        && factoryData.getList3() != null
                        && factoryData.getList3().size() != 0) {  //地点
                    showOptionsPopup(1);
                } else {
                    showOptionsPopup(-1);
                }
            }
        });
        rv.setAdapter(essentialAdapter);
    }

    /**
     * The first two rows are prefilled from App with false as the third argument; the last two
     * start empty with true and are filled by selection.
     */
    private void initEssentialItems() {
        essentialItems = new ArrayList<>();
        EssentialInformationBean name = new EssentialInformationBean("", App.getInstance().getUserName(),false);
        EssentialInformationBean factoryNumber = new EssentialInformationBean("", App.getInstance().getUserId(),false);
        EssentialInformationBean factoryArea = new EssentialInformationBean("", "",true);
        EssentialInformationBean factoryLocation = new EssentialInformationBean("", "",true);
        essentialItems.add(name);
        essentialItems.add(factoryNumber);
        essentialItems.add(factoryArea);
        essentialItems.add(factoryLocation);
    }

    /**
     * @param type 0-公司；1-地点弹出选项
     */
    private void showOptionsPopup(final int type) {
        // Non-selectable rows end here, before any view is inflated.
        if (-1 == type) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_brand_replacement, null, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(titles[type]); //设置弹出dialog的title
        RecyclerView rvOptions = (RecyclerView) view.findViewById(R.id.rv_options);
        rvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
        final List<OpitonsPopBean> options = new ArrayList<>();
        // Each company becomes an option labelled by codeDesc1 with siteId as its value,
        // pre-marked when it is the current site.
        if (type == 0) {
            for (int i = 0; i < factoryData.getList().size(); i++) { //公司
                options.add(new OpitonsPopBean(factoryData.getList().get(i).getCodeDesc1(),
                        factoryData.getList().get(i).getSiteId(),
                        factoryData.getList().get(i).getSiteId().equals(selectedSiteId)));
            }
        } else if (1 == type) {
            // Only locations of the selected company are offered: with selectedSiteId "A" and
            // list3 entries A/L1, B/L2, A/L3, the popup shows L1 and L3.
            for (int i = 0; i < factoryData.getList3().size(); i++) { //地点
                if (selectedSiteId.equals(factoryData.getList3().get(i).getSiteId())) {
                    options.add(new OpitonsPopBean(factoryData.getList3().get(i).getLocation(),
                            factoryData.getList3().get(i).getId(),
                            factoryData.getList3().get(i).getId().equals(selectedLocationId)));
                }
            }

        }
        final OptionsPopAdapter optionsAdapter = new OptionsPopAdapter(getActivity(), options);
        optionsAdapter.setOnItemClickListener(new OptionsPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a company also resets the location to the first list3 entry of that
                // site, or to empty and no id when the site has none.
                if (type == 0) { //公司
                    selectedSiteId = options.get(position).getValue();
                    essentialItems.get(2).setValue(options.get(position).getKey());
                    essentialItems.get(3).setValue("");
                    selectedLocationId = "";
                    for (int i = 0; i < factoryData.getList3().size(); i++) { //根据公司选中地点
                        if (selectedSiteId.equals(factoryData.getList3().get(i).getSiteId())) {
                            essentialItems.get(3).setValue(factoryData.getList3().get(i).getLocation());
                            selectedLocationId = factoryData.getList3().get(i).getId();
                            break;
                        }
                    }
                } else if (1 == type) { //地点
                    selectedLocationId = options.get(position).getValue();
                    essentialItems.get(3).setValue(options.get(position).getKey());
                }
                // Marks just the tapped option; the list is rebuilt from the selected ids the next
                // time the popup opens.
                for (int i = 0; i < options.size(); i++) {
                    if (i == position) {
                        options.get(position).setSelect(true);
                    } else {
                        options.get(i).setSelect(false);
                    }
                }
                // Both adapters are refreshed so that the popup and the form rows show the new
                // values before the popup closes.
                optionsAdapter.notifyDataSetChanged();
                essentialAdapter.notifyDataSetChanged();
                optionsPopup.dismiss();
            }
        });
        rvOptions.setAdapter(optionsAdapter);
        // Limits the popup list to six rows of height.
        setListHeight(rvOptions, 6);
        // Focusable, so the popup takes input while open; the non-null background set below lets
        // an outside touch dismiss it.
        optionsPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionsPopup.setAnimationStyle(R.style.take_photo_anim);
        // Restores full window opacity after the dimming to 0.5 further down, however the popup is
        // closed.
        optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(1.0f, getActivity());
            }
        });
        ColorDrawable dw = new ColorDrawable(0x00000000);
        optionsPopup.setBackgroundDrawable(dw);
        WindowUtils.setBackgroundAlpha(0.5f, getActivity());
        // Anchored to the bottom of the fragment's root view, full width, with a height that wraps
        // its content.
        optionsPopup.showAtLocation(rootView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs after layout through post(), when the first child has a measured height; with more than
     * MaxShowNum items the height becomes first-row height × MaxShowNum, so 48px rows and a limit
     * of 6 give 288px.
     */
    private void setListHeight(final RecyclerView recyclerView, final int MaxShowNum) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getAdapter() != null) {
                    if (recyclerView.getAdapter().getItemCount() > MaxShowNum) {
                        View listItem = recyclerView.getChildAt(0);
                        if (listItem != null) {
                            int itemHeight = listItem.getHeight();
                            int listHeight = itemHeight * MaxShowNum;
                            // The cast requires the RecyclerView's parent in the popup layout to
                            // be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                            params.height = listHeight;
                            recyclerView.setLayoutParams(params);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog and posts the user id and Func; success parses the result field into
     * factoryData, and every outcome dismisses the progress dialog.
     */
    private void loadFactoryData() {
        ProgressDialogUtil.show(getActivity());
        String url = new UrlConfig().brandPaymentUrl;
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("", App.getInstance().getUserId());
        params.put("Func", "");
        RestClient.builder()
                .url(url)
                .namespace("")
                .method("")
                .action("")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        // factoryData is assigned before isOK is checked, so a response that is
                        // not OK still stays readable by the row taps.
                        factoryData = JSON.parseObject(AppUtil.getResultFieldWithKey(response, ""), GetFactoryBean.class);
                        if (factoryData != null) {
                            if ("1".equals(factoryData.getIsOK())) {
                                bindFactoryData();
                            } else {
                                ToastUtils.showToast(getActivity(), factoryData.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // The try block stops a callback that arrives after detachment, when
                        // getActivity() returns null, from throwing.
                        try {
                            ProgressDialogUtil.dismiss();
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                try {
                    ProgressDialogUtil.dismiss();
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } catch (Exception e) {

                }
            }
        })
                .build().post();
    }

    /**
     * Shows the fee from list2 entry 0, then preselects the first company and its first location
     * using the same rule as the company popup.
     */
    private void bindFactoryData() {
        //金额
        tv_pay_price.setText("" + factoryData.getList2().get(0).getMoney());
        // If the company or location lists are empty or missing, the exception is dropped and the
        // rows stay blank.
        try {
            //公司
            essentialItems.get(2).setValue(factoryData.getList().get(0).getCodeDesc1());
            selectedSiteId = factoryData.getList().get(0).getSiteId();
            for (int i = 0; i < factoryData.getList3().size(); i++) { //地点
                if (selectedSiteId.equals(factoryData.getList3().get(i).getSiteId())) {
                    essentialItems.get(3).setValue(factoryData.getList3().get(i).getLocation());
                    selectedLocationId = factoryData.getList3().get(i).getId();
                    break;
                }
            }
            essentialAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        // Status "0" checks for an open order before submit can be enabled; status "1" keeps
        // submit disabled, and other values leave the disabled state from initViews.
        if ("0".equals(factoryData.getStatus())) {
            queryUnfinishedOrder(factoryData.getList2().get(0).getMoney());
        } else if ("1".equals(factoryData.getStatus())) {
            tv_submit.setClickable(false);
            ColorUtils.setButtonText(tv_submit, submitText);
        }

        // The progress tip shows when status is "1" or the stored label status is set.
        if ("1".equals(factoryData.getStatus()) || AppPrefs.labelStatus(context)) {
            ll_tip_two.setVisibility(View.VISIBLE);
        } else {
            ll_tip_two.setVisibility(View.GONE);
        }


    }

    /**
     * 设置温馨提示栏的内容
     */
    private void setOrderProgressTip(TextView tv) {
        String[] datas = {"", "", ""};
        String notification = "温馨提示：您已有一个订单正在进行，%1$s查看进度%2$s";
        int start = notification.indexOf(datas[0]);
        int end;
        String notificationText;
        StyleSpan span;
        ClickableSpan click;
        notificationText = notification.replace(datas[1], "");
        end = notificationText.indexOf(datas[2]);
        notificationText = notificationText.replace(datas[2], "");
        span = new StyleSpan(Typeface.BOLD);
        click = new ClickableSpan() {
            @Override
            public void onClick(@android.support.annotation.NonNull View view) {
                // 切换到订单页
                ((AtyBrandReplacement) getActivity()).toggle(AtyBrandReplacement.TYPE_ORDER, true);
            }

            @Override
            public void updateDrawState(@android.support.annotation.NonNull TextPaint ds) {
                // Overriding without calling super keeps the normal text color and adds only an
                // underline.
                ds.setUnderlineText(true);
            }
        };
        SpannableStringBuilder builder = new SpannableStringBuilder(notificationText);
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(click, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置有未完成订单的提示语
     */
    private void setUnfinishedOrderTip(TextView tv, final String orderId, final String price) {
        String[] datas = {"", "", ""};
        String notification = "您有一个订单未完成，请%1$s点击查看%2$s";
        int start = notification.indexOf(datas[0]);
        int end;
        String notificationText;
        StyleSpan span;
        ClickableSpan click;
        notificationText = notification.replace(datas[1], "");
        end = notificationText.indexOf(datas[2]);
        notificationText = notificationText.replace(datas[2], "");
        span = new StyleSpan(Typeface.BOLD);
        click = new ClickableSpan() {
            @Override
            public void onClick(@android.support.annotation.NonNull View widget) {
                //支付结果
                openPaymentResult(orderId, menuId, "", price, "", App.getInstance().getUserId(), App.getInstance().getUserName(), "");
            }

            @Override
            public void updateDrawState(@android.support.annotation.NonNull TextPaint ds) {
                // Unlike the progress tip, the link here is drawn in the theme color as well as
                // underlined.
                ds.setColor(getResources().getColor(R.color.theme));
                ds.setUnderlineText(true);
            }
        };
        SpannableStringBuilder builder = new SpannableStringBuilder(notificationText);
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(click, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The dialog cannot be cancelled, so the link is its only exit; onActivityResult closes it
     * when the result screen returns 222.
     */
    private void showScreenDialog(String orderId, String price) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.screen_dialog_view_frg_brand_replacement, null);
        TextView tvTip = (TextView) contentView.findViewById(R.id.tv_tip);
        setUnfinishedOrderTip(tvTip, orderId, price);
        tipDialog = builder.create();
        tipDialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show.
        tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tipDialog.show();
        // The content is set after show() because the AlertDialog fills its window with its own
        // layout when first shown, and would replace content set earlier.
        tipDialog.getWindow().setContentView(contentView);
    }

    /**
     * The location argument carries selectedLocationId. Only isOK "1" with a non-empty
     * BrandPaymentNo opens the result screen, with "yes" as needtopay; every other outcome shows a
     * toast.
     */
    private void insertBrandPayment(String name, String amount, String siteId, String location) {
        ProgressDialogUtil.show(getActivity());
        String url = new UrlConfig().brandPaymentUrl;
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("", App.getInstance().getUserId());
        params.put("", name);
        params.put("Amount", amount);
        params.put("SiteId", siteId);
        params.put("Location", location);
        params.put("Func", "厂牌办理-insertBrandPayment");
        RestClient.builder()
                .url(url)
                .namespace("")
                .method("")
                .action("")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        InsertBrandPaymentBean insertBrandPaymentBean = JSON.parseObject(AppUtil.getResultFieldWithKey(response, ""), InsertBrandPaymentBean.class);
                        if (insertBrandPaymentBean != null) {
                            if ("1".equals(insertBrandPaymentBean.getIsOK())) {
                                if (!TextUtils.isEmpty(insertBrandPaymentBean.getBrandPaymentNo())) {
                                    openPaymentResult(
                                            insertBrandPaymentBean.getBrandPaymentNo(),
                                            menuId,
                                            "",
                                            amount,
                                            "",
                                            App.getInstance().getUserId(),
                                            App.getInstance().getUserName(),
                                            "yes"
                                    );
                                } else {
                                    ToastUtils.showToast(getActivity(), insertBrandPaymentBean.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(getActivity(), insertBrandPaymentBean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            ProgressDialogUtil.dismiss();
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                try {
                    ProgressDialogUtil.dismiss();
                    ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                } catch (Exception e) {

                }
            }
        })
                .build().post();
    }

    /**
     * Request code 666 is the value onActivityResult checks for.
     */
    private void openPaymentResult(String socialOrderNo, String menuId, String orderInfo, String amount, String morderNo, String empno, String empName, String needtopay) {
        Intent intent = new Intent(context, AtyPaymentResult.class);
        intent.putExtra("socialsecurityno", socialOrderNo);
        intent.putExtra("MenuId", menuId);
        intent.putExtra("OrderInfo", orderInfo);
        intent.putExtra("TotalPrice", amount);
        intent.putExtra("ExtraParam", morderNo);
        intent.putExtra("", empno);
        intent.putExtra("name", empName);
        intent.putExtra("needtopay", needtopay);
        startActivityForResult(intent, 666);
    }

    /**
     * Reads the user id from AppPrefs and shows no progress dialog. A non-empty list opens the
     * blocking dialog for its first order; an empty list enables submit unless labelStatus is set.
     * A response that is not OK changes nothing, so submit stays disabled.
     */
    private void queryUnfinishedOrder(final String price) {
        RestClient.builder()
                .param("", AppPrefs.userId(getActivity()))
                .param("Func", "Brand-GetUnfinishOrderList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            BrandGetUnfinishOrderListBean data = JSON.parseObject(AppUtil.getResultField(response), BrandGetUnfinishOrderListBean.class);
                            if (data != null && "1".equals(data.getIsOK())) {
                                if (data.getList() != null && data.getList().size() != 0) {
                                    showScreenDialog(data.getList().get(0).getOrderId(), price);
                                } else {
                                    //没有未完成的订单，允许提交
                                    if (!AppPrefs.labelStatus(context)) {
                                        tv_submit.setClickable(true);
                                        // The theme color is passed as a string to set the enabled
                                        // look of the button.
                                        ColorUtils.setButtonText(tv_submit, getActivity().getString(R.color.theme));
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .build().post();
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and submits only when site, location and
     * fee are all non-empty, and does nothing otherwise.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.tip_dialog_view_frg_brand_replacement, null);
        TextView tvOne = (TextView) contentView.findViewById(R.id.tv_one);
        TextView tvTwo = (TextView) contentView.findViewById(R.id.tv_two);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnDetermine = (Button) contentView.findViewById(R.id.btn_determine);
        tvOne.setText("");
        tvTwo.setText("");
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // The fee is read again from factoryData; a missing list2 entry throws into
                    // the catch below, so nothing is submitted.
                    String money = factoryData.getList2().get(0).getMoney();
                    if (
                            !TextUtils.isEmpty(selectedSiteId)
                                    && !TextUtils.isEmpty(selectedLocationId)
                                    && !TextUtils.isEmpty(money)
                    ) {
                        insertBrandPayment(App.getInstance().getUserName(),
                                money,
                                selectedSiteId,
                                selectedLocationId);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 666 matches openPaymentResult and 222 is the result code that triggers a full refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 666 && resultCode == 222) {
            try {
                // tipDialog is null when no unfinished-order dialog was shown; the catch covers
                // that case.
                tipDialog.dismiss();
            } catch (Exception e) {

            }
            // Refetching recomputes the fee, the selections and whether submit is enabled.
            initViews();
        }
    }

    /**
     * The hidden banner stays hidden only until the view is rebuilt; nothing is stored.
     */
    @OnClick({R.id.tv_tip_close, R.id.tv_tip_close_two})
    void tipClose(View view) {
        switch (view.getId()) {
            case R.id.tv_tip_close:
                ll_tip.setVisibility(View.GONE);
                break;
            case R.id.tv_tip_close_two:
                ll_tip_two.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Takes effect only while tv_submit is clickable, which queryUnfinishedOrder controls.
     */
    @OnClick(R.id.tv_submit)
    void submit() {
        showConfirmDialog();
    }
}
