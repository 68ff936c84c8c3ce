/*
 * Shows a full-width popup holding a five-column grid of message categories, each with an icon, a
 * name and an unread badge. The constructor configures the popup, inflates the layout, finds the
 * grid and attaches an adapter bound to the shared items list. The caller may change that list and
 * then call notifyAdapter or refreshAdapter. The context must be an Activity, because the
 * constructor reads display metrics through its window manager. A tapped cell rebinds the grid and
 * passes its position and item to the fragment callback, while selectType marks one index as
 * chosen and redraws.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.MsgMainItemNew;
import com.zentaria.iportal.frg.FrgNotificationNew2;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class MessageTypePopup extends NougatFixPopwindow implements View.OnClickListener {

    private Context context;
    private TypeAdapter adapter;//tab title
    /**
     * This is the caller's list itself, not a copy. Its last element is never drawn as a category,
     * because getItemViewType turns that position into an empty cell.
     */
    private List<MsgMainItemNew> items;//Tab title 数据
    private FrgNotificationNew2 callback;
    private View rootView;
    private LinearLayout typeLayout;
    private MyGridViewByMaxHeight gridView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public MessageTypePopup(Context context, List<MsgMainItemNew> items,FrgNotificationNew2 callback) {
        this.context = context;
        this.items = items;
        this.callback=callback;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹窗高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 設置弹窗宽度
        // With outside touches and focus both off, a tap outside does not close the popup, so the
        // owner has to dismiss it.
        setOutsideTouchable(false);   //true 为点击外部可以消失
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000)); //设置背景透明
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_messages_by_type,null,false);
        setContentView(rootView);   //设置pop的view
        typeLayout=(LinearLayout) rootView.findViewById(R.id.ll_pop_messages_by_type);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;  // 手机屏幕的宽度 （像素，如：1080px）
        int screenHeight = dm.heightPixels;// 手机屏幕的高度 （像素，如：1776px）
        initGridView();
        setupList();
    }
    private void setupList() {
        Log.d("werwer","list:"+items.size());
        // Five columns per row: with 11 items, the first 10 fill two rows and the 11th, the empty
        // cell, starts a third.
        gridView.setLayoutManager(new GridLayoutManager(context, 5));
        adapter=new TypeAdapter();
        gridView.setAdapter(adapter);
    }
    public void notifyAdapter(){
        adapter.notifyDataSetChanged();
    }
    //选择消息类型

    public void selectType(int id){
        // Only the index equal to id is chosen and every other one is cleared, so an id outside
        // 0..size-1 clears them all. One notify then redraws the whole grid.
        for(int i = 0; i< items.size(); i++){
            if(i==id){
                items.get(i).setChoose(true);
            }else{
                items.get(i).setChoose(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initGridView(){
        gridView=(MyGridViewByMaxHeight) rootView.findViewById(R.id.gridView_all_type);
    }
    //显示类型
    class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder=null;
            // View type 0 means the last position. Its placeholder is forced to 1 by 1 pixel so it
            // takes up almost no room.
            if (viewType==0){
                View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_notice_item_simple_new_empty,parent,false);
                RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)view.getLayoutParams();
                params.width=1;
                params.height=1;
                view.setLayoutParams(params);
                holder=new EmptyViewHolder(view);
            }else{
                // Inflated against parent without attaching, so the item's XML layout params are
                // kept for the grid.
                View view=LayoutInflater.from(context).inflate(R.layout.item_messages_all_type,parent,false);
                holder=new ItemViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if(holder instanceof  ItemViewHolder){
                ItemViewHolder holder1= (ItemViewHolder) holder;
                final MsgMainItemNew item=items.get(position);
                // The name allType_zzy is shown as 全部, and every other name is shown as it is.
                holder1.titleView.setText(item.getBigTypeName().equals("allType_zzy")?"全部":item.getBigTypeName());
                if (item.isChoose()){
                    // Both branches test the chosen-icon URL for the marker. Marker items get
                    // local drawables; other items load their chosen or normal URL through Glide.
                    if("allType_zzy".equals(item.getIconChooseUrl())){
                        Glide.with(context).load(R.drawable.ic_message_all_choose).into(holder1.iconView);
                    }else{

                        Glide.with(context)
                                .load(item.getIconChooseUrl())//chooseUrl
                                .into(holder1.iconView);
                    }

                }else{
                    if("allType_zzy".equals(item.getIconChooseUrl())){
                        Glide.with(context).load(R.drawable.ic_message_all_normal).into(holder1.iconView);
                    }else{
                        Glide.with(context).load(item.getIconUrl()).into(holder1.iconView);
                    }
                }
                try {
                    // Badge examples: "5" shows a round badge with no padding, and "12" shows a
                    // rounded rectangle with 3 dp side padding. "0" or a negative number hides the
                    // badge, and so does null or non-numeric text, which lands in the catch.
                    int num= Integer.parseInt(item.getNotReadNum());
                    if (num>0){
                        holder1.unreadLayout.setVisibility(View.VISIBLE);
                        holder1.unreadCountView.setText(item.getNotReadNum());
                        if(num>9){
                            holder1.unreadCountView.setBackgroundResource(R.drawable.bg_circle_rec_message_unread);
                            holder1.unreadCountView.setPadding( DensityUtils.dpToPx(context,3),0, DensityUtils.dpToPx(context,3), 0);
                        }else{
                            holder1.unreadCountView.setBackgroundResource(R.drawable.bg_circle_message_unread);
                            holder1.unreadCountView.setPadding(0,0, 0,  0);
                        }
                    }else{
                        holder1.unreadLayout.setVisibility(View.GONE);
                        holder1.unreadCountView.setText("");
                    }
                }catch (Exception e){
                    holder1.unreadLayout.setVisibility(View.GONE);
                    holder1.unreadCountView.setText("");
                }

                // The listener captures this bind's position and item. notifyDataSetChanged
                // rebinds every cell before the callback, which receives the position in the items
                // list.
                holder1.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notifyDataSetChanged();
                        callback.selectType(position,item);
                    }
                });
            }


        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position maps to the empty view type. For an empty list, size-1 is -1,
            // but getItemCount is then 0, so nothing is bound.
            return position==items.size()-1?0:1;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        class ItemViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout itemLayout;
            ImageView iconView;
            TextView titleView;
            RelativeLayout unreadLayout;
            TextView unreadCountView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.iconView=itemView.findViewById(R.id.iv_icon);
                this.titleView=itemView.findViewById(R.id.tv_title);
                this.itemLayout=itemView.findViewById(R.id.rl_item);
                this.unreadLayout=itemView.findViewById(R.id.rl_un_read_bg);
                this.unreadCountView=itemView.findViewById(R.id.tv_un_read_count);

            }

        }
        class EmptyViewHolder extends RecyclerView.ViewHolder{

            public EmptyViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
