package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zentaria.iportal.secondhandmarket.message.base.BaseEmotionFragment;
import com.zentaria.iportal.secondhandmarket.message.keyboard.adapter.EmotionGridAdapter;

/**
 * One page of the emotion keyboard: the emotions of its set in a seven-column grid. A tap writes
 * the emotion into the bound EditText, the last cell deletes backwards.
 */
public class EmotionGridFragment extends BaseEmotionFragment {

    private static final int COLUMNS = 7;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(COLUMNS);
        int itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        gridView.setAdapter(new EmotionGridAdapter(getContext(), emotionType, itemSize));
        gridView.setOnItemClickListener(new EmotionItemClickListener(getContext(), editText, emotionType));
        return gridView;
    }
}
