/*
 * Screen listing the user's goods from the "Market-getMinePublished" request (TypeId "2"), with a
 * footer row after them. loadData runs from onCreate and again on every onResume, so the first
 * display sends two requests. Each response refills mList, which the inner adapter shares by
 * reference, and then notifies the adapter. Row buttons call updateStatus, which posts
 * "Market-updateGoodsStatus" and calls loadData again on success, or they open the edit and detail
 * screens. Returning from those screens reloads the list through onResume.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zentaria.iportal.secondhandmarket.bean.MinePublishOverBean;
import com.zentaria.iportal.secondhandmarket.bean.MinePublishOverItemBean;
import com.zentaria.iportal.secondhandmarket.view.MineUpdateStatusDialog;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MinePublishOverAty extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_publish)
    RecyclerView rv_publish;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.ly_default_msg)
    LinearLayout ly_default_msg;
    @BindView(R.id.btn_go)
    Button btn_go;

    /**
     * Center-crops each row image and then rounds its corners with a radius of 10;
     * onBindViewHolder applies it to every item picture.
     */
    RequestOptions requestOptions = new RequestOptions().transforms(
            new CenterCrop(), new RoundedCorners(10));


    private Context context;
    private MinePublishOverAdapter overAdapter;
    /**
     * The adapter receives this same list instance, so loadData clears and refills it in place
     * rather than replacing it. Otherwise the adapter would keep showing the old list.
     */
    private List<MinePublishOverItemBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.mine_publish_over_aty);
        ButterKnife.bind(this);
        // Registers this activity with app; the close icon's handler later calls
        // app.finishActivitiesByName with this package's name.
        app.addActivity(this);

        context = this;
        initView();
        // The first fetch happens only after initView has created the adapter, because the success
        // callback notifies overAdapter.
        loadData();
    }

    private void initView() {
        title.setText("已下架宝贝");
        iv_attendance_rules.setVisibility(View.VISIBLE);
        // The right-hand icon is shown with a close drawable, and tapping it ends the market
        // screens (see onClick).
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

        //设置RecyclerView布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_publish.setLayoutManager(linearLayoutManager);

        DividerItemDecoration2 dividerItemDecoration = new DividerItemDecoration2(context, 1);
        dividerItemDecoration.setDivider(R.color.light_gray);
        rv_publish.addItemDecoration(dividerItemDecoration);


        // The adapter is attached while mList is still empty, so until the first response it shows
        // only the footer row.
        overAdapter = new MinePublishOverAdapter(context, mList);
        rv_publish.setAdapter(overAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, so edits made in PostEditAty or
        // CommodityDetailAty appear here.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Request parameters go in a WeakHashMap, but the keys are string literals and stay
        // strongly reachable, so no entry is dropped before the request is built.
        WeakHashMap<String, Object> header = new WeakHashMap<String, Object>();
        header.put("Func", "Market-getMinePublished");
        header.put("AccountId", App.getUid());
        header.put("TypeId", "2");

        RestClient.builder()
                .params(header)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw response is first narrowed by AppUtil.getResultField, and only
                        // that part is parsed as MinePublishOverBean.
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        MinePublishOverBean minePublishOverBean = JSON.parseObject(result, MinePublishOverBean.class);

                        // IsOk "1" means success. Any other value only toasts the server message
                        // and leaves the current list and visibility unchanged.
                        if (TextUtils.equals(minePublishOverBean.getIsOk(), "1")) {
                            // A null or empty list hides the RecyclerView and shows the
                            // placeholder with the go button. mList is not cleared in that branch.
                            if (minePublishOverBean.getList() != null && minePublishOverBean.getList().size() > 0) {
                                rv_publish.setVisibility(View.VISIBLE);
                                ly_default_msg.setVisibility(View.GONE);
                                mList.clear();
                                mList.addAll(minePublishOverBean.getList());
                                overAdapter.notifyDataSetChanged();
                                // The scroll to the first row is posted 500 ms after the notify,
                                // which gives the RecyclerView time to lay out the new rows.
                                rv_publish.postDelayed(new Runnable() {
                                    public void run() {
                                        rv_publish.scrollToPosition(0);//滑动到顶部
                                    }
                                }, 500);
                            } else {
                                rv_publish.setVisibility(View.GONE);
                                ly_default_msg.setVisibility(View.VISIBLE);
                            }

                        } else {
                            ToastUtils.show(context, minePublishOverBean.getMsg());

                        }

                    }

                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error callbacks both show the same server_error text and
                        // leave the list untouched.
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));

                    }

                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));

                    }

                }).build()
                .execute();
    }

    /**
     * Shows a blocking progress dialog and sends the new status for one item. typeId is "0" from
     * the delete button and "2" from the relist button. Every one of the three callbacks dismisses
     * the dialog first, so it never stays on screen after a reply.
     */
    private void updateStatus(String goodsId, String typeId) {
        ProgressDialogUtil.show(context);
        WeakHashMap<String, Object> header = new WeakHashMap<String, Object>();
        header.put("Func", "Market-updateGoodsStatus");
        header.put("AccountId", App.getUid());
        header.put("GoodsId", goodsId);
        header.put("TypeId", typeId);

        RestClient.builder()
                .params(header)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();

                        String result = AppUtil.getResultField(response);
                        Logger2.log("updateStatus", result);
                        CommonResult commonResult = JSON.parseObject(result, CommonResult.class);
                        if (TextUtils.equals(commonResult.getIsOk(), "1")) {
                            // On success the list is fetched again, so the changed item shows its
                            // new state or drops out of the list. The message is toasted in both
                            // branches.
                            loadData();
                            ToastUtils.show(context, commonResult.getMsg());

                        } else {
                            ToastUtils.show(context, commonResult.getMsg());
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

                }).build()
                .execute();
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_go, R.id.iv_attendance_rules})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_go:
                // Opens PostAty and finishes this screen, so pressing back from the post screen
                // does not return here.
                Intent intent = new Intent(this, PostAty.class);
                startActivity(intent);
                finish();

                break;
            case R.id.iv_attendance_rules:
                // The close icon finishes every registered activity that matches this package
                // name, including this one.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
        }
    }

    /**
     * Shows one row per item plus a single trailing footer row, and reads the activity's list
     * directly.
     */
    public class MinePublishOverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<MinePublishOverItemBean> items;

        public MinePublishOverAdapter(Context context, List<MinePublishOverItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {

            // Positions below the list size are item rows (type 1), and the extra last position is
            // the footer (type 2). For example, with 3 items positions 0–2 give type 1 and
            // position 3 gives type 2.
            return position < items.size() ? 1 : 2;

        }

        @Override
        public int getItemCount() {
            // A null list gives 0 rows, with no footer. An empty list still gives 1, the footer
            // alone.
            return items == null ? 0 : items.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType only returns 1 or 2, so one of the branches below always creates the
            // holder.
            RecyclerView.ViewHolder holder = null;
            View v;
            if (viewType == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.mine_publish_over_item_aty, parent, false);
                holder = new ItemViewHolder(v);
            } else if (viewType == 2) {
                v = LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false);
                holder = new FootViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                // An ItemViewHolder is only bound at type-1 positions, which are below
                // items.size(), so this get stays in range.
                MinePublishOverItemBean item = items.get(position);

                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                Glide.with(context)
                        .load(item.getGoodsShowPic())
                        .apply(requestOptions)
                        .into(itemHolder.imgPic);

                itemHolder.tvGoodsTitle.setText(item.getGoodsTitle());
                itemHolder.tvGoodsStatus.setText(item.getRightTitle());
                itemHolder.tvContent.setText(item.getSubTitle());
                itemHolder.tvPrice.setText(item.getPrice());

                // Status "3" shows the delete, edit and relist actions with normal text colours.
                // Status "5" hides all actions and greys every text.
                if (TextUtils.equals(item.getStatus(), "3")) {
                    itemHolder.tvStatus01.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus02.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus03.setVisibility(View.VISIBLE);
                    itemHolder.rlStatus.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus01.setText("删除");
                    itemHolder.tvStatus02.setText("编辑");
                    itemHolder.tvStatus03.setText("上架");

                    itemHolder.tvGoodsTitle.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    itemHolder.tvGoodsStatus.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    itemHolder.tvContent.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.tvPrice.setTextColor(getResources().getColor(R.color.second_hand_theme));
                    itemHolder.tvMoneyStr.setTextColor(getResources().getColor(R.color.second_hand_theme));

                } else if (TextUtils.equals(item.getStatus(), "5")) {
                    itemHolder.tvStatus01.setVisibility(View.GONE);
                    itemHolder.tvStatus02.setVisibility(View.GONE);
                    itemHolder.tvStatus03.setVisibility(View.GONE);
                    itemHolder.rlStatus.setVisibility(View.GONE);

                    itemHolder.tvGoodsTitle.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.tvGoodsStatus.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.tvContent.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.tvPrice.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    itemHolder.tvMoneyStr.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                }

                // Listeners are set again on every bind, so a recycled row's buttons always act on
                // the item now shown in it.
                itemHolder.tvStatus01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete asks for confirmation first. Only a confirmed dialog sends status
                        // "0".
                        MineUpdateStatusDialog mineUpdateStatusDialog = new MineUpdateStatusDialog(context);
                        mineUpdateStatusDialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean isConfirm) {
                                if (isConfirm) {
                                    updateStatus(item.getGoodsId(), "0");
                                }

                            }

                        });
                        mineUpdateStatusDialog.show();


                    }

                });

                itemHolder.tvStatus02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edit screen receives the goods id and current status, and onResume
                        // reloads this list when it closes.
                        Intent intent = new Intent(context, PostEditAty.class);
                        intent.putExtra("GoodsId", item.getGoodsId());
                        intent.putExtra("Status", item.getStatus());
                        startActivity(intent);

                    }

                });

                itemHolder.tvStatus03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relisting sends status "2" at once, with no confirmation dialog.
                        updateStatus(item.getGoodsId(), "2");

                    }

                });

                itemHolder.lyGoodsDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row opens the detail screen only for status "2" to "5". For
                        // any other status the tap does nothing.
                        if (TextUtils.equals(item.getStatus(), "2") || TextUtils.equals(item.getStatus(), "3") ||
                                TextUtils.equals(item.getStatus(), "4") || TextUtils.equals(item.getStatus(), "5")) {
                            Intent intent2 = new Intent(context, CommodityDetailAty.class);
                            intent2.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent2);
                        }

                    }

                });


            } else if (holder instanceof FootViewHolder) {

                FootViewHolder footHolder = (FootViewHolder) holder;
                // The footer always shows this fixed hint, whatever items are in the list.
                footHolder.tvMsg.setText("未卖出的已下架宝贝可重新上架哦~");


            }
        }


        public class FootViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView tvMsg;


            public FootViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);

            }
        }


        /**
         * Looks up the row's subviews once, when the row is inflated, so binding reuses them
         * instead of searching again.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imgPic;
            TextView tvGoodsTitle, tvGoodsStatus, tvContent, tvMoneyStr, tvPrice, tvStatus01, tvStatus02, tvStatus03;
            RelativeLayout rlStatus;
            LinearLayout lyGoodsDetail;


            public ItemViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imgPic = itemView.findViewById(R.id.img_pic);
                tvGoodsTitle = itemView.findViewById(R.id.tv_goods_title);
                tvGoodsStatus = itemView.findViewById(R.id.tv_goods_status);
                tvContent = itemView.findViewById(R.id.tv_content);
                tvMoneyStr = itemView.findViewById(R.id.tv_money_str);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvStatus01 = itemView.findViewById(R.id.tv_status_01);
                tvStatus02 = itemView.findViewById(R.id.tv_status_02);
                tvStatus03 = itemView.findViewById(R.id.tv_status_03);
                rlStatus = (RelativeLayout) itemView.findViewById(R.id.rl_status);
                lyGoodsDetail = itemView.findViewById(R.id.ly_goods_detail);


            }
        }
    }

}
