/*
 * Shows the signed-in account's favourited second-hand goods and, below them, a recommendation
 * grid, all in one RecyclerView. loadData posts a request for favourites, rebuilds mList with one
 * COLLECT or NOTDATA section holding the raw JSON reply, then chains loadRecommend, which appends
 * a RECOMMEND section. SectionAdapter turns each section's type tag into a view type and parses
 * its JSON only at bind time. The result is a nested CollectItemAdapter list, a two-column
 * CommodityAdapter grid, or an empty-state button. Row actions in CollectItemAdapter call back
 * into the activity: a confirmed removal posts updateStatus, which reloads the whole screen on
 * success, and opening a chat also posts insChatLog.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.ui.DividerItemDecoration2;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.CommodityAdapter;
import com.zentaria.iportal.secondhandmarket.common.OnChangeToOneListener;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.secondhandmarket.bean.CommodityResult;
import com.zentaria.iportal.secondhandmarket.bean.MineCollectBean;
import com.zentaria.iportal.secondhandmarket.bean.MineCollectItemBean;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.view.MineUpdateStatusDialog;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MineCollectAty extends AtyBase {

    /**
     * Set in onCreate to this activity; the adapters, dialogs and toasts all use it.
     */
    private Context context;

    /**
     * Type tags stored in Section.type. SectionAdapter.getItemViewType compares against them with
     * equals, so changing a value here changes which layout a section gets.
     */
    public static String COLLECT = "COLLECT";
    public static String RECOMMEND = "RECOMMEND";
    public static String NOTDATA = "NOTDATA";

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_collect)
    RecyclerView rv_collect;

    /**
     * Pixel size passed to CommodityAdapter for each recommendation cell, computed in onCreate as
     * half of the first screen-size value minus 40dp.
     */
    private int imgWH;

    /**
     * Static, so every instance shares it and it is not tied to one activity's lifetime. It is
     * assigned outside this class and may be null, which the empty-state button checks before
     * calling it.
     */
    public static OnChangeToOneListener homeChangeListener;

    /**
     * Glide applies these transforms in order: centre-crop to the target size first, then round
     * the corners by 10 pixels, so the rounding falls on the cropped bounds.
     */
    RequestOptions requestOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(10));

    private SectionAdapter itemAdapter;

    /**
     * Shared by reference with itemAdapter, so the adapter sees every clear and add made in the
     * network callbacks; each such change must be followed by notifyDataSetChanged.
     */
    private List<Section> mList = new ArrayList<Section>();

    /**
     * One block of the screen: type is COLLECT, NOTDATA or RECOMMEND, and content is the server's
     * result string, kept unparsed until the adapter binds it.
     */
    public class Section {

        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    /**
     * Outer adapter with one row per Section. After a full load the list holds a favourites or
     * empty-state block followed by the recommendation block.
     */
    public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private List<Section> sections;

        public SectionAdapter(Context context, List<Section> sections) {
            this.context = context;
            this.sections = sections;
        }

        // 0: no favourites, 1: favourites list, 2: recommendations
        @Override
        public int getItemViewType(int position) {

            // Any tag other than the three known ones falls back to 0, so it renders as the
            // empty-state layout; e.g. RECOMMEND gives 2 and COLLECT gives 1.
            return sections.get(position).getType().equals(NOTDATA) ? 0 : (
                    sections.get(position).getType().equals(COLLECT) ? 1 : (
                            sections.get(position).getType().equals(RECOMMEND) ? 2 : 0
                    )
            );

        }

        @Override
        public int getItemCount() {
            return sections == null ? 0 : sections.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only yields 0, 1 or 2, so the trailing null branch is not reached
            // through this adapter.
            return viewType == 0 ? new NoCollectViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_no_collect_aty, parent, false)) :
                    (viewType == 1 ? new CollectListViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_view_collect_aty, parent, false)) :
                            (viewType == 2 ? new RecommendViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_view_recommend_aty, parent, false)) : null)
                    );
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Section bean = sections.get(position);

            if (holder instanceof CollectListViewHolder) {

                // The JSON is re-parsed on every bind, so the stored string is the source of truth
                // and the nested list is rebuilt from it each time the row is shown.
                MineCollectBean mineCollectBean = JSON.parseObject(bean.getContent(), MineCollectBean.class);

                CollectListViewHolder viewHolder = (CollectListViewHolder) holder;

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                viewHolder.collectList.setLayoutManager(linearLayoutManager);
                // Holders are recycled, so the divider is added only when none is present; without
                // this check every rebind would stack one more divider on the same list.
                if (viewHolder.collectList.getItemDecorationCount() == 0) {
                    DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(context, 1);
                    dividerItemDecoration.setDivider(R.color.light_gray);
                    viewHolder.collectList.addItemDecoration(dividerItemDecoration);
                }

                // A fresh inner adapter is created per bind; a null list from the parsed bean is
                // treated as empty by CollectItemAdapter.getItemCount.
                CollectItemAdapter collectItemAdapter = new CollectItemAdapter(context, mineCollectBean.getList());
                viewHolder.collectList.setAdapter(collectItemAdapter);

            } else if (holder instanceof RecommendViewHolder) {
                RecommendViewHolder viewHolder = (RecommendViewHolder) holder;
                CommodityResult commodityResult = JSON.parseObject(bean.getContent(), CommodityResult.class);
                // Two columns whose cell size comes from imgWH, e.g. a screen value of 1080 with
                // 40dp converting to 120px gives (1080 − 120) / 2 = 480 px per cell.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                viewHolder.recommendList.setLayoutManager(layoutManager);
                CommodityAdapter commodityAdapter = new CommodityAdapter(context, commodityResult.getList(), imgWH);
                viewHolder.recommendList.setAdapter(commodityAdapter);
                // Tapping a recommended item opens CommodityDetailAty keyed by that item's
                // GoodsId.
                commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos, Commodity commodity) {
                        Intent intent = new Intent(context, CommodityDetailAty.class);
                        intent.putExtra("GoodsId", commodity.getGoodsId());
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof NoCollectViewHolder) {
                NoCollectViewHolder viewHolder = (NoCollectViewHolder) holder;
                // The empty-state button asks the listener, if one is set, to switch to index 0.
                // It then closes this activity whether or not a listener was set.
                viewHolder.goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeChangeListener != null) {
                            homeChangeListener.changeToOne(0);
                        }
                        finish();
                    }
                });
            }

        }

        public class NoCollectViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            Button goButton;

            public NoCollectViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                goButton = itemView.findViewById(R.id.btn_go);
            }
        }

        /**
         * Holds the CompleteRecyclerView that hosts the nested favourites list for a COLLECT
         * section.
         */
        public class CollectListViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            CompleteRecyclerView collectList;


            public CollectListViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                collectList = itemView.findViewById(R.id.mRecyclerView);
            }
        }

        public class RecommendViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            CompleteRecyclerView recommendList;

            public RecommendViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                recommendList = itemView.findViewById(R.id.recommendRecyclerView);
            }
        }

    }

    /**
     * Inner list of favourites for one COLLECT section. Each row's buttons and taps post requests
     * or start screens through methods of the enclosing activity, so it must stay a non-static
     * inner class.
     */
    public class CollectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private List<MineCollectItemBean> items;

        public CollectItemAdapter(Context context, List<MineCollectItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {

            // Every row uses the same layout, so the view type is constant.
            return 0;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CollectItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_item_aty, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof CollectItemViewHolder) {
                // item is captured by the click listeners below, so each listener acts on the
                // goods bound at this position.
                MineCollectItemBean item = items.get(position);

                CollectItemViewHolder itemHolder = (CollectItemViewHolder) holder;

                Glide.with(context).load(item.getGoodsShowPic()).apply(requestOptions).into(itemHolder.image);

                itemHolder.titleText.setText(item.getGoodsTitle());
                itemHolder.priceText.setText(item.getPrice());

                itemHolder.statusText.setText(item.getRightTitle());
                itemHolder.subText.setText(item.getSubTitle());

                // Status "2" alone shows the chat entry (goLayout) and uses the title and theme
                // colours; any other status, including null, gets the muted message colour
                // throughout. Both branches set every visibility, text and colour because holders
                // are recycled and would otherwise keep a previous row's state.
                if (TextUtils.equals(item.getStatus(), "2")) {

                    itemHolder.status01Text.setVisibility(View.GONE);
                    itemHolder.status02Text.setVisibility(View.VISIBLE);
                    itemHolder.status03Text.setVisibility(View.VISIBLE);

                    itemHolder.goLayout.setVisibility(View.VISIBLE);

                    // Both branches give status02Text the delete label and status03Text the
                    // find-similar label, so as written status02 opens the removal dialog and
                    // status03 opens search.
                    itemHolder.status01Text.setText("");
                    itemHolder.status02Text.setText("删除");
                    itemHolder.status03Text.setText("找相似");

                    itemHolder.titleText.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    itemHolder.statusText.setTextColor(getResources().getColor(R.color.tx_mould_title));

                    itemHolder.subText.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.priceText.setTextColor(getResources().getColor(R.color.second_hand_theme));
                    itemHolder.moneyText.setTextColor(getResources().getColor(R.color.second_hand_theme));

                } else {

                    itemHolder.status01Text.setVisibility(View.GONE);
                    itemHolder.status02Text.setVisibility(View.VISIBLE);
                    itemHolder.status03Text.setVisibility(View.VISIBLE);

                    itemHolder.goLayout.setVisibility(View.GONE);

                    itemHolder.status01Text.setText("");
                    itemHolder.status02Text.setText("删除");
                    itemHolder.status03Text.setText("找相似");

                    itemHolder.titleText.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.statusText.setTextColor(getResources().getColor(R.color.tx_mould_msg));

                    itemHolder.subText.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.priceText.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.moneyText.setTextColor(getResources().getColor(R.color.tx_mould_msg));

                }

                // The handler picks its action from the label currently shown rather than from the
                // item status, so the two buttons behave correctly whichever label each is given.
                itemHolder.status02Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtils.equals(itemHolder.status02Text.getText().toString(), "删除")) {

                            MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                            dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    if (isConfirm) {
                                        // TypeId "2" is sent for a confirmed removal. On a
                                        // successful reply updateStatus reloads the whole screen
                                        // instead of removing this row locally.
                                        updateStatus(item.getGoodsId(), "2");
                                    }
                                }
                            });
                            dialog.show();

                        } else if (TextUtils.equals(itemHolder.status02Text.getText().toString(), "找相似")) {

                            // Search is seeded with this item's title.
                            Intent intent = new Intent(context, SearchAty.class);
                            intent.putExtra("SearchContent", item.getGoodsTitle());
                            startActivity(intent);

                        }
                    }
                });

                itemHolder.status03Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtils.equals(itemHolder.status03Text.getText().toString(), "删除")) {

                            MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                            dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean isConfirm) {
                                    if (isConfirm) {
                                        updateStatus(item.getGoodsId(), "2");
                                    }
                                }
                            });
                            dialog.show();

                        } else if (TextUtils.equals(itemHolder.status03Text.getText().toString(), "找相似")) {

                            Intent intent = new Intent(context, SearchAty.class);
                            intent.putExtra("SearchContent", item.getGoodsTitle());
                            startActivity(intent);

                        }

                    }
                });

                itemHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only statuses 2 to 5 open the detail screen; taps on rows with any other
                        // status, including null, do nothing because TextUtils.equals returns
                        // false.
                        if (TextUtils.equals(item.getStatus(), "2") ||
                                TextUtils.equals(item.getStatus(), "3") ||
                                TextUtils.equals(item.getStatus(), "4") ||
                                TextUtils.equals(item.getStatus(), "5")
                        ) {

                            Intent intent = new Intent(context, CommodityDetailAty.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);

                        }

                    }
                });

                itemHolder.goLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the other party's identifiers and name from this item to the chat
                        // screen, then posts insChatLog. The log request goes out after
                        // startActivity and its outcome does not affect navigation.
                        Intent intent = new Intent(context, ChatAty.class);
                        intent.putExtra("GoodsId", item.getGoodsId());
                        intent.putExtra("OtherAccountId", item.getOtherAccountId());
                        intent.putExtra("OtherEmpNo", item.getOtherEmpNo());
                        intent.putExtra("OtherEmpRole", item.getOtherEmpRole());
                        intent.putExtra("NickName", item.getOtherName());
                        startActivity(intent);
                        insChatLog(item.getOtherAccountId(), item.getGoodsId());
                    }
                });

            }

        }

        /**
         * Caches the row's views once per holder so binding does not repeat findViewById.
         */
        public class CollectItemViewHolder extends RecyclerView.ViewHolder {

            View rootView;

            ImageView image;
            TextView titleText;
            TextView subText;
            TextView statusText;
            TextView priceText;
            TextView status01Text;
            TextView status02Text;
            TextView status03Text;
            TextView moneyText;

            RelativeLayout statusLayout;
            LinearLayout detailLayout;
            LinearLayout goLayout;

            public CollectItemViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                image = itemView.findViewById(R.id.img_pic);
                titleText = itemView.findViewById(R.id.tv_goods_title);
                statusText = itemView.findViewById(R.id.tv_goods_status);
                subText = itemView.findViewById(R.id.tv_sub);
                priceText = itemView.findViewById(R.id.tv_price);
                status03Text = itemView.findViewById(R.id.tv_status_03);
                status02Text = itemView.findViewById(R.id.tv_status_02);
                status01Text = itemView.findViewById(R.id.tv_status_01);
                statusLayout = itemView.findViewById(R.id.rl_status);
                moneyText = itemView.findViewById(R.id.tv_money_str);
                detailLayout = itemView.findViewById(R.id.ly_goods_detail);
                goLayout = itemView.findViewById(R.id.ly_go);

            }
        }

    }

    /**
     * ButterKnife.bind must run before initView, which touches title, iv_attendance_rules and
     * rv_collect. initView must attach itemAdapter before loadData's callbacks call
     * notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_collect_aty);

        ButterKnife.bind(this);
        app.addActivity(this);

        context = MineCollectAty.this;
        initView();
        loadData();

        // Worked example: a first screen-size value of 1080 and 40dp converting to 120px give
        // imgWH = (1080 − 120) / 2 = 480.
        imgWH = (AppUtil.getScreenSize(this).get(0) - AppUtil.dpToPx(context, 40.0f)) / 2;

    }

    /**
     * Sets the title, shows the close icon handled in onClick, and attaches SectionAdapter over
     * the still-empty mList.
     */
    private void initView() {

        title.setText("我的收藏");

        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_collect.setLayoutManager(manager);
        itemAdapter = new SectionAdapter(context, mList);
        rv_collect.setAdapter(itemAdapter);


    }

    /**
     * Fetches favourites, rebuilds mList from scratch, then chains loadRecommend. The adapter is
     * notified after the favourites section is rebuilt and again in loadRecommend's success path.
     */
    private void loadData() {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-getMineCollect");
        params.put("AccountId", App.getUid());

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String content = AppUtil.getResultField(response);
                        Logger2.log("loadData", content);

                        // mList is cleared only inside the success path, so after a failed request
                        // the previous sections stay on screen and a toast is shown.
                        MineCollectBean mineCollectBean = JSON.parseObject(content, MineCollectBean.class);

                        mList.clear();

                        // A null or empty favourites list yields a NOTDATA section; both branches
                        // keep the raw content, which the empty-state binding does not read.
                        if (mineCollectBean.getList() != null && mineCollectBean.getList().size() > 0) {

                            Section section = new Section();
                            section.setType(COLLECT);
                            section.setContent(content);
                            mList.add(section);

                        } else {
                            Section section = new Section();
                            section.setType(NOTDATA);
                            section.setContent(content);
                            mList.add(section);
                        }

                        itemAdapter.notifyDataSetChanged();

                        // Recommendations are requested only after favourites succeed, so the
                        // RECOMMEND section is appended after the first section.
                        loadRecommend();

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();

    }

    /**
     * Appends rather than replaces, so it relies on loadData having cleared mList first; calling
     * it on its own would add another RECOMMEND section.
     */
    private void loadRecommend() {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-getMarketRecommendList");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", "");
        params.put("ShowType", "1");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String content = AppUtil.getResultField(response);
                        Logger2.log("loadData", content);

                        Section section = new Section();
                        section.setType(RECOMMEND);
                        section.setContent(content);
                        mList.add(section);

                        itemAdapter.notifyDataSetChanged();

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();

    }

    /**
     * Shows a progress dialog and dismisses it in each of the three callbacks; any new exit path
     * must dismiss it too.
     */
    private void updateStatus(String goodsId, String state) {

        ProgressDialogUtil.show(context);

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-updateCollectStatus");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("TypeId", state);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        ProgressDialogUtil.dismiss();

                        String content = AppUtil.getResultField(response);
                        Logger2.log("updateStatus", content);

                        CommonResult result = JSON.parseObject(content, CommonResult.class);
                        // IsOk "1" is treated as success: the screen is reloaded and the server
                        // message shown. Any other value only shows the message.
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                            loadData();
                            ToastUtils.show(context, result.getMsg());
                        } else {
                            ToastUtils.show(context, result.getMsg());
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();

    }

    /**
     * Records with the server that a chat about goodsId started between the current account and
     * otherAccountId. The failure and error callbacks are empty, so nothing is shown to the user
     * either way.
     */
    private void insChatLog(String otherAccountId, String goodsId) {

        WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
        params.put("Func", "Market-insChatStartLog");
        params.put("MyAccountId", App.getUid());
        params.put("OtherAccountId", otherAccountId);
        params.put("GoodsId", goodsId);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String content = AppUtil.getResultField(response);
                        Logger2.log("loadData", content);

                        CommonResult result = JSON.parseObject(content, CommonResult.class);


                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();

    }

    /**
     * ButterKnife routes both bound ids here. Back finishes only this screen. The close icon
     * passes the market package name to app.finishActivitiesByName.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
                default:
                    break;
        }
    }
}
