/*
 * Turns text containing bracketed face codes into a SpannableString in which each code is covered
 * by an ImageSpan of its picture, scaled to a square. The two public entry points only choose the
 * square's size, one from a TextView's text size and one from a fixed dimension resource. Both
 * then hand off to the private method, which scans the text and attaches the images.
 */
package com.zentaria.iportal.secondhandmarket.message.keyboard.emotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zentaria.iportal.secondhandmarket.message.msgutil.emoji.EmotionType;
import com.zentaria.iportalandroidspeed.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将表情字符串转化为图片形式 。
 */
public class EmotionSpanUtils
{
    public static SpannableString buildSpannable(Context context, EmotionType emotionType,
            TextView textView, String string)
    {
        // The cast applies to getTextSize alone, then integer math scales by 1.3. A text size of
        // 40.7px becomes 40, then 520 / 10 = 52px.
        int dimension = (int) textView.getTextSize() * 13 / 10;
        return buildSpannable(context, emotionType, dimension, string);
    }

    /**
     * 该函数用于将消息文本恢复
     * @param context 应用上下文
     * @param emotionType 表情类型
     * @param string 消息文本
     * @return 转化完之后的文本
     */
    public static SpannableString buildSpannable(Context context, EmotionType emotionType,
                                                 String string)
    {
        // This uses a fixed size, for callers with no TextView whose text size could set the
        // scale.
        return buildSpannable(context, emotionType,
                context.getResources().getDimensionPixelSize(R.dimen.dp30), string);
    }

    /**
     * 将输入框编辑的文本转化成图标展示
     * @param context 上下文
     * @param emotionType 表情类型
     * @param lineHeight 表情需要匹配的大小（px）
     * @param string 消息文本
     * @return 加工后的文本
     */
    private static SpannableString buildSpannable(Context context, EmotionType emotionType,
                                                  int lineHeight, String string)
    {
        SpannableString spannableString = new SpannableString(string);
        Resources res = context.getResources();

        // Matches '[', then one or more CJK ideographs or word characters, then ']'. "[笑cry]"
        // matches; "[a b]" does not, because the space is outside the class.
        Pattern pattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]");
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find())
        {
            final String key = matcher.group();
            // Start index of the whole match
            int start = matcher.start();

            // A bracketed word that is not in the table still gets a picture, the default image
            // from getDrawableRes.
            int value = EmojiIconRegistry.getDrawableRes(emotionType, key);
            Bitmap bitmap = BitmapFactory.decodeResource(res, value);
            // Each image is forced to lineHeight by lineHeight, whatever the source's aspect
            // ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, lineHeight, lineHeight, true);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the code outside the
            // image span.
            spannableString.setSpan(new ImageSpan(context, bitmap), start, start + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
