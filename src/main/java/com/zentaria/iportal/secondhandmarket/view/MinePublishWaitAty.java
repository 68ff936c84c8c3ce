/*
 * Shows the current account's items waiting to be sold as a scrolling list and lets the user
 * delete, edit or list each one. On create the screen binds its views, sets up the RecyclerView
 * over a backing list it shares with the inner adapter, and posts a request for the published
 * items. The reply refills that list in place and notifies the adapter. Row buttons either call
 * updateStatus or open the edit screen with the item's id and status; updateStatus posts a status
 * change and, on success, runs loadData again so the rows follow the server. The close icon
 * finishes a group of activities by name, while the back button finishes only this one.
 */
package com.zentaria.iportal.secondhandmarket.view;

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
import com.zentaria.iportal.secondhandmarket.PostEditAty;
import com.zentaria.iportal.secondhandmarket.bean.MinePublishBean;
import com.zentaria.iportal.secondhandmarket.bean.MinePublishItemBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MinePublishWaitAty extends AtyBase {

    /**
     * The fields below are filled by ButterKnife.bind in onCreate from the ids in their
     * annotations, and stay null before that call.
     */
    @BindView(R.id.btn_back)
    Button btn_back;
    /**
     * The title view's id comes from skin.support.R rather than the app's own R class.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * initView shows this view with a close drawable, and tapping it finishes the activity group
     * in onClick.
     */
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_publish_wait)
    RecyclerView rv_publish_wait;
    /**
     * Empty-state layout, shown instead of the list when the server returns no items.
     */
    @BindView(R.id.ly_default_msg)
    LinearLayout ly_default_msg;
    @BindView(R.id.btn_go)
    Button btn_go;
    /**
     * Holds this activity; it is set in onCreate before initView and loadData, which both read it.
     */
    private Context context;
    private WaitAdapter waitAdapter;
    /**
     * Glide options applied to every row picture: center crop first, then round the corners with a
     * radius of 10 pixels, so the rounding lands on the cropped image's edges.
     */
    RequestOptions requestOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(10));
    /**
     * Backing list shared by reference with waitAdapter. loadData clears and refills this same
     * instance, so reassigning it would leave the adapter showing the old list.
     */
    private List<MinePublishItemBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_publish_wait_aty);
        // Binding must come before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        // Registers this activity with the app object, which onClick later asks to finish
        // activities by name.
        app.addActivity(this);
        context = this;
        // initView creates and attaches the adapter before loadData posts its request, so the
        // success callback has waitAdapter to notify.
        initView();
        loadData();
    }

    /**
     * Sets the fixed title and makes the icon visible with a close drawable. It then gives the
     * RecyclerView a linear layout manager, a divider colored light gray, and the adapter over
     * mList.
     */
    private void initView() {
        title.setText("待卖清单");

        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_publish_wait.setLayoutManager(manager);
        DividerItemDecoration2 divider = new DividerItemDecoration2(context, 1);
        divider.setDivider(R.color.light_gray);
        rv_publish_wait.addItemDecoration(divider);
        waitAdapter = new WaitAdapter(context, mList);
        rv_publish_wait.setAdapter(waitAdapter);
    }

    /**
     * Posts a Market-getMinePublished request for the current account with TypeId "1", then
     * updates either the list or the empty view from the reply. The result field is taken from the
     * raw response and parsed into MinePublishBean. Only IsOk equal to "1" counts as success; any
     * other value shows the server's Msg. Transport failure and error codes both show the same
     * generic server-error toast and leave the list as it was.
     */
    private void loadData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-getMinePublished");
        params.put("AccountId", App.getUid());
        params.put("TypeId", "1");
        RestClient
                .builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String data = AppUtil.getResultField(response);
                        Logger2.log("loadData", data);
                        MinePublishBean bean = JSON.parseObject(data, MinePublishBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // A null or empty list shows the empty-state layout and hides the
                            // RecyclerView. mList is not cleared in that case, so the hidden
                            // adapter still holds the previous items.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                rv_publish_wait.setVisibility(View.VISIBLE);
                                ly_default_msg.setVisibility(View.GONE);
                                // Refills the shared list in place and then notifies the adapter.
                                // For example, 3 items give 4 rows, the last being the footer.
                                mList.clear();
                                mList.addAll(bean.getList());
                                waitAdapter.notifyDataSetChanged();

                                // Scrolls back to the first row 500 ms later. Because updateStatus
                                // reloads through here, each successful status change also returns
                                // the list to the top.
                                rv_publish_wait.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rv_publish_wait.scrollToPosition(0);
                                    }
                                }, 500);

                            } else {
                                rv_publish_wait.setVisibility(View.GONE);
                                ly_default_msg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(context, bean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts a Market-updateGoodsStatus request for one goods id with the given TypeId. The row
     * buttons pass "0" after a confirmed delete and "2" for listing. A progress dialog is shown
     * first and dismissed at the start of each of the three callbacks, so it closes whatever the
     * outcome. On IsOk "1" the list is reloaded and the server's message shown; otherwise only the
     * message is shown.
     */
    private void updateStatus(String goodsId, String typeId) {
        ProgressDialogUtil.show(context);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Market-updateGoodsStatus");
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("TypeId", typeId);
        RestClient
                .builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        String data = AppUtil.getResultField(response);
                        Logger2.log("updateStatus", data);
                        CommonResult bean = JSON.parseObject(data, CommonResult.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {

                            // Reloads from the server rather than editing mList locally, so each
                            // row's new state comes from the server's reply.
                            loadData();

                            ToastUtils.show(context, bean.getMsg());
                        } else {
                            ToastUtils.show(context, bean.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ProgressDialogUtil.dismiss();
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Both bound clickables route here. The close icon asks app to finish activities matching the
     * secondhandmarket package name, which closes this screen along with others matched by that
     * name. Back finishes only this activity.
     */
    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_attendance_rules:
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner adapter, so rows can call the activity's updateStatus, startActivity and
     * getResources and use requestOptions. It shows one row per item followed by a single footer
     * row.
     */
    public class WaitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        /**
         * Same list instance as mList; the adapter never copies it.
         */
        private List<MinePublishItemBean> items;

        public WaitAdapter(Context context, List<MinePublishItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is for item rows and 2 for the footer. With 3 items, positions 0 to 2 get 1
            // and position 3 gets 2.
            return position < items.size() ? 1 : 2;
        }

        // one extra row for the footer
        @Override
        public int getItemCount() {
            // A null list yields no rows at all, not even the footer, while an empty list yields
            // only the footer.
            return items == null ? 0 : items.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the item layout for type 1 and the footer layout for type 2, matching
            // getItemViewType.
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.mine_publish_wait_item_aty, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false);
                return new FootViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binds one item row. It loads the picture with the activity's crop-and-round options,
            // sets the texts, and chooses the action buttons from Status and IsComplete. It then
            // replaces every click listener, so a recycled holder acts on the item now bound.
            if (holder instanceof ItemViewHolder) {
                MinePublishItemBean item = items.get(position);
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                Glide.with(context).load(item.getGoodsShowPic()).apply(requestOptions).into(itemHolder.picView);
                itemHolder.titleText.setText(item.getGoodsTitle());
                itemHolder.subTitleText.setText(item.getSubTitle());
                // Status "1" with IsComplete "2" gives three buttons labelled delete, edit and
                // list, with the list button drawn solid with white text.
                if (TextUtils.equals(item.getStatus(), "1") && TextUtils.equals(item.getIsComplete(), "2")) {
                    itemHolder.status01Text.setVisibility(View.VISIBLE);
                    itemHolder.status02Text.setVisibility(View.VISIBLE);
                    itemHolder.status03Text.setVisibility(View.VISIBLE);
                    itemHolder.status01Text.setText("删除");
                    itemHolder.status02Text.setText("编辑");
                    itemHolder.status03Text.setText("上架");
                    itemHolder.status03Text.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_solid_bg));
                    itemHolder.status03Text.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                } else if (TextUtils.equals(item.getStatus(), "1") && TextUtils.equals(item.getIsComplete(), "1")) {
                    itemHolder.status01Text.setVisibility(View.GONE);
                    itemHolder.status02Text.setVisibility(View.VISIBLE);
                    itemHolder.status03Text.setVisibility(View.VISIBLE);
                    itemHolder.status01Text.setText("");
                    itemHolder.status02Text.setText("删除");
                    itemHolder.status03Text.setText("编辑");
                    itemHolder.status03Text.setBackground(getResources().getDrawable(R.drawable.market_mine_publish_stroke_bg));
                    itemHolder.status03Text.setTextColor(getResources().getColor(R.color.tx_mould_title));
                }

                // The first button is visible only in the three-button case, where it is delete.
                // It asks for confirmation and then sends TypeId "0".
                itemHolder.status01Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                        dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(boolean confirm) {
                                if (confirm) {
                                    updateStatus(item.getGoodsId(), "0");
                                }
                            }
                        });
                        dialog.show();
                    }
                });

                // The second button's action depends on the label the branches above gave it, so
                // changing those labels means changing these comparisons too. Delete asks for
                // confirmation and sends "0"; edit opens PostEditAty.
                itemHolder.status02Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(itemHolder.status02Text.getText().toString(), "删除")) {
                            MineUpdateStatusDialog dialog = new MineUpdateStatusDialog(context);
                            dialog.setListener(new MineUpdateStatusDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(boolean confirm) {
                                    if (confirm) {
                                        updateStatus(item.getGoodsId(), "0");
                                    }
                                }
                            });
                            dialog.show();
                        } else if (TextUtils.equals(itemHolder.status02Text.getText().toString(), "编辑")) {
                            Intent intent = new Intent(context, PostEditAty.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("Status", item.getStatus());
                            startActivity(intent);
                        }
                    }
                });

                // The third button, chosen by its current label, either lists the goods at once
                // with TypeId "2" and no confirmation dialog, or opens the edit screen.
                itemHolder.status03Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(itemHolder.status03Text.getText().toString(), "上架")) {
                            updateStatus(item.getGoodsId(), "2");
                        } else if (TextUtils.equals(itemHolder.status03Text.getText().toString(), "编辑")) {
                            Intent intent = new Intent(context, PostEditAty.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("Status", item.getStatus());
                            startActivity(intent);
                        }
                    }
                });

                // Tapping the row body opens the edit screen with the same GoodsId and Status
                // extras as the edit buttons.
                itemHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostEditAty.class);
                        intent.putExtra("GoodsId", item.getGoodsId());
                        intent.putExtra("Status", item.getStatus());
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof FootViewHolder) {
                ((FootViewHolder) holder).msgText.setText("没有更多宝贝了哦~");
            }
        }

        /**
         * Looks up the row's views once at creation, so onBindViewHolder can reuse them when the
         * holder is recycled.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView picView;
            TextView titleText;
            TextView subTitleText;
            LinearLayout goLayout;
            TextView status03Text;
            TextView status02Text;
            TextView status01Text;
            LinearLayout detailLayout;

            public ItemViewHolder(View view) {
                super(view);
                rootView = view;
                picView = (ImageView) view.findViewById(R.id.img_pic);
                titleText = (TextView) view.findViewById(R.id.tv_goods_title);
                subTitleText = (TextView) view.findViewById(R.id.tv_content);
                goLayout = (LinearLayout) view.findViewById(R.id.ly_go);
                status03Text = (TextView) view.findViewById(R.id.tv_status_03);
                status02Text = (TextView) view.findViewById(R.id.tv_status_02);
                status01Text = (TextView) view.findViewById(R.id.tv_status_01);
                detailLayout = (LinearLayout) view.findViewById(R.id.ly_goods_detail);
            }
        }

        /**
         * Footer row; its text is set again on each bind.
         */
        public class FootViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView msgText;

            public FootViewHolder(View view) {
                super(view);
                rootView = view;
                msgText = (TextView) view.findViewById(R.id.tv_msg);
            }
        }
    }
}
