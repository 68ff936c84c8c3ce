/*
 * Shows a non-cancelable dialog with a title, an account name and a head image that is fetched off
 * the main thread. onCreate inflates the layout and initViews binds the views, then starts a
 * HeadImageLoader thread. That thread calls ResultParser.downloadPhotoPath and posts either
 * message 2 with the local file path or message 3 to the handler, which sets the image on the main
 * thread. onClick forwards the down and close actions to an optional ResultCallback given through
 * setCallback.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;

public class AccountResultDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = LogoutDialog.class.getSimpleName();
    private Button upButton;
    private Button downButton;
    private ImageView closeImage;
    private ImageView headImage;
    private TextView titleText;
    private TextView accountNameText;

    private String headUrl;
    private String headFileName;
    private Context context;

    private String title;
    private String accountName;

    public interface ResultCallback {
        void onClose();
        void onDown();
    }

    /**
     * Runs on the thread that created the dialog, so image updates posted by the loader thread
     * happen here. Message 2 carries a file path in obj; message 3 carries nothing. Both fall back
     * to the a000063 drawable when no usable file is found.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        // The path is checked again before decoding, and a missing file falls back
                        // to the a000063 background.
                        if (new File((String) msg.obj).exists()) {
                            BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile((String) msg.obj)));
                            headImage.setBackgroundDrawable(drawable);
                            // The scaled bitmap is set as a fully transparent background and then
                            // drawn again as the image, so only the foreground copy shows.
                            headImage.getBackground().setAlpha(0);
                            headImage.setImageBitmap(BitmapUtils.scaleBitmap(BitmapFactory.decodeFile((String) msg.obj)));
                        } else {
                            headImage.setBackgroundResource(R.drawable.a000063);
                        }
                    } else {
                        headImage.setBackgroundResource(R.drawable.a000063);
                    }
                    break;
                case 3:
                    headImage.setBackgroundResource(R.drawable.a000063);
                    break;
            }
        }
    };


    /**
     * Optional: when null, the down button does nothing and the close image only dismisses.
     */
    private ResultCallback callback;

    public AccountResultDialog(Context context, String title, String accountName,
                               String headUrl, String headFileName) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.title = title;
        this.accountName = accountName;
        this.headUrl = headUrl;
        this.headFileName = headFileName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_result_dialog_new);
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.tv_02);
        upButton = (Button) findViewById(R.id.btn_up);
        downButton = (Button) findViewById(R.id.btn_down);
        closeImage = (ImageView) findViewById(R.id.img_close);
        headImage = (ImageView) findViewById(R.id.iv_head_img);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);

        upButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        titleText.setText(title);
        accountNameText.setText(accountName);

        // The loader starts only after headImage is bound, because the handler messages it posts
        // write straight into that view.
        new Thread(new HeadImageLoader(headUrl, headFileName))
                .start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_up:
                // The up button only closes the dialog and does not notify the callback.
                dismiss();

                break;

            case R.id.btn_down:
                if (callback!=null){
                    // The down button reports through the callback but leaves the dialog open.
                    callback.onDown();
                }
                break;

            case R.id.img_close:
                if (callback != null) {
                    callback.onClose();
                }
                dismiss();
                break;
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Carries the url and file name to the background thread. run blocks on the download there and
     * reaches the views only through handler messages.
     */
    private class HeadImageLoader implements Runnable {

        String url;
        String fileName;

        public HeadImageLoader(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            ResultParser resultParser = new ResultParser();
            String filepath = resultParser.downloadPhotoPath(url,
                    fileName);

            // An empty path and a path whose file does not exist both lead to message 3.
            if (!TextUtils.isEmpty(filepath) && new File(filepath).exists()) {
                Message photoMessage = handler.obtainMessage();
                photoMessage.what = 2;
                photoMessage.obj = filepath;
                handler.sendMessage(photoMessage);
            } else {

                handler.sendEmptyMessage(3);
            }

        }

    }
}
