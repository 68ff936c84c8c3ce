/*
 * RecyclerView adapter that shows a list of HomeBeanSecondItem as shop cards. onCreateViewHolder
 * delegates to createItemView, which inflates the card layout and builds a ViewHolder; that holder
 * binds its views and sizes the card from the first entry of App's index list. onBindViewHolder
 * delegates to bindItem, which loads the item's image with Glide, sets the title and stores the
 * item's id as the title view's tag. Tapping the image reads that tag back and opens the detail
 * screen with it as the LTRTID extra, so the tag is the only link between a card and its item.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDetail;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter {
    /**
     * Not copied: getItemCount and bindItem read this list live, so changes to it need a notify
     * call on the adapter before they show.
     */
    private List<HomeBeanSecondItem> items;
    /**
     * Used both for inflating cards and for starting the detail activity from a holder.
     */
    private Context context;

    public ShopAdapter(List<HomeBeanSecondItem> data, Context context) {
        this.items = data;
        this.context = context;
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.literature_club_item_shop_card, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ShopAdapter.ViewHolder holder, int position) {
        Glide.with(holder.itemView.getContext()).load(items.get(position).getImg()).into(holder.image);
        holder.tv_title.setText(items.get(position).getLtrt());
        // onClick sends this tag as LTRTID, so it must be rewritten on every bind for recycled
        // holders to open the right item.
        holder.tv_title.setTag(items.get(position).getId());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Non-static inner class, so onClick can reach the adapter's context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_bg)
        RelativeLayout cv_bg;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.image)
        ImageView image;

        @OnClick(R.id.image)
        void onClick() {
            context.startActivity(new Intent(context, AtyLiteratureClubDetail.class)
                    .putExtra("LTRTID",(String)( tv_title).getTag()));

        }

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            try {
                // card size scaled from the screen width (design width 750, card 380x410)
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv_bg.getLayoutParams();
                // Height is the first index-list entry divided by 750 and multiplied by 410. Width
                // then keeps the 380:410 ratio from the already truncated height. For example,
                // with 1080 the height is 1080/750*410 = 590.4, stored as 590, and the width is
                // 590/410*380 = 546.8, stored as 546.
                layoutParams.height= (int) (App.getInstance().getIndexList().get(0)/ 750.0*410);
                layoutParams.width=(int)(layoutParams.height/410d*380);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
