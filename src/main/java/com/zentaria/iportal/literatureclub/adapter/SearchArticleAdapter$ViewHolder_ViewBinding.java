/*
 * Connects a search-result row's views to SearchArticleAdapter.ViewHolder and sends taps on the
 * praise area to the holder's onPraise, passing the tapped layout. The constructor fills twelve
 * fields and keeps the praise view so unbind can detach its click listener. unbind clears the same
 * fields and may be called only once.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;

public class SearchArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchArticleAdapter.ViewHolder target;
    /**
     * The praise view, kept only so unbind can detach its listener.
     */
    private View praiseClickSource;

    @UiThread
    public SearchArticleAdapter$ViewHolder_ViewBinding(final SearchArticleAdapter.ViewHolder target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
        target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
        target.imgWach = Utils.findRequiredViewAsType(source, R.id.img_wach, "field 'imgWach'", ImageView.class);
        target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", TextView.class);
        View view;
        // One lookup serves both the lyPraise field and the click handler, so the description
        // names both.
        view = Utils.findRequiredView(source, R.id.ly_praise, "field 'lyPraise' and method 'onPraise'");
        // castView checks that the found view is a LinearLayout and throws, naming the field, if
        // it is not.
        target.lyPraise = Utils.castView(view, R.id.ly_praise, "field 'lyPraise'", LinearLayout.class);
        praiseClickSource = view;
        // Debounced, so taps arriving in quick succession produce one onPraise call and one
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is cast to onPraise's parameter type before the call.
                target.onPraise(Utils.castParam(v, "doClick", 0, "onPraise", 0, LinearLayout.class));
            }
        });
        target.imgPraise = Utils.findRequiredViewAsType(source, R.id.img_praise, "field 'imgPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        target.lyComment = Utils.findRequiredViewAsType(source, R.id.ly_comment, "field 'lyComment'", LinearLayout.class);
        target.imgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'imgComment'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchArticleAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDate = null;
        target.tvTheme = null;
        target.tvArticle = null;
        target.imgWach = null;
        target.tvWatch = null;
        target.lyPraise = null;
        target.imgPraise = null;
        target.tvPraise = null;
        target.lyComment = null;
        target.imgComment = null;
        target.tvComment = null;

        // Removing the listener drops the anonymous listener's reference to the holder.
        praiseClickSource.setOnClickListener(null);
        praiseClickSource = null;
    }
}
