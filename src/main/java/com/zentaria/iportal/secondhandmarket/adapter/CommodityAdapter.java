/*
 * Shows Commodity items in a RecyclerView as cards with a square photo, the title, a price with a
 * currency sign and the factory id. onCreateViewHolder and onBindViewHolder hand off to typed
 * helpers, which inflate commodity_item into a CommodityViewHolder and fill it from the list at
 * that position. A tap on a card's root view goes to the listener given to setOnItemClickListener.
 * That listener is called without a null check, so it has to be set before cards can be tapped.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.utils.CornerTransform;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter {
    CornerTransform cornerTransform = new CornerTransform(15,15,0,0);
    RequestOptions cornerOptions = new RequestOptions().transform(cornerTransform);
    /**
     * Glide applies CenterCrop first and then the corner transform, so the corners are cut from
     * the already cropped image.
     */
    RequestOptions cropOptions = new RequestOptions().transforms(new CenterCrop(),cornerTransform );
    private Context context;
    private List<Commodity> commodities;//商品数据列表
    private int imageSize;
    private OnItemClickListener itemClickListener;

    /**
     * The list is stored as given, so later changes to it show only after the caller notifies the
     * adapter.
     */
    public CommodityAdapter(Context context, List<Commodity> mDatas,int imageSize) {
        this.context = context;
        this.commodities = mDatas;
        this.imageSize = imageSize;
    }



    public CommodityViewHolder createCommodityViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item take its layout params from the
        // parent, while RecyclerView itself attaches the view.
        return new CommodityViewHolder(LayoutInflater.from(context).inflate(R.layout.commodity_item, parent, false));
    }

    public void bindViewHolder(CommodityViewHolder holder, final int position) {
        final Commodity commodity = commodities.get(position);

        Glide.with(context).load(commodity.getGoodsShowPic()).apply(cropOptions).into(holder.ivPhoto);

        // The cast needs the photo's parent in commodity_item to be a LinearLayout. Width and
        // height are both set to imageSize, so every photo is the same square, e.g. 300 by 300 for
        // an imageSize of 300.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) holder.ivPhoto.getLayoutParams();
        layoutParams.width=imageSize;
        layoutParams.height=imageSize;

        holder.ivPhoto.setLayoutParams(layoutParams);

        holder.tvName.setText(commodity.getGoodsTitle());
        holder.tvPrice.setText(commodity.getPrice());
        // Colours are set on every bind because views are recycled between items.
        holder.tvPrice.setTextColor(context.getResources().getColor(R.color.orange02));

        holder.tvFactory.setText(commodity.getFactoryId());

        holder.tvHuobi.setText("￥");
        holder.tvHuobi.setTextColor(context.getResources().getColor(R.color.orange02));

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the card was last bound, not looked up at
                // tap time.
                itemClickListener.onItemClick(v,position,commodity);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return commodities==null?0:commodities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes CommodityViewHolder instances.
        bindViewHolder((CommodityViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommodityViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, Commodity commodity);
    }

    public static class CommodityViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView ivPhoto;
        TextView tvName, tvPrice,tvFactory,tvHuobi;
        LinearLayout llItem;

        public CommodityViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ivPhoto = (ImageView) rootView.findViewById(R.id.iv_photo);
            tvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
            tvFactory = (TextView) rootView.findViewById(R.id.tv_factory);
            llItem = (LinearLayout) rootView.findViewById(R.id.ll_item);
            tvHuobi = (TextView) rootView.findViewById(R.id.tv_huobi);
        }
    }
}
