/*
 * Shows a titled screen with a vertical RecyclerView, and defines an adapter that turns
 * MineCollectItemBean entries into goods rows. onCreate inflates the layout, binds the ButterKnife
 * fields, registers the activity with app and then calls initView. initView sets the title, shows
 * the top-right image, and attaches a LinearLayoutManager and the typeAdapter field to the list.
 * The inner adapter reads the activity's requestOptions and getResources, so it only works as an
 * inner instance of a live activity.
 */
package com.zentaria.iportal.secondhandmarket;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.secondhandmarket.bean.MineCollectItemBean;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GoodsTypeActivity extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.iv_attendance_rules)
    ImageView iv_attendance_rules;
    @BindView(R.id.rv_collect)
    RecyclerView rv_goods_type;

    private GoodsTypeAdapter typeAdapter;
    private Context context;

    /**
     * Shared by every bound row: Glide center-crops each goods picture first and then rounds its
     * corners with a radius of 10 pixels.
     */
    RequestOptions requestOptions = new RequestOptions()
            .transforms(new CenterCrop(), new RoundedCorners(
                    10));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);
        // Must run after setContentView so the bound views exist, because initView below
        // dereferences these fields.
        ButterKnife.bind(this);
        app.addActivity(this);
        context = this;
        initView();
    }

    private void initView() {
        title.setText("分类");
        iv_attendance_rules.setVisibility(View.VISIBLE);
        iv_attendance_rules.setBackground(getResources().getDrawable(R.drawable.second_hand_button_close));
        // The default orientation is vertical, so rows stack one per line.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv_goods_type.setLayoutManager(manager);
        rv_goods_type.setAdapter(typeAdapter);
    }

    /**
     * Binds each list entry into one GoodsViewHolder. items may be null, and getItemCount then
     * reports 0, so nothing is bound.
     */
    public class GoodsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<MineCollectItemBean> items;

        public GoodsTypeAdapter(Context context, List<MineCollectItemBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position returns type 0, so onCreateViewHolder always builds a GoodsViewHolder
            // and the instanceof check in onBindViewHolder always passes.
            return 0;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Looks up the row's child views by id in mine_collect_item_aty once per inflated row, so
         * rebinding a recycled row does no further lookups.
         */
        public class GoodsViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            ImageView imgPic;
            TextView goodsTitle;
            TextView goodsStatus;
            TextView subTitle;
            TextView price;
            TextView status03;
            TextView status02;
            TextView status01;
            RelativeLayout statusLayout;
            TextView moneyStr;
            LinearLayout goodsDetail;
            LinearLayout goButton;

            public GoodsViewHolder(View view) {
                super(view);
                rootView = view;
                imgPic = view.findViewById(R.id.img_pic);
                goodsTitle = view.findViewById(R.id.tv_goods_title);
                goodsStatus = view.findViewById(R.id.tv_goods_status);
                subTitle = view.findViewById(R.id.tv_sub);
                price = view.findViewById(R.id.tv_price);
                status03 = view.findViewById(R.id.tv_status_03);
                status02 = view.findViewById(R.id.tv_status_02);
                status01 = view.findViewById(R.id.tv_status_01);
                statusLayout = view.findViewById(R.id.rl_status);
                moneyStr = view.findViewById(R.id.tv_money_str);
                goodsDetail = view.findViewById(R.id.ly_goods_detail);
                goButton = view.findViewById(R.id.ly_go);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // lets the layout's own params apply.
            GoodsViewHolder viewHolder = new GoodsViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_item_aty, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsViewHolder) {
                // RecyclerView only asks for positions below getItemCount, so get(position) stays
                // in range while items is unchanged.
                final MineCollectItemBean bean = items.get(position);
                final GoodsViewHolder collectHolder = (GoodsViewHolder) holder;
                Glide.with(context).load(bean.getGoodsShowPic()).apply(requestOptions).into(collectHolder.imgPic);
                collectHolder.goodsTitle.setText(bean.getGoodsTitle());
                collectHolder.price.setText(bean.getPrice());
                collectHolder.goodsStatus.setText(bean.getRightTitle());
                collectHolder.subTitle.setText(bean.getSubTitle());
                // TextUtils.equals treats null as unequal, so only status "2" shows goButton and
                // uses title colors with the theme color for price. Any other value, null
                // included, hides goButton and grays every text.
                if (TextUtils.equals(bean.getStatus(), "2")) {
                    collectHolder.status01.setVisibility(View.GONE);
                    collectHolder.status02.setVisibility(View.VISIBLE);//删除
                    collectHolder.status03.setVisibility(View.VISIBLE);//找相似
                    collectHolder.goButton.setVisibility(View.VISIBLE);

                    //修改状态
                    collectHolder.status01.setText("");
                    collectHolder.status02.setText("删除");
                    collectHolder.status03.setText("找相似");

                    //修改文字颜色
                    collectHolder.goodsTitle.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    collectHolder.goodsStatus.setTextColor(getResources().getColor(R.color.tx_mould_title));
                    collectHolder.subTitle.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    collectHolder.price.setTextColor(getResources().getColor(R.color.second_hand_theme));
                    collectHolder.moneyStr.setTextColor(getResources().getColor(R.color.second_hand_theme));
                } else {
                    // Both branches set the same visibilities, texts and colors, because a
                    // recycled holder keeps whatever the previous row left in it.
                    collectHolder.status01.setVisibility(View.GONE);
                    collectHolder.status02.setVisibility(View.VISIBLE);//删除
                    collectHolder.status03.setVisibility(View.VISIBLE);//找相似
                    collectHolder.goButton.setVisibility(View.GONE);

                    //修改状态
                    collectHolder.status01.setText("");
                    collectHolder.status02.setText("删除");
                    collectHolder.status03.setText("找相似");

                    //修改文字颜色
                    collectHolder.goodsTitle.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    collectHolder.goodsStatus.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    collectHolder.subTitle.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    collectHolder.price.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                    collectHolder.moneyStr.setTextColor(getResources().getColor(R.color.tx_mould_msg));
                }
            }
        }
    }
}
