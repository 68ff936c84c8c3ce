/*
 * Keeps an avatar image and a name text for one RecyclerView row; the constructor looks up neither
 * view, so both fields stay null unless code in this package assigns them.
 */
package com.zentaria.iportal.secondhandmarket.message.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AvatarViewHolder extends RecyclerView.ViewHolder {
    ImageView avatar;
    TextView name;


    public AvatarViewHolder(View itemView) {
        super(itemView);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public TextView getName() {
        return name;
    }
}
