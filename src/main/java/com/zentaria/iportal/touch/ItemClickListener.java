/*
 * Callback that receives a clicked view together with a URL string.
 */
package com.zentaria.iportal.touch;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, String url);
}
