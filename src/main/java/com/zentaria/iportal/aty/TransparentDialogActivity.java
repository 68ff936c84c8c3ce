/*
 * Shows a small dialog-style screen with a message, a cancel option and a go option. Touching
 * outside or tapping cancel closes it. Go copies keyUrl's content to the clipboard when keyUrl is
 * set, launches the app whose package is named in the code, or shows a toast if that app cannot be
 * launched, and then closes.
 */
package com.zentaria.iportal.aty;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class TransparentDialogActivity extends AtyBase {
    private TextView title, cancel, go;
    private GridViewItemInfo info;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_transparent_dialog);
        setFinishOnTouchOutside(true);
        title = (TextView) findViewById(skin.support.R.id.title);
        cancel = (TextView) findViewById(R.id.cancel);
        go = (TextView) findViewById(R.id.go);
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // The optional "go" extra relabels the go button; without it the layout's own text stays.
        String goTitle = getIntent().getStringExtra("go");
        if (goTitle != null) {
            setGo(goTitle);
        }
        // keyUrl, when set, supplies both the message shown here and the text copied on go.
        if (keyUrl != null) {
            title.setText(keyUrl.getMsg());
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取到粘贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //将文本内容放到系统剪贴版里
                if (keyUrl != null) {
                    cm.setText(keyUrl.getContent());
                }
                //打开微信
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry.
                if (intent != null) {
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(TransparentDialogActivity.this, "检查到您的手机还没安装微信，请安装后在使用此功能");
                }
                // Finish runs on both branches, so the dialog always closes after go.
                finish();
            }
        });
    }

    /**
     * Redirects setTitle into the dialog's title view instead of the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title.setText(title);
    }

    public void setGo(CharSequence title) {
        this.go.setText(title);
    }

}
