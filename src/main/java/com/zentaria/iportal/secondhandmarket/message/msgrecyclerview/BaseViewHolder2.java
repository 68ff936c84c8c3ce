package com.zentaria.iportal.secondhandmarket.message.msgrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the chat lists; subclasses look up their views in the constructor.
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
