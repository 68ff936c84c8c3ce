/*
 * Shows the current user's sold goods as a list, refetched on every resume, with one footer row
 * after the goods rows. loadData posts a request for the account's sold goods and parses the reply
 * into a MineSoldBean. It then refills the shared mList in place, so the adapter, which holds the
 * same list object, redraws. An empty reply hides the RecyclerView and shows the default message
 * view instead. The inner adapter picks each row's two button labels from IsShowEvaluate and
 * IsEvaluate, and its click handlers later branch on those same labels to choose the screen to
 * open; opening a chat also posts a log call through insChatLog.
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
import com.zentaria.iportal.secondhandmarket.bean.MineSoldBean;
import com.zentaria.iportal.secondhandmarket.bean.MineSoldItemBean;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MineSoldAty extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_sold)
    RecyclerView rv_sold;
    @BindView(R.id.ly_default_msg)
    LinearLayout ly_default_msg;
    @BindView(R.id.btn_go)
    Button btn_go;

    /**
     * Set to this in onCreate and used by the adapter, the progress dialog and the toasts raised
     * inside the network callbacks.
     */
    private Context context;

    private MineSoldAdapter soldAdapter;
    /**
     * The adapter keeps this same list object, so loadData must clear and refill it rather than
     * assign a new list, or the adapter would keep drawing the old rows.
     */
    private List<MineSoldItemBean> mList = new ArrayList<>();

    /**
     * Shared by every row's Glide load: the image is center-cropped first, then its corners are
     * rounded with a radius of 10 pixels.
     */
    RequestOptions requestOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(10));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before bind looks views up in it, and bind
        // must run before initView uses those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_sold_aty);
        ButterKnife.bind(this);
        // Registers with App so the close button's finishActivitiesByName call can reach this
        // screen.
        app.addActivity(this);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means that coming back from the evaluate, chat or
        // detail screens refetches the list.
        loadData();
    }

    private void initView() {
        title.setText("我卖出的");
        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_sold.setLayoutManager(layoutManager);
        // Adds a light_gray divider between rows; the adapter below is given mList itself, not a
        // copy.
        DividerItemDecoration2 divider = new DividerItemDecoration2(context, 1);
        divider.setDivider(R.color.light_gray);
        rv_sold.addItemDecoration(divider);
        soldAdapter = new MineSoldAdapter(context, mList);
        rv_sold.setAdapter(soldAdapter);
    }

    private void loadData() {
        // The dialog opened here is dismissed in each of the three callbacks, so every outcome of
        // the request closes it.
        ProgressDialogUtil.show(context);
        // Func names the server operation and AccountId identifies the current user through
        // App.getUid.
        WeakHashMap<String, Object> wParams = new WeakHashMap<>();
        wParams.put("Func", "Market-getMineSold");
        wParams.put("AccountId", App.getUid());
        RestClient.builder()
                .params(wParams)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ProgressDialogUtil.dismiss();
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        // The bean is parsed from the string that AppUtil.getResultField extracts
                        // from the raw response.
                        MineSoldBean bean = JSON.parseObject(result, MineSoldBean.class);
                        // Only IsOk "1" counts as success; any other value shows the server's
                        // message as a toast and leaves the current rows and view visibility as
                        // they were.
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // A null or empty list takes the empty-state branch, which swaps
                            // visibility but does not clear mList, so the adapter keeps its
                            // earlier rows behind the hidden RecyclerView.
                            if (!(bean.getList() == null || bean.getList().size() <= 0)) {
                                rv_sold.setVisibility(View.VISIBLE);
                                ly_default_msg.setVisibility(View.GONE);
                                mList.clear();
                                mList.addAll(bean.getList());
                                soldAdapter.notifyDataSetChanged();
                                // Posted with a 500 ms delay rather than called at once, so the
                                // jump to the first row runs after the change notified just above.
                                rv_sold.postDelayed(new Runnable() {
                                    public void run() {
                                        rv_sold.scrollToPosition(0);
                                    }
                                }, 500);
                            } else {
                                rv_sold.setVisibility(View.GONE);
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
                        // Failure and error are handled the same way: dismiss the dialog and show
                        // the generic server_error text; the error's code and msg are not shown to
                        // the user.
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
                .builder()
                .post();
    }

    /**
     * Records that a chat was started with the other account about one goods item. No dialog is
     * shown, and failure and error are ignored. The chat screen is started before this call, so
     * its outcome never affects opening the chat.
     */
    private void insChatLog(String OtherAccountId, String GoodsId) {
        WeakHashMap<String, Object> wParams = new WeakHashMap<>();
        wParams.put("Func", "Market-insChatStartLog");
        wParams.put("MyAccountId", App.getUid());
        wParams.put("OtherAccountId", OtherAccountId);
        wParams.put("GoodsId", GoodsId);
        RestClient.builder()
                .params(wParams)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);
                        CommonResult commonResult = JSON.parseObject(result, CommonResult.class);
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
                .builder()
                .post();
    }

    /**
     * ButterKnife routes clicks on these three ids to this method through the listeners set in
     * MineSoldAty_ViewBinding.
     */
    @OnClick({R.id.btn_back, R.id.btn_go, R.id.iv_attendance_rules})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                // Asks App to finish the activities it matches by this package name; this depends
                // on the addActivity registration done in onCreate.
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.btn_go:
                // Opens the posting screen and finishes this one, so going back from that screen
                // does not return here.
                startActivity(new Intent(MineSoldAty.this, PostAty.class));
                finish();
                break;
        }
    }

    /**
     * Shows one goods row per entry in items, plus one footer row after them.
     */
    public class MineSoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<MineSoldItemBean> items;

        public MineSoldAdapter(Context context, List<MineSoldItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to size-1 are goods rows (type 1) and position size is the footer (type
            // 2); with 3 items, positions 0 to 2 are type 1 and position 3 is type 2.
            return position < items.size() ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows at all; otherwise the footer is always counted, so an
            // empty list still yields a single footer row.
            return items == null ? 0 : items.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_sold_item_aty, parent, false));
            } else if (viewType == 2) {
                return new EmptyFooterHolder(LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class rather than on the view type; both match because
            // onCreateViewHolder makes one holder class for each type.
            if (holder instanceof GoodsViewHolder) {
                final MineSoldItemBean item = items.get(position);
                final GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                Glide.with(context)
                        .load(item.getGoodsShowPic()).apply(requestOptions)
                        .into(goodsHolder.picImage);
                goodsHolder.titleText.setText(item.getGoodsTitle());
                goodsHolder.priceText.setText(item.getPrice());
                goodsHolder.subText.setText(item.getSubTitle());

                // When IsShowEvaluate is "0", followUpButton is hidden and evaluateButton alone
                // shows 评价 for IsEvaluate "0", 追评 for "1", or is hidden for "2". Each branch sets
                // both visibility and text, because holders are recycled and the click handlers
                // below read that text.
                if (TextUtils.equals(item.getIsShowEvaluate(), "0")) {
                    goodsHolder.followUpButton.setVisibility(View.GONE);
                    goodsHolder.followUpButton.setText("");
                    if (TextUtils.equals(item.getIsEvaluate(), "0")) {
                        //未评价
                        goodsHolder.evaluateButton.setVisibility(View.VISIBLE);
                        goodsHolder.evaluateButton.setText("评价");
                    } else if (TextUtils.equals(item.getIsEvaluate(), "1")) {
                        goodsHolder.evaluateButton.setVisibility(View.VISIBLE);
                        goodsHolder.evaluateButton.setText("追评");
                    } else if (TextUtils.equals(item.getIsEvaluate(), "2")) {
                        goodsHolder.evaluateButton.setVisibility(View.GONE);
                        goodsHolder.evaluateButton.setText("");
                    }
                } else if (TextUtils.equals(item.getIsShowEvaluate(), "1")) {
                    goodsHolder.evaluateButton.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.getIsEvaluate(), "0")) {
                        goodsHolder.followUpButton.setVisibility(View.VISIBLE);
                        goodsHolder.followUpButton.setText("评价");
                    } else if (TextUtils.equals(item.getIsEvaluate(), "1")) {
                        goodsHolder.followUpButton.setVisibility(View.VISIBLE);
                        goodsHolder.followUpButton.setText("追评");
                    } else if (TextUtils.equals(item.getIsEvaluate(), "2")) {
                        goodsHolder.followUpButton.setVisibility(View.GONE);
                        goodsHolder.followUpButton.setText("");
                    }
                    goodsHolder.evaluateButton.setText("查看评价");
                }

                // Decides from the button's current label, not from the item's fields: 评价 opens
                // EvaluateActivity with GoodsId and OtherAccountId, 追评 opens
                // EvalusteSecondActivity with GoodsId only, and any other label does nothing.
                goodsHolder.followUpButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(goodsHolder.followUpButton.getText().toString(), "评价")) {
                            // startActivity here is the enclosing activity's method, since the
                            // adapter is an inner class of MineSoldAty.
                            Intent intent = new Intent(MineSoldAdapter.this.context, EvaluateActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("OtherAccountId", item.getOtherAccountId());
                            startActivity(intent);
                        } else if (TextUtils.equals(goodsHolder.followUpButton.getText().toString(), "追评")) {
                            Intent intent = new Intent(MineSoldAdapter.this.context, EvalusteSecondActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });

                // Same label dispatch as followUpButton, plus 查看评价, which opens
                // EvaluateDetailInfoActivity with GoodsId.
                goodsHolder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(goodsHolder.evaluateButton.getText().toString(), "评价")) {
                            Intent intent = new Intent(MineSoldAdapter.this.context, EvaluateActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            intent.putExtra("OtherAccountId", item.getOtherAccountId());
                            startActivity(intent);
                        } else if (TextUtils.equals(goodsHolder.evaluateButton.getText().toString(), "追评")) {
                            Intent intent = new Intent(MineSoldAdapter.this.context, EvalusteSecondActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        } else if (TextUtils.equals(goodsHolder.evaluateButton.getText().toString(), "查看评价")) {
                            Intent intent = new Intent(MineSoldAdapter.this.context, EvaluateDetailInfoActivity.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });

                // Passes the other party's account, employee number, role and name to the chat
                // screen, then logs the chat start.
                goodsHolder.chatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MineSoldAdapter.this.context, ChatAty.class);
                        intent.putExtra("GoodsId", item.getGoodsId());
                        intent.putExtra("OtherAccountId", item.getOtherAccountId());
                        intent.putExtra("OtherEmpNo", item.getOtherEmpNo());
                        intent.putExtra("OtherEmpRole", item.getOtherEmpRole());
                        intent.putExtra("NickName", item.getOtherName());
                        startActivity(intent);
                        insChatLog(item.getOtherAccountId(), item.getGoodsId());
                    }
                });

                goodsHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only Status values "2" to "5" open the detail screen; a tap on a row
                        // with any other status does nothing.
                        if (TextUtils.equals(item.getStatus(), "2")
                                || TextUtils.equals(item.getStatus(), "3")
                                || TextUtils.equals(item.getStatus(), "4")
                                || TextUtils.equals(item.getStatus(), "5")) {
                            Intent intent = new Intent(MineSoldAdapter.this.context, CommodityDetailAty.class);
                            intent.putExtra("GoodsId", item.getGoodsId());
                            startActivity(intent);
                        }
                    }
                });
            } else if (holder instanceof EmptyFooterHolder) {
                ((EmptyFooterHolder) holder).messageText.setText("没有更多宝贝了哦~");
            }
        }

        /**
         * Looks up the views of a goods row once per holder; tv_status_01 is followUpButton and
         * tv_status_02 is evaluateButton.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView picImage;
            TextView titleText;
            TextView subText;
            TextView priceText;
            TextView followUpButton;
            TextView evaluateButton;
            LinearLayout chatLayout;
            RelativeLayout statusLayout;
            LinearLayout detailLayout;

            public GoodsViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                picImage = rootView.findViewById(R.id.img_pic);
                titleText = rootView.findViewById(R.id.tv_goods_title);
                subText = rootView.findViewById(R.id.tv_sub);
                priceText = rootView.findViewById(R.id.tv_price);
                evaluateButton = rootView.findViewById(R.id.tv_status_02);
                followUpButton = rootView.findViewById(R.id.tv_status_01);
                statusLayout = rootView.findViewById(R.id.rl_status);
                chatLayout = rootView.findViewById(R.id.ly_go);
                detailLayout = rootView.findViewById(R.id.ly_goods_detail);
            }
        }

        /**
         * Holds the footer row's message view; its text is set on every bind.
         */
        public class EmptyFooterHolder extends RecyclerView.ViewHolder {
            TextView messageText;
            View rootView;

            public EmptyFooterHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                messageText = rootView.findViewById(R.id.tv_msg);
            }
        }
    }

}
