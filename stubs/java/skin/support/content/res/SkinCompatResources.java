// Stand-in for Android-skin-support (skin.support, not served by any registry): only the members this app calls.
// No skin packages are applied: resources always come from the app itself (the default skin). skin.support.R is made
// by aapt from the app's resources.
// a() and a(int) are the decompiled callers' names for getInstance() and getColor(int).
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();
    private static Context appContext;

    private SkinCompatResources() {
    }

    public static void init(Context context) {
        appContext = context;
    }

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public static SkinCompatResources a() {
        return INSTANCE;
    }

    public Resources getSkinResources() {
        return context().getResources();
    }

    public int getColor(int resId) {
        return getSkinResources().getColor(resId);
    }

    public int a(int resId) {
        return getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return getSkinResources().getDrawable(resId, context().getTheme());
        }
        return getSkinResources().getDrawable(resId);
    }

    private static Context context() {
        if (appContext == null) {
            // Not set up through SkinCompatManager yet: use the running application.
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("SkinCompatManager.withoutActivity(context) was not called", e);
            }
        }
        return appContext;
    }
}
