/*
 * Loads the violation-payment cases for one status from the server, lists them, and opens a bottom
 * popup with one case's details when a row's button is tapped. onCreateView inflates the layout
 * once and calls initViews, which shows the progress bar and calls loadBriefs. On success,
 * showBriefs copies the list into displayedBriefs and puts a PendingAdapter over the copy.
 * sortBriefs and filterBriefs rebuild displayedBriefs from briefs and swap in a new adapter. The
 * popup's details come from loadDetails, and its button starts the payment activity. A result of
 * 999 stores paidOrderId and calls the host's setDataAgain.
 */
package com.zentaria.iportal.laborsupplies.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.aty.AtyBigPic;
import com.zentaria.iportal.laborsupplies.aty.AtyManufacturerIllegalPayment;
import com.zentaria.iportal.laborsupplies.aty.AtyReceivePaymentForCodeAndSuccess;
import com.zentaria.iportal.laborsupplies.bean.GetViolationDetallsBean;
import com.zentaria.iportal.laborsupplies.bean.GetViolationDetbriefBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.DateFormats;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

/**
 * status and menuId come through this constructor, which also keeps them as arguments for a
 * restored fragment. status picks the list the server returns and, in the popup, the QR button
 * ("1") or the voucher block ("2").
 */
@SuppressLint("ValidFragment")
public class FrgPendingPayment extends FrgBase {

    /**
     * Inflated once and kept; once it is non-null, onCreateView neither inflates nor loads again.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Holds only the most recently opened popup; refresh dismisses it if it is still showing.
     */
    private PopupWindow popupWindow;
    private ImageView emptyImage;
    private ProgressBar progressBar;
    /**
     * The list in server order. sortBriefs and filterBriefs each start from a fresh copy of it, so
     * a sort drops an earlier filter, a filter drops an earlier sort, and neither reorders this
     * list.
     */
    private List<GetViolationDetbriefBean.ListDTO> briefs;
    /**
     * The list the current adapter shows, rebuilt by showBriefs, sortBriefs and filterBriefs.
     */
    private List<GetViolationDetbriefBean.ListDTO> displayedBriefs;
    private String status;
    private PendingAdapter adapter;
    /**
     * Case id returned by the last payment activity that ended with result 999. Empty means none;
     * bindItem greys out the row with this case id when status is "1".
     */
    private String paidOrderId = "";
    private String menuId;

    /**
     * Needed so the system can recreate the fragment; on this path context is never set and status
     * and menuId stay null until onCreateView reads them.
     */
    public FrgPendingPayment() {
    }

    @SuppressLint("ValidFragment")
    public FrgPendingPayment(Context context, String status, String menuId) {
        this.context = context;
        this.status = status;
        this.menuId = menuId;
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("menuId", menuId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a second onCreateView reuses it and does not reload the
        // list. A fragment the system restores gets its status and menuId back from its arguments.
        if (status == null) {
            status = getArguments().getString("status");
            menuId = getArguments().getString("menuId");
        }
        if (rootView == null) {
            // With a null parent, the layout's root ignores its XML layout params and keeps the
            // defaults.
            rootView = inflater.inflate(R.layout.frg_pending_payment, null);
            initViews();
        }
        return rootView;
    }

    /**
     * Requests the case list for the given status. Success hides the progress bar and empty image,
     * updates the host's title, then either shows the empty image or calls showBriefs. Failure and
     * error both hide the progress bar, show the empty image and toast a generic server error.
     * Their try blocks catch the NullPointerException that getActivity() gives once the fragment
     * is detached.
     */
    private void loadBriefs(String status) {
        String ur = new UrlConfig().violationUrl;
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        // For that user type the account is identified by its stored uid, otherwise by the app's
        // user id; loadDetails makes the same choice.
        if ("67114".equals(AppPrefs.userType(getActivity()))) {
            params.put("Accountid", AppPrefs.uid(getActivity()));
        } else {
            params.put("Accountno", App.getInstance().getUserId());
        }

        // Type carries the status, so each tab gets the server's list for its own status; Name is
        // sent empty.
        params.put("Type", status);
        params.put("Name", "");
        params.put("Func", "接警平台-getViolationDetbrief");
        RestClient.builder()
                .url(ur)
                .apiId("ffff-1640577223178-10195227226-2519")
                .appKey("YOUR_APP_KEY")
                .secretKey("YOUR_SECRET_KEY")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        progressBar.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        // AppUtil extracts the result field from the response, and fastjson maps
                        // that into the brief bean.
                        GetViolationDetbriefBean b = JSON.parseObject(AppUtil.getResultFieldWithKey(response, "YOUR_SECRET_KEY"), GetViolationDetbriefBean.class);

                        // The cast sits in a try, so a host of another type only skips the title
                        // update and the list is still handled.
                        try {
                            ((AtyManufacturerIllegalPayment) getActivity()).setPagetittle(b.getPagetittle());
                        } catch (Exception e) {

                        }


                        // Anything other than isOK "1" with a non-empty list counts as empty. The
                        // try around the toast also catches the NullPointerException when b is
                        // null, so in that case only the empty image shows.
                        if (b == null || !"1".equals(b.getIsOK()) || b.getList() == null || b.getList().size() == 0) {
                            emptyImage.setVisibility(View.VISIBLE);
                            try {
                                if (!"".equals(b.getMsg()))
                                    ToastUtils.show(getActivity(), b.getMsg());
                            } catch (Exception ex) {

                            }


                            // Returning here keeps whatever adapter the list already has; refresh
                            // sets it to null before loading.
                            return;
                        }
                        showBriefs(b);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            progressBar.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Must run after rootView is inflated, since every lookup reads from it; it starts the first
     * load.
     */
    private void initViews() {
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty_pic);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        progressBar.setVisibility(View.VISIBLE);
        loadBriefs(status);
    }

    /**
     * Sets a new LinearLayoutManager on each load. It copies the server list so later sorting
     * works on displayedBriefs and leaves briefs in server order. The copy holds the same element
     * objects.
     */
    private void showBriefs(GetViolationDetbriefBean bean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        briefs = bean.getList();
        displayedBriefs = new ArrayList<>();
        for (int i = 0; i < briefs.size(); i++) {
            displayedBriefs.add(briefs.get(i));
        }

        adapter = new PendingAdapter(displayedBriefs);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills the popup from the first record of the details response. loadDetails calls this only
     * after checking the list is non-empty, so get(0) below cannot run past the end.
     */
    private void bindDetails(View view, GetViolationDetallsBean bean) {
        TextView tv01 = (TextView) view.findViewById(R.id.tv_01);
        TextView tv02 = (TextView) view.findViewById(R.id.tv_02);
        TextView tv03 = (TextView) view.findViewById(R.id.tv_03);
        TextView tv04 = (TextView) view.findViewById(R.id.tv_04);
        TextView tv05 = (TextView) view.findViewById(R.id.tv_05);
        TextView tv06 = (TextView) view.findViewById(R.id.tv_06);
        TextView tv07 = (TextView) view.findViewById(R.id.tv_07);
        TextView tv08 = (TextView) view.findViewById(R.id.tv_08);
        TextView tv09 = (TextView) view.findViewById(R.id.tv_09);
        TextView tv10 = (TextView) view.findViewById(R.id.tv_10_1);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_payment_voucher);
        TextView tv11 = (TextView) view.findViewById(R.id.tv_click_to_view);
        TextView tv12 = (TextView) view.findViewById(R.id.tv_pay_time);
        TextView tv13 = (TextView) view.findViewById(R.id.tv_payment_method);
        Button generate = (Button) view.findViewById(R.id.btn_generate_payment_qr_code);

        // Only the first record is shown; any further records in the response are ignored.
        GetViolationDetallsBean.ListDTO list = bean.getList().get(0);

        tv01.setText("" + bean.getNotice());
        tv02.setText("发布时间：" + list.getCreatedt());
        tv03.setText("" + list.getCaseid());
        tv04.setText("" + list.getName());
        tv05.setText("" + list.getCompanycode());
        tv06.setText("" + list.getCasetime());
        tv07.setText("" + list.getEventPlace());
        tv08.setText("" + list.getEventkeystone());
        tv09.setText("" + list.getSurveyorname());
        tv10.setText("" + list.getNoun());
        tv12.setText("" + list.getPaytime());
        // Maps paytype "1", "2" and "3" to a payment-method label; any other value, or null,
        // leaves the field blank.
        String payWay = "";
        if ("1".equals(list.getPaytype())) {
            payWay = "微信支付";
        } else if ("2".equals(list.getPaytype())) {
            payWay = "支付宝支付";
        } else if ("3".equals(list.getPaytype())) {
            payWay = "银行卡支付";
        }
        tv13.setText(payWay);

        // Case id and amount use the record's fontcolor and the other fields use othercolor;
        // parseColor falls back to dark grey on a missing or bad value.
        tv03.setTextColor(parseColor(list.getFontcolor()));
        tv04.setTextColor(parseColor(list.getOthercolor()));
        tv05.setTextColor(parseColor(list.getOthercolor()));
        tv06.setTextColor(parseColor(list.getOthercolor()));
        tv07.setTextColor(parseColor(list.getOthercolor()));
        tv08.setTextColor(parseColor(list.getOthercolor()));
        tv09.setTextColor(parseColor(list.getOthercolor()));
        tv10.setTextColor(parseColor(list.getFontcolor()));


        // If the voucher image fails to load, Glide shows the fallback drawable instead.
        RequestOptions options = new RequestOptions();
        options.error(R.drawable.literature_club_pic);

        Glide.with(getActivity())
                .load(list.getImgurl())
                .apply(options)
                .into(imageView);

        // Opens the voucher image full size, passing its URL as the "url" extra.
        tv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AtyBigPic.class);
                intent.putExtra("url", list.getImgurl());
                startActivity(intent);

            }
        });


        // Starts payment with case id, event keystone and amount, which startPaymentActivity sends
        // as the orderId, Eventkeystone and Dallar extras.
        generate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaymentActivity(list.getCaseid(), list.getEventkeystone(), list.getNoun());
            }
        });
    }


    /**
     * Builds and shows the detail popup with its cover layout and spinner visible, then calls
     * loadDetails to fill it. status chooses the layout: "1" shows the QR button and hides the
     * voucher block, "2" does the reverse, and any other value leaves both as the layout inflates
     * them.
     */
    private void showPaymentPopup(String type, String caseId) {


        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_win_pending_payment, null, false);
        LinearLayout layout_payment_info = (LinearLayout) popupView.findViewById(R.id.ll_payment_voucher);
        RelativeLayout layout_cover_up = (RelativeLayout) popupView.findViewById(R.id.rl_cover_up);
        ProgressBar progressBar = (ProgressBar) popupView.findViewById(R.id.progress_bar);
        layout_cover_up.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        Button generate = (Button) popupView.findViewById(R.id.btn_generate_payment_qr_code);

        if ("1".equals(status)) {
            layout_payment_info.setVisibility(View.GONE);
            generate.setVisibility(View.VISIBLE);
        } else if ("2".equals(status)) {
            generate.setVisibility(View.GONE);
            layout_payment_info.setVisibility(View.VISIBLE);
        }

        //自定义部分：高度为屏幕3分之2；

        int screenHeight = AppUtil.getScreenHeight(getActivity());
        // Divides before multiplying, so the result rounds down: 1920 gives 640 * 2 = 1280, but
        // 1001 gives 333 * 2 = 666, not 667.
        int height = screenHeight / 3 * 2;
        //设置PopupWindow;
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);

        // Restores full opacity however the popup closes, including the dismiss in refresh.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        //设置PopupWindow背景Drawable：
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        // A fully transparent background, so the popup layout's own drawing is all that shows.
        popupWindow.setBackgroundDrawable(colorDrawable);

        // Dims the activity window before the popup appears; onDismiss undoes it.
        setWindowAlpha(0.5f);

        //显示PopupWindow：
        popupWindow.showAtLocation(rootView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
        // The popup's own cover, spinner and root view are passed in, so the response updates this
        // popup and not a later one.
        loadDetails(type, caseId, layout_cover_up, progressBar, popupView);

    }

    /**
     * Sets the activity window's alpha. A value of 1 clears FLAG_DIM_BEHIND and any other value
     * sets it. The calls here pass exactly 1f or 0.5f, so the float equality test matches as
     * intended.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;


        if (alpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Opens the payment screen for a result under request code 666; onActivityResult matches that
     * code. The current status goes in as "type".
     */
    private void startPaymentActivity(String orderId, String address, String rmb) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AtyReceivePaymentForCodeAndSuccess.class);
        intent.putExtra("type", status);
        intent.putExtra("orderId", orderId);
        intent.putExtra("menuId", menuId);
        intent.putExtra("Eventkeystone", address);
        intent.putExtra("Dallar", rmb);
        startActivityForResult(intent, 666);
    }

    /**
     * Acts only on request 666 with result 999. It keeps the returned orderId so that row is shown
     * as processing, then has the host reload its data. data must carry orderId for that result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 666 && resultCode == 999) {
            paidOrderId = data.getStringExtra("orderId");
            ((AtyManufacturerIllegalPayment) getActivity()).setDataAgain();

        }
    }

    /**
     * Each step sits in a try, so a call before initViews has set the views does nothing instead
     * of crashing. Clearing the adapter hides the old rows while the progress bar shows, and
     * loadBriefs then fills the list again.
     */
    public void refresh() {

        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {

        }
        try {
            emptyImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
            loadBriefs(status);
        } catch (Exception e) {

        }

    }

    /**
     * Shows a fixed list it is given. sortBriefs and filterBriefs create a new adapter rather than
     * changing the list and notifying.
     */
    class PendingAdapter extends RecyclerView.Adapter {
        List<GetViolationDetbriefBean.ListDTO> list;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public PendingAdapter(List<GetViolationDetbriefBean.ListDTO> list) {
            this.list = list;
        }


        /**
         * Holds the four views of one row, looked up once when the row is inflated.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            TextView caseTimeView;
            TextView nameView;
            TextView amountView;
            TextView detailButton;


            public ItemHolder(View itemView) {
                super(itemView);
                caseTimeView = (TextView) itemView.findViewById(R.id.tv_case_time);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                amountView = (TextView) itemView.findViewById(R.id.tv_payment_amount);
                detailButton = (TextView) itemView.findViewById(R.id.tv_check_the_details);
            }


        }


        /**
         * Inflates against the parent without attaching it, so the item layout's own layout params
         * apply.
         */
        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_manu_facturer_illegal_payment, parent, false));
        }

        public void bindItem(ItemHolder holder, int position) {
            // This reads this adapter's list, the same one getItemCount uses.
            GetViolationDetbriefBean.ListDTO brief = list.get(position);
            if (brief != null) {
                holder.caseTimeView.setText(brief.getCasetime());
                holder.nameView.setText(brief.getName());
                holder.amountView.setText(brief.getNoun());
                holder.amountView.setTextColor(parseColor(brief.getFontcolor()));
                holder.caseTimeView.setTextColor(parseColor(brief.getOthercolor()));
                holder.nameView.setTextColor(parseColor(brief.getOthercolor()));
                // The listener is set again on every bind, so a recycled holder opens the case now
                // in its row.
                holder.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPaymentPopup(status, brief.getCaseid());
                    }
                });

                // Must follow setOnClickListener, which makes the view clickable again. Example:
                // paidOrderId "A1" with status "1" greys out only the row whose case id is "A1".
                // Every other row is reset to its normal text, colour and click state, because
                // holders are recycled.
                if (!"".equals(paidOrderId) && status.equals("1") && paidOrderId.equals(brief.getCaseid())) {
                    holder.detailButton.setClickable(false);
                    holder.detailButton.setText("正在处理中...");
                    holder.detailButton.setTextColor(Color.parseColor("#ABABAB"));
                } else {
                    holder.detailButton.setClickable(true);
                    holder.detailButton.setText("查看详情");
                    holder.detailButton.setTextColor(Color.parseColor("#333333"));
                }


            }


        }

        @Override
        public int getItemCount() {
            // Reports 0 when the list is null, since the exception from size() is caught.
            int size = 0;
            try {
                size = list.size();
            } catch (Exception e) {

            }
            return size;
        }

    }

    /**
     * Gives the amount as a double, or NaN for null or non-numeric text: "12.5" becomes 12.5, and
     * "abc" or null becomes NaN.
     */
    private double parseAmount(String noun) {
        try {
            return Double.parseDouble(noun);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Returns the parsed colour, or opaque dark grey 0xff333333 when the string is null or not a
     * colour Color.parseColor accepts: "#FF0000" gives red, "red1" gives the grey.
     */
    private int parseColor(String colorString) {
        int color = 0xff333333;
        try {
            color = Color.parseColor(colorString);
        } catch (Exception e) {

        }

        return color;
    }

    /**
     * Requests one case's details and fills the given popup view. The cover layout is hidden only
     * on success, just before bindDetails runs. An empty result, a failure or an error hide only
     * the spinner, so the cover stays over the popup.
     */
    private void loadDetails(String type, String caseId, RelativeLayout layout, ProgressBar progressBar, View popView) {
        String ur = new UrlConfig().violationUrl;
        WeakHashMap<String, Object> params = new WeakHashMap<>();

        if ("67114".equals(AppPrefs.userType(getActivity()))) {
            params.put("Accountid", AppPrefs.uid(getActivity()));
        } else {
            params.put("Accountno", App.getInstance().getUserId());
        }


        // Type and Caseid select the record; Type is the status the row was shown under.
        params.put("Type", type);
        params.put("Caseid", caseId);
        params.put("Func", "接警平台-getViolationDetalls");
        RestClient.builder()
                .url(ur)
                .apiId("ffff-1640577500293-10195227226-2527")
                .appKey("YOUR_APP_KEY")
                .secretKey("YOUR_SECRET_KEY")
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        GetViolationDetallsBean bean = JSON.parseObject(AppUtil.getResultFieldWithKey(response, "YOUR_SECRET_KEY"), GetViolationDetallsBean.class);

                        // Same emptiness test as the list. It guarantees bindDetails gets a
                        // non-empty list, and a null bean skips the toast through the caught
                        // exception.
                        if (bean == null || !"1".equals(bean.getIsOK()) || bean.getList() == null || bean.getList().size() == 0) {

                            progressBar.setVisibility(View.GONE);
                            try {
                                if (!"".equals(bean.getMsg()))
                                    ToastUtils.show(getActivity(), bean.getMsg());
                            } catch (Exception ex) {

                            }
                            return;
                        }
                        layout.setVisibility(View.GONE);
                        bindDetails(popView, bean);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            progressBar.setVisibility(View.GONE);
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                        } catch (Exception e) {

                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Does nothing until a non-empty list has loaded. It sorts a fresh copy of briefs, and a type
     * other than 0 to 3 shows the copy in server order. Either way a new adapter replaces the old
     * one.
     */
    public void sortBriefs(int type) {
        if (briefs == null || briefs.size() == 0) {
            return;
        }
        displayedBriefs = new ArrayList<>();
        for (int i = 0; i < briefs.size(); i++) {
            displayedBriefs.add(briefs.get(i));
        }

        // 0 金额降序 1 金额升序 2 时间降序 3 时间升序
        switch (type) {
            case 0:
                Collections.sort(displayedBriefs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareBriefs((GetViolationDetbriefBean.ListDTO) o1, (GetViolationDetbriefBean.ListDTO) o2);
                    }

                    public int compareBriefs(GetViolationDetbriefBean.ListDTO o1, GetViolationDetbriefBean.ListDTO o2) {
                        // A null or non-numeric amount is read as NaN, which Double.compareTo
                        // orders above every number.
                        Double ii = new Double(parseAmount(o1.getNoun()));
                        Double ik = new Double(parseAmount(o2.getNoun()));
                        // Arguments are swapped for descending order: amounts "5", "20" and "x"
                        // sort as x, 20, 5, and case 1 gives 5, 20, x.
                        return ik.compareTo(ii);
                    }
                });
                break;
            case 1:
                Collections.sort(displayedBriefs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareBriefs((GetViolationDetbriefBean.ListDTO) o1, (GetViolationDetbriefBean.ListDTO) o2);
                    }

                    public int compareBriefs(GetViolationDetbriefBean.ListDTO o1, GetViolationDetbriefBean.ListDTO o2) {
                        Double ii = new Double(parseAmount(o1.getNoun()));
                        Double ik = new Double(parseAmount(o2.getNoun()));
                        return ii.compareTo(ik);
                    }
                });
                break;
            case 2:
                // Both time sorts parse casetime. If either value fails to parse, the pair
                // compares as equal and the stack trace is printed.
                Collections.sort(displayedBriefs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int result = 0;
                        try {
                            result = compareBriefs((GetViolationDetbriefBean.ListDTO) o1, (GetViolationDetbriefBean.ListDTO) o2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    public int compareBriefs(GetViolationDetbriefBean.ListDTO o1, GetViolationDetbriefBean.ListDTO o2) throws ParseException {
                        Date ii = DateFormats.parseDateTime(o1.getCasetime());
                        Date ik = DateFormats.parseDateTime(o2.getCasetime());
                        // Comparing the second date with the first gives newest first; case 3
                        // reverses this.
                        return ik.compareTo(ii);
                    }
                });
                break;
            case 3:
                Collections.sort(displayedBriefs, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int result = 0;
                        try {
                            result = compareBriefs((GetViolationDetbriefBean.ListDTO) o1, (GetViolationDetbriefBean.ListDTO) o2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }

                    public int compareBriefs(GetViolationDetbriefBean.ListDTO o1, GetViolationDetbriefBean.ListDTO o2) throws ParseException {
                        Date ii = DateFormats.parseDateTime(o1.getCasetime());
                        Date ik = DateFormats.parseDateTime(o2.getCasetime());
                        return ii.compareTo(ik);
                    }
                });
                break;
        }


        adapter = new PendingAdapter(displayedBriefs);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Streams need API 24. Bounds are inclusive, and an empty string means that bound is not
     * applied. Example: min "10" and max "50" over amounts 5, 10, 50 and 80 keep 10 and 50. Any
     * exception drops the whole filter and leaves the previous adapter showing: an unparsable
     * bound or amount, null briefs or a null argument.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void filterBriefs(String min, String max, String dayMin, String dayMax) {
        try {
            displayedBriefs = new ArrayList<>();
            for (int i = 0; i < briefs.size(); i++) {
                displayedBriefs.add(briefs.get(i));
                // setDate runs on the shared element objects, so the entries in briefs also carry
                // the parsed day.
                displayedBriefs.get(i).setDate(DateFormats.parseDay(displayedBriefs.get(i).getCasetime()));
            }
            if (!"".equals(min)) {
                Double i = Double.parseDouble(min);
                displayedBriefs = displayedBriefs.stream().filter(a -> a.getNoun() != null && Double.parseDouble(a.getNoun()) >= i).collect(Collectors.toList());
            }


            if (!"".equals(max)) {
                Double j = Double.parseDouble(max);
                displayedBriefs = displayedBriefs.stream().filter(a -> a.getNoun() != null && Double.parseDouble(a.getNoun()) <= j).collect(Collectors.toList());
            }

            if (!"".equals(dayMin)) {
                Date date = DateFormats.parseDay(dayMin);
                // Keeps rows whose parsed day falls on or after dayMin; the next filter keeps rows
                // on or before dayMax.
                displayedBriefs = displayedBriefs.stream().filter(a -> a.getCasetime() != null && date.compareTo(a.getDate()) <= 0).collect(Collectors.toList());
            }
            if (!"".equals(dayMax)) {
                Date date = DateFormats.parseDay(dayMax);
                displayedBriefs = displayedBriefs.stream().filter(a -> a.getCasetime() != null && date.compareTo(a.getDate()) >= 0).collect(Collectors.toList());
            }

            // A new adapter over the filtered list replaces the old one, as in sortBriefs.
            adapter = new PendingAdapter(displayedBriefs);
            recyclerView.setAdapter(adapter);


        } catch (Exception e) {

        }
    }

}
