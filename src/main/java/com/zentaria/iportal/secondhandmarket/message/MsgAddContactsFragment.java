/*
 * Screen for adding contacts that also shows the signed-in user's personal QR card. Tapping the QR
 * image opens a dialog with the user's name and id from AppPrefs. The dialog encodes the id and
 * name, passed through AppUtil.encrypt, into a QR image file and shows it with Glide. The dialog's
 * avatar comes from the user's vCard, loaded on an IO thread and drawn as a circle on the main
 * thread.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.FileUtils3;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MsgAddContactsFragment extends DallasFragment implements View.OnClickListener {
    public static final String TAG = MsgAddContactsFragment.class.getName();
    private Activity aty;
    private Context context;
    private MsgAddContactsFragment frg;
    private LinearLayout ll_scan_qrcode;
    private TextView tv_search;
    private Button btn_back;
    private ImageView iv_qr_code;
    /**
     * Resolved when the instance is constructed, from the current AppPrefs user id, so each user
     * id maps to its own file under the card subdirectory. The same path is handed to the encoder
     * every time the dialog opens.
     */
    private String filePath = FileUtils3.getFileInSubDir("card",
            AppPrefs.userId(App.getAppContext())).getPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_add_contacts_fragment);
        // context and aty both hold this activity. context feeds the dialog builder, Glide and
        // AppPrefs.
        context = this;
        aty = this;
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        iv_qr_code.setOnClickListener(this);
        ll_scan_qrcode = (LinearLayout) findViewById(R.id.ll_scan_qrcode);
        ll_scan_qrcode.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The title view is looked up with the skin support library's resource ids, not this app's
        // R.
        TextView title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("Add Contacts");
    }

    CircleCrop circleCrop = new CircleCrop();

    /**
     * Shared Glide options that crop the dialog avatar to a circle.
     */
    RequestOptions options = RequestOptions.bitmapTransform(circleCrop);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_scan_qrcode:
                break;

            case R.id.tv_search:
                break;

            case R.id.btn_back:
                break;

            case R.id.iv_qr_code:
                qrcodeDialog();
                break;

        }

    }

    private void qrcodeDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() must come before setContentView. AlertDialog builds its own content when first
        // shown, which would replace a layout set earlier, and the views below can only be found
        // once this layout is installed.
        dialog.show();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setContentView(R.layout.diglog_display_qr_code);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.anim_panel_up_from_bottom);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The assignment replaces every flag already on the window with dim-behind alone. A
            // dimAmount of 0.5 darkens the screen behind the dialog to half.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = .50f;
            window.setAttributes(lp);
            dialog.setCancelable(true);

            final ImageView qrCodeView = (ImageView) dialog
                    .findViewById(R.id.dialog_iv_qr_code);
            ImageView avatarView = (ImageView) dialog.findViewById(R.id.iv_avatar);
            TextView nameView = (TextView) dialog.findViewById(R.id.tv_name);
            TextView empNoView = (TextView) dialog.findViewById(R.id.tv_emp_no);
            nameView.setText(AppPrefs.userName(context));
            empNoView.setText(AppPrefs.userId(context));

            // The QR bitmap is 1200 by 1200 pixels. Encoding and writing the file run
            // synchronously on the calling thread, which is the UI thread when reached from
            // onClick.
            int w = 1200;
            int h = 1200;
            // QR payload is "dallas:<emp no>|<name>", written as an image to filePath
            boolean created = QrCodeEncoder.createQrCodeFile(AppUtil.encrypt("dallas:" + AppPrefs.userId(context)
                            + "|" + AppPrefs.userName(context)),
                    w,
                    h,
                    null,
                    filePath);

            // Glide reads the QR from filePath, so it loads only when the encoder reports the file
            // was written. Otherwise the QR view stays blank.
            if (created) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).load(filePath).into(qrCodeView);
                    }
                });
            }
            freshAvatar(avatarView);
        }
    }

    /**
     * Emits at most one VCard, loaded on an IO-scheduler thread and delivered on the main thread.
     * When loadVCard returns null nothing is emitted and the avatar view is left unchanged.
     */
    private void freshAvatar(final ImageView iv_avatar) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                fetchCard((Subscriber) o);
            }

            void fetchCard(Subscriber<? super VCard> subscriber) {
                VCard card = ChatManager2.getInstance()
                        .loadVCard(AppPrefs.userId(context).toLowerCase());
                if (card != null) {
                    subscriber.onNext(card);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showAvatar((VCard) o);
                    }

                    void showAvatar(VCard card) {
                        // Runs on the main thread because of observeOn, which Glide's into()
                        // requires.
                        Glide.with(context).load(card.getAvatar()).apply(options).into(iv_avatar);
                    }


                });
    }

}
