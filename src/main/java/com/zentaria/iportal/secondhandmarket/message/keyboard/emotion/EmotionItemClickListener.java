/*
 * Handles taps on a face grid. The last cell acts as backspace, and any other cell inserts that
 * face's text code at the cursor, then re-renders the whole field so that codes show as images.
 * Each instance is bound to one EditText and one emotion category, and the category decides which
 * image table EmotionSpanUtils uses.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zentaria.iportal.secondhandmarket.message.keyboard.adapter.EmotionGridAdapter;
import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;

/**
 * 表情点击监听，将点击的表情添加进输入栏
 */
public class EmotionItemClickListener implements AdapterView.OnItemClickListener
{
    private Context context;

    private EditText editText;

    private EmotionType emotionType;

    public EmotionItemClickListener(Context context, EditText editText, EmotionType emotionType)
    {
        this.context = context;
        this.editText = editText;
        this.emotionType = emotionType;
    }

    /**
     * 用于处理全部的表情的展示网格View点击事件
     * @param parent 表情展示网格View
     * @param view 被点击的表情View
     * @param position 当前表情所在的位置
     * @param id 该表情的ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicks from grids backed by any other adapter type are ignored.
        if (parent.getAdapter() instanceof EmotionGridAdapter)
        {
            EmotionGridAdapter adapter = (EmotionGridAdapter) parent.getAdapter();
            // This relies on the adapter putting the delete key last; with 21 items, position 20
            // deletes.
            if (position == adapter.getCount() - 1)//最后一项为删除键
            {
                // Only a key-down event is sent, and that is enough for the field to remove one
                // character before the cursor.
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));//直接执行退格键
            }
            else
            {
                String emoji = adapter.getEmotionKey(position);//获得该表情文字
                int currentPosition = editText.getSelectionStart();  //获取光标的位置
                // The text is rebuilt from the plain string, so all old spans are dropped and
                // buildSpannable re-creates images for every code in the field, not just the new
                // one.
                StringBuilder stringBuilder = new StringBuilder(editText.getText().toString());
                stringBuilder.insert(currentPosition, emoji);

                editText.setText(EmotionSpanUtils.buildSpannable(context, emotionType, editText,
                        stringBuilder.toString()));
                // setText resets the cursor, so it is put back just after the inserted code. With
                // the cursor at 3 and "[哈哈]" (4 chars), the selection becomes 7.
                editText.setSelection(currentPosition + emoji.length());
            }
        }
    }
}
