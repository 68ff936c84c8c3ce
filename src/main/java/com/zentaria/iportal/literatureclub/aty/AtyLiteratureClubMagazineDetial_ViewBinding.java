/*
 * Connects AtyLiteratureClubMagazineDetial to its layout. The constructor stores the title, the
 * four section containers, the header text and image views and the article list in the activity's
 * fields, then attaches click listeners that call onClickMore and onBtnBack. unbind reverses this
 * by nulling every field and removing both listeners. The title id resolves through the imported
 * skin support R class; every other id is qualified with the app's R.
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

public class AtyLiteratureClubMagazineDetial_ViewBinding implements Unbinder {
    private AtyLiteratureClubMagazineDetial target;
    /**
     * Kept only so unbind can detach the click listeners from these two views, which have no field
     * in the activity.
     */
    private View tvMoreView;
    private View btnBackView;

    @UiThread
    public AtyLiteratureClubMagazineDetial_ViewBinding(AtyLiteratureClubMagazineDetial atyLiteratureClubMagazineDetial) {
        // Searches the whole window decor view, so the content view must already be set; the
        // activity binds right after setContentView.
        this(atyLiteratureClubMagazineDetial, atyLiteratureClubMagazineDetial.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubMagazineDetial_ViewBinding(final AtyLiteratureClubMagazineDetial atyLiteratureClubMagazineDetial, View view) {
        this.target = atyLiteratureClubMagazineDetial;
        // Every lookup is required. A missing id, or a view of the wrong type, throws here with a
        // message naming the field, instead of leaving a null field for later code.
        atyLiteratureClubMagazineDetial.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        atyLiteratureClubMagazineDetial.lyTheme = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.ly_theme, "field 'lyTheme'", LinearLayout.class);
        atyLiteratureClubMagazineDetial.lyClubDetail = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.ly_club_detail, "field 'lyClubDetail'", LinearLayout.class);
        atyLiteratureClubMagazineDetial.lyClubTheme = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.ly_club_theme, "field 'lyClubTheme'", LinearLayout.class);
        atyLiteratureClubMagazineDetial.lyClubArticle = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.ly_club_article, "field 'lyClubArticle'", LinearLayout.class);
        atyLiteratureClubMagazineDetial.tvMagazineNum = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.tv_magazine_num, "field 'tvMagazineNum'", TextView.class);
        atyLiteratureClubMagazineDetial.tvMagazineTitle = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.tv_magazine_title, "field 'tvMagazineTitle'", TextView.class);
        atyLiteratureClubMagazineDetial.tvMagazineDate = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.tv_magazine_date, "field 'tvMagazineDate'", TextView.class);
        atyLiteratureClubMagazineDetial.imgArticle = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.img_article, "field 'imgArticle'", ImageView.class);
        // The view must be the app's MyListView, because the field has that type.
        atyLiteratureClubMagazineDetial.lvNewArticle = Utils.findRequiredViewAsType(view, com.zentaria.iportalandroidspeed.R.id.lv_new_article, "field 'lvNewArticle'", MyListView.class);
        // These two views are looked up without a cast, since only their click listeners are
        // needed.
        View moreView = Utils.findRequiredView(view, com.zentaria.iportalandroidspeed.R.id.tv_more, "method 'onClickMore'");
        this.tvMoreView = moreView;
        // A debounced listener ignores a rapid second tap, so a quick double tap opens the theme
        // list or goes back only once.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                atyLiteratureClubMagazineDetial.onClickMore();
            }
        });
        View backView = Utils.findRequiredView(view, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        this.btnBackView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                atyLiteratureClubMagazineDetial.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubMagazineDetial atyLiteratureClubMagazineDetial = this.target;
        // A second unbind finds target null and throws IllegalStateException, so the binding can
        // be released only once.
        if (atyLiteratureClubMagazineDetial == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is nulled before anything else, so a repeated call is stopped by the check
            // above.
            this.target = null;
            atyLiteratureClubMagazineDetial.title = null;
            atyLiteratureClubMagazineDetial.lyTheme = null;
            atyLiteratureClubMagazineDetial.lyClubDetail = null;
            atyLiteratureClubMagazineDetial.lyClubTheme = null;
            atyLiteratureClubMagazineDetial.lyClubArticle = null;
            atyLiteratureClubMagazineDetial.tvMagazineNum = null;
            atyLiteratureClubMagazineDetial.tvMagazineTitle = null;
            atyLiteratureClubMagazineDetial.tvMagazineDate = null;
            atyLiteratureClubMagazineDetial.imgArticle = null;
            atyLiteratureClubMagazineDetial.lvNewArticle = null;
            // The listeners are removed as well as the references, so the kept views no longer
            // call back into the activity.
            this.tvMoreView.setOnClickListener(null);
            this.tvMoreView = null;
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
        }
    }
}
