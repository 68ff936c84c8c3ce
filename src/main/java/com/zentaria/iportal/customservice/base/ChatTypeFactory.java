package com.zentaria.iportal.customservice.base;

import android.view.View;

/**
 * Makes the holder of MultiTypeAdapter for a view type (a layout resource) and its inflated view.
 */
public interface ChatTypeFactory {

    BaseViewHolder2 createViewHolder(int viewType, View view);
}
