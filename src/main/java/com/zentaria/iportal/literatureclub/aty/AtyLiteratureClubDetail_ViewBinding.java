/*
 * Connects AtyLiteratureClubDetail's view fields and click handlers to views found under a source
 * view, and releases them again in unbind. The one-argument constructor uses the activity window's
 * decor view as that source. Each lookup is a required one, so the layout must contain every id
 * listed, and castView also checks the view's type. Clicks go through DebouncingOnClickListener
 * wrappers that call the matching activity method. The views that carry listeners are kept in
 * fields so that unbind can detach them. unbind may run only once, because a second call throws.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.MyListView;

import skin.support.R;

public class AtyLiteratureClubDetail_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; that null is the guard against a second unbind.
     */
    private AtyLiteratureClubDetail target;
    /**
     * Kept only so that unbind can remove the click listener from each of these views.
     */
    private View viewTvWhole;
    private View viewLyMagazine;
    private View viewTvMore;
    private View viewTvAgo;
    private View viewBtnBack;

    @UiThread
    public AtyLiteratureClubDetail_ViewBinding(AtyLiteratureClubDetail target) {
        // The decor view is the root of the whole window, so it covers every view set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubDetail_ViewBinding(final AtyLiteratureClubDetail target, View source) {
        this.target = target;
        // The R imported here is skin.support's, so title uses its id, while every other view
        // names the app's R in full.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_icon, "field 'imgIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPublicCount = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_public_count, "field 'tvPublicCount'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_content, "field 'tvContent'", TextView.class);
        // One lookup serves both the tvWhole field and its click target, and the error label names
        // both uses.
        View view = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_whole, "field 'tvWhole' and method 'onClickWhole'");
        target.tvWhole = Utils.castView(view, com.zentaria.iportalandroidspeed.R.id.tv_whole, "field 'tvWhole'", TextView.class);
        this.viewTvWhole = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWhole();
            }
        });
        target.lyTheme = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_theme, "field 'lyTheme'", LinearLayout.class);
        target.tvMagazineNum = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_magazine_num, "field 'tvMagazineNum'", TextView.class);
        target.tvMagazineTitle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_magazine_title, "field 'tvMagazineTitle'", TextView.class);
        target.tvMagazineDate = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.tv_magazine_date, "field 'tvMagazineDate'", TextView.class);
        target.imgArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_article, "field 'imgArticle'", ImageView.class);
        target.imgBanner = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.img_banner, "field 'imgBanner'", ImageView.class);
        target.lvNewArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.lv_new_article, "field 'lvNewArticle'", MyListView.class);
        target.lyClubDetail = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_club_detail, "field 'lyClubDetail'", LinearLayout.class);
        target.lyClubTheme = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_club_theme, "field 'lyClubTheme'", LinearLayout.class);
        // Like tvWhole, lyMagazine is both a field and the click target for onShowMagazineDetail.
        View view2 = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.ly_magazine, "field 'lyMagazine' and method 'onShowMagazineDetail'");
        target.lyMagazine = Utils.castView(view2, com.zentaria.iportalandroidspeed.R.id.ly_magazine, "field 'lyMagazine'", LinearLayout.class);
        this.viewLyMagazine = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowMagazineDetail();
            }
        });
        target.lyClubArticle = Utils.findRequiredViewAsType(source, com.zentaria.iportalandroidspeed.R.id.ly_club_article, "field 'lyClubArticle'", LinearLayout.class);
        // tv_more, tv_ago and btn_back get click handlers only, with no matching field on the
        // activity.
        this.viewTvMore = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_more, "method 'onClickMore'");
        this.viewTvMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
        this.viewTvAgo = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.tv_ago, "method 'onClickAgo'");
        this.viewTvAgo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgo();
            }
        });
        this.viewBtnBack = Utils.findRequiredView(source, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        this.viewBtnBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets this.target be cleared first while the activity's fields are still
        // nulled through it.
        AtyLiteratureClubDetail target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the other work so that any later call hits the exception above.
        this.target = null;
        target.title = null;
        target.imgIcon = null;
        target.tvTitle = null;
        target.tvPublicCount = null;
        target.tvContent = null;
        target.tvWhole = null;
        target.lyTheme = null;
        target.tvMagazineNum = null;
        target.tvMagazineTitle = null;
        target.tvMagazineDate = null;
        target.imgArticle = null;
        target.imgBanner = null;
        target.lvNewArticle = null;
        target.lyClubDetail = null;
        target.lyClubTheme = null;
        target.lyMagazine = null;
        target.lyClubArticle = null;
        // Removing each listener drops the views' reference to the activity through the click
        // wrapper.
        this.viewTvWhole.setOnClickListener(null);
        this.viewTvWhole = null;
        this.viewLyMagazine.setOnClickListener(null);
        this.viewLyMagazine = null;
        this.viewTvMore.setOnClickListener(null);
        this.viewTvMore = null;
        this.viewTvAgo.setOnClickListener(null);
        this.viewTvAgo = null;
        this.viewBtnBack.setOnClickListener(null);
        this.viewBtnBack = null;
    }
}
