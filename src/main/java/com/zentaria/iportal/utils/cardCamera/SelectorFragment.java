package com.zentaria.iportal.utils.cardCamera;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The headless fragment behind CardCameraSelector: once added to an activity, start() offers the
 * camera (card frame) or the album through CardPicker, hands the chosen bitmap to the callback
 * and removes itself.
 */
public class SelectorFragment extends Fragment {

    private BitmapCallback bitmapCallback;

    public static SelectorFragment newInstance() {
        return new SelectorFragment();
    }

    public void setBitmapCallback(BitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    /**
     * Must run after the fragment is attached (CardCameraSelector.show commits it first).
     */
    public void start() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        CardPicker.create().setActivity(activity).start(new BitmapCallback() {
            @Override
            public void onResult(Bitmap resultBitmap) {
                if (bitmapCallback != null) {
                    bitmapCallback.onResult(resultBitmap);
                }
                if (isAdded() && getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().remove(SelectorFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }
}
