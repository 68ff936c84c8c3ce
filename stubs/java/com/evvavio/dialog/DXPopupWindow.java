// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.dialog, vendor code no registry serves): a pop-up list
// under a label; choosing an item tells the listener its index and closes the window.
package com.evvavio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvavio.api.EvvaVio;

import java.util.List;

public class DXPopupWindow extends PopupWindow {
    public DXPopupWindow(Fragment fragment, List<String> items, String label,
                         final EvvaVio.DXSelectDialogListener listener) {
        super(fragment.getActivity());
        Context context = fragment.getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(label);
        title.setPadding(30, 30, 30, 30);
        root.addView(title);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setPadding(30, 24, 30, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectChanged(index);
                    }
                    dismiss();
                }
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
