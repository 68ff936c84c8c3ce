// Stand-in for Android-skin-support (skin.support, not served by any registry): only the members this app calls.
// No skin packages are applied: resources always come from the app itself (the default skin). skin.support.R is made
// by aapt from the app's resources.
package skin.support;

import android.content.Context;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {
    private static volatile SkinCompatManager instance;
    private final Context context;
    private String skinName = "";

    private SkinCompatManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SkinCompatResources.init(this.context);
    }

    /** Set up once from the Application, without hooking the activities' inflaters. */
    public static SkinCompatManager withoutActivity(Context context) {
        if (instance == null) {
            synchronized (SkinCompatManager.class) {
                if (instance == null) {
                    instance = new SkinCompatManager(context);
                }
            }
        }
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    /** Loads the skin last chosen; with no skin packages the default skin stays. */
    public void loadSkin() {
    }

    /** Records the chosen skin; its package is not applied, so the app keeps its own resources. */
    public void loadSkin(String skinName, int strategy) {
        this.skinName = skinName == null ? "" : skinName;
    }

    public void restoreDefaultTheme() {
        skinName = "";
    }
}
