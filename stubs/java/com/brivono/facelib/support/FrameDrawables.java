// Stand-in for the Brivono face SDK (com.brivono.facelib, a vendor library no registry serves):
// only the member this app calls. The SDK's animation frames are not shipped, so the animation has
// no frames.
package com.brivono.facelib.support;

import android.graphics.drawable.AnimationDrawable;

public class FrameDrawables {

    public static AnimationDrawable createAnimationDrawable(String[] frameNames) {
        return new AnimationDrawable();
    }
}
