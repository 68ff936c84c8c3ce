/*
 * Confirmation dialog built on DialDialog that inflates message_clear_un_read_dialog in onCreate
 * and wires its two text buttons. Cancel only dismisses, while confirm runs the DoListener given
 * to the constructor and then dismisses.
 */
package com.zentaria.iportal.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.zentaria.iportalandroidspeed.R;

public class ClearUnreadDialog extends DialDialog{

    private DoListener callback;

    public ClearUnreadDialog(@NonNull Context context,DoListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_clear_un_read_dialog);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_do).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback this tap neither notifies nor dismisses; when a callback is
                // set, it runs before dismiss.
                if(callback != null){
                    callback.onConfirm();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface DoListener{
        void onConfirm();
    }
}
