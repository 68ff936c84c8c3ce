/*
 * Works like the eight-line variant but collapses to three lines, and draws its text itself so
 * that lines fill the full view width. onMeasure picks the truncated, expanded or short text and
 * the height exactly as that variant does. onDraw then reads the current text and the line breaks
 * of the TextView layout. It draws every line except the last with extra space between characters,
 * unless the line ends a paragraph. drawJustifiedLine draws two leading ASCII or full-width spaces
 * as an indent before spreading the rest. context is assigned only in configure here, so configure
 * must run before setText and before the first measure.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class ExpandTextView3 extends TextView {

    private Context context;//上下文
    private int viewWidth;//控件宽度，用于两端对齐
    /**
     * Y of the current line's baseline; onDraw resets and advances it and drawJustifiedLine reads
     * it, so it only holds a meaningful value during a draw.
     */
    private int baselineY;//基准线
    final int maxLines = 3;
    final String ellipsis = "...";
    String fullText;
    String highlightText;
    boolean expanded;
    boolean plainMode = false;
    ExpandStateCallback callback;

    public ExpandTextView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = 0;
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
                // Index 2 is the third and last visible line; the text before it is kept whole and
                // only this line is shortened to make room for the ellipsis.
                int startIndex = myStaticLayout.getLineStart(2);
                int endIndex = myStaticLayout.getLineEnd(2);
                String lastLine = fullText.substring(startIndex, endIndex);
                // 从行尾向前找到刚好能容纳省略号的位置
                int keep = 0;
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

        // When collapsed, lines was set to three above, so the height covers only the first three
        // lines of the full layout plus padding.
        for (int i = 0; i < lines; i++) {
            Rect bounds = new Rect();
            myStaticLayout.getLineBounds(i, bounds);
            measuredHeight += bounds.height();
        }
        measuredHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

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

    public void setChanged(boolean state) {
        this.expanded = state;
        requestLayout();
    }

    public interface ExpandStateCallback {
        void onExpanded();

        void onTruncated();

        void onShortText();
    }

    /**
     * Highlights every non-overlapping match, found left to right; SPAN_EXCLUSIVE_INCLUSIVE also
     * colors characters later inserted right after a match.
     */
    public void setSpecifiedTextsColor(String sourceString, String specifiedString, int color) {
        String str = sourceString;
        List<Integer> indexes = new ArrayList<Integer>();
        int last = 0;
        int currIndex = 0;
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

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the TextView does not paint its own text; the code below
        // draws every character with one paint color.
        onPreDraw();//一般都是自己绘制，左右对齐没用，所以需要手动绘制。
        TextPaint paint = getPaint();//获取控件的画笔
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        baselineY = 0; // 初始化基准线变量baselineY,所有的绘制都是第一行文字基准线的坐标位置为标准来的。
        baselineY += getTextSize();// 获取第一行文字基准线坐标当前的基准线就等于一个字的高度

        Layout layout = getLayout();
        if (null != layout) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The line step is the font's ascent-to-descent height, scaled by the layout's spacing
            // multiplier plus its spacing add. With a 40.2 px font height, multiplier 1.0 and add
            // 0, each baseline moves down 41 px.
            int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            int lineCount = layout.getLineCount();
            for (int i = 0; i < lineCount; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                // Natural width of this line's characters, used to work out how much spare width
                // the justified line must spread.
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // The last line and lines ending in a newline are drawn left-aligned at x 0
                // without stretching.
                if (i < layout.getLineCount() - 1) {
                    if (isJustifiable(line)) {
                        drawJustifiedLine(canvas, lineStart, line, width);
                    } else {
                        canvas.drawText(line, 0, baselineY, paint);
                    }
                } else {
                    canvas.drawText(line, 0, baselineY, paint);
                }
                baselineY += textHeight;
            }
        }
    }

    /**
     * False for null, empty or newline-terminated lines, so the closing line of a paragraph keeps
     * normal spacing.
     */
    private boolean isJustifiable(String line) {
        return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
    }

    /**
     * Indent characters are drawn at their natural width and left out of the gap count; only the
     * remaining characters receive the extra spacing.
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {

        float basePaddingLeft = 0;
        // 如果是每个首行缩进两个空格
        if (startsWithIndent(lineStart, line)) {
            String blank = "  ";
            canvas.drawText(blank, basePaddingLeft, baselineY, getPaint());
            basePaddingLeft += StaticLayout.getDesiredWidth(blank, getPaint());
            line = line.substring(2);
        }

        // 计算字间距（仅对非最后一行进行处理）
        int lineLength = line.length() - 1;
        int start = 0;

        // 如果是首行缩进全角空格
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　')//　这里是一个全角的空格
        {
            String blank = line.substring(0, 2);
            float bWidth = StaticLayout.getDesiredWidth(blank, getPaint());
            canvas.drawText(blank, basePaddingLeft, baselineY, getPaint());
            basePaddingLeft += bWidth;
            start = 2;
        }

        // Spare width is divided by the number of gaps between characters. For a 300 px view, a
        // 270 px line and 11 characters, lineLength is 10 and each character is followed by 3 px
        // extra. width still includes any indent drawn above.
        float blankSize = ((float) viewWidth - width) / lineLength;
        // Each character is drawn at the running x, then x advances by its own width plus the gap;
        // start skips full-width indent characters already drawn.
        for (int i = start; i < line.length(); i++) {
            String textChar = line.charAt(i) + "";
            float cWidth = StaticLayout.getDesiredWidth(textChar, getPaint());
            canvas.drawText(textChar, basePaddingLeft, baselineY, getPaint());
            basePaddingLeft += cWidth + blankSize;
        }
    }

    /**
     * True only for lines longer than three characters that start with two ASCII spaces.
     */
    private boolean startsWithIndent(int lineStart, String line) {
        if (line.length() <= 3 || line.charAt(0) != ' ' || line.charAt(1) != ' ') {
            return false;
        }
        return true;
    }
}
