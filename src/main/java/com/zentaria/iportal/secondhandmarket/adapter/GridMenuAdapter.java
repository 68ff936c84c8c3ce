/*
 * Feeds one page of a commodity grid to an AdapterView. The adapter holds the whole list but
 * exposes only the slice for page curIndex of pageSize items. getView reuses views through a
 * ButterKnife-bound ViewHolder. It draws a product tile with price and photo, or a centred text
 * tile with a grey background for an item whose goods id is "MORE". A tap reports the item's index
 * in the full list, not its page position, to the listener set by setOnItemClickListener.
 */
package com.zentaria.iportal.secondhandmarket.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class GridMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<Commodity> commodities;//商品数据列表
    private Context context;
    private int curIndex;//需要显示的是第几页
    private int pageSize;//每一页显示的个数

    RequestOptions cropOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10));

    private OnItemClickListener itemClickListener;

    public GridMenuAdapter(Context context, List<Commodity> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.commodities = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // A full page returns pageSize and the last page returns the remainder. With 10 items and
        // pageSize 8, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        return commodities.size() > (curIndex + 1) * pageSize ? pageSize :
                (commodities.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Page positions are offset into the full list. For example, position 1 on page 1 with
        // pageSize 8 is item 9.
        return commodities.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view gets its holder stored as the tag, and a recycled view gets the holder back
        // from the tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.commodity_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final int index = position + curIndex * pageSize;
        final Commodity commodity = commodities.get(index);



        // getGoodsId() must not be null here, since equals is called on it.
        if (commodity.getGoodsId().equals("MORE")) {
            // Views are reused between "more" tiles and product tiles, so both branches set
            // background, gravity, text and colour.
            setViewGravity(viewHolder.tv_price,Gravity.CENTER);
            viewHolder.tv_price.setText("查看更多");
            viewHolder.tv_price.setBackground(null);
            viewHolder.tv_price.setGravity(Gravity.CENTER);
            viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.gray_a8a9a9));

            Glide.with(context).load(R.drawable.gray_rect6dp_button_bg).apply(cropOptions).into(viewHolder.iv_img);
        } else {
            // Moves the price back to the bottom and puts back the background and gravity saved
            // when the holder was made.
            setViewGravity(viewHolder.tv_price,Gravity.BOTTOM);
            viewHolder.tv_price.setBackground(viewHolder.priceBackground);
            viewHolder.tv_price.setGravity(viewHolder.priceGravity);
            viewHolder.tv_price.setText("￥" + commodity.getPrice());
            viewHolder.tv_price.setTextColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));

            Glide.with(context).load(commodity.getGoodsShowPic()).apply(cropOptions).into(viewHolder.iv_img);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the full-list position computed above.
                itemClickListener.onItemClick(v,index,commodity);
            }
        });
        return convertView;
    }

    private void setViewGravity(View view, int gravity) {
        // The cast needs tv_price's parent in commodity_grid_item to be a FrameLayout. This
        // gravity places the view inside that parent, while setGravity aligns the text inside the
        // view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);
    }

    static class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;

        @BindView(R.id.tv_price)
        TextView tv_price;

        Drawable priceBackground;
        int priceGravity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The layout's original background and text gravity are kept, so product tiles can
            // restore them after a "more" tile cleared them.
            priceBackground = tv_price.getBackground();
            priceGravity = tv_price.getGravity();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener=listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, Commodity commodity);
    }
}
