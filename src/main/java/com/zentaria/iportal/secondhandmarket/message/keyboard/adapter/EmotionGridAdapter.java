/*
 * Serves a grid for one emotion set. The keys are copied once from EmojiIconRegistry's map for
 * that set, so positions stay fixed for the adapter's life. Each cell is a square ImageView of
 * itemSize showing its key's drawable, and one extra last cell shows the delete icon.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zentaria.iportal.secondhandmarket.message.keyboard.emotion.EmojiIconRegistry;
import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emotions of one set in a grid, followed by one delete cell (the last position), as
 * EmotionItemClickListener expects.
 */
public class EmotionGridAdapter extends BaseAdapter {

    private final Context context;
    private final EmotionType emotionType;
    private final List<String> keys;
    private final int itemSize;

    public EmotionGridAdapter(Context context, EmotionType emotionType, int itemSize) {
        this.context = context;
        this.emotionType = emotionType;
        this.keys = new ArrayList<>(EmojiIconRegistry.getEmojiMap(emotionType).keySet());
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        // One cell more than keys, e.g. 20 keys give 21 cells: positions 0 to 19 are emotions and
        // 20 is delete; an empty set still has its delete cell.
        return keys.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The delete cell has no key and maps to null.
        return position < keys.size() ? keys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The key of the emotion at position, e.g. "[呵呵]". */
    public String getEmotionKey(int position) {
        // Valid only for emotion positions; the delete position lies past the end of keys, and
        // List.get throws for it.
        return keys.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may come from any position, so its size, padding and image are all set
        // again on every call.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        // E.g. itemSize 64 px gives 8 px on each side, leaving a 48 px image area.
        int padding = itemSize / 8;
        imageView.setPadding(padding, padding, padding, padding);
        if (position == getCount() - 1) {
            imageView.setImageResource(R.drawable.literature_club_del_folder);
        } else {
            imageView.setImageResource(EmojiIconRegistry.getDrawableRes(emotionType, keys.get(position)));
        }
        return imageView;
    }
}
