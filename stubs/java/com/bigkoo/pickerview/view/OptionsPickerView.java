// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): only the members this app calls.
// show() (d()) opens a list dialog of the items (shown by toString()); a choice is reported to the listener.
// a(List) = setPicker.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder b;
    private List<T> items = new ArrayList<T>();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        b = builder;
    }

    public void a(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void d() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(b.context)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (b.listener != null) {
                            b.listener.onOptionsSelect(which, 0, 0, null);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
