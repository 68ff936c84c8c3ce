// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.utlis, vendor code no registry serves): only the members
// the app's copy of the SDK calls - sizes in dp, the SDK's colours, rounded shapes, asset icons and page commands.
package com.evvavio.utlis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

import java.io.InputStream;
import java.util.ArrayList;

public class ActivityHelper {
    public static int themeColor = Color.parseColor("#249DDD");
    public static int topBarColor = Color.parseColor("#249DDD");
    public static int inputBoxColor = Color.parseColor("#F2F2F2");

    private static Context context;

    public static void init(FragmentActivity activity) {
        context = activity == null ? null : activity.getApplicationContext();
    }

    /** A page command list holding just the command name. */
    public static ArrayList<String> buildCommand(String name) {
        ArrayList<String> command = new ArrayList<String>();
        command.add(name);
        return command;
    }

    public static int dpToPx(int dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * A rectangle with corner radii rx/ry on the corners whose flag is set (top-left, top-right, bottom-right,
     * bottom-left). The third argument is the vendor's flag; it changes nothing here.
     */
    public static RoundRectShape roundRectShape(float rx, float ry, boolean flag, boolean topLeft, boolean topRight,
                                                boolean bottomRight, boolean bottomLeft) {
        float[] radii = new float[8];
        boolean[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i] ? rx : 0;
            radii[2 * i + 1] = corners[i] ? ry : 0;
        }
        return new RoundRectShape(radii, null, null);
    }

    public static RoundRectShape createRoundRectShape(float rx, float ry, boolean flag, boolean topLeft, boolean topRight,
                                                      boolean bottomRight, boolean bottomLeft) {
        return roundRectShape(rx, ry, flag, topLeft, topRight, bottomRight, bottomLeft);
    }

    /** The asset image scaled to width x height pixels as a map icon; the default marker when it can't be read. */
    public static BitmapDescriptor loadAssetIcon(String name, int width, int height) {
        Bitmap bitmap = null;
        if (context != null) {
            try {
                InputStream in = context.getAssets().open(name);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception ignored) {
                bitmap = null;
            }
        }
        if (bitmap == null) {
            return BitmapDescriptorFactory.defaultMarker();
        }
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    public static BitmapDescriptor loadBitmapDescriptor(String name, int width, int height) {
        return loadAssetIcon(name, width, height);
    }
}
