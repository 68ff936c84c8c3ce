/*
 * Shows an agreement page in an ExtendedWebView with a checkbox and a confirm button, and reports
 * the checkbox state to the ProtocolCallback passed to the constructor. The confirm button reacts
 * only while the box is checked; it then reports true and dismisses. Toggling the box swaps the
 * button background between two drawables. A back press and any other cancel also report the
 * current state, and reportedByBack keeps a back press from reporting twice.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

public class ProtocolDialog extends Dialog {

    private Context context;
    private ExtendedWebView webView;
    private Button confirmBtn;
    private ProtocolCallback callback;
    private String url;
    private CheckBox checkBox;
    /**
     * True only while onBackPressed runs, so that cancel can tell the state has already been
     * reported.
     */
    private boolean reportedByBack;

    public ProtocolDialog(Context context,String url,ProtocolCallback callback){
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.url = url;
        this.callback = callback;
    }


    public interface ProtocolCallback{
        void onAgreeChanged(boolean result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_webview_determine_dialog);
        initViews();
    }


    private void initViews(){
        checkBox = (CheckBox) findViewById(R.id.cb_protocol);
        // The listener uses confirmBtn, which is assigned further down; it only fires on toggles
        // after initViews has finished.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    confirmBtn.setBackground(getContext().getResources().getDrawable(R.drawable.repair_orange_solid));
                }else {
                    confirmBtn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_light_green_corner_5dp));
                }
            }
        });
        webView = (ExtendedWebView) findViewById(R.id.fl_nwv);
        webView.loadUrlWithToken(url);
        confirmBtn = (Button)findViewById(R.id.btn_yes);
        // Uses the same drawable the listener applies for the unchecked state.
        confirmBtn.setBackground(getContext().getResources().getDrawable(R.drawable.btn_light_green_corner_5dp));
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()){
                    callback.onAgreeChanged(checkBox.isChecked());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Every cancel path reports the current checkbox state once before closing.
        if (!reportedByBack) {
            callback.onAgreeChanged(checkBox.isChecked());
        }
        super.cancel();
    }

    @Override
    public void onBackPressed() {
        // Reported before the base call, because the base back handling can go on to call cancel,
        // which reads the flag set next.
        callback.onAgreeChanged(checkBox.isChecked());
        reportedByBack = true;
        try {
            super.onBackPressed();
        } finally {
            // Cleared in finally so that a later cancel from another path still reports, even if
            // the base call throws.
            reportedByBack = false;
        }
    }
}
