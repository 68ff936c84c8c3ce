/*
 * Shows a ListView, filled from the caller's adapter, in an untitled dialog pinned to the bottom
 * of the screen. newInstance keeps the adapter and listener in plain fields. onCreateView sends
 * each row tap to the listener and then dismisses. onStart sizes the window to full width and
 * content height, capped at half the screen height. A touch outside cancels the dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of choices sliding up from the bottom of the screen. Tapping a row tells the listener
 * and closes the sheet; tapping outside closes it without a choice.
 */
public class BottomDialogFragment extends DialogFragment {
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Plain fields are not restored when the system recreates the fragment, so after a recreation
     * the adapter is null; onStart closes the sheet in that case.
     */
    public static BottomDialogFragment newInstance(ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        BottomDialogFragment fragment = new BottomDialogFragment();
        fragment.adapter = adapter;
        fragment.onItemClickListener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; without one, a tap only closes the sheet.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                dismissAllowingStateLoss();
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter == null) {
            // recreated by the system without its adapter: nothing to choose from
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The cap is half the display height, so on a 1920-pixel-high screen the sheet is at
            // most 960 pixels tall.
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5f);
            // Wrap the content first; if the list fits under the cap, this stays the final size.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            View content = getView();
            if (content != null) {
                // The list is measured by hand at full screen width and at most full screen
                // height, so its natural height is known here in onStart.
                content.measure(
                        View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
            }
            // Only a list taller than the cap, for example 1200 pixels against 960, gets a fixed
            // window height, and the list then scrolls inside it.
            if (content != null && content.getMeasuredHeight() > maxHeight) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, maxHeight);
            }
        }
    }
}
