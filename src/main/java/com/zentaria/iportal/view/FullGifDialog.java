/*
 * Builds its views in code in onCreate: a dimmed frame holding the picture and a close button. The
 * link values are fixed at construction and read only when the picture is tapped.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

/**
 * A full-screen animated picture (a GIF from the server) over the home page. Tapping the picture
 * opens its link and closes the dialog: link type "M" opens the menu item whose id is the link,
 * any other type opens the link as a web page. The "×" in the corner just closes it.
 */
public class FullGifDialog extends Dialog {
    private final String gifUrl;
    private final String linkType;
    private final String linkTo;

    public FullGifDialog(Context context, String gifUrl, String linkType, String linkTo) {
        // The translucent full-screen theme lets the frame's dim background cover the screen while
        // the page behind stays visible.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.gifUrl = gifUrl;
        this.linkType = linkType;
        this.linkTo = linkTo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);

        ImageView gifView = new ImageView(context);
        gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(gifView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no URL nothing is loaded, but tapping the empty view still opens the link and
        // closes the dialog.
        if (!TextUtils.isEmpty(gifUrl)) {
            Glide.with(context).asGif().load(gifUrl).into(gifView);
        }
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link first, using the dialog's context, and then closes.
                openLink();
                dismiss();
            }
        });

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // END gravity puts the close button at the top right in left-to-right layouts and at the
        // top left in right-to-left ones.
        root.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        setContentView(root);
    }

    private void openLink() {
        // An empty link makes the tap just close the dialog.
        if (TextUtils.isEmpty(linkTo)) {
            return;
        }
        Context context = getContext();
        if ("M".equals(linkType)) {
            // The link is a menu id looked up in the local database; when no item matches, nothing
            // opens.
            GridViewItemInfo item = new OfflineDBHelper(context).getMenuItemById(linkTo);
            if (item != null) {
                // An AtyGridView instance with an empty initData serves only to call clickStartAty
                // for the item.
                new AtyGridView() {
                    @Override
                    protected void initData() {
                    }
                }.clickStartAty(item, context, 0);
            }
        } else {
            // Any type other than "M", null included, opens the link in AtyWebViewTBS through an
            // item that carries only the web URL.
            GridViewItemInfo item = new GridViewItemInfo();
            item.setWebURL(linkTo);
            Intent intent = new Intent(context, AtyWebViewTBS.class);
            intent.putExtra("itemInfo", item);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
