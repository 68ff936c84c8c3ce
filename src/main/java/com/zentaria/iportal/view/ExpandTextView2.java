/*
 * Shows a string that collapses to eight lines with a trailing ellipsis unless marked expanded,
 * and can color each occurrence of a highlight string. The caller stores text, the expanded flag
 * and a callback through setText(String, boolean, ExpandStateCallback). Each onMeasure then lays
 * out the full text at the content width and picks collapsed, expanded or short rendering. It
 * reports that choice through the callback and sets the height to the chosen line count.
 * setChanged flips the flag and requests a new layout, so the choice is made again on the next
 * measure.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandTextView2 extends AppCompatTextView {
    private Context context;
    String fullText;
    String highlightText;
    /**
     * Line limit for the collapsed state; when cutting, onMeasure reads line index 7, the last of
     * these eight lines.
     */
    final int maxLines = 8;
    final String ellipsis = "...";
    boolean expanded;
    boolean plainMode = false;
    ExpandStateCallback callback;

    public ExpandTextView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = 0;
        // The full text is laid out again on every measure, whatever text is currently set, so
        // line counts always refer to fullText; fullText and callback must be set before the first
        // measure.
        StaticLayout myStaticLayout = new StaticLayout(fullText, getPaint(),
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), //填充布局
                Layout.Alignment.ALIGN_CENTER,//内容居中
                1.0f,//行间距倍数
                0.0f,//行间距增量
                true);
        int lines = myStaticLayout.getLineCount();
        if (lines > maxLines) {
            if (!expanded) {
                float rtLength = getPaint().measureText(ellipsis);
                int startIndex = myStaticLayout.getLineStart(7);
                int endIndex = myStaticLayout.getLineEnd(7);
                String lastLine = fullText.substring(startIndex, endIndex);
                // 从行尾向前找到刚好能容纳省略号的位置
                int keep = 0;
                // Walks back from the line end to the shortest suffix at least as wide as the
                // ellipsis, and keep is where that suffix starts. If "ef" is the first suffix of
                // "abcdef" that is wide enough, keep is 4 and the line becomes "abcd...". If no
                // suffix is wide enough, keep stays 0 and the whole line becomes the ellipsis.
                for (int i = lastLine.length() - 1; i >= 0; i--) {
                    String line = lastLine.substring(i, lastLine.length());
                    float lineLength = getPaint().measureText(line);
                    if (lineLength >= rtLength) {
                        keep = i;
                        break;
                    }
                }
                lastLine = lastLine.substring(0, keep) + ellipsis;

                if (plainMode) {
                    setText(fullText.substring(0, startIndex) + lastLine);
                } else {
                    setSpecifiedTextsColor(fullText.substring(0, startIndex) + lastLine, highlightText, context.getResources().getColor(R.color.theme));
                }


                callback.onTruncated();
                // The height loop below stops at this count, so the collapsed view is exactly
                // eight laid-out lines tall.
                lines = maxLines;
            } else {

                if (plainMode) {
                    setText(fullText);
                } else {
                    setSpecifiedTextsColor(fullText, highlightText, context.getResources().getColor(R.color.theme));
                }

                callback.onExpanded();
            }

        } else {

            if (plainMode) {
                setText(fullText);
            } else {
                setSpecifiedTextsColor(fullText, highlightText, context.getResources().getColor(R.color.theme));
            }

            callback.onShortText();
        }

        // Sums the heights of the first lines of the full layout and adds vertical padding; the
        // width from super.onMeasure is kept.
        for (int i = 0; i < lines; i++) {
            Rect bounds = new Rect();
            myStaticLayout.getLineBounds(i, bounds);
            measuredHeight += bounds.height();
        }
        measuredHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    /**
     * Renders the untruncated text at once; truncation only happens on the next measure, which
     * reads the values stored here.
     */
    public void setText(String text, boolean expanded, ExpandStateCallback callback) {
        this.fullText = text;
        this.expanded = expanded;
        this.callback = callback;

        if (plainMode) {
            setText(fullText);
        } else {
            setSpecifiedTextsColor(fullText, highlightText, context.getResources().getColor(R.color.theme));
        }
    }

    /**
     * 配置开关
     */
    public void configure(Context context, boolean plainMode, String highlightText) {
        this.context = context;
        this.plainMode = plainMode;
        this.highlightText = highlightText;
    }

    /**
     * requestLayout makes onMeasure run again, which renders the text for the new state again and
     * fires the matching callback.
     */
    public void setChanged(boolean state) {
        this.expanded = state;
        requestLayout();
    }

    public interface ExpandStateCallback {
        void onExpanded();

        void onTruncated();

        void onShortText();
    }

    public void setSpecifiedTextsColor(String sourceString, String specifiedString, int color) {
        String str = sourceString;
        List<Integer> indexes = new ArrayList<Integer>();
        int last = 0;
        int currIndex = 0;
        // Each search runs on the rest of the string after the previous match, so every hit is
        // shifted by last. For "abab" and "ab" the hits are 0 and 2, and matches never overlap.
        // specifiedString must be non-null; an empty one colors nothing.
        while (currIndex != -1 && specifiedString.length() > 0) {
            currIndex = str.indexOf(specifiedString);
            if (currIndex != -1) {
                currIndex += last;
                indexes.add(currIndex);
                last = currIndex + specifiedString.length();
                str = sourceString.substring(last);
            }
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(sourceString);
        for (Integer index : indexes) {
            styledText.setSpan(new ForegroundColorSpan(color), index, index + specifiedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        setText(styledText);
    }

}
