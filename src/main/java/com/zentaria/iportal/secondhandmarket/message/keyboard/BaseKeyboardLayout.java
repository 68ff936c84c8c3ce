package com.zentaria.iportal.secondhandmarket.message.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A chat keyboard: the input row (with its tool buttons) and, below it, a content container for
 * the panels the tools open. The keyboard is shown when either the soft keyboard or a panel is
 * up. A checkable tool reports itself through onClick (its tag holds its function group) and
 * onToolItemChecked: checked shows the panel container in place of the soft keyboard, unchecked
 * hides it. Subclasses supply the views.
 */
public abstract class BaseKeyboardLayout extends RelativeLayout implements View.OnClickListener {

    private boolean softKeyboardShown;

    public BaseKeyboardLayout(Context context) {
        super(context);
        initViews(context);
    }

    public BaseKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseKeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected abstract void initViews(Context context);

    /** The container of the tool panels. */
    protected abstract View getKeyboradContentContainer();

    public abstract EditText getInputEditText();

    /** A view whose tap brings the soft keyboard up, or null. */
    protected abstract View getEvokeKeyBoardView();

    public boolean isKeyboardShown() {
        View container = getKeyboradContentContainer();
        return softKeyboardShown || (container != null && container.getVisibility() == VISIBLE);
    }

    public void showKeyboard() {
        View container = getKeyboradContentContainer();
        if (container != null) {
            container.setVisibility(GONE);
        }
        EditText input = getInputEditText();
        if (input != null) {
            input.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        softKeyboardShown = true;
    }

    public void hideKeyboard() {
        hideSoftKeyboard();
        View container = getKeyboradContentContainer();
        if (container != null) {
            container.setVisibility(GONE);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        softKeyboardShown = false;
    }

    public void onToolItemChecked(View toolItem, int functionGrop) {
        View container = getKeyboradContentContainer();
        if (toolItem instanceof CheckBox && ((CheckBox) toolItem).isChecked()) {
            hideSoftKeyboard();
            if (container != null) {
                container.setVisibility(VISIBLE);
            }
        } else if (container != null) {
            container.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        View evoke = getEvokeKeyBoardView();
        if (evoke != null && v == evoke) {
            showKeyboard();
        } else if (v.getTag() instanceof Integer) {
            onToolItemChecked(v, (Integer) v.getTag());
        }
    }
}
