/*
 * Popup that takes a comment: an EditText keeps its trimmed text in a field as the user types, and
 * the OK button hands that text to a CommentListener and closes the popup. The constructor builds
 * nothing; setCommentListener with a non-null listener inflates the content and configures the
 * window, so it must run before showAtLocation. Showing dims the host activity's window to 0.6
 * alpha, and onDismiss, registered during setup, restores it to 1.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.microclass.bean.EnrollPopupItemBean;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 评论
 */
public class CommentPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private View contentView;
    private List<EnrollPopupItemBean> items;
    private Activity activity;
    private CommentListener listener;
    private float density;
    private Drawable popupBackground;
    private EditText editText;
    /**
     * Trimmed editor text, refreshed after every edit; it starts empty, so pressing OK before
     * typing shows the toast.
     */
    private String content = "";

    public CommentPopupWindow(Activity context) {
        super(context);
        this.activity = context;
        // Screen density, used to turn the 1dp width adjustment in setupPopup into pixels.
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    @SuppressLint("InflateParams")
    private void initView(Activity context) {
        contentView = context.getLayoutInflater().inflate(R.layout.aty_comment_popupwindow, null);
        editText = (EditText) contentView.findViewById(R.id.edit_content);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input made only of spaces leaves content empty and is
                // rejected in onClick.
                content = s.toString().trim();
            }
        });
        btnOk.setOnClickListener(this);
        setContentView(contentView);
    }

    public static void showKeyboard(View editTextView) {
        InputMethodManager imm = (InputMethodManager) editTextView.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editTextView.requestFocus();
            imm.showSoftInput(editTextView, 0);
        }
    }

    /**
     * Each call with a non-null listener inflates the layout again and reruns setup with a fresh
     * EditText; a null listener only clears the field and builds nothing.
     */
    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
        if (listener != null) {
            initView(activity);
            setupPopup();
        }
    }

    @SuppressLint("WrongConstant")
    private void setupPopup() {
        try {
            // Width is the first entry of the app's index list minus one dp, e.g. 1080 with
            // density 3 gives (int)(1080 - 3) = 1077 px. If the lookup throws, for example on an
            // empty list, setup stops here and none of the focus, touch, animation, background or
            // dismiss settings below are applied.
            setWidth((int) (App.getInstance().getIndexList().get(0) - 1.0f * density));
        } catch (Exception e) {
            return;
        }

        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        // Every touch on the content root is consumed, and a finger lifted above the top edge of
        // ll_share dismisses the popup.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.ll_share).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setAnimationStyle(R.style.take_photo_anim);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // The background is read once here, so setPopupBackground only takes effect if called
        // before setCommentListener.
        setBackgroundDrawable(getPopupBackground() != null ? getPopupBackground() : dw);
        setOnDismissListener(this);
    }

    private Drawable getPopupBackground() {
        return popupBackground;
    }

    public void setPopupBackground(Drawable popupBackground) {
        this.popupBackground = popupBackground;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming is applied before the window is shown; the matching reset to full alpha happens
        // in onDismiss.
        setBackgroundAlpha(0.6f);

        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 means fully opaque and clears the dim flag; any other value adds
        // FLAG_DIM_BEHIND along with the lowered alpha.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_popup_close:
                dismiss();
                break;
            case R.id.btn_ok:
                // content is non-empty only if the trimmed text has a character, so
                // whitespace-only input shows the toast and keeps the popup open.
                if (!TextUtils.isEmpty(content)) {
                    listener.onSubmit(content);
                    dismiss();
                } else {
                    ToastUtils.showToast(activity, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9!", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    public interface CommentListener {
        void onSubmit(String content);
    }

}
