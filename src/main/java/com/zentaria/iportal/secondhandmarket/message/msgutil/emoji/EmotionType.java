package com.zentaria.iportal.secondhandmarket.message.msgutil.emoji;

import com.zentaria.iportal.secondhandmarket.message.keyboard.emotion.EmotionGridFragment;
import com.zentaria.iportalandroidspeed.R;

/**
 * The emotion sets of the chat keyboard, each a tab with its icon and a page made by its fragment
 * class. EmojiIconRegistry keeps the emotions of each set.
 */
public enum EmotionType {

    EMOTION_TYPE_CLASSIC(R.drawable.d_hehe, EmotionGridFragment.class),
    EMOTION_TYPE_MORE(R.drawable.vector_default_image, EmotionGridFragment.class);

    private final int emotionTypeIcon;
    private final Class fragmentClass;

    EmotionType(int emotionTypeIcon, Class fragmentClass) {
        this.emotionTypeIcon = emotionTypeIcon;
        this.fragmentClass = fragmentClass;
    }

    public int getEmotionTypeIcon() {
        return emotionTypeIcon;
    }

    public Class getFragmentClass() {
        return fragmentClass;
    }
}
