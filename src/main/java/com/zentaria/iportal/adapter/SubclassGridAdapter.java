/*
 * Fills a grid with production subclass entries. Each entry shows an icon loaded by Glide, a title
 * and a plan icon that either marks the entry as already selected or lets it be added. getView
 * inflates layoutRes only for a view that is not being reused and keeps the child views in a
 * SubclassViewHolder stored as the tag. Tapping the add icon calls the OnManageIconClickListener
 * with the entry and this adapter, so the listener can change the data and refresh the grid.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SubclassGridAdapter extends android.widget.BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    /**
     * Starts empty so that getCount works at once; the constructor replaces it with the given
     * list.
     */
    private List<GetHumanProductionListBean.ListBeanX.ListBean> items = new ArrayList<GetHumanProductionListBean.ListBeanX.ListBean>();
    private OnManageIconClickListener listener = null;
    private DisplayImageOptions displayOptions;

    /**
     * Only swaps the list reference, so the caller must call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setItems(List<GetHumanProductionListBean.ListBeanX.ListBean> items) {
        this.items = items;
    }

    public SubclassGridAdapter(Context context, int layoutRes, List<GetHumanProductionListBean.ListBeanX.ListBean> items) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType( ImageScaleType.EXACTLY )
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView iconImage= null;
        ImageView deleteImage= null;
        ImageView planImage= null;
        TextView titleText= null;

        // A new row looks up its four child views once and stores them in the tag; a recycled row
        // reads them back from that tag.
        if(view == null){
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied.
            view = inflater.inflate(layoutRes, null);

            iconImage = (ImageView) view
                    .findViewById(R.id.img_icon);

            deleteImage = (ImageView) view
                    .findViewById(R.id.img_manage_delect);

            planImage = (ImageView) view
                    .findViewById(R.id.img_plan);

            titleText = (TextView) view
                    .findViewById(R.id.tv_title);

            SubclassViewHolder holder = new SubclassViewHolder(iconImage,
                    deleteImage, planImage, titleText);
            view.setTag(holder);

        }else{
            SubclassViewHolder holder= (SubclassViewHolder) view.getTag();
            iconImage=holder.iconImage;
            deleteImage=holder.deleteImage;
            planImage=holder.planImage;
            titleText=holder.titleText;
        }

        GetHumanProductionListBean.ListBeanX.ListBean item = items
                .get(position);
        //位图框初始化
        Glide.with(context).load(item.getIcon()).into(iconImage);

        titleText.setText(item.getSubclassName());

        // An isSelect of "1" shows the selected drawable and turns off clicking; writing
        // "1".equals also treats a null value as not selected.
        if ("1".equals(item.getIsSelect())){
            planImage.setImageDrawable(context.getResources().getDrawable(R.drawable.manage_selected));
            planImage.setClickable(false);
        }else {
            // setOnClickListener makes the view clickable again, which a recycled row needs after
            // the selected branch turned clicking off.
            planImage.setOnClickListener(new ManageItemClickListener(item));
            planImage.setImageDrawable(context.getResources().getDrawable(R.drawable.manage_add));
        }
        // The delete icon is always hidden and the plan icon always shown, whatever a recycled row
        // showed before.
        deleteImage.setVisibility(View.GONE);
        planImage.setVisibility(View.VISIBLE);

        return view;
    }

    public void setOnManageIconClickListener(OnManageIconClickListener listener) {
        this.listener = listener;
    }

    public interface OnManageIconClickListener {
        void onManageIconClick(GetHumanProductionListBean.ListBeanX.ListBean item, SubclassGridAdapter adapter);
    }

    /**
     * Reads the adapter's listener at tap time, so a listener set after binding still gets the
     * clicks.
     */
    private class ManageItemClickListener implements View.OnClickListener {
        GetHumanProductionListBean.ListBeanX.ListBean item;

        public ManageItemClickListener(GetHumanProductionListBean.ListBeanX.ListBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onManageIconClick(item, SubclassGridAdapter.this);
            }
        }
    }

    /**
     * Tag object holding the four child views of one row.
     */
    public class SubclassViewHolder{
        ImageView iconImage=null;
        ImageView deleteImage=null;
        ImageView planImage=null;
        TextView titleText=null;

        public SubclassViewHolder(ImageView iconImage,
                               ImageView deleteImage, ImageView planImage, TextView titleText) {
            super();
            this.iconImage=iconImage;
            this.deleteImage=deleteImage;
            this.planImage=planImage;
            this.titleText=titleText;

        }

    }

}
