/*
 * Shows the evaluation detail for one goods item: a header with the goods picture, title, buy date
 * and notice, and a list of evaluations below it, each with avatar, texts and up to two picture
 * grids. onCreate reads the goods id from the launching intent, attaches the adapter to the shared
 * list2 and calls getMessage. On success, getMessage fills the header from the first ListBean and
 * refills list2 in place before notifying the adapter. Coming back from the second-evaluation
 * screen with result code 30 reloads everything. A failure, an error, or a reply that parses to
 * null shows the server-error toast.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.secondhandmarket.bean.EvaluateDetailInfoBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public class EvaluateDetailInfoActivity extends AtyBase {

    @BindView(R.id.iv_attendance_rules)
    ImageView ivAttendanceRules;
    @BindView(R.id.iv_evaluatedetail_goods_img)
    ImageView ivEvaluatedetailGoodsImg;
    @BindView(R.id.tv_evaluatedetail_goodsname)
    TextView tvEvaluatedetailGoodsname;
    @BindView(R.id.tv_evaluatedetail_time)
    TextView tvEvaluatedetailTime;
    @BindView(R.id.tv_evaluatedetail_remark)
    TextView tvEvaluatedetailRemark;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_evaluatedetail_commite)
    TextView tvEvaluatedetailCommite;
    @BindView(skin.support.R.id.title)
    TextView title;


    /**
     * The adapter holds this same list object, so getMessage must clear and refill it rather than
     * assign a new list, or the adapter would keep showing the old rows.
     */
    private List<EvaluateDetailInfoBean.List2Bean> list2 = new ArrayList<>();

    /**
     * Null when the launching intent has no "GoodsId" extra. The same value is sent with the
     * request and passed on to the second-evaluation screen.
     */
    private String goodsId;


    /**
     * CenterCrop runs before RoundedCorners, so the corners are rounded on the already-cropped
     * image. Used for the goods picture and every grid thumbnail.
     */
    RequestOptions requestOptions = new RequestOptions().transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});
    /**
     * Circle crop applied only to reviewer avatars.
     */
    RequestOptions requestOption = new RequestOptions().circleCrop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.activity_evaluate_detail_info);
        // Must come after setContentView, because the binding looks its required views up in the
        // window's decor view and throws if any is missing.
        ButterKnife.bind(this);
        app.addActivity(this);
        title.setText("评价详情");

        ivAttendanceRules.setVisibility(View.VISIBLE);
        ivAttendanceRules.setBackgroundResource(R.drawable.second_hand_button_close);

        goodsId = getIntent().getStringExtra("GoodsId");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is assigned before getMessage runs, so the success callback always has an
        // adapter to notify.
        adapter = new EvaluateDetailInfoAdapter(mContext, list2);
        mRecyclerView.setAdapter(adapter);

        getMessage();
    }

    private void showView(EvaluateDetailInfoBean.ListBean bean) {
        // "1".equals also covers a null flag, so any value other than exactly "1", including null,
        // hides the commit button.
        if ("1".equals(bean.getIsShowEvaluate2())) {
            tvEvaluatedetailCommite.setVisibility(View.VISIBLE);
        } else {
            tvEvaluatedetailCommite.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(bean.getGoodsShowPic())
                .apply(requestOptions)
                .into(ivEvaluatedetailGoodsImg);
        tvEvaluatedetailGoodsname.setText(bean.getGoodsTitle());
        tvEvaluatedetailTime.setText(bean.getBuyDate());
        tvEvaluatedetailRemark.setText(bean.getNotice());

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Any started screen that returns
        // 30 triggers a full reload of header and list.
        if (resultCode == 30) {
            getMessage();
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_evaluatedetail_commite, R.id.iv_attendance_rules})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;
            case R.id.tv_evaluatedetail_commite:
                // Started with request code 20. onActivityResult reloads only when that screen
                // returns result code 30.
                Intent intent = new Intent(mContext, EvalusteSecondActivity.class);
                intent.putExtra("GoodsId", goodsId);
                startActivityForResult(intent, 20);
                break;
        }
    }

    private EvaluateDetailInfoAdapter adapter;

    private void getMessage() {
        final UrlConfig config = new UrlConfig();
        final String func = config.evaluateDetailFunc;
        // AccountId, GoodsId and Func are the request parameters, and Func selects the
        // evaluation-detail call from UrlConfig.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("GoodsId", goodsId);
        params.put("Func", func);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The extracted result field is logged under the function name, then
                        // extracted again for parsing below.
                        String result = AppUtil.getResultField(response);
                        Logger2.log(func, result);

                        EvaluateDetailInfoBean bean =
                                new Gson().fromJson(AppUtil.getResultField(response), EvaluateDetailInfoBean.class);
                        // Three outcomes: a null bean gives the generic server-error toast, IsOK
                        // "1" renders the data, and anything else shows the server's own msg.
                        if (bean != null) {
                            if ("1".equals(bean.getIsOK())) {
                                // Only the first ListBean feeds the header. The evaluation rows
                                // come from getList2.
                                EvaluateDetailInfoBean.ListBean listBean = bean.getList().get(0);
                                showView(listBean);
                                // Clearing before addAll lets repeated reloads, such as after
                                // result code 30, replace the rows instead of appending
                                // duplicates.
                                list2.clear();
                                list2.addAll(bean.getList2());
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(mContext, bean.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error both end in the same server-error toast. The error
                        // code and message are not shown.
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .execute();
    }


    /**
     * Renders one evaluation row per List2Bean from the activity's shared list. It uses a single
     * view type and builds a fresh picture-grid adapter on each bind.
     */
    public class EvaluateDetailInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<EvaluateDetailInfoBean.List2Bean> list;

        public EvaluateDetailInfoAdapter(Context context, List<EvaluateDetailInfoBean.List2Bean> mList) {
            this.context = context;
            this.list = mList;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses type 0, so onCreateViewHolder always builds an EvaluateViewHolder.
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached to it, because
            // RecyclerView attaches the row itself.
            return new EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.EvaluateViewHolder(LayoutInflater.from(context).inflate(R.layout.seller_info_evaluate, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {


            // Declared final so the click listeners below can capture the row being bound.
            final EvaluateDetailInfoBean.List2Bean item = list.get(position);
            if (holder instanceof EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.EvaluateViewHolder) {
                EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.EvaluateViewHolder evaluateViewHolder = (EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.EvaluateViewHolder) holder;
                Glide.with(context)
                        .load(item.getHeadImg())
                        .apply(requestOption)
                        .into(evaluateViewHolder.headImage);

                // The listener is replaced on every bind, so a recycled holder opens the seller of
                // its current item, passing CreateBy as "ACCOUNTID".
                evaluateViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", item.getCreateBy());
                        startActivity(intent);
                    }
                });
                evaluateViewHolder.nameText.setText(item.getNickName());
                evaluateViewHolder.createDtText.setText(item.getCreateDt());
                evaluateViewHolder.satisfiedText.setText(item.getSatisfied());
                // Each optional field sets visibility in both branches. Holders are recycled, so a
                // row hidden for one item must be shown again for the next.
                if (!StringUtils.isEmpty(item.getEvaluateContent())){
                    evaluateViewHolder.contentText.setVisibility(View.VISIBLE);
                    evaluateViewHolder.contentText.setText(item.getEvaluateContent());
                }else {
                    evaluateViewHolder.contentText.setVisibility(View.GONE);
                }
                if (StringUtils.isEmpty(item.getEvaluateContent2())) {
                    evaluateViewHolder.content2Text.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.content2Text.setVisibility(View.VISIBLE);
                    evaluateViewHolder.content2Text.setText(item.getEvaluateContent2());
                }
                if (StringUtils.isEmpty(item.getLastEditDt())) {
                    evaluateViewHolder.lastEditText.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.lastEditText.setVisibility(View.VISIBLE);
                    evaluateViewHolder.lastEditText.setText(item.getLastEditDt());
                }

                // A null or empty field hides the grid and is not split. Trailing empties are
                // dropped: "a.jpg;b.jpg;" gives 2 entries.
                if (!StringUtils.isEmpty(item.getEvaluatePic())) {
                    final String[] pics = item.getEvaluatePic().split(";");
                    evaluateViewHolder.picGridView1.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on every bind from the freshly split array, so a
                    // recycled row never shows a previous item's pictures.
                    GridImageAdapter gridImageAdapter = new GridImageAdapter(context, pics);
                    evaluateViewHolder.picGridView1.setAdapter(gridImageAdapter);
                    evaluateViewHolder.picGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The full array is copied into an ArrayList for
                            // putStringArrayListExtra. "point" is the tapped cell index, which is
                            // always below 4 because of the grid's cap.
                            List asList = Arrays.asList(pics);
                            ArrayList<String> list = new ArrayList<>(asList);
                            Intent intent = new Intent(mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", list);
                            intent.putExtra("point", i);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });
                } else {
                    evaluateViewHolder.picGridView1.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(item.getEvaluatePic2())) {
                    // Same flow as the first grid, but for the second picture field and its own
                    // grid view.
                    final String[] pics2 = item.getEvaluatePic2().split(";");
                    evaluateViewHolder.picGridView2.setVisibility(View.VISIBLE);
                    GridImageAdapter gridImageAdapter2 = new GridImageAdapter(context, pics2);
                    evaluateViewHolder.picGridView2.setAdapter(gridImageAdapter2);
                    evaluateViewHolder.picGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            List asList = Arrays.asList(pics2);
                            ArrayList<String> list = new ArrayList<>(asList);
                            Intent intent = new Intent(mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", list);
                            intent.putExtra("point", i);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });
                } else {
                    evaluateViewHolder.picGridView2.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Looks up the nine row views by id once, when the holder is created. onBindViewHolder
         * then only sets their contents.
         */
        class EvaluateViewHolder extends RecyclerView.ViewHolder {
            ImageView headImage;
            TextView nameText;
            TextView createDtText;
            TextView satisfiedText;
            TextView contentText;
            TextView content2Text;
            TextView lastEditText;
            MyGridView picGridView1;
            MyGridView picGridView2;

            View itemView;

            public EvaluateViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                headImage = (ImageView) itemView.findViewById(R.id.iv_head_img);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                createDtText = (TextView) itemView.findViewById(R.id.tv_createdt);
                satisfiedText = (TextView) itemView.findViewById(R.id.tv_satisfied);
                contentText = (TextView) itemView.findViewById(R.id.tv_evaluate_content);
                content2Text = (TextView) itemView.findViewById(R.id.tv_evaluate_content_02);
                lastEditText = (TextView) itemView.findViewById(R.id.tv_last_edit_dt);
                picGridView1 = (MyGridView) itemView.findViewById(R.id.my_grid_view_01);
                picGridView2 = (MyGridView) itemView.findViewById(R.id.my_grid_view_02);
            }
        }

        /**
         * Feeds a grid from an array of image URLs, showing a rounded thumbnail per cell and
         * reusing cells through view tags.
         */
        class GridImageAdapter extends BaseAdapter {
            private LayoutInflater inflater;
            private Context context;
            private String[] imageUrls;

            public GridImageAdapter(Context context, String[] mDatas) {
                this.inflater = LayoutInflater.from(context);
                this.context = context;
                this.imageUrls = mDatas;
            }

            @Override
            public int getCount() {
                // At most 4 cells. For example, 6 URLs give 4, 4 give 4, and 3 give 3. URLs past
                // index 3 are not shown in the grid but still reach the big-picture screen on
                // click.
                return imageUrls.length >= 5 ? 4 : imageUrls.length;
            }

            @Override
            public Object getItem(int i) {
                return imageUrls[i];
            }

            @Override
            public long getItemId(int i) {
                // The id is just the position, since cells have no other stable key.
                return i;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {

                EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder holder = null;
                // A new cell is inflated and tagged with its holder only when there is no view to
                // reuse. Otherwise the holder stored in the tag is reused.
                if (view == null) {
                    view = inflater.inflate(R.layout.seller_info_evaluate_img_item, viewGroup, false);
                    holder = new EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (EvaluateDetailInfoActivity.EvaluateDetailInfoAdapter.GridImageAdapter.ViewHolder) view.getTag();
                }

                String imgUrl = imageUrls[position];
                // Uses the activity's centre-crop-plus-rounded-corner options, the same as the
                // goods header picture.
                Glide.with(context)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(holder.iv_img);

                return view;
            }


            class ViewHolder {
                @BindView(R.id.iv_img)
                ImageView iv_img;

                ViewHolder(View view) {
                    // The Unbinder returned by bind is not kept, so these cell bindings are never
                    // explicitly cleared.
                    ButterKnife.bind(this, view);
                }
            }

        }

    }

}
