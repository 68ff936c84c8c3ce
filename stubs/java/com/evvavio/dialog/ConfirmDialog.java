// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.dialog, vendor code no registry serves): a message with
// two buttons; a press calls the listener with the button's index (0 the first, 1 the second). The listener's own
// onButtonClick closes the dialog.
package com.evvavio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    public static class ButtonClickListener {
        public void onButtonClick(ConfirmDialog dialog, int which) {
            dialog.dismiss();
        }
    }

    public ConfirmDialog(Context context, String message, String firstButton, String secondButton,
                         final ButtonClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(40, 40, 40, 40);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        String[] labels = {firstButton, secondButton};
        for (int i = 0; i < labels.length; i++) {
            final int which = i;
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(ConfirmDialog.this, which);
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
