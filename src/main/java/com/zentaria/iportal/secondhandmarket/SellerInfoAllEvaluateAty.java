/*
 * Shows a seller's header (avatar, nickname, factory text) and a scrolling list of evaluations,
 * taken from a SellerInfoDetail passed in the launching intent under "EVALUATE". onCreate binds
 * the views, reads that extra and calls initData, which fills the header from the first entry of
 * getList() and hands getList3() to EvaluateAdapter. EvaluateAdapter renders one row per
 * evaluation plus a footer row. Each row with pictures gets a GridImageAdapter showing up to four
 * thumbnails, and tapping a thumbnail or an avatar opens BigPicActivity or SellerInfoAty.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfo;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfoDetail;
import com.zentaria.iportal.secondhandmarket.bean.SellerInfoDetailEvaluate;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卖家个人信息全部评价
 *
 */
public class SellerInfoAllEvaluateAty extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_factory)
    TextView tv_factory;
    private Context context;
    /**
     * Replaced in onCreate by the intent extra; this empty instance only lives until then.
     */
    private SellerInfoDetail result = new SellerInfoDetail();
    private RecyclerView rv_jiaoyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.seller_info_all_evaluate_aty);
        // Must run before the annotated fields are touched (title, iv_head_img, tv_name and
        // others), since they stay null until this binding fills them.
        ButterKnife.bind(this);
        app.addActivity(this);
        context = this;
        // The caller must put a SellerInfoDetail under "EVALUATE"; initData dereferences it
        // directly, so this extra is a precondition of the screen.
        result = (SellerInfoDetail) getIntent().getSerializableExtra("EVALUATE");
        // This RecyclerView has no @BindView field, so it is looked up by hand.
        rv_jiaoyi = (RecyclerView) findViewById(R.id.rv_jiaoyi);
        title.setText("全部评价");
        initData();
    }

    /**
     * 初始化控件
     */
    private void initData() {
        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        // All header values come from element 0 of getList(), so that list must hold at least one
        // entry; options circle-crops the avatar.
        Glide.with(context).load(result.getList().get(0).getHeadImg()).apply(options).into(iv_head_img);
        tv_name.setText(result.getList().get(0).getNickName());
        tv_factory.setText(result.getList().get(0).getFactoryDesc());
        rv_jiaoyi.setLayoutManager(new LinearLayoutManager(context));
        // The rows come from getList3(), a different list from the header's getList().
        rv_jiaoyi.setAdapter(new EvaluateAdapter(context, result.getList3()));
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so options is
     * ready for initData even though it is declared below it.
     */
    RequestOptions options = new RequestOptions()
            .circleCrop();

    @Override
    @OnClick({R.id.btn_back, R.id.iv_attendance_rules})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_attendance_rules:
                app.finishActivitiesInPackage("com.zentaria.iportal.secondhandmarket");
                break;
        }
    }

    /**
     * Two view types: 1 for an evaluation row and 2 for the single footer after the last row.
     */
    public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<SellerInfoDetailEvaluate> evaluates;

        public EvaluateAdapter(Context context, List<SellerInfoDetailEvaluate> evaluates) {
            this.context = context;
            this.evaluates = evaluates;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below the list size are rows and the one position past them is the footer.
            // With 3 evaluations, positions 0 to 2 give 1 and position 3 gives 2.
            return position < this.evaluates.size() ? 1 : 2;
        }

        @Override
        public int getItemCount() {
            // The +1 is the footer, so an empty list still shows the footer alone; a null list
            // shows nothing.
            return this.evaluates == null ? 0 : this.evaluates.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1)
                return new EvaluateViewHolder(LayoutInflater.from(context).inflate(R.layout.seller_info_evaluate, parent, false));
            if (viewType == 2)
                return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false));
            // getItemViewType only yields 1 or 2, so it never leads here.
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch is by holder class; only evaluation rows index into evaluates, so the
            // footer position never reads past the list.
            if ((holder instanceof EvaluateViewHolder)) {
                // Final so the avatar click listener below can capture this row's evaluation.
                final SellerInfoDetailEvaluate evaluate = this.evaluates.get(position);
                EvaluateViewHolder evaluateViewHolder = (EvaluateViewHolder) holder;
                Glide.with(context).load(evaluate.getHeadImg()).apply(requestOptions).into(evaluateViewHolder.headImage);
                // A new listener is set on every bind so it carries this row's account id, never a
                // recycled row's; the tap opens SellerInfoAty with it under "ACCOUNTID".
                evaluateViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SellerInfoAllEvaluateAty.this.mContext, SellerInfoAty.class);
                        intent.putExtra("ACCOUNTID", evaluate.getAccountId());
                        SellerInfoAllEvaluateAty.this.startActivity(intent);
                    }
                });
                evaluateViewHolder.nameText.setText(evaluate.getNickName());
                evaluateViewHolder.createDtText.setText(evaluate.getCreateDt());
                evaluateViewHolder.satisfiedText.setText(evaluate.getSatisfied());
                // Holders are recycled, so each optional view is set to visible or gone on
                // every bind. Setting only one side would leave the previous row's state showing.
                if (StringUtils.isEmpty(evaluate.getEvaluateContent())) {
                    evaluateViewHolder.contentText.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.contentText.setVisibility(View.VISIBLE);
                    evaluateViewHolder.contentText.setText(evaluate.getEvaluateContent());
                }
                if (StringUtils.isEmpty(evaluate.getEvaluateContent2())) {
                    evaluateViewHolder.content2Text.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.content2Text.setVisibility(View.VISIBLE);
                    evaluateViewHolder.content2Text.setText(evaluate.getEvaluateContent2());
                }
                if (StringUtils.isEmpty(evaluate.getLastEditDt())) {
                    evaluateViewHolder.lastEditText.setVisibility(View.GONE);
                } else {
                    evaluateViewHolder.lastEditText.setVisibility(View.VISIBLE);
                    evaluateViewHolder.lastEditText.setText(evaluate.getLastEditDt());
                }
                // The pictures arrive as one string of URLs joined by ';'. String.split drops
                // trailing empty parts, so "a.jpg;b.jpg;" gives two URLs. A fresh GridImageAdapter
                // per bind keeps a recycled grid from showing the previous row's pictures.
                if (!StringUtils.isEmpty(evaluate.getEvaluatePic())) {
                    final String[] ss = evaluate.getEvaluatePic().split(";");
                    evaluateViewHolder.picGrid.setVisibility(View.VISIBLE);
                    GridImageAdapter adapter = new GridImageAdapter(context, ss);
                    evaluateViewHolder.picGrid.setAdapter(adapter);
                    evaluateViewHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The viewer gets the whole URL array, not only the thumbnails shown,
                            // plus the tapped index under "point" and isDelete set to false.
                            List list = Arrays.asList(ss);
                            ArrayList arrayList = new ArrayList(list);
                            Intent intent = new Intent(SellerInfoAllEvaluateAty.this.mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", arrayList);
                            intent.putExtra("point", position);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });

                } else {
                    evaluateViewHolder.picGrid.setVisibility(View.GONE);
                }

                // Same handling for the second picture string, with its own grid and its own URL
                // array ss1 captured by its listener.
                if (!StringUtils.isEmpty(evaluate.getEvaluatePic2())) {
                    final String[] ss1 = evaluate.getEvaluatePic2().split(";");
                    evaluateViewHolder.picGrid2.setVisibility(View.VISIBLE);
                    GridImageAdapter adapter = new GridImageAdapter(context, ss1);
                    evaluateViewHolder.picGrid2.setAdapter(adapter);
                    evaluateViewHolder.picGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            List list = Arrays.asList(ss1);
                            ArrayList arrayList = new ArrayList(list);
                            Intent intent = new Intent(SellerInfoAllEvaluateAty.this.mContext, BigPicActivity.class);
                            intent.putStringArrayListExtra("picurl", arrayList);
                            intent.putExtra("point", position);
                            intent.putExtra("isDelete", false);
                            startActivity(intent);
                        }
                    });
                } else {
                    evaluateViewHolder.picGrid2.setVisibility(View.GONE);
                }
            } else if ((holder instanceof FootViewHolder)) {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer text is the same for every list, set whenever the footer is bound.
                footViewHolder.msgText.setText("没有更多评价了哦~");
            }
        }

        /**
         * Looks up the row's child views once per inflated row so later binds reuse them without
         * searching the tree.
         */
        public class EvaluateViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView headImage;
            TextView nameText;
            TextView createDtText;
            TextView satisfiedText;
            TextView contentText;
            TextView content2Text;
            TextView lastEditText;
            MyGridView picGrid;
            MyGridView picGrid2;

            public EvaluateViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.headImage = ((ImageView) itemView.findViewById(R.id.iv_head_img));
                this.nameText = ((TextView) itemView.findViewById(R.id.tv_name));
                this.createDtText = ((TextView) itemView.findViewById(R.id.tv_createdt));
                this.satisfiedText = ((TextView) itemView.findViewById(R.id.tv_satisfied));
                this.contentText = ((TextView) itemView.findViewById(R.id.tv_evaluate_content));
                this.content2Text = ((TextView) itemView.findViewById(R.id.tv_evaluate_content_02));
                this.lastEditText = ((TextView) itemView.findViewById(R.id.tv_last_edit_dt));
                this.picGrid = ((MyGridView) itemView.findViewById(R.id.my_grid_view_01));
                this.picGrid2 = ((MyGridView) itemView.findViewById(R.id.my_grid_view_02));
            }
        }

        public class FootViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView msgText;

            public FootViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.msgText = ((TextView) itemView.findViewById(R.id.tv_msg));
            }
        }
    }

    /**
     * Circle crop used for every evaluator avatar; one instance shared by all rows.
     */
    RequestOptions requestOptions = new RequestOptions()
            .circleCrop();

    /**
     * 交易评价  图片九宫格 适配器
     */
    public class GridImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private String[] images;
        /**
         * Rounds every thumbnail's corners with a radius of 10 pixels.
         */
        RequestOptions roundedOptions = new RequestOptions().transform(new RoundedCorners(10));

        public GridImageAdapter(Context context, String[] mDatas) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.images = mDatas;
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells: 5 or more URLs give 4, fewer give their own count.
            // Example: 7 URLs give 4 and 3 give 3. All of them still reach BigPicActivity through
            // the click listener.
            if (images.length >= 5) {
                return 4;
            } else {
                return images.length;
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions stay below images.length because getCount never exceeds it.
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder as its tag, so only newly inflated cells are
            // bound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.seller_info_evaluate_img_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String picUrl = images[position];
            // Glide cancels any earlier request on the same ImageView, so a reused cell ends up
            // showing this position's picture.
            Glide.with(context).load(picUrl).apply(roundedOptions).into(holder.iv_img);
            return convertView;
        }

        /**
         * ButterKnife.bind fills iv_img through
         * SellerInfoAllEvaluateAty$GridImageAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder {
            @BindView(R.id.iv_img)
            ImageView iv_img;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
