/*
 * Runs the labour-supplies shopping page: it loads the employee's goods list from the server, lets
 * the user pick spec combinations per goods item in a bottom dialog, and keeps a running total and
 * checkout state. Each goods item in goods owns a selectList of chosen entries, and each entry
 * carries its own copy of the spec groups and a count. Every change to those entries goes through
 * selectListener or the dialog buttons, then notifyDataSetChanged and updateTotal, which in turn
 * runs validateSettlement(false) and updateSelectAll to restyle the checkout button and the
 * select-all icon. Checkout copies the whole selection into submitGoods through prepareSubmit and
 * then asks the host activity to switch pages.
 */
package com.zentaria.iportal.laborsupplies.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.adapter.GoodsAdapter;
import com.zentaria.iportal.laborsupplies.adapter.SpecAdapter;
import com.zentaria.iportal.laborsupplies.aty.AtyLaborSupplies;
import com.zentaria.iportal.laborsupplies.callback.DialogListener;
import com.zentaria.iportal.laborsupplies.callback.ItemActionListener;
import com.zentaria.iportal.laborsupplies.bean.GetLabourProtectionListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.RateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 劳保用品-购买主页面
 */
@SuppressLint("InflateParams")
public class FrgShowGoods extends FrgBase {
    /**
     * Host activity, cast in onAttach; used for dialogs, window dimming and moving to the submit
     * page. Attaching to any other activity type fails with a ClassCastException.
     */
    private AtyLaborSupplies activity;
    private View rootView;
    private ImageView allSelectIcon;
    private TextView settlementView;
    /**
     * Shows the summed price of all ticked entries, written only by updateTotal.
     */
    public TextView totalView;
    private ListView goodsList;

    /**
     * 服饰选择提示部分
     **/
    public String titleText, titleSize, titleColor;
    /**
     * Tip text, size and colour for the title and warm-tip sections, copied unchanged from a
     * successful list response; they stay null until one arrives.
     */
    public String warmTipText, warmTipSize, warmTipColor;

    /**
     * Goods items from the server; each item's getSelectList() holds the entries the user has
     * chosen for it, and most methods here walk this two-level structure.
     */
    private List<GetLabourProtectionListBean.ListBeanXX> goods = new ArrayList<>();
    /**
     * Deep copy of goods built by prepareSubmit just before the submit page is opened; it is
     * cleared and rebuilt on every checkout.
     */
    public List<GetLabourProtectionListBean.ListBeanXX> submitGoods = new ArrayList<>();
    /**
     * Second list from the response, replaced only when the server sends one; clearSelection
     * unticks its entries.
     */
    public List<GetLabourProtectionListBean.List2Bean> list2 = new ArrayList<>();
    /**
     * Created only inside a successful load that returns a list, so it is null until then.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * 选择商品提示
     **/
    private String promptMode = "0";
    /**
     * Formats the total with exactly two decimals, e.g. 25.5 becomes "25.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * Stores the context as the host activity before any view is created, so later dialog and
     * window calls can rely on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((AtyLaborSupplies) context);
    }


    /**
     * Inflates and loads only on the first call; later calls return the kept rootView, so the list
     * and selections survive the view being recreated without a second request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_show_goods, null);
            initViews();
            loadGoods();
        }
        return rootView;
    }

    /**
     * Looks up the bottom-bar views and wires both the select-all icon and its label to onClick.
     */
    private void initViews() {
        goodsList = (ListView) rootView.findViewById(R.id.lv_goods);
        allSelectIcon = (ImageView) rootView.findViewById(R.id.iv_all_select);
        allSelectIcon.setOnClickListener(this);
        rootView.findViewById(R.id.tv_all_select).setOnClickListener(this);

        totalView = (TextView) rootView.findViewById(R.id.tv_total);
        settlementView = (TextView) rootView.findViewById(R.id.tv_settlement);

        // The tag holds the select-all state as a Boolean; onClick casts it, so it must be set
        // before any click can arrive.
        allSelectIcon.setTag(false);
        settlementView.setOnClickListener(this);
    }

    /**
     * 加载商品列表
     */
    private void loadGoods() {
        // Request parameters are the current user id and the function name that the server
        // dispatches on.
        WeakHashMap<String, String> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Func", "LabourProtection-GetLabourProtectionList");

        // Sends the request asynchronously; all results come back through the three callbacks
        // below.
        RestClient.builder()
                .params(param)
                .success(result -> {
                    // The response's result field is parsed into the bean; a null bean is handled
                    // as a server error.
                    GetLabourProtectionListBean bean = JSONObject.parseObject(AppUtil.getResultField(result), GetLabourProtectionListBean.class);
                    if (bean != null) {
                        // "1" marks success; any other value is shown to the user through the
                        // server's message.
                        if (bean.getIsOk().equals("1")) {
                            titleText = bean.getWtTitleTxt();
                            titleSize = bean.getWtTitleSize();
                            titleColor = bean.getWtTitleColor();

                            warmTipText = bean.getWarmTipTxt();
                            warmTipSize = bean.getWarmTipSize();
                            warmTipColor = bean.getWarmTipColor();

                            // The second list is replaced only when present, so the previous or
                            // empty list stays otherwise.
                            if (bean.getList2() != null) {
                                list2 = bean.getList2();
                            }

                            // The adapter is created and attached only when the goods list is
                            // present; without it the page stays empty and goodsAdapter stays
                            // null.
                            if (bean.getList() != null) {
                                goods = bean.getList();
                                goodsAdapter = new GoodsAdapter(getContext(), goods, selectListener);
                                goodsList.setAdapter(goodsAdapter);
                            }
                        } else {
                            // Shows the server's message when the response parses but is not
                            // marked successful.
                            ToastUtils.showToast(getContext(), bean.getMsg());
                        }
                    } else if (getContext() != null) {
                        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.server_error));
                    }
                })
                .failure(() -> {
                    // Transport failure without a response: shows the generic server error string.
                    if (getContext() != null)
                        ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.server_error));
                })
                .error((code, msg) -> {
                    // Error callback with a code and message; only the message is shown.
                    ToastUtils.showToast(getContext(), msg);
                })
                .build()
                .execute();
    }

    /**
     * 重置选择
     */
    public void clearSelection() {
        // Unticks every list2 entry and then empties every goods item's selectList, so all chosen
        // entries are dropped, not just unticked.
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).isSelect()) {
                list2.get(i).setSelect(false);
            }
        }

        for (int j = 0; j < goods.size(); j++) {
            goods.get(j).getSelectList().clear();
        }

        // Relies on goodsAdapter having been set by a successful load.
        goodsAdapter.notifyDataSetChanged();
        updateTotal();
    }

    /**
     * 商品列表操作监听
     */
    private ItemActionListener selectListener = new ItemActionListener() {
        // Opens the spec dialog for a goods row; when promptMode is "1" the purchase limit is
        // checked first.
        @Override
        public void onSelect(int position) {
            if (promptMode.equals("1")) {
                // The limit and each entry's count are strings and must parse as integers or
                // parseInt throws.
                int nxLimitNum = Integer.parseInt(goods.get(position).getLimitNum());
                int currentNum = 0;

                // Adds up the counts of all chosen entries of this item: entries with counts 1 and
                // 2 give 3, and with a limit of 3 the dialog is refused.
                for (int i = 0; i < goods.get(position).getSelectList().size(); i++) {
                    currentNum += Integer.parseInt(goods.get(position).getSelectList().get(i).getSelectNum());
                }

                if (nxLimitNum == currentNum) {
                    Toast.makeText(getContext(), "已达到最大购买量", Toast.LENGTH_SHORT).show();
                } else {
                    showSpecDialog(position);
                }
            } else {
                showSpecDialog(position);
            }
        }

        // Toggles the tick on one chosen entry; only ticked entries count toward the total and
        // checkout.
        @Override
        public void onChange(int parentPosition, int position) {
            if (goods.get(parentPosition).getSelectList().get(position).isSelect()) {
                goods.get(parentPosition).getSelectList().get(position).setSelect(false);
            } else {
                goods.get(parentPosition).getSelectList().get(position).setSelect(true);
            }

            goodsAdapter.notifyDataSetChanged();
            updateTotal();
        }

        // Lowers an entry's count by one; at count 1 the entry is removed from the list instead of
        // reaching zero.
        @Override
        public void onMove(int parentPosition, int position) {
            // For example, count "3" becomes "2", while count "1" deletes the entry at that
            // position.
            int selectNum = Integer.parseInt(goods.get(parentPosition).getSelectList().get(position).getSelectNum());
            if (selectNum == 1) {
                goods.get(parentPosition).getSelectList().remove(position);
            } else {
                goods.get(parentPosition).getSelectList().get(position).setSelectNum("" + (selectNum - 1));
            }

            goodsAdapter.notifyDataSetChanged();
            updateTotal();
        }

        // Raises an entry's count by one, applying the same limit check as onSelect when
        // promptMode is "1".
        @Override
        public void onSwap(int parentPosition, int position) {
            // The two branches differ only in the limit check; both increment, refresh and
            // recompute the total.
            if (promptMode.equals("1")) {
                int nxLimitNum = Integer.parseInt(goods.get(parentPosition).getLimitNum());
                int currentNum = 0;

                for (int i = 0; i < goods.get(parentPosition).getSelectList().size(); i++) {
                    currentNum += Integer.parseInt(goods.get(parentPosition).getSelectList().get(i).getSelectNum());
                }

                // Equal sum and limit blocks the increase: with a limit of 2 and counts 1 and 1,
                // nothing changes.
                if (nxLimitNum == currentNum) {
                    Toast.makeText(getContext(), "已达到最大购买量", Toast.LENGTH_SHORT).show();
                } else {
                    int selectNum = Integer.parseInt(goods.get(parentPosition).getSelectList().get(position).getSelectNum());
                    selectNum++;
                    goods.get(parentPosition).getSelectList().get(position).setSelectNum("" + selectNum);
                    goodsAdapter.notifyDataSetChanged();
                    updateTotal();
                }
            } else {
                int selectNum = Integer.parseInt(goods.get(parentPosition).getSelectList().get(position).getSelectNum());
                selectNum++;
                goods.get(parentPosition).getSelectList().get(position).setSelectNum("" + selectNum);
                goodsAdapter.notifyDataSetChanged();
                updateTotal();
            }
        }

        // Only recomputes the total and checkout state, with no change to the data.
        @Override
        public void onRetry() {
            updateTotal();
        }

        // Sets an entry's picture to the given path when isChanged, otherwise back to its goods
        // item's default picture.
        @Override
        public void onResult(boolean isChanged, int parentPosition, int position, String path) {
            if (isChanged) {
                goods.get(parentPosition).getSelectList().get(position).setProtectionPic(path);
            } else {
                goods.get(parentPosition).getSelectList().get(position).setProtectionPic(goods.get(parentPosition).getProtectionPic());
            }

            goodsAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Index into goods of the item whose spec dialog is open; specListener reads it to find that
     * item's spec groups.
     */
    private int selectedPosition;
    /**
     * Dialog views kept as fields so specListener can update the picture and button state while
     * the dialog is open; each showSpecDialog call replaces them.
     */
    private ImageView protectionPicView;
    private TextView selectView, submitView;

    /**
     * 计算总计商品选择总金额
     */
    @SuppressLint("SetTextI18n")
    private void updateTotal() {
        // Sums price times count over ticked entries in every goods item, using RateUtils for the
        // additions and multiplications.
        double totalPrice = 0;
        for (int i = 0; i < goods.size(); i++) {
            for (int j = 0; j < goods.get(i).getSelectList().size(); j++) {
                GetLabourProtectionListBean.ListBeanXX selectedGoods = goods.get(i).getSelectList().get(j);
                if (selectedGoods.isSelect()){
                    // The first character of the price string is dropped before parsing; e.g. a
                    // price whose remaining text is "12.50" with count "2" adds 25.0 to the total.
                    totalPrice = RateUtils.add(totalPrice, RateUtils.mul(Double.parseDouble(selectedGoods.getPrice().substring(1)), Double.parseDouble(selectedGoods.getSelectNum())));
                }
            }
        }

        // The result is shown as text with two decimals.
        totalView.setText("" + priceFormat.format(totalPrice));
        // Passing false restyles the checkout button and the select-all icon without submitting.
        validateSettlement(false);
    }

    /**
     * 判断是否满足结算条件
     * 判断规则：已选商品的各规格分类必须都选
     */
    private void validateSettlement(boolean isResult) {
        // isComplete turns false once a ticked entry has a spec group in which no option is
        // selected; isSelect records whether any ticked entry was found.
        boolean isComplete = true;
        // Example: one ticked entry whose size group has a selected option but whose colour group
        // has none ends with isComplete false and isSelect true.
        boolean isSelect = false;
        for (int i = 0; i < goods.size(); i++) {
            if (!isComplete) break;
            for (int j = 0; j < goods.get(i).getSelectList().size(); j++) {
                if (goods.get(i).getSelectList().get(j).isSelect()) {
                    if (!isComplete) {
                        isSelect = true;
                        break;
                    }

                    // Walks the entry's spec groups and stops scanning once any group has been
                    // found incomplete.
                    for (int k = 0; k < goods.get(i).getSelectList().get(j).getList().size(); k++) {
                        if (!isComplete) {
                            isSelect = true;
                            break;
                        }

                        // A group counts as complete at its first selected option; reaching the
                        // last option with none selected marks it incomplete, and a group with no
                        // options never does.
                        for (int l = 0; l < goods.get(i).getSelectList().get(j).getList().get(k).getList().size(); l++) {
                            if (goods.get(i).getSelectList().get(j).getList().get(k).getList().get(l).isSelect()) {
                                break;
                            }
                            if (l == goods.get(i).getSelectList().get(j).getList().get(k).getList().size() - 1) {
                                isComplete = false;
                            }
                        }
                    }

                    // Set after the group scan, so a ticked entry always counts as a selection,
                    // even when it is the one found incomplete.
                    isSelect = true;
                }
            }
        }

        // Checkout proceeds only with at least one ticked entry and every ticked entry fully
        // specified.
        if (isComplete && isSelect) {
            // True only when called from the checkout button; this starts a batch submit of all
            // ticked entries.
            if (isResult) {
                prepareSubmit(true, 0, null);
            } else {
                // Passive path: the button background signals that checkout is possible.
                settlementView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec));
                updateSelectAll();
            }
        } else {
            // On checkout, a missing selection is reported before missing specs.
            if (isResult) {
                if (!isSelect) {
                    ToastUtils.showToast(getContext(), "请选择要购买的商品");
                } else if (!isComplete) {
                    ToastUtils.showToast(getContext(), "您选购的商品已选规格不全");
                }
            } else {
                settlementView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods));
                updateSelectAll();
            }
        }
    }

    /**
     * 更新全选按钮
     */
    private void updateSelectAll() {
        // The select-all icon turns on only when at least one goods item has chosen entries and
        // every chosen entry is ticked.
        boolean isAllCompleteSelect = true;
        boolean isSelect = false;
        for (int i = 0; i < goods.size(); i++) {
            if (!isAllCompleteSelect) {
                break;
            } else {
                // Items with an empty selectList do not block select-all; they only fail to set
                // isSelect.
                if (goods.get(i).getSelectList().size() != 0) {
                    isSelect = true;
                }
                // The first unticked entry ends the scan of this item, and the outer loop then
                // stops too.
                for (int j = 0; j < goods.get(i).getSelectList().size(); j++) {
                    if (!goods.get(i).getSelectList().get(j).isSelect()) {
                        isAllCompleteSelect = false;
                        break;
                    }
                }
            }
        }

        // The tag written here is what onClick reads to decide between ticking and unticking all
        // entries.
        if (isAllCompleteSelect && isSelect) {
            allSelectIcon.setTag(true);
            allSelectIcon.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.selected));
        } else {
            allSelectIcon.setTag(false);
            allSelectIcon.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.selecte_default));
        }

    }

    /**
     * 商品规格选择
     */
    private void showSpecDialog(final int position) {
        //重置规格选择，只有一个可选项时自动选中
        for (int i = 0; i < goods.size(); i++) {
            // Resets the options of every goods item, not only the one opened, so choices never
            // carry over from an earlier dialog; chosen entries are unaffected because they hold
            // their own copies.
            GetLabourProtectionListBean.ListBeanXX temp = goods.get(i);
            for (int j = 0; j < temp.getList().size(); j++) {
                GetLabourProtectionListBean.ListBeanXX.ListBeanX group = temp.getList().get(j);
                // Tracks how many options in the group have isDelete "0" and the index of the last
                // one found.
                int position2 = 0;
                int num = 0;
                for (int k = 0; k < group.getList().size(); k++) {
                    group.getList().get(k).setSelect(false);
                    // Only options whose isDelete is "0" are counted as available.
                    if (group.getList().get(k).getIsDelete().equals("0")) {
                        num++;
                        position2 = k;
                    }
                }

                // For example, a group with three options of which only the second has isDelete
                // "0" opens with that option preselected.
                if (num == 1) {
                    group.getList().get(position2).setSelect(true);
                }
            }
        }

        // Opens the bottom spec dialog for goods[position]; the local goods below shadows the
        // field, so the field list is reached through this.goods.
        selectedPosition = position;
        // The shown goods item, captured by both button handlers below.
        final GetLabourProtectionListBean.ListBeanXX goods = this.goods.get(position);
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        View view = View.inflate(getContext(), R.layout.dialog_labor_supplies_show_goods_spec, null);
        protectionPicView = (ImageView) view.findViewById(R.id.iv_ProtectionPic);
        TextView ProtectionNameView = (TextView) view.findViewById(R.id.tv_ProtectionName);
        TextView pricView = (TextView) view.findViewById(R.id.tv_Price);
        ListView specView = (ListView) view.findViewById(R.id.lv_spec);
        selectView = (TextView) view.findViewById(R.id.tv_select);
        submitView = (TextView) view.findViewById(R.id.tv_dialog_submit);

        // Same completeness rule as validateSettlement, applied to the opened item right after the
        // reset, so it is true when every group has a single available option or no options at
        // all.
        boolean isComplete = true;
        // this.goods.get(this.selectedPosition) is the same item as the local goods, since
        // selectedPosition was just set to position.
        List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> spec = this.goods.get(this.selectedPosition).getList();
        for (int m = 0; m < spec.size(); m++) {
            if (!isComplete) break;
            List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> tags = spec.get(m).getList();
            // A group becomes complete at its first selected option; reaching its last option
            // without one marks the item incomplete.
            for (int n = 0; n < tags.size(); n++) {
                if (tags.get(n).isSelect()) {
                    break;
                }
                if (n == tags.size() - 1) {
                    isComplete = false;
                }
            }
        }

        // The submit button's tag holds the Boolean that both button handlers check before
        // accepting the choice.
        if (isComplete) {
            selectView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec_dialog));
            submitView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec));
            submitView.setTag(true);
        } else {
            // Buttons keep their default look; specListener.onCancel can later set the tag to true
            // and restyle them.
            submitView.setTag(false);
        }

        // Shows the item's default picture, name and price; specListener.onConfirm may swap the
        // picture while the dialog is open.
        Glide.with(getContext()).load(goods.getProtectionPic()).into(protectionPicView);
        ProtectionNameView.setText(goods.getProtectionName());
        pricView.setText(goods.getPrice());
        // SpecAdapter gets the live spec groups, so option taps change this goods item's own
        // option states.
        specView.setAdapter(new SpecAdapter(getContext(), goods.getList(), specListener));
        // Add-to-list button: copies the current spec choices into a new ticked entry and appends
        // it to this goods item's selectList.
        selectView.setOnClickListener(v -> {
            // Refuses with a toast while some spec group has no selected option.
            if ((boolean) submitView.getTag()){
                // The entry copies limit, price, id, picture and count from the goods item and
                // starts ticked.
                GetLabourProtectionListBean.ListBeanXX itemSelected = new GetLabourProtectionListBean.ListBeanXX();
                itemSelected.setLimitNum(goods.getLimitNum());
                itemSelected.setPrice(goods.getPrice());
                itemSelected.setProtectionId(goods.getProtectionId());
                itemSelected.setProtectionPic(goods.getProtectionPic());
                // The count comes from the goods item itself.
                itemSelected.setSelectNum(goods.getSelectNum());
                itemSelected.setSelect(true);

                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> newItems = new ArrayList<>();
                GetLabourProtectionListBean.ListBeanXX.ListBeanX item;
                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> newList;
                GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean items, temp;
                // Deep-copies every spec group and option, because the item's own options are
                // reset the next time any spec dialog opens and the entry must keep its choices.
                for (int i = 0; i < goods.getList().size(); i++) {
                    item = goods.getList().get(i);
                    GetLabourProtectionListBean.ListBeanXX.ListBeanX newItem = new GetLabourProtectionListBean.ListBeanXX.ListBeanX();
                    newItem.setSmallTypeId(item.getSmallTypeId());
                    newItem.setSmallTypeName(item.getSmallTypeName());
                    newList = new ArrayList<>();
                    for (int j = 0; j < item.getList().size(); j++) {
                        items = item.getList().get(j);
                        temp = new GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean();
                        // A selected option with a non-empty desc2 overrides the entry's picture;
                        // when several qualify, the last one visited wins.
                        if (items.isSelect() && items.getDesc2() != null && items.getDesc2().length() != 0) {
                            itemSelected.setProtectionPic(items.getDesc2());
                        }
                        temp.setSelect(items.isSelect());
                        temp.setDesc1(items.getDesc1());
                        temp.setDesc2(items.getDesc2());
                        temp.setIsDelete(items.getIsDelete());
                        temp.setTypeId(items.getTypeId());
                        newList.add(temp);
                    }
                    // The group is added before its list is set; the same object is updated, so
                    // the order does not matter.
                    newItems.add(newItem);
                    newItem.setList(newList);
                }

                itemSelected.setList(newItems);

                // Uses the field list explicitly, as the local goods shadows it.
                FrgShowGoods.this.goods.get(position).getSelectList().add(itemSelected);

                goodsAdapter.notifyDataSetChanged();
                updateTotal();
                // Closing the dialog also triggers the dismiss listener that undims the activity.
                dialog.cancel();
            }else {
                ToastUtils.showToast(getContext(),"已选规格不全");
            }
        });
        // Buy-now button: builds the same copied entry as the add-to-list button but does not
        // store it in goods; prepareSubmit adds it only to the submit copy.
        submitView.setOnClickListener(v -> {
            if ((boolean) submitView.getTag()){
                GetLabourProtectionListBean.ListBeanXX itemSelected = new GetLabourProtectionListBean.ListBeanXX();
                itemSelected.setLimitNum(goods.getLimitNum());
                itemSelected.setPrice(goods.getPrice());
                itemSelected.setProtectionId(goods.getProtectionId());
                itemSelected.setProtectionPic(goods.getProtectionPic());
                itemSelected.setSelectNum(goods.getSelectNum());
                itemSelected.setSelect(true);

                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> newItems = new ArrayList<>();
                GetLabourProtectionListBean.ListBeanXX.ListBeanX item;
                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> newList;
                GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean items, temp;
                for (int i = 0; i < goods.getList().size(); i++) {
                    item = goods.getList().get(i);
                    GetLabourProtectionListBean.ListBeanXX.ListBeanX newItem = new GetLabourProtectionListBean.ListBeanXX.ListBeanX();
                    newItem.setSmallTypeId(item.getSmallTypeId());
                    newItem.setSmallTypeName(item.getSmallTypeName());
                    newList = new ArrayList<>();
                    for (int j = 0; j < item.getList().size(); j++) {
                        items = item.getList().get(j);
                        temp = new GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean();
                        if (items.isSelect() && items.getDesc2() != null && items.getDesc2().length() != 0) {
                            itemSelected.setProtectionPic(items.getDesc2());
                        }
                        temp.setSelect(items.isSelect());
                        temp.setDesc1(items.getDesc1());
                        temp.setDesc2(items.getDesc2());
                        temp.setIsDelete(items.getIsDelete());
                        temp.setTypeId(items.getTypeId());
                        newList.add(temp);
                    }
                    newItems.add(newItem);
                    newItem.setList(newList);
                }

                itemSelected.setList(newItems);

                // Single submit: the new entry is the only ticked item sent on, and any existing
                // entries go along unticked.
                prepareSubmit(false, position, itemSelected);
                dialog.cancel();
            }else {
                ToastUtils.showToast(getContext(),"已选规格不全");
            }
        });

        // Shows the dialog at the bottom, full width and wrapping its content, with the given
        // enter and exit animation.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.take_photo_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Dims the activity window to 0.6 alpha while the dialog is shown.
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.6f;
        activity.getWindow().setAttributes(layoutParams);

        // Restores full opacity however the dialog closes, including after either button cancels
        // it.
        dialog.setOnDismissListener(dialog1 -> {
            WindowManager.LayoutParams layoutParams1 = activity.getWindow().getAttributes();
            layoutParams1.alpha = 1f;
            activity.getWindow().setAttributes(layoutParams1);
        });
    }

    /**
     * Callbacks from SpecAdapter while the spec dialog is open; they act on the dialog views and
     * selectedPosition stored by showSpecDialog.
     */
    DialogListener specListener = new DialogListener() {
        // Swaps the dialog picture to the given path, or back to the shown item's default picture
        // when isChanged is false.
        @Override
        public void onConfirm(boolean isChanged, String path) {
            // Guards against being called before any dialog has created the picture view.
            if (protectionPicView != null) {
                if (isChanged) {
                    Glide.with(getContext()).load(path).into(protectionPicView);
                } else {
                    Glide.with(getContext()).load(goods.get(selectedPosition).getProtectionPic()).into(protectionPicView);
                }
            }
        }

        // Rechecks after option changes whether every spec group of the shown item has a selected
        // option, and updates the submit tag and button styles.
        @Override
        public void onCancel() {
            // Starts optimistic; the tag is set back to false below when a group has no selected
            // option.
            submitView.setTag(true);
            boolean isComplete = true;
            List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> spec = goods.get(selectedPosition).getList();
            // Same first-selected-or-last-option rule as in showSpecDialog, stopping at the first
            // incomplete group.
            for (int m = 0; m < spec.size(); m++) {
                if (!isComplete) break;
                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> tags = spec.get(m).getList();
                for (int n = 0; n < tags.size(); n++) {
                    if (tags.get(n).isSelect()) {
                        break;
                    }
                    if (n == tags.size() - 1) {
                        isComplete = false;
                        break;
                    }
                }
            }

            // The tag was set to true above, so complete specs always restyle both buttons.
            if (isComplete) {
                if ((boolean) submitView.getTag()) {
                    selectView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec_dialog));
                    submitView.setBackground(getContext().getResources().getDrawable(R.drawable.round_labor_supplies_show_goods_spec));
                }
            } else {
                // Incomplete specs make both dialog buttons refuse with a toast.
                submitView.setTag(false);
            }
        }
    };

    /**
     * Handles the select-all icon and label and the checkout button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_all_select:
            case R.id.tv_all_select:
                // A true tag means everything is ticked, so a click unticks every chosen entry;
                // otherwise it ticks them all.
                if ((boolean) allSelectIcon.getTag()) {
                    for (int i = 0; i < goods.size(); i++) {
                        for (int j = 0; j < goods.get(i).getSelectList().size(); j++) {
                            goods.get(i).getSelectList().get(j).setSelect(false);
                        }
                    }
                } else {
                    for (int i = 0; i < goods.size(); i++) {
                        for (int j = 0; j < goods.get(i).getSelectList().size(); j++) {
                            goods.get(i).getSelectList().get(j).setSelect(true);
                        }
                    }
                }
                // Guards against clicks before the list has loaded and the adapter exists.
                if (goodsAdapter != null) {
                    goodsAdapter.notifyDataSetChanged();
                }
                // Recomputes the total, which also refreshes the select-all tag and icon through
                // validateSettlement and updateSelectAll.
                updateTotal();
                break;
            case R.id.tv_settlement:
                // Validates and, when all ticked entries are complete, starts a batch submit;
                // otherwise shows a toast.
                validateSettlement(true);
                break;
        }
    }

    /**
     * Rebuilds submitGoods as a deep copy of goods and its chosen entries, then switches to the
     * submit page; in single mode selectItem is appended to the item at position.
     */
    private void prepareSubmit(boolean isBatchSubmit, int position, GetLabourProtectionListBean.ListBeanXX selectItem) {
        // Cleared first so repeated checkouts do not pile up earlier copies.
        submitGoods.clear();

        //初始化提交数据
        for (int i = 0; i < goods.size(); i++) {
            GetLabourProtectionListBean.ListBeanXX temp = goods.get(i);
            GetLabourProtectionListBean.ListBeanXX temp2 = new GetLabourProtectionListBean.ListBeanXX();
            temp2.setProtectionId(temp.getProtectionId());
            temp2.setProtectionName(temp.getProtectionName());
            temp2.setProtectionPic(temp.getProtectionPic());
            temp2.setPrice(temp.getPrice());
            temp2.setLimitNum(temp.getLimitNum());
            // Goods-level fields are copied as they are; the per-entry tick is handled below
            // according to the mode.
            temp2.setSelect(temp.isSelect());
            temp2.setSelectNum(temp.getSelectNum());

            List<GetLabourProtectionListBean.ListBeanXX> tempList2 = new ArrayList<>();
            GetLabourProtectionListBean.ListBeanXX temp3, temp4;
            for (int j = 0; j < temp.getSelectList().size(); j++) {
                temp3 = temp.getSelectList().get(j);

                temp4 = new GetLabourProtectionListBean.ListBeanXX();
                temp4.setProtectionId(temp3.getProtectionId());
                temp4.setProtectionName(temp3.getProtectionName());
                temp4.setProtectionPic(temp3.getProtectionPic());
                temp4.setPrice(temp3.getPrice());
                temp4.setLimitNum(temp3.getLimitNum());

                // Batch mode keeps each entry's tick; single mode unticks all existing entries so
                // only the appended selectItem counts.
                if (isBatchSubmit) {
                    temp4.setSelect(temp3.isSelect());
                } else {
                    temp4.setSelect(false);
                }

                temp4.setSelectNum(temp3.getSelectNum());

                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX> tempList = new ArrayList<>();
                GetLabourProtectionListBean.ListBeanXX.ListBeanX item, item2;
                List<GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean> tempList3;
                GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean tempItem;
                for (int k = 0; k < temp3.getList().size(); k++) {
                    item = temp3.getList().get(k);
                    item2 = new GetLabourProtectionListBean.ListBeanXX.ListBeanX();
                    item2.setSmallTypeId(item.getSmallTypeId());
                    item2.setSmallTypeName(item.getSmallTypeName());

                    tempList3 = new ArrayList<>();
                    for (int l = 0; l < item.getList().size(); l++) {
                        tempItem = new GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean();
                        GetLabourProtectionListBean.ListBeanXX.ListBeanX.ListBean bean = item.getList().get(l);
                        tempItem.setTypeId(bean.getTypeId());
                        tempItem.setDesc1(bean.getDesc1());
                        tempItem.setDesc2(bean.getDesc2());
                        tempItem.setIsDelete(bean.getIsDelete());
                        tempItem.setSelect(bean.isSelect());
                        tempList3.add(tempItem);
                    }
                    item2.setList(tempList3);
                    tempList.add(item2);
                }

                temp4.setList(tempList);
                tempList2.add(temp4);
            }

            temp2.setSelectList(tempList2);

            submitGoods.add(temp2);
        }

        // The new entry is added only to the copy; goods itself is left unchanged, so a buy-now
        // choice does not appear in the shopping list.
        if (!isBatchSubmit) {
            submitGoods.get(position).getSelectList().add(selectItem);
        }

        // The host activity performs the page switch; submitGoods is fully built before it is
        // called.
        activity.goFrgGoodsSubmit();
    }

    /**
     * Sets the limit-check mode and shows the prompt area for "1" or hides it for anything else.
     */
    public void setPromptMode(String promptMode) {
        // Has no effect before the view has been created; promptMode then keeps its previous
        // value, which starts as "0".
        if (rootView != null) {
            this.promptMode = promptMode;
            LinearLayout promptLayout = (LinearLayout) rootView.findViewById(R.id.ll_prompt);
            if (promptMode.equals("1")) {
                promptLayout.setVisibility(View.VISIBLE);
            } else {
                promptLayout.setVisibility(View.GONE);
            }
        }
    }
}
