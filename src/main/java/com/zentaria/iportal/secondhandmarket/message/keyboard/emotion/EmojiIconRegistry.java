/*
 * Keeps a static table from bracketed face codes such as "[哈哈]" to drawable resource IDs, and the
 * ordered list of emotion categories that the keyboard shows as tabs. The static block fills both
 * once, when the class is first loaded, so callers need no setup. getEmojiMap picks the table for
 * a category: only the classic category has entries, and any other category gets a new empty map.
 * getDrawableRes looks a code up in that table and falls back to a default image when the code is
 * absent, so callers always get a resource ID.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.support.v4.util.ArrayMap;

import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiIconRegistry
{
    // 表情对照表
    private static ArrayMap<String, Integer> emojiDrawables = new ArrayMap<>();

    /**
     * The order of this list is the order of the tabs and pager pages in KeyBoardEmotionView.
     * getEmotionTypes returns this list itself, so a caller that changes it changes what every
     * later caller sees.
     */
    private static List<EmotionType> emotionTypes;

    static
    {
        emotionTypes = new ArrayList<>();

        // Classic is added first, so it is position 0, which is the tab KeyBoardEmotionView
        // highlights at start.
        emotionTypes.add(EmotionType.EMOTION_TYPE_CLASSIC);
        emotionTypes.add(EmotionType.EMOTION_TYPE_MORE);

        // Keys include the square brackets because EmotionSpanUtils looks up the whole match from
        // matcher.group(), brackets and all. Latin codes such as "[doge]" work because the pattern
        // also accepts word characters. Putting a key a second time replaces the earlier ID.
        emojiDrawables.put("[呵呵]", R.drawable.d_hehe);
        emojiDrawables.put("[嘻嘻]", R.drawable.d_xixi);
        emojiDrawables.put("[哈哈]", R.drawable.d_haha);
        emojiDrawables.put("[爱你]", R.drawable.d_aini);
        emojiDrawables.put("[挖鼻屎]", R.drawable.d_wabishi);
        emojiDrawables.put("[吃惊]", R.drawable.d_chijing);
        emojiDrawables.put("[晕]", R.drawable.d_yun);
        emojiDrawables.put("[泪]", R.drawable.d_lei);
        emojiDrawables.put("[馋嘴]", R.drawable.d_chanzui);
        emojiDrawables.put("[抓狂]", R.drawable.d_zhuakuang);
        emojiDrawables.put("[哼]", R.drawable.d_heng);
        emojiDrawables.put("[可爱]", R.drawable.d_keai);
        emojiDrawables.put("[怒]", R.drawable.d_nu);
        emojiDrawables.put("[汗]", R.drawable.d_han);
        emojiDrawables.put("[害羞]", R.drawable.d_haixiu);
        emojiDrawables.put("[睡觉]", R.drawable.d_shuijiao);
        emojiDrawables.put("[钱]", R.drawable.d_qian);
        emojiDrawables.put("[偷笑]", R.drawable.d_touxiao);
        emojiDrawables.put("[笑cry]", R.drawable.d_xiaoku);
        emojiDrawables.put("[doge]", R.drawable.d_doge);
        emojiDrawables.put("[喵喵]", R.drawable.d_miao);
        emojiDrawables.put("[酷]", R.drawable.d_ku);
        emojiDrawables.put("[衰]", R.drawable.d_shuai);
        emojiDrawables.put("[闭嘴]", R.drawable.d_bizui);
        emojiDrawables.put("[鄙视]", R.drawable.d_bishi);
        emojiDrawables.put("[花心]", R.drawable.d_huaxin);
        emojiDrawables.put("[鼓掌]", R.drawable.d_guzhang);
        emojiDrawables.put("[悲伤]", R.drawable.d_beishang);
        emojiDrawables.put("[思考]", R.drawable.d_sikao);
        emojiDrawables.put("[生病]", R.drawable.d_shengbing);
        emojiDrawables.put("[亲亲]", R.drawable.d_qinqin);
        emojiDrawables.put("[怒骂]", R.drawable.d_numa);
        emojiDrawables.put("[太开心]", R.drawable.d_taikaixin);
        emojiDrawables.put("[懒得理你]", R.drawable.d_landelini);
        emojiDrawables.put("[右哼哼]", R.drawable.d_youhengheng);
        emojiDrawables.put("[左哼哼]", R.drawable.d_zuohengheng);
        emojiDrawables.put("[嘘]", R.drawable.d_xu);
        emojiDrawables.put("[委屈]", R.drawable.d_weiqu);
        emojiDrawables.put("[吐]", R.drawable.d_tu);
        emojiDrawables.put("[可怜]", R.drawable.d_kelian);
        emojiDrawables.put("[打哈气]", R.drawable.d_dahaqi);
        emojiDrawables.put("[挤眼]", R.drawable.d_jiyan);
        emojiDrawables.put("[失望]", R.drawable.d_shiwang);
        emojiDrawables.put("[顶]", R.drawable.d_ding);
        emojiDrawables.put("[疑问]", R.drawable.d_yiwen);
        emojiDrawables.put("[困]", R.drawable.d_kun);
        emojiDrawables.put("[感冒]", R.drawable.d_ganmao);
        emojiDrawables.put("[拜拜]", R.drawable.d_baibai);
        emojiDrawables.put("[黑线]", R.drawable.d_heixian);
        emojiDrawables.put("[阴险]", R.drawable.d_yinxian);
        emojiDrawables.put("[打脸]", R.drawable.d_dalian);
        emojiDrawables.put("[傻眼]", R.drawable.d_shayan);
        emojiDrawables.put("[猪头]", R.drawable.d_zhutou);
        emojiDrawables.put("[熊猫]", R.drawable.d_xiongmao);
        emojiDrawables.put("[兔子]", R.drawable.d_tuzi);
    }

    /**
     * 根据类型和表情图标，获取表情资源
     * @param emotionType 表情类型
     * @param faceName 表情名
     * @return 表情图标ID
     */
    public static int getDrawableRes(EmotionType emotionType, String faceName)
    {
        // For EMOTION_TYPE_MORE the map is empty, so getDrawableRes(EMOTION_TYPE_MORE, "[哈哈]")
        // yields the default image even though the code exists in the classic table.
        Integer resourceId = getEmojiMap(emotionType).get(faceName);

        // The null check is needed because a missing key gives null, and unboxing null into the
        // int return would throw.
        return resourceId == null ? R.drawable.vector_default_image : resourceId;
    }

    public static List<EmotionType> getEmotionTypes()
    {
        return emotionTypes;
    }

    /**
     * 根据表情的类型获取对应的表情Drawable
     * @param emotionType 表情类型
     * @return 表情集合
     */
    public static ArrayMap<String, Integer> getEmojiMap(EmotionType emotionType)
    {
        // Switching on an enum throws NullPointerException when emotionType is null, so callers
        // must pass a real type.
        switch (emotionType)
        {
            case EMOTION_TYPE_CLASSIC:
                // This is the shared table itself, not a copy, so writing into it changes lookups
                // for every caller.
                return emojiDrawables;
            case EMOTION_TYPE_MORE://更多
                // A fresh empty map is made on each call, so anything put into it is not kept.
                return new ArrayMap<>(0);
                default:
                    return new ArrayMap<>(0);
        }
    }
}
