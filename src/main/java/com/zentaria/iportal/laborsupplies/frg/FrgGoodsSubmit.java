/*
 * Builds the order confirmation screen from goods and addresses held by the host activity's
 * show-goods fragment, then posts the chosen items as one delimited order string. refreshGoods
 * reads that shared state and clears every address selection. It rebuilds the coloured header,
 * totals price and quantity of the selected entries, prunes unselected entries, merges entries
 * with identical selected types, and binds the result to the list. Clicks return to the goods
 * screen, open the address popup, or build the order and call submitOrder, whose success handler
 * switches the activity to its orders tab.
 */
package com.zentaria.iportal.laborsupplies.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.adapter.GoodsAdapter;
import com.zentaria.iportal.laborsupplies.aty.AtyLaborSupplies;
import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.laborsupplies.callback.RefreshListener;
import com.zentaria.iportal.laborsupplies.view.AddressSelectPopup;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.RateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FrgGoodsSubmit extends FrgBase {

    private View rootView;
    private AtyLaborSupplies activity;
    private ListView goodsListView;
    private View headerView;
    private List<GetLabourProtectionListBean.ListBeanXX> selectedGoods;
    private TextView totalPriceView;
    private TextView totalNumView;
    private TextView settlementView;
    /**
     * Reused across settlement clicks; it is emptied at the start of each build so a second click
     * does not append to the previous order.
     */
    private StringBuffer orderBuffer = new StringBuffer();
    /**
     * Always prints two decimals, e.g. 37.5 becomes "37.50" and 0 becomes "0.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private TextView addressView;
    /**
     * Set from the show-goods fragment's list2 in refreshGoods and replaced by the popup callback;
     * settlement scans it for the selected address.
     */
    private List<GetLabourProtectionListBean.List2Bean> addressList;
    private LinearLayout parentLayout;
    /**
     * Switches the settlement button to the same alternate background that the address popup
     * callback applies once an address is chosen.
     */
    private RefreshListener addressSelectedListener = new RefreshListener() {
        @Override
        public void onRefresh() {
            settlementView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec));
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to AtyLaborSupplies; any other host throws
        // ClassCastException here.
        activity = (AtyLaborSupplies) context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later onCreateView calls reuse it, and data
        // updates go through refreshGoods.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_goods_submit, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {

        parentLayout = (LinearLayout) rootView.findViewById(R.id.ly_goods_parent);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        goodsListView = (ListView) rootView.findViewById(R.id.lv_goods_details);
        headerView = View.inflate(getContext(), R.layout.view_labor_supplies_show_submit_headerview, null);
        LinearLayout promptLayout = (LinearLayout) rootView.findViewById(R.id.ll_prompt);
        settlementView = (TextView) rootView.findViewById(R.id.tv_settlement);
        totalPriceView = (TextView) rootView.findViewById(R.id.tv_total);
        totalNumView = (TextView) rootView.findViewById(R.id.tv_num);
        settlementView.setOnClickListener(this);

        // The prompt row is visible only when companyId equals "1"; every other value hides it.
        if (activity.companyId.equals("1")) {
            promptLayout.setVisibility(View.VISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
        }

        refreshGoods();
    }

    @SuppressLint("SetTextI18n")
    public void refreshGoods() {
        // refreshGoods is public and can be called before onCreateView; without views there is
        // nothing to update.
        if (rootView == null) {
            return;
        }

        // The header is added again at the end of this method, so removing it first keeps repeated
        // refreshes from stacking duplicate headers.
        goodsListView.removeHeaderView(headerView);

        addressList = activity.frgShowGoods.list2;
        // Every refresh clears all address selections, resets the button background and label, so
        // settlement is refused until the user picks an address again.
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).setSelect(false);
        }
        settlementView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods));

        TextView headerMsg;
        addressView = (TextView) headerView.findViewById(R.id.tv_address);
        addressView.setText("请选择");
        addressView.setOnClickListener(this);
        headerMsg = (TextView) headerView.findViewById(R.id.tv_msg);

        // Text is the title followed by the tip: the first span colours the title, the second runs
        // from the title's end to the text's end. With title "AB" and tip "CDE", the spans cover
        // [0,2) and [2,5).
        String text = activity.frgShowGoods.titleText + activity.frgShowGoods.warmTipText;

        SpannableString spannableString;
        ForegroundColorSpan highlightFirst;
        String highStrFirst = activity.frgShowGoods.titleText;// 高亮字符串1

        spannableString = new SpannableString(text);
        highlightFirst = new ForegroundColorSpan(Color.parseColor(activity.frgShowGoods.titleColor));
        spannableString.setSpan(highlightFirst, text.indexOf(highStrFirst), text.indexOf(highStrFirst) + highStrFirst.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan highlightSecond = new ForegroundColorSpan(Color.parseColor(activity.frgShowGoods.warmTipColor));
        spannableString.setSpan(highlightSecond, text.indexOf(highStrFirst) + highStrFirst.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        headerMsg.setText(spannableString);
        // warmTipSize must be an integer string, or parseInt throws NumberFormatException.
        headerMsg.setTextSize(Integer.parseInt(activity.frgShowGoods.warmTipSize));

        goodsListView.addHeaderView(headerView);

        // This is the same list object as the show-goods fragment's submitGoods, so the pruning
        // and merging below also change that fragment's data.
        selectedGoods = activity.frgShowGoods.submitGoods;
        // With no goods the header is still shown, but totals and the adapter keep their previous
        // state.
        if (selectedGoods == null) {
            return;
        }

        //计算总金额
        double totalPrice = 0.00;
        for (int i = 0; i < selectedGoods.size(); i++) {
            for (int j = 0; j < selectedGoods.get(i).getSelectList().size(); j++) {
                GetLabourProtectionListBean.ListBeanXX listBean = selectedGoods.get(i).getSelectList().get(j);
                if (listBean.isSelect()) {
                    // The price's first character is dropped before parsing. A remaining "12.50"
                    // with count "3" adds 12.5 × 3 = 37.5 through RateUtils, shown as "37.50".
                    double p = Double.parseDouble(listBean.getPrice().substring(1));
                    totalPrice = RateUtils.add(totalPrice, RateUtils.multiply(p, Double.parseDouble(listBean.getSelectNum())));
                }

            }
        }
        totalPriceView.setText("" + priceFormat.format(totalPrice));
        // The second pass counts the same selected entries and prunes the rest: j-- and i-- step
        // back so the element shifted into the removed slot is not skipped, and a product left
        // with no entries is dropped.
        int totalNum = 0;
        for (int i = 0; i < selectedGoods.size(); i++) {
            GetLabourProtectionListBean.ListBeanXX bean = selectedGoods.get(i);
            for (int j = 0; j < bean.getSelectList().size(); j++) {
                GetLabourProtectionListBean.ListBeanXX listBean = bean.getSelectList().get(j);
                if (listBean.isSelect()) {
                    totalNum += Integer.parseInt(listBean.getSelectNum());
                } else {
                    selectedGoods.get(i).getSelectList().remove(j);
                    j--;
                }
            }

            if (bean.getSelectList().size() == 0) {
                selectedGoods.remove(i);
                i--;
            }

        }
        totalNumView.setText("" + totalNum);

        // 合并所选规格相同的商品
        for (int i = 0; i < selectedGoods.size(); i++) {
            // Entries of one product are compared pairwise (j before k). For each group of k whose
            // smallTypeId matches a group of j, every pair of selected options with equal typeId
            // adds one tag.
            GetLabourProtectionListBean.ListBeanXX bean = selectedGoods.get(i);
            for (int j = 0; j < bean.getSelectList().size(); j++) {
                // The last entry has no later partner, so it is only ever a k candidate.
                if (j < bean.getSelectList().size() - 1) {
                    for (int k = j + 1; k < bean.getSelectList().size(); k++) {
                        List<Boolean> tags = new ArrayList<>();
                        GetLabourProtectionListBean.ListBeanXX listBean_j = bean.getSelectList().get(j);
                        GetLabourProtectionListBean.ListBeanXX listBean_k = bean.getSelectList().get(k);
                        // 对比每组数据，若所选类型均相同则合并
                        for (int l = 0; l < listBean_j.getList().size(); l++) {
                            for (int m = 0; m < listBean_k.getList().size(); m++) {
                                GetLabourProtectionListBean.ListBeanXX.ListBeanX mListBean = listBean_j.getList().get(l);
                                GetLabourProtectionListBean.ListBeanXX.ListBeanX kListBean = listBean_k.getList().get(m);
                                if (mListBean.getSmallTypeId().equals(kListBean.getSmallTypeId())) {
                                    for (int n = 0; n < mListBean.getList().size(); n++) {
                                        for (int s = 0; s < kListBean.getList().size(); s++) {
                                            GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean mListBean_1 = mListBean.getList().get(n);
                                            GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean kListBean_1 = kListBean.getList().get(s);
                                            if (mListBean_1.isSelect() && kListBean_1.isSelect() && mListBean_1.getTypeId().equals(kListBean_1.getTypeId())) {
                                                tags.add(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // A merge needs at least one match and exactly one tag per group of entry
                        // k. Example: j with count 2 and k with count 3 selecting the same types
                        // become one entry with count 5, and k-- rechecks the entry that shifted
                        // into k's slot.
                        if (tags.size() != 0 && tags.size() == selectedGoods.get(i).getSelectList().get(k).getList().size()) {
                            int n = Integer.parseInt(listBean_j.getSelectNum()) + Integer.parseInt(listBean_k.getSelectNum());
                            listBean_j.setSelectNum(n + "");
                            selectedGoods.get(i).getSelectList().remove(k);
                            k--;
                        }
                    }
                }
            }
        }

        // A new adapter is bound on each refresh, showing the pruned and merged list.
        GoodsAdapter adapter = new GoodsAdapter(getContext(), selectedGoods, null);
        goodsListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // showGoodsFlag is set to 1 before the activity shows the goods fragment again and
                // hides the others.
                activity.showGoodsFlag = 1;
                activity.hideOthersFragment(activity.frgShowGoods, false);
                break;
            case R.id.tv_address:
                // With no addresses the click does nothing.
                if (addressList != null && addressList.size() > 0) {

                    AddressSelectPopup addressSelectPopup = new AddressSelectPopup(getActivity());
                    addressSelectPopup.show(new AddressSelectPopup.AddressCallback() {
                        @Override
                        public void onSelected(List<GetLabourProtectionListBean.List2Bean> list) {
                            // The popup hands back its list, which replaces addressList; the label
                            // shows the address of the selected entry, and if several are flagged,
                            // the last one found wins.
                            settlementView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec));
                            addressList = list;
                            for (int i = 0; i < addressList.size(); i++) {
                                if (addressList.get(i).isSelect()) {
                                    addressView.setText(addressList.get(i).getAddress());
                                }
                            }
                        }

                        @Override
                        public List<GetLabourProtectionListBean.List2Bean> getAddresses() {
                            return addressList;
                        }
                    });
                    // The popup can take keyboard input and the window resizes for it; it is
                    // placed at the bottom of the window that holds parentLayout.
                    addressSelectPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    addressSelectPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    addressSelectPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_settlement:

                // The first selected address is used; an empty result means none was chosen, so a
                // toast is shown and no order is sent.
                String address = "";

                for (GetLabourProtectionListBean.List2Bean bean : addressList) {
                    if (bean.isSelect()) {
                        address = bean.getAddress();
                        break;
                    }
                }

                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show(getContext(), "请选择领取区域");
                    return;
                }

                if (selectedGoods == null) {
                    return;
                }
                orderBuffer.delete(0, orderBuffer.length());
                // Each spec entry becomes "protectionId,typeId…,price,count|", with one typeId per
                // group. For example, id P1, types T1 and T2, price 12.50 and count 3 give
                // "P1,T1,T2,12.50,3|".
                for (int i = 0; i < selectedGoods.size(); i++) {

                    String protectionId = selectedGoods.get(i).getProtectionId();
                    // The price comes from the product, not the entry, and its first character is
                    // dropped as in the total.
                    String price = selectedGoods.get(i).getPrice().substring(1);

                    for (int j = 0; j < selectedGoods.get(i).getSelectList().size(); j++) {

                        String selectNum = selectedGoods.get(i).getSelectList().get(j).getSelectNum();
                        orderBuffer.append(protectionId);

                        for (int k = 0; k < selectedGoods.get(i).getSelectList().get(j).getList().size(); k++) {
                            for (int l = 0; l < selectedGoods.get(i).getSelectList().get(j).getList().get(k).getList().size(); l++) {
                                // 每组保存第一个选中的类型id
                                if (selectedGoods.get(i).getSelectList().get(j).getList().get(k).getList().get(l).isSelect()) {
                                    String typeId = selectedGoods.get(i).getSelectList().get(j).getList().get(k).getList().get(l).getTypeId();
                                    orderBuffer.append(",").append(typeId);
                                    break;
                                }
                            }
                        }

                        orderBuffer.append(",").append(price).append(",").append(selectNum);
                        orderBuffer.append("|");
                    }
                }
                // The substring drops the trailing "|" of the last entry.
                submitOrder(orderBuffer.toString().substring(0, orderBuffer.length() - 1), address);
                break;
        }
    }

    /**
     * @param choose  商品选择详情
     * @param address 收货地址
     */
    private void submitOrder(String choose, String address) {
        // Posts the employee id, the order body, the address and the function name as form
        // parameters through RestClient.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpNo", App.getInstance().getUserId());
        weakHashMap.put("OrderBody", choose);
        weakHashMap.put("Address", address);
        weakHashMap.put("Func", "LabourProtection-SubmitOrder");
        RestClient.builder()
                .params(weakHashMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Any parsable result counts as accepted: the activity switches to the
                        // orders tab, selects its first tab when a tab layout exists, flags the
                        // show data for reinitialisation and toasts the server's message.
                        String result = AppUtil.getResultField(response);
                        CommonResult commonResult = JSONObject.parseObject(result, CommonResult.class);
                        if (commonResult != null) {
                            activity.showGoodsFlag = 1;
                            activity.rg_main.check(R.id.rb_orders);
                            if(activity.mTabLayout != null){
                                activity.mTabLayout.getTabAt(0).select();
                            }
                            activity.isInitShowData = true;
                            ToastUtils.show(getContext(), commonResult.getMsg());
                        } else {
                            ToastUtils.show(getContext(), R.string.server_error);
                        }
                    }
                })
                .failure(() -> ToastUtils.show(getContext(), R.string.server_error))
                .error((code, msg) -> ToastUtils.show(getContext(), msg))
                .builder()
                .post();
    }
}
