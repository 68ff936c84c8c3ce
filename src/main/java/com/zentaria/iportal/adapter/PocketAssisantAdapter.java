/*
 * Shows one page of a paged list of pocket assistant items in a grid. curIndex and pageSize select
 * a window of the shared list, and every position the grid asks for is shifted by curIndex *
 * pageSize before datas is read. getView reuses cells through a tagged ViewHolder, sizes the
 * background and icon from the screen width, and loads images with Glide. It also wires a click
 * that looks up the item's menu in the offline database and opens it through an AtyGridView.
 */
package com.zentaria.iportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.PocketAssistantItem;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class PocketAssisantAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PocketAssistantItem> datas;
    private int curIndex;//页数的下标（第1页，第2页...）
    private int pageSize;//每一页的数据个数
    private Context context;

    /**
     * Anonymous AtyGridView with an empty initData, used here only to call clickStartAty from cell
     * clicks.
     */
    private AtyGridView grid;
    public PocketAssisantAdapter(Context context, List<PocketAssistantItem> mDatas, int curIndex, int pageSize) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.datas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        grid=new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
    }

    @Override
    public int getCount() {
        // A full page reports pageSize and the last page reports the remainder. With 10 items and
        // pageSize 8, page 0 gives 8 (10 > 8) and page 1 gives 10 - 8 = 2.
        return datas.size() > (curIndex + 1) * pageSize ? pageSize : (datas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // position is relative to the page, so it is offset into the whole list; on page 1 with
        // pageSize 8, position 0 reads datas[8].
        return datas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in datas, so it stays distinct across pages.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated and its holder stored as the view tag only when the grid offers no
        // recycled view; a recycled view gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item_pocket_assisant, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final int index = position + curIndex * pageSize;

        //计算宽、高
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) viewHolder.ivBg.getLayoutParams();
        // Three cells share the screen width minus 20dp. On a 1080px screen where 20dp is 60px
        // this gives (1080 - 60) / 3 = 340px.
        params.width= (int) ((AppUtil.getScreenWidth(context)- AppUtil.dpToPx(context,20.0F))/3.0);
        // Height keeps a 2.3:1.3 width-to-height ratio, so 340px wide gives (int)(340 / 2.3 * 1.3)
        // = 192px.
        params.height= (int) (params.width/2.3*1.3);
        RelativeLayout.LayoutParams params2= (RelativeLayout.LayoutParams) viewHolder.ivIcon.getLayoutParams();
        // The icon is a square 20dp shorter than the background, 192 - 60 = 132px in the example
        // above.
        params2.height=params.height-AppUtil.dpToPx(context,20.0F);
        params2.width=params2.height;
        //加载数据
        viewHolder.tvTitle.setText(datas.get(index).getTitle());
        Glide.with(context).load(datas.get(index).getBackgroundIcon()).into(viewHolder.ivBg);
        Glide.with(context).load(datas.get(index).getIcon()).into(viewHolder.ivIcon);

        // The listener is replaced on every bind, so a recycled cell always opens the item at its
        // current index.
        viewHolder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A database helper is created on each click to turn the item's menuId into the
                // menu entry that clickStartAty opens, together with the absolute index.
                OfflineDBHelper helper = new OfflineDBHelper(context);
                grid.clickStartAty(helper.getMenuItemById(datas.get(index).getMenuId()),context,index);
            }
        });
        return convertView;
    }


    /**
     * Holds the four cell views, which ButterKnife fills from the item view in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
