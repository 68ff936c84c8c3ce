/*
 * Shows a pop-up list of RankLevelItem descriptions and paints the currently chosen row red. The
 * constructor inflates the layout, binds the ListView through ButterKnife and installs LvAdapter,
 * which recycles rows through ViewHolder. A row click stores the position and dismisses the
 * window. dismiss then hands the stored position, together with the caller's tag, to the
 * SelectListener.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.RankLevelItem;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class WorkPlanPopWindow extends PopupWindow {

    /**
     * -1 means no row is highlighted. The constructor argument and every row click overwrite it,
     * and dismiss reports whatever value it holds.
     */
    private int selectedPosition=-1;
    private Context context;

    private List<RankLevelItem> items;

    /**
     * Returned unchanged as the second argument of onSelect, next to the chosen position.
     */
    private int tag=0;
    public WorkPlanPopWindow(Context context, List<RankLevelItem> items, int selectedPosition,int tag) {
        View header=LayoutInflater.from(context).inflate(R.layout.work_plan_pop_window,null);
        setContentView(header);
        // Binding fills lv from the inflated view, so it must run before lv gets its adapter a few
        // lines below.
        ButterKnife.bind(this,header);
        this.context = context;
        this.items = items;
        this.selectedPosition=selectedPosition;
        this.tag=tag;
        lv.setAdapter(new LvAdapter());
        setFocusable(true);
        setOutsideTouchable(false);
        // The width is a third of the first entry of App's index list, e.g. 1080 gives 360. The
        // height wraps the list content.
        int width = App.getInstance().getIndexList().get(0);
        setWidth(width / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable mDrawable = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(getCustomBackground() != null ? getCustomBackground() : mDrawable);
    }
    @BindView(R.id.lv)
    ListView lv;

    private Drawable customBackground;

    private Drawable getCustomBackground() {
        return customBackground;
    }

    public void setCustomBackground(Drawable customBackground) {
        this.customBackground = customBackground;
    }

    @Override
    public void dismiss() {
        if(selectListener!=null){
            selectListener.onSelect(selectedPosition,tag);
        }
        super.dismiss();
    }



    protected class LvAdapter extends BaseAdapter {

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row gets a ViewHolder stored in its tag, and a reused convertView brings back its
         * existing holder. Either way, bindView then fills the holder.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.one_textview, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindView((RankLevelItem) getItem(position), (ViewHolder) convertView.getTag(), position);
            return convertView;
        }

        private void bindView(final RankLevelItem item, final ViewHolder holder, int position) {
            holder.tvContent.setText(item.getDesc1());
            // Both branches set a color because a recycled row may still carry the red of a
            // previously selected position.
            if(selectedPosition==position){
                holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme_red_new));
            }else{
                holder.tvContent.setTextColor(ContextCompat.getColor(context, demo.com.fsklibrary.R.color.white));
            }
        }

        class ViewHolder {
            @BindView(R.id.tv_content)
            TextView tvContent;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }

    /**
     * Reached through the item click listener that WorkPlanPopWindow_ViewBinding installs on lv
     * with the clicked position. The position is stored before dismiss so that dismiss reports the
     * new choice.
     */
    @OnItemClick(R.id.lv)
    void onItemClick(int position){
        this.selectedPosition=position;
        dismiss();
    }


    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private  SelectListener  selectListener;
    public  interface  SelectListener{
        void onSelect(int position,int tag);
    }
}
