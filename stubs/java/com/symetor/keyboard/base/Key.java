// Stand-in for the Symetor secure keyboard SDK (com.symetor.keyboard, a vendor library no registry serves):
// only the members this app calls. A key shows a text and types a value.
package com.symetor.keyboard.base;

import android.content.Context;
import android.widget.Button;

public class Key extends Button {

    private CharSequence value;

    public Key(Context context, String text, String value) {
        super(context);
        setTextAndValue(text, value);
    }

    public CharSequence getValue() {
        return value == null ? "" : value;
    }

    public void setTextAndValue(String text, String value) {
        setText(text);
        this.value = value;
    }

    public void setPrivateOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
