/*
 * Shows info modules in a RecyclerView, one row per ModuleBean in the list given at construction.
 * Binding a row sets its coloured title and gives the row's nested MyListView a new
 * KeyValueAdapter. That adapter is built from the bean's subtitle, subtitle colours and key/value
 * items. The KeyValueAdapter paints rows whose key equals the subtitle in the subtitle colours and
 * draws every other row black on white.
 */
package com.zentaria.iportal.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.adapter.BaseAdapter;
import com.zentaria.iportal.module.bean.ModuleBean;
import com.zentaria.iportal.module.bean.ModuleTitleBean;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class InfoModuleAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference: AtyModule clears and refills the same list it passes in, then wraps it in
     * a new adapter.
     */
    private final List<ModuleBean> beans;

    public InfoModuleAdapter(Context context, List<ModuleBean> beans) {
        super(context);
        this.context = context;
        this.beans = beans;
    }

    @Override
    public void updateData(List list) {

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.info_module_item, parent, false);
        return new InfoModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position ranges over 0 to getItemCount() minus one, so beans is non-null whenever a row
        // is bound.
        ModuleBean moduleBean = beans.get(position);
        InfoModuleViewHolder h = (InfoModuleViewHolder) holder;
        // Colours are applied only when the title is non-empty, and Color.parseColor throws
        // IllegalArgumentException for strings it cannot read, so titleColor and bgColor must be
        // colour strings such as "#RRGGBB".
        if(!TextUtils.isEmpty(moduleBean.getTitle())&&!moduleBean.getTitle().equals("")){
            h.tv_title.setText(moduleBean.getTitle());
            h.tv_title.setTextColor(Color.parseColor(moduleBean.getTitleColor()));
            h.tv_title.setBackgroundColor(Color.parseColor(moduleBean.getBgColor()));
        }else {
            // Text and background are both reset because a recycled holder may still show the
            // previous module's title and colour.
            h.tv_title.setText("");
            h.tv_title.setBackgroundColor(Color.TRANSPARENT);
        }

        // A new KeyValueAdapter on every bind replaces any adapter the recycled holder's list
        // still had, so the nested rows always match this position.
        InfoModuleAdapter.KeyValueAdapter adapter = new KeyValueAdapter(context,
                moduleBean.getSubTitle(),
                moduleBean.getSubTitleColor(),
                moduleBean.getSubTitleBgColor(),
                moduleBean.getBeanList());
        h.mlv_bean.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return beans == null ? 0 : beans.size();
    }

    //----------------------------------------ViewHolder-----------------------------------------------

    public class InfoModuleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.mlv_bean)
        MyListView mlv_bean;

        public InfoModuleViewHolder(View itemView) {
            super(itemView);
            // Fills tv_title and mlv_bean through the matching ViewBinding class; binding throws
            // if info_module_item lacks either id.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Feeds one module's key/value pairs to the nested list; title, titleColor and bgColor hold
     * the module's subtitle fields, not its main title.
     */
    private class KeyValueAdapter extends android.widget.BaseAdapter{
        private final Context context;
        private final String title;
        private final String titleColor;
        private final String bgColor;
        private final List<ModuleTitleBean> beanList;

        public KeyValueAdapter(Context context, String title, String titleColor, String bgColor, List<ModuleTitleBean> beanList){
            this.context = context;
            this.title = title;
            this.titleColor = titleColor;
            this.bgColor = bgColor;
            this.beanList = beanList;
        }

        @Override
        public int getCount() {
            return beanList==null?0:beanList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ModuleTitleBean moduleTitleBean = beanList.get(position);

            // Reuses the recycled row when the list supplies one and inflates module_kv_item only
            // when it does not.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.module_kv_item, parent, false);
            }
            LinearLayout ll_key_value = ViewCache.findViewCached(convertView,R.id.ll_key_value);
            TextView key = ViewCache.findViewCached(convertView,R.id.key);
            TextView value = ViewCache.findViewCached(convertView,R.id.value);

            //与副标题相同的行使用副标题配色
            if(moduleTitleBean.getKey().equals(title)){
                ll_key_value.setBackgroundColor(Color.parseColor(bgColor));
                key.setTextColor(Color.parseColor(titleColor));
                value.setTextColor(Color.parseColor(titleColor));
            }else {
                ll_key_value.setBackgroundColor(Color.parseColor("#FFFFFF"));
                key.setTextColor(Color.parseColor("#000000"));
                value.setTextColor(Color.parseColor("#000000"));
            }

            key.setText(moduleTitleBean.getKey());
            value.setText(moduleTitleBean.getValue());

            return convertView;
        }
    }
}
