/*
 * Turns a string into its pinyin spelling without tones, in the requested letter case, dropping
 * whitespace and keeping any character that pinyin4j gives no reading for.
 */
package com.zentaria.iportal.utils;

import android.content.Context;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {

    /**
     * 将汉字转换为拼音，跳过空白字符
     */
    public static String toPinyin(Context context, String singleData,
            net.sourceforge.pinyin4j.format.HanyuPinyinCaseType outputFormat) {
        String py = "";
        char[] chars = singleData.toCharArray();
        net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
        format.setCaseType(outputFormat);
        format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                continue;
            }
            // Characters up to 127 are copied as they are. Above that, pinyin4j is asked and the
            // first reading it returns is used; a null result or a format error keeps the
            // character itself. For example, "a b" gives "ab".
            if (chars[i] > 127) {
                try {
                    String[] str = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    if (str != null) {
                        py += str[0];
                    } else {
                        py += chars[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                    py += chars[i];
                }
            } else {
                py += chars[i];
            }
        }
        return py;
    }

}
