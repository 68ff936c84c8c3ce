/*
 * Shows an agreement in a dialog that cannot be cancelled. The agreement's name goes into a text
 * view, and its URL, when not empty, is loaded into a WebView. The constructor only stores the
 * agreement, and the views are bound in onCreate. Each of the two buttons reports to the optional
 * AgreementListener and then dismisses the dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.bean.AgreementList;
import com.zentaria.iportalandroidspeed.R;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView nameView;
    private WebView  webView;
    private Button   confirmButton;
    private Button   cancelButton;
    private Context context;
    private AgreementListener listener;
    private AgreementList agreement;

    public AgreementDialog(Context context, AgreementList agreement) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.agreement = agreement;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_dialog);
        initViews();
    }

    private void initViews() {
        // The back key and outside taps cannot close the dialog, so the user has to choose one of
        // the two buttons.
        setCancelable(false);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        nameView = (TextView) findViewById(R.id.tv_name);
        webView = (WebView) findViewById(R.id.webView);
        nameView.setText(agreement.getName());
        // An empty or null URL leaves the WebView blank instead of loading it.
        if (!TextUtils.isEmpty(agreement.getUrl())) {
            webView.loadUrl(agreement.getUrl());
        }

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; with none set, both buttons just dismiss.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) listener.onCancel();
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) listener.onConfirm();
                dismiss();
                break;
        }
    }

    public AgreementListener getListener() {
        return listener;
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's choice; either method is called before the dialog is dismissed.
     */
    public interface AgreementListener {
        public void onConfirm();
        public void onCancel();
    }
}
