/*
 * Feeds a list of ChatRecord2 entries into an AdapterView as menu cells, each an image loaded with
 * Glide from the record's payload and a caption from its question. One click listener, built in
 * the constructor, serves every cell: getView pins the current record on each image view, and the
 * listener reads it back to either open a screen or pass the click to the OnMenuClickListener
 * given through setMenuClickListener.
 */
package com.zentaria.iportal.customservice.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.customservice.bean.ChatRecord2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {

    private Context context;
    private List<ChatRecord2> menuItems;
    private LayoutInflater inflater;
    private OnMenuClickListener menuClickListener;
    private View.OnClickListener itemClickListener;

    public BottomMenuAdapter(Context context, List<ChatRecord2> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
        inflater = LayoutInflater.from(context);

        // Built once and shared by all cells, so it reads the record from the clicked view instead
        // of capturing one.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatRecord2 record = (ChatRecord2) view.getTag(view.getId());
                if (record != null) {
                    String semantic = record.getSemantic();
                    // A non-empty semantic wins and starts the activity class that
                    // AppUtil.loadClass returns for it; only when semantic is empty and the answer
                    // is exactly "PICTURE" does the click go to menuClickListener, and any other
                    // record does nothing.
                    if (!TextUtils.isEmpty(semantic)) {
                        context.startActivity(new Intent(context, AppUtil.loadClass(semantic)));
                    } else if (TextUtils.equals(record.getAnswer(), "PICTURE")) {
                        if (menuClickListener != null) {
                            menuClickListener.onMenuClick(view);
                        }
                    }
                }
            }
        };
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no position is ever asked of it.
        return menuItems == null ? 0 : menuItems.size();
    }

    public ChatRecord2 getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bottom_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled cell keeps its holder in the plain tag, apart from the keyed tag that
            // carries the record.
            holder = (ViewHolder) convertView.getTag();
        }

        ChatRecord2 record = menuItems.get(position);
        Glide.with(context).load(record.getPayload()).into(holder.imageView);
        holder.textView.setText(record.getQuestion());

        // Re-tagging on every bind keeps a recycled image view pointing at the record it now
        // shows; the key is the image view's own id, which the click listener uses to read it
        // back.
        holder.imageView.setTag(holder.imageView.getId(), record);
        holder.imageView.setOnClickListener(itemClickListener);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.menu_image)
        AppCompatImageView imageView;
        @BindView(R.id.menu_desc)
        AppCompatTextView textView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }

    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}
