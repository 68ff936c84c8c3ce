package com.zentaria.iportal.secondhandmarket.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.secondhandmarket.common.OnToggleListener;

/**
 * Enables the publish button of the post screens: a Watcher follows the fields that must be
 * filled (description, category, price, original price) and after every change tells the
 * listener whether all of them hold text. There is one listener, the screen shown last.
 */
public class ReleaseWatcher {

    private static OnToggleListener onToggleListener;

    public static void setOnToggleListener(OnToggleListener listener) {
        onToggleListener = listener;
    }

    public static class Watcher implements TextWatcher {

        private TextView[] fields = new TextView[0];

        /**
         * @param release the publish button the fields decide on; the listener switches it
         */
        public Watcher(View release) {
        }

        public Watcher bind(TextView... fields) {
            this.fields = fields;
            for (TextView field : fields) {
                field.addTextChangedListener(this);
            }
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean complete = true;
            for (TextView field : fields) {
                if (TextUtils.isEmpty(field.getText().toString().trim())) {
                    complete = false;
                    break;
                }
            }
            if (onToggleListener != null) {
                onToggleListener.onToggle(complete);
            }
        }
    }
}
