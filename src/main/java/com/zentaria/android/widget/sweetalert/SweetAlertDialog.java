/*
 * Builds a rounded white card in code with an icon, title, message and up to two buttons, and
 * keeps the texts and type in fields. Setters may be called before or after the dialog is shown:
 * they store the value and call applyAll, which pushes every field into the views once onCreate
 * has created them. A button press goes to onClick, which calls the matching SweetClickListener,
 * then the SweetActionListener if set, and finally decides whether the dialog closes itself.
 */
package com.zentaria.android.widget.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred alert: an icon for its type (success, error, warning), a title, a message and a
 * confirm button, optionally a cancel button. Built in code, so it needs no resources.
 * <p>
 * A button with no click listener closes the dialog; with a listener, the listener decides
 * (it usually calls {@link #dismiss()}). An action listener is told of either button and the
 * dialog closes afterwards.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
  /**
   * The type values callers pass to the constructor and changeAlertType: 0 to 3.
   */
  private static final int NORMAL_TYPE = 0;
  private static final int ERROR_TYPE = 1;
  private static final int SUCCESS_TYPE = 2;
  private static final int WARNING_TYPE = 3;

  private int mAlertType;
  private String mTitleText;
  private String mContentText;
  private String mCancelText;
  private String mConfirmText;
  private boolean mShowCancel;
  private SweetClickListener mConfirmClickListener;
  private SweetClickListener mCancelClickListener;
  private SweetActionListener mActionListener;

  private TypeIconView mIconView;
  private TextView mTitleView;
  private TextView mContentView;
  private Button mConfirmButton;
  private Button mCancelButton;

  /** Told when a button is pressed; the dialog is passed so the listener can close it. */
  public interface SweetClickListener {
    void onClick(SweetAlertDialog sweetAlertDialog);
  }

  /** Told which of the two buttons was pressed; the dialog closes afterwards. */
  public interface SweetActionListener {
    void onNegativeAction();

    void onPositiveAction();
  }

  public SweetAlertDialog(Context context) {
    this(context, NORMAL_TYPE);
  }

  public SweetAlertDialog(Context context, int alertType) {
    super(context);
    mAlertType = alertType;
    // The back key closes the dialog, but a touch outside it does not.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window feature must be requested before setContentView below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Context context = getContext();
    int pad = dp(20);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setGravity(Gravity.CENTER_HORIZONTAL);
    root.setPadding(pad, pad, pad, pad);
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(Color.WHITE);
    bg.setCornerRadius(dp(6));
    // The card draws its own white rounded background; the window background is made transparent
    // further down so only the rounded shape shows.
    root.setBackground(bg);
    root.setMinimumWidth(dp(280));

    mIconView = new TypeIconView(context);
    root.addView(mIconView, new LinearLayout.LayoutParams(dp(56), dp(56)));

    mTitleView = new TextView(context);
    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
    mTitleView.setTextColor(0xFF575757);
    mTitleView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    titleLp.topMargin = dp(12);
    root.addView(mTitleView, titleLp);

    mContentView = new TextView(context);
    mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    mContentView.setTextColor(0xFF797979);
    mContentView.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLp.topMargin = dp(8);
    root.addView(mContentView, contentLp);

    LinearLayout buttons = new LinearLayout(context);
    buttons.setOrientation(LinearLayout.HORIZONTAL);
    buttons.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonsLp.topMargin = dp(16);
    root.addView(buttons, buttonsLp);

    // Cancel is added first, so it sits to the left of confirm.
    mCancelButton = makeButton(context, 0xFFD0D0D0);
    mConfirmButton = makeButton(context, 0xFFAEDEF4);
    LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    cancelLp.rightMargin = dp(10);
    buttons.addView(mCancelButton, cancelLp);
    buttons.addView(mConfirmButton, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    mCancelButton.setOnClickListener(this);
    mConfirmButton.setOnClickListener(this);

    setContentView(root);
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // Applies the texts and type set before the dialog was first shown.
    applyAll();
  }

  private Button makeButton(Context context, int color) {
    Button button = new Button(context);
    button.setTextColor(Color.WHITE);
    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    button.setMinWidth(dp(90));
    GradientDrawable shape = new GradientDrawable();
    shape.setColor(color);
    shape.setCornerRadius(dp(4));
    button.setBackground(shape);
    return button;
  }

  private int dp(float value) {
    // Rounds to the nearest pixel: at density 2.75, dp(20) = 55 and dp(6) = 17.
    return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
  }

  private void applyAll() {
    // Before onCreate the views do not exist, so setters only store their values.
    if (mTitleView == null) {
      return;
    }
    mIconView.setType(mAlertType);
    mTitleView.setText(mTitleText);
    // An empty or null title or message removes its view from the layout instead of leaving a
    // blank line.
    mTitleView.setVisibility(TextUtils.isEmpty(mTitleText) ? View.GONE : View.VISIBLE);
    mContentView.setText(mContentText);
    mContentView.setVisibility(TextUtils.isEmpty(mContentText) ? View.GONE : View.VISIBLE);
    // Empty button texts fall back to "OK" and "Cancel".
    mConfirmButton.setText(TextUtils.isEmpty(mConfirmText) ? "OK" : mConfirmText);
    mCancelButton.setText(TextUtils.isEmpty(mCancelText) ? "Cancel" : mCancelText);
    mCancelButton.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
  }

  public SweetAlertDialog setTitleText(String text) {
    mTitleText = text;
    applyAll();
    return this;
  }

  public SweetAlertDialog setContentText(String text) {
    mContentText = text;
    applyAll();
    return this;
  }

  public SweetAlertDialog setCancelText(String text) {
    mCancelText = text;
    // Non-empty cancel text turns the cancel button on; empty text leaves its visibility as it
    // was.
    if (!TextUtils.isEmpty(text)) {
      mShowCancel = true;
    }
    applyAll();
    return this;
  }

  public SweetAlertDialog setConfirmText(String text) {
    mConfirmText = text;
    applyAll();
    return this;
  }

  public SweetAlertDialog setShowCancelButton(boolean show) {
    // Can hide the button again after setCancelText has shown it.
    mShowCancel = show;
    applyAll();
    return this;
  }

  public SweetAlertDialog setConfirmClickListener(SweetClickListener listener) {
    // Listener setters skip applyAll since nothing on screen changes.
    mConfirmClickListener = listener;
    return this;
  }

  public SweetAlertDialog setCancelClickListener(SweetClickListener listener) {
    mCancelClickListener = listener;
    return this;
  }

  public SweetAlertDialog setActionListener(SweetActionListener listener) {
    mActionListener = listener;
    return this;
  }

  /** Switches the icon to another type (SUCCESS_TYPE, ERROR_TYPE, ...). */
  public void changeAlertType(int alertType) {
    mAlertType = alertType;
    applyAll();
  }

  @Override
  public void onClick(View v) {
    // Only the two buttons use this listener, so any view other than confirm is the cancel button.
    boolean confirm = v == mConfirmButton;
    SweetClickListener listener = confirm ? mConfirmClickListener : mCancelClickListener;
    if (listener != null) {
      listener.onClick(this);
    }
    if (mActionListener != null) {
      if (confirm) {
        mActionListener.onPositiveAction();
      } else {
        mActionListener.onNegativeAction();
      }
      // Checked because the click listener may already have dismissed the dialog.
      if (isShowing()) {
        dismiss();
      }
    } else if (listener == null && isShowing()) {
      dismiss();
    }
  }

  /** The round icon: a green tick, a red cross, an orange "!" or nothing for NORMAL_TYPE. */
  private static class TypeIconView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mType;

    TypeIconView(Context context) {
      super(context);
      mPaint.setStyle(Paint.Style.STROKE);
      mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    void setType(int type) {
      mType = type;
      // NORMAL_TYPE and any unknown value hide the icon and leave its space out of the layout.
      setVisibility(type == SUCCESS_TYPE || type == ERROR_TYPE || type == WARNING_TYPE ? VISIBLE : GONE);
      invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
      float w = getWidth();
      float h = getHeight();
      // The stroke is a sixteenth of the width, at least 2 px; the circle is inset by the stroke
      // so it is not clipped. At 112 px wide: stroke 7, radius 49.
      float stroke = Math.max(2f, w / 16f);
      float r = Math.min(w, h) / 2f - stroke;
      float cx = w / 2f;
      float cy = h / 2f;
      // Any type other than success or error gets the orange colour; only warning is drawn with
      // it, as other types hide the view.
      int color = mType == SUCCESS_TYPE ? 0xFFA5DC86 : mType == ERROR_TYPE ? 0xFFF27474 : 0xFFF8BB86;
      mPaint.setColor(color);
      mPaint.setStrokeWidth(stroke);
      canvas.drawCircle(cx, cy, r, mPaint);
      if (mType == SUCCESS_TYPE) {
        canvas.drawLine(cx - r * 0.45f, cy, cx - r * 0.1f, cy + r * 0.35f, mPaint);
        canvas.drawLine(cx - r * 0.1f, cy + r * 0.35f, cx + r * 0.5f, cy - r * 0.3f, mPaint);
      } else if (mType == ERROR_TYPE) {
        canvas.drawLine(cx - r * 0.4f, cy - r * 0.4f, cx + r * 0.4f, cy + r * 0.4f, mPaint);
        canvas.drawLine(cx + r * 0.4f, cy - r * 0.4f, cx - r * 0.4f, cy + r * 0.4f, mPaint);
      } else if (mType == WARNING_TYPE) {
        canvas.drawLine(cx, cy - r * 0.55f, cx, cy + r * 0.15f, mPaint);
        // With the round stroke cap, the point is drawn as a dot one stroke wide, forming the
        // bottom of the "!".
        canvas.drawPoint(cx, cy + r * 0.45f, mPaint);
      }
    }
  }
}
