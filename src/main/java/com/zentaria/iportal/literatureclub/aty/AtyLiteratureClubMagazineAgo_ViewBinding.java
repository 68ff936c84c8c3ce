/*
 * Wires AtyLiteratureClubMagazineAgo to its views. The constructor finds the title and list views,
 * sends list item clicks to onItemClick with the row position, and sends back-button clicks to
 * onBtnBack; unbind clears the fields and both listeners. The title id comes from the imported
 * skin support R class, while the list and back-button ids come from the app's own R, written out
 * in full.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import skin.support.R;

public class AtyLiteratureClubMagazineAgo_ViewBinding implements Unbinder {
    private AtyLiteratureClubMagazineAgo target;
    private View lvMagazineAgoView;
    private View btnBackView;

    @UiThread
    public AtyLiteratureClubMagazineAgo_ViewBinding(AtyLiteratureClubMagazineAgo atyLiteratureClubMagazineAgo) {
        // Looks the views up under the window's decor view, so the activity's content view must be
        // set first.
        this(atyLiteratureClubMagazineAgo, atyLiteratureClubMagazineAgo.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubMagazineAgo_ViewBinding(final AtyLiteratureClubMagazineAgo atyLiteratureClubMagazineAgo, View view) {
        this.target = atyLiteratureClubMagazineAgo;
        atyLiteratureClubMagazineAgo.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        View lvView = Utils.findRequiredView(view, com.zentaria.iportalandroidspeed.R.id.lv_magazine_ago, "field 'lvMagazineAgo' and method 'onItemClick'");
        atyLiteratureClubMagazineAgo.lvMagazineAgo = Utils.castView(lvView, com.zentaria.iportalandroidspeed.R.id.lv_magazine_ago, "field 'lvMagazineAgo'", ListView.class);
        // The raw list view is kept so unbind can remove its item click listener after the
        // activity's field has been nulled.
        this.lvMagazineAgoView = lvView;
        ((AdapterView) lvView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                atyLiteratureClubMagazineAgo.onItemClick(position);
            }
        });
        View backView = Utils.findRequiredView(view, com.zentaria.iportalandroidspeed.R.id.btn_back, "method 'onBtnBack'");
        this.btnBackView = backView;
        // The debouncing listener ignores a rapid second tap, so onBtnBack is not called twice for
        // one quick double tap.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                atyLiteratureClubMagazineAgo.onBtnBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubMagazineAgo atyLiteratureClubMagazineAgo = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (atyLiteratureClubMagazineAgo == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            atyLiteratureClubMagazineAgo.title = null;
            atyLiteratureClubMagazineAgo.lvMagazineAgo = null;
            ((AdapterView) this.lvMagazineAgoView).setOnItemClickListener(null);
            this.lvMagazineAgoView = null;
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
        }
    }
}
