/*
 * Shows a seller's profile screen: a two-column grid of the seller's goods under a header with
 * avatar, name, park, trade figures and up to two buyer reviews. onCreate binds views and builds
 * the grid, header and adapters once. Each onResume posts a request whose response fills the
 * header through setInfo and the grid through setRecyclerView. The parsed SellerInfoDetail is kept
 * in result so the header's review row can pass it whole to the all-reviews screen. The nested
 * adapters draw reviews and their thumbnails, and taps open goods details, another seller's
 * profile or a full-size picture viewer.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.CommodityAdapter;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreRecyclerView;
import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreView;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfo;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfoDetail;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfoDetailEvaluate;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class SellerInfoAty extends AtyBase {

    @BindView(R.id.mRecyclerView)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.btn_back)
    Button btn_back;

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;

    /**
     * Backing list of the goods grid; it is the list instance handed to CommodityAdapter in
     * initRecyclerView, so it is filled in place rather than replaced.
     */
    private List<Commodity> mList = new ArrayList<>();
    private CommodityAdapter adapter;

    private ImageView iv_head_img; // 卖家头像
    private TextView tv_name; // 卖家昵称
    private TextView tv_factory; // 园区名称

    private TextView tv_jiaoyi_sum; // 交易评论条数

    /**
     * Shown in place of the review panel when the seller has no reviews.
     */
    private TextView tv_null_baobei;

    private TextView tv_cumulative_transaction; // 累计交易
    private TextView tv_positive_rate; // 好评率
    private TextView tv_on_sale;//宝贝**在售

    private Context context;
    /**
     * Wraps the goods adapter so the seller header sits above the grid; setRecyclerView notifies
     * this wrapper after changing mList.
     */
    private HeaderFooterAdapter wrapperRvAdapter;

    /**
     * Starts as an empty instance so the review-row click handler has an object to query before
     * the first response; that handler checks getList3 for null.
     */
    private SellerInfoDetail result = new SellerInfoDetail();

    /**
     * Circle crop for the seller's avatar in the header; requestOptions below does the same for
     * reviewers' avatars.
     */
    RequestOptions options = new RequestOptions().circleCrop();
    RequestOptions requestOptions = new RequestOptions().circleCrop();

    private LinearLayout ll_jiaoyi_mianban;
    private RecyclerView rv_jiaoyi;
    private RelativeLayout rl_all_evaluate;

    /**
     * Side length in pixels handed to CommodityAdapter for each goods image, computed in onCreate.
     */
    private int imgWH;

    /**
     * Account whose profile is shown, read from the ACCOUNTID extra; tapping a reviewer's avatar
     * reopens this screen with that reviewer's id.
     */
    private String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.seller_info_aty);
        // Binding must come before initRecyclerView, which uses mRecyclerView.
        ButterKnife.bind(this);
        // Registers this screen with app; onClick later passes this package name to
        // app.finishActivities.
        app.addActivity(this);
        context = this;
        accountId = getIntent().getStringExtra("ACCOUNTID");
        int screenWidth = AppUtil.getScreenSize(this).get(0);
        int dpToPx = AppUtil.dpToPx(context, 20.0F);
        // Half the screen width less 20dp, one cell per grid column; for example, a 1080px screen
        // where 20dp is 60px gives (1080 - 60) / 2 = 510px.
        imgWH = (screenWidth - dpToPx) / 2;
        title.setText("卖家详情");

        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        // Builds the header and adapters here, before onResume triggers the first fetch that
        // writes into them.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the front, so header figures refresh after
        // coming back from other screens; the goods grid does not change after its first load (see
        // setRecyclerView).
        fetchData();
    }

    /**
     * Posts Func and AccountId. On success the response's result field becomes a SellerInfoDetail:
     * getList supplies the seller, getList3 the reviews and getList2 the goods. On failure or an
     * error code the load-more footer is hidden and a server-error toast appears, leaving earlier
     * content on screen.
     */
    private void fetchData() {
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Market-getSellerInfoDetail");
        param.put("AccountId", accountId);

        RestClient.builder()
                .params(param)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        Logger2.d("fetchData", resultField);
                        // Overwrites result so the review-row click passes the latest data.
                        result = JSON.parseObject(resultField, SellerInfoDetail.class);
                        setInfo(result.getList(), result.getList3());
                        setRecyclerView(result.getList2());
                    }
                })
                .callback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        mRecyclerView.hideLoadMoreView();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .callback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        mRecyclerView.hideLoadMoreView();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Adds goods only while mList is empty, so the first successful fetch fills the grid and later
     * fetches leave it as it is; the wrapper is notified in every case, which rebinds header and
     * grid.
     */
    private void setRecyclerView(List<Commodity> list) {
        if (mList != null && mList.size() == 0) {
            mList.addAll(list);
        }
        wrapperRvAdapter.notifyDataSetChanged();
    }

    /**
     * 设置头布局
     */
    private void setInfo(List<SellerInfo> data1, List<SellerInfoDetailEvaluate> data2) {

        // A null or empty review list shows tv_null_baobei and hides the review panel; any reviews
        // do the reverse.
        if (CollectionUtils.isEmpty(data2)) {
            tv_null_baobei.setVisibility(View.VISIBLE);
            ll_jiaoyi_mianban.setVisibility(View.GONE);
        } else {
            tv_null_baobei.setVisibility(View.GONE);
            ll_jiaoyi_mianban.setVisibility(View.VISIBLE);
        }

        // data1 must hold at least one entry; only the first seller is read.
        SellerInfo sellerInfo = data1.get(0);
        Glide.with(context).load(sellerInfo.getHeadImg()).apply(options).into(iv_head_img);
        tv_name.setText(sellerInfo.getNickName());
        tv_factory.setText(sellerInfo.getFactoryDesc());

        if (!CollectionUtils.isEmpty(data2)) {
            // The label carries the total review count, e.g. five reviews give the label followed
            // by 5, although the panel lists at most two.
            tv_jiaoyi_sum.setText("全部 " + data2.size());
            tv_jiaoyi_sum.setVisibility(View.VISIBLE);
        } else {
            tv_jiaoyi_sum.setVisibility(View.GONE);
        }

        tv_cumulative_transaction.setText(sellerInfo.getSoldNum());
        tv_positive_rate.setText(sellerInfo.getGoodRate());
        // A new adapter is built on each fetch so the panel reflects the latest review list;
        // SellerInfoEvaluateAdapter caps it at two rows.
        rv_jiaoyi.setLayoutManager(new LinearLayoutManager(context));
        SellerInfoEvaluateAdapter sellerInfoEvaluateAdapter = new SellerInfoEvaluateAdapter(context, data2);
        rv_jiaoyi.setAdapter(sellerInfoEvaluateAdapter);
        tv_on_sale.setText("在售宝贝 "+sellerInfo.getSellingNum());
    }

    private void initRecyclerView() {
        // Two columns match imgWH, which is half the screen width less the margin.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new CommodityAdapter(context, mList, imgWH);
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);

        // The header is inflated without a parent and its views are kept in fields, so setInfo can
        // fill them after each fetch.
        LinearLayout viewNoBg = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.seller_info_header, null, false);
        iv_head_img = viewNoBg.findViewById(R.id.iv_head_img);
        ll_jiaoyi_mianban = viewNoBg.findViewById(R.id.ll_jiaoyi_mianban);
        tv_name = viewNoBg.findViewById(R.id.tv_name);
        tv_factory = viewNoBg.findViewById(R.id.tv_factory);
        tv_jiaoyi_sum = viewNoBg.findViewById(R.id.tv_jiaoyi_sum);
        tv_null_baobei = viewNoBg.findViewById(R.id.tv_null_baobei);
        tv_cumulative_transaction = viewNoBg.findViewById(R.id.tv_cumulative_transaction);
        tv_positive_rate = viewNoBg.findViewById(R.id.tv_positive_rate);
        rv_jiaoyi = viewNoBg.findViewById(R.id.rv_jiaoyi);
        tv_on_sale = viewNoBg.findViewById(R.id.tv_on_sale);
        rl_all_evaluate = viewNoBg.findViewById(R.id.rl_all_evaluate);
        rl_all_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full review list only when reviews exist, passing the whole parsed
                // response; a tap before the first response does nothing.
                if (result.getList3() != null && result.getList3().size() > 0) {
                    Intent intent = new Intent(SellerInfoAty.this, SellerInfoAllEvaluateAty.class);
                    intent.putExtra("EVALUATE", result);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Commodity item) {
                Intent intent = new Intent(context, CommodityDetailAty.class);
                intent.putExtra("GoodsId", item.getGoodsId());
                startActivity(intent);
            }
        });

        wrapperRvAdapter.addHeaderView(viewNoBg);

        mRecyclerView.setAdapter(wrapperRvAdapter);
        // No further pages are requested: each load-more trigger only switches the footer to its
        // error state, posted to the view's queue rather than changed inside the scroll callback.
        mRecyclerView.bindLoadMore(new LoadMoreView(context), new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showLoadError();
                    }
                });
            }
        });

        // The header starts with count, review panel and empty text hidden and the on-sale label
        // without a number, until setInfo runs.
        tv_jiaoyi_sum.setVisibility(View.GONE);
        ll_jiaoyi_mianban.setVisibility(View.GONE);
        tv_null_baobei.setVisibility(View.GONE);
        tv_on_sale.setText("在售宝贝");
    }

    /**
     * 卖家 交易评价adapter
     */
    public class SellerInfoEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * The review list from result; may be null, which getItemCount treats as empty.
         */
        private List<SellerInfoDetailEvaluate> evaluates;


        public SellerInfoEvaluateAdapter(Context context, List<SellerInfoDetailEvaluate> evaluates) {
            this.context = context;
            this.evaluates = evaluates;
        }

        @Override
        public int getItemViewType(int position) {
            // One row type only, so every holder is an EvaluateViewHolder.
            return 0;
        }

        @Override
        public int getItemCount() {
            // Shows at most two reviews: null gives 0, one review gives 1, five give 2; the rest
            // are reached through the all-reviews screen.
            if (evaluates == null) {
                return 0;
            } else if (evaluates.size() <= 2) {
                return evaluates.size();
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.seller_info_evaluate, parent, false);
            return new EvaluateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // position stays below 2 and below the list size because of getItemCount.
            final SellerInfoDetailEvaluate evaluate = evaluates.get(position);

            // Each optional part below is shown or hidden on every bind, because a recycled holder
            // may still show an earlier review's text or pictures.
            if (holder instanceof EvaluateViewHolder) {
                EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) holder;
                Glide.with(context).load(evaluate.getHeadImg()).apply(requestOptions).into(evaluateViewHolder.headImage);
                // Tapping a reviewer's avatar opens this same screen for the reviewer's account.
                evaluateViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SellerInfoAty.this.mContext, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", evaluate.getAccountId());
                        startActivity(intent);
                    }
                });
                evaluateViewHolder.nickName.setText(evaluate.getNickName());
                evaluateViewHolder.createTime.setText(evaluate.getCreateDt());
                evaluateViewHolder.satisfaction.setText(evaluate.getSatisfied());
                if (StringUtils.isEmpty(evaluate.getEvaluateContent())) {
                    evaluateViewHolder.content.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.content.setVisibility(View.VISIBLE);
                    evaluateViewHolder.content.setText(evaluate.getEvaluateContent());
                }

                if (StringUtils.isEmpty(evaluate.getEvaluateContent2())) {
                    evaluateViewHolder.extraContent.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.extraContent.setVisibility(View.VISIBLE);
                    evaluateViewHolder.extraContent.setText(evaluate.getEvaluateContent2());
                }

                // The last-edit row appears only when getLastEditDt is non-empty.
                if (StringUtils.isEmpty(evaluate.getLastEditDt())) {
                    evaluateViewHolder.lastEditTime.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.lastEditTime.setVisibility(View.VISIBLE);
                    evaluateViewHolder.lastEditTime.setText(evaluate.getLastEditDt());
                }

                // 第一条评语的图片
                if (!StringUtils.isEmpty(evaluate.getEvaluatePic())) {
                    // Picture URLs are separated by semicolons; split drops trailing empty
                    // strings, so "a;b;" gives two URLs.
                    final String[] pics = evaluate.getEvaluatePic().split(";");
                    evaluateViewHolder.picGrid.setVisibility(View.VISIBLE);
                    // A fresh GridImageAdapter on each bind keeps a recycled grid from showing
                    // another review's pictures.
                    GridImageAdapter gridImageAdapter = new GridImageAdapter(context, pics);
                    evaluateViewHolder.picGrid.setAdapter(gridImageAdapter);
                    evaluateViewHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The viewer receives every URL, including any past the four shown,
                            // with point set to the tapped index.
                            List<String> urls = Arrays.asList(pics);
                            ArrayList<String> list = new ArrayList<String>(urls);
                            Intent intent = new Intent(SellerInfoAty.this.mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", list);
                            intent.putExtra("point", position);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });
                } else {
                    evaluateViewHolder.picGrid.setVisibility(View.GONE);
                }


                // 第二条评语的图片
                if (!StringUtils.isEmpty(evaluate.getEvaluatePic2())) {
                    // Same handling as the first picture set, applied to the second comment's
                    // pictures and grid.
                    final String[] extraPics = evaluate.getEvaluatePic2().split(";");
                    evaluateViewHolder.extraPicGrid.setVisibility(View.VISIBLE);
                    GridImageAdapter gridImageAdapter2 = new GridImageAdapter(context, extraPics);
                    evaluateViewHolder.extraPicGrid.setAdapter(gridImageAdapter2);
                    evaluateViewHolder.extraPicGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            List<String> urls = Arrays.asList(extraPics);
                            ArrayList<String> list = new ArrayList<String>(urls);
                            Intent intent = new Intent(SellerInfoAty.this.mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", list);
                            intent.putExtra("point", position);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });
                } else {
                    evaluateViewHolder.extraPicGrid.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 评价信息的ViewHolder
         */
        public class EvaluateViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView headImage;
            TextView nickName;
            TextView createTime;
            TextView satisfaction;

            TextView content;
            TextView extraContent;

            TextView lastEditTime;

            MyGridView picGrid; // 第一条评语的图片
            MyGridView extraPicGrid; // 第二条评语的图片

            public EvaluateViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                headImage = itemView.findViewById(R.id.iv_head_img);
                nickName = itemView.findViewById(R.id.tv_name);
                createTime = itemView.findViewById(R.id.tv_createdt);
                satisfaction = itemView.findViewById(R.id.tv_satisfied);

                content = itemView.findViewById(R.id.tv_evaluate_content);
                extraContent = itemView.findViewById(R.id.tv_evaluate_content_02);

                lastEditTime = itemView.findViewById(R.id.tv_last_edit_dt);

                picGrid = itemView.findViewById(R.id.my_grid_view_01);
                extraPicGrid = itemView.findViewById(R.id.my_grid_view_02);
            }
        }
    }

    /**
     * 评价图片adapter
     */
    public class GridImageAdapter extends BaseAdapter {

        private Context context;

        private String[] imageUrls;

        private LayoutInflater inflater;

        /**
         * Crops each picture to fill its cell, then rounds its corners with a 10-pixel radius; in
         * the other order the crop would cut the rounded corners off.
         */
        RequestOptions transformOptions = new RequestOptions()
                .transforms(new Transformation[]{
                        new CenterCrop(),
                        new RoundedCorners(10)
                });

        public GridImageAdapter(Context context, String[] imgUrls) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.imageUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // Shows at most four thumbnails: 3 URLs give 3, 4 give 4, and 5 or more give 4.
            return (imageUrls.length >= 5) ? 4 : imageUrls.length;
        }

        @Override
        public Object getItem(int position) {
            // Positions come from getCount, so indexes stay within the array.
            return imageUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses a recycled cell's holder from its tag; only a new cell is inflated and bound.
            if (convertView == null) {
                // 导入布局并赋值给convertview
                convertView = inflater.inflate(R.layout.seller_info_evaluate_img_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Glide gets the current URL on every call, replacing any load still pending for a
            // reused cell's image view.
            String imageUrl = imageUrls[position];
            Glide.with(context)
                    .load(imageUrl)
                    .apply(transformOptions)
                    .into(holder.iv_img);

            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.iv_img)
            ImageView iv_img;

            ViewHolder(View view) {
                // Fills iv_img through this holder's binding class, which throws if the cell
                // layout lacks that view.
                ButterKnife.bind(this, view);
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    @Override
    public void onClick(View v) {
        // btn_back closes only this screen; iv_attendance_rules passes the package name to
        // app.finishActivities, the same app this screen registered with in onCreate.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                app.finishActivities("com.zentaria.iportal.secondhandmarket");
                break;
        }
    }
}
