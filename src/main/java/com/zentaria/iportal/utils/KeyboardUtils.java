/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager, and sets up an
 * EditText to take ID card numbers. The showSoftInput, openSoftInput and hideSoftInput methods
 * only forward to showKeyboard and hideKeyboard, which do nothing when the context or the view is
 * null.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /**
     * Characters the ID card key listener accepts; lower-case x is let through so that the AllCaps
     * filter added afterwards turns it into X.
     */
    private static final String ID_CARD_DIGITS = "0123456789Xx";

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view is made focusable and given focus first, so showSoftInput below has a focused
        // view to attach the keyboard to.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void openSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    /**
     * Makes an ID card number field take only digits and X (shown upper case), keeping the
     * filters it already has.
     */
    public static void bindKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                // A text input type, so the keyboard offered has letters and X can be typed;
                // getAcceptedChars still drops every other character.
                return InputType.TYPE_CLASS_TEXT;
            }

            @Override
            protected char[] getAcceptedChars() {
                return ID_CARD_DIGITS.toCharArray();
            }
        });
        // The old filters are copied into an array one longer, so limits already set, such as a
        // length cap, keep working and AllCaps runs after them.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter.AllCaps();
        editText.setFilters(filters);
    }
}
