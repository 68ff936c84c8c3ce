/*
 * Fragment base that holds an EmotionType and a target EditText, both injected only through
 * setters, so both stay null in subclasses until set.
 */
package com.zentaria.iportal.secondhandmarket.message.base;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;

public class BaseEmotionFragment extends Fragment {
    protected EmotionType emotionType;

    protected EditText editText;

    public void setEmotionType(EmotionType emotionType) {
        this.emotionType = emotionType;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
