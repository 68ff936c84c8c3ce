// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, not served by any registry): only the members this app calls.
// Scales each item down towards minScale as it moves one item width away from the centre. Builder.a(float) is
// the decompiled callers' name for setMinScale.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer {
    private final float minScale;

    private ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    /** position: the item's distance from the centre in item sizes (0 = centred). */
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private float minScale = 0.8f;

        public Builder a(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(minScale);
        }
    }
}
