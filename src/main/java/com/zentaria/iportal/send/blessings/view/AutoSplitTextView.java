/*
 * An EditText that draws ruled lines across its whole height and, once laid out with an exact
 * size, hard-wraps its own text character by character to fit the padded width. onMeasure runs
 * splitText and sets the result back as the text before the superclass measures. onDraw fills the
 * skin background, draws one rule per text line (or enough to cover the view), then lets the
 * superclass draw the text over them. The rule paint gets its color from skin resources at
 * construction and can be changed later with setLineColor.
 */
package com.zentaria.iportal.send.blessings.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zentaria.iportalandroidspeed.R;

import skin.support.content.res.SkinCompatResources;

@SuppressLint("AppCompatCustomView")
public class AutoSplitTextView extends EditText {

    /**
     * Paint used only for the ruled lines; the text itself is drawn with the EditText's own paint.
     */
    private Paint paint;
    /**
     * When false, onMeasure leaves the text exactly as entered.
     */
    private boolean autoSplitEnabled = true;
    private int counter = 0;

    public AutoSplitTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }

    /**
     * Runs from every constructor, so the rule paint exists before the first onDraw dereferences
     * it.
     */
    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(SkinCompatResources.getInstance().getColor(R.color.black));
        setTypeface(ResourcesCompat.getFont(context, R.font.abc));
    }

    /**
     * Once both dimensions are exact and known, re-wraps the text to the view width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the very first measure getWidth() and getHeight() are still 0, so wrapping only
        // happens once the view has been laid out at least once with a non-zero size.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
            MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY &&
            getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
            String text = splitText(this);
            // Empty input comes back empty: "" splits to one empty line, gets a newline, and that
            // newline is then removed, so nothing is set.
            if (!TextUtils.isEmpty(text)) {
                setText(text);
                invalidate();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Width available for text is the view width minus left and right padding. Each source line
     * that fits is kept whole; longer lines are split wherever the running sum of single-character
     * widths would exceed that width.
     */
    private String splitText(EditText editText) {
        String inputText = editText.getText().toString(); //content
        Paint paint = editText.getPaint();
        float displayWidth = editText.getWidth() - editText.getPaddingLeft() - editText.getPaddingRight(); //usable width
        // Runs of five tabs are swapped for a placeholder token so they are measured as that token
        // and restored afterwards; carriage returns are dropped so CRLF text splits the same as LF
        // text.
        String[] substr = inputText.replace("\t\t\t\t\t", "占位").replaceAll("\r", "").split("\n"); //Split according to line breaks
        StringBuilder autoSplitText = new StringBuilder();
        for (String aSubstr : substr) {
            float lineWidth = paint.measureText(aSubstr); //computed width of given text line
            if (lineWidth <= displayWidth) {
                //Less than the width of the screen, append directly to the end
                autoSplitText.append(aSubstr);
            } else {
                //Not less than the width of the screen, need to cut character by character
                float tempLineWidth = 0;
                for (int j = 0; j < aSubstr.length(); j++) {
                    char ch = aSubstr.charAt(j);
                    float chWidth = paint.measureText(String.valueOf(ch));
                    tempLineWidth += chWidth;
                    // The second condition lets a single character wider than the line stand alone
                    // on its line; without it j-- would retry that character forever. Example with
                    // width 100: a 120-wide character gives tempLineWidth 120 == chWidth, so it is
                    // appended.
                    if (tempLineWidth <= displayWidth || tempLineWidth == chWidth) {
                        //Still fits on the current line, or it is alone on the line
                        autoSplitText.append(ch);
                    } else {
                        //Line is full: hard wrap and retry this character on the next line
                        autoSplitText.append("\n");
                        // Steps back so the character that overflowed starts the next line.
                        // Example with width 100 and 40-wide characters: 40 and 80 are appended,
                        // 120 overflows, a newline is added and the third character is retried
                        // from 0.
                        j--;
                        tempLineWidth = 0;
                    }
                }

            }
            // Every source line, wrapped or not, ends with a newline here.
            autoSplitText.append("\n");
        }
        //Drop the trailing line break unless the original text ends with one
        if (!inputText.endsWith("\n")) {
            autoSplitText.deleteCharAt(autoSplitText.length() - 1);
        }
        String goalText = autoSplitText.toString().replace("占位", "\t\t\t\t\t");

        return goalText;
    }

    /**
     * Draws max(lineCount, height / lineHeight + 1) rules so short text still gets ruled lines to
     * the bottom; for example height 300 and lineHeight 50 give at least 7 rules.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(SkinCompatResources.getInstance().getColor(R.color.transparent1));
        int page = this.getLineCount();
        int w = this.getHeight();
        int lineHeight = this.getLineHeight();
        int line = w / lineHeight + 1;
        if (page < line) {
            page = line;
        }
        // Y of the first rule: one line height minus the extra spacing, pushed 5 px down toward
        // the text baseline; later rules follow at steps of lineHeight.
        int lineSpace = (int) (lineHeight - getLineSpacingExtra() + 5);
        int startX = 0;
        int startY = lineSpace;
        int stopX = this.getRight();
        int stopY = lineSpace;
        paint.setStrokeWidth(2);
        for (int i = 0; i < page; i++) {
            //draw line
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            canvas.save();
            //step from line to line
            startY += lineHeight;
            stopY += lineHeight;
        }
        this.setPadding(10, 0, 0, 0);
        // Text is drawn after the rules so it sits on top of them.
        super.onDraw(canvas);
        canvas.restore();

    }

    /**
     * Accepts colors with or without a leading '#'; a string Color.parseColor rejects is printed
     * and the current color is kept, but the view is redrawn either way.
     */
    public void setTextColor(String hexColor) {
        try {
            if (hexColor.startsWith("#")) {
                setTextColor(Color.parseColor(hexColor));
            } else {
                setTextColor(Color.parseColor("#" + hexColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /**
     * Same parsing rules as setTextColor, applied to the rule paint instead of the text.
     */
    public void setLineColor(String hexColor) {
        try {
            if (hexColor.startsWith("#")) {
                this.paint.setColor(Color.parseColor(hexColor));
            } else {
                this.paint.setColor(Color.parseColor("#" + hexColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }
}
