/*
 * Connects CommodityDetailAty's layout to its view fields and sends taps on eight of those views
 * to the activity's single onClick: back, attendance rules, both collect views, i-want,
 * goods-back, edit and shelf. The constructor looks up each id under the given root, casts it to
 * the field's type and assigns it. For clickable views it also keeps the View so unbind can clear
 * its listener. unbind may run only once: it nulls every bound field on the activity, then
 * detaches all the kept listeners.
 */
package com.zentaria.iportal.secondhandmarket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

public class CommodityDetailAty_ViewBinding implements Unbinder {
    private CommodityDetailAty target;

    /**
     * These references exist only for unbind, which still needs the views after the activity's
     * fields are cleared.
     */
    private View btnBackView;
    private View ivAttendanceRulesView;
    private View llCollectView;
    private View llCollectBoxView;
    private View tvIWantView;
    private View tvGoodsBackView;
    private View editView;
    private View shelfView;

    @UiThread
    public CommodityDetailAty_ViewBinding(CommodityDetailAty target) {
        // Searches from the window's decor view, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommodityDetailAty_ViewBinding(final CommodityDetailAty target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing; the quoted text names the field and
        // handler in the message.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        // castView throws if the found view is not a Button, so the layout and the field type must
        // agree.
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", Button.class);
        btnBackView = view;
        // Debounced, so a rapid second tap is ignored. The tapped view is passed on, letting one
        // onClick tell the eight sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title id comes from the skin.support R class rather than the app's own, so the
        // layout must use that library's id.
        target.title = Utils.findRequiredViewAsType(source, skin.support.R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_attendance_rules, "field 'iv_attendance_rules' and method 'onClick'");
        target.iv_attendance_rules = Utils.castView(view, R.id.iv_attendance_rules, "field 'iv_attendance_rules'", ImageView.class);
        ivAttendanceRulesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound without a click handler keep no extra reference, because unbind only has to
        // null their field.
        target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
        target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_collect, "field 'll_collect' and method 'onClick'");
        target.ll_collect = Utils.castView(view, R.id.ll_collect, "field 'll_collect'", LinearLayout.class);
        llCollectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_collect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_collect_box, "field 'll_collect_box' and method 'onClick'");
        target.ll_collect_box = Utils.castView(view, R.id.ll_collect_box, "field 'll_collect_box'", LinearLayout.class);
        llCollectBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_i_want, "field 'tv_i_want' and method 'onClick'");
        target.tv_i_want = Utils.castView(view, R.id.tv_i_want, "field 'tv_i_want'", TextView.class);
        tvIWantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here to rl_goods_ongoing the panels and status labels carry no listener; in this
        // stretch only tv_goods_back is clickable.
        target.ll_buyer_panel = Utils.findRequiredViewAsType(source, R.id.ll_buyer_panel, "field 'll_buyer_panel'", LinearLayout.class);
        target.ll_seller_panel = Utils.findRequiredViewAsType(source, R.id.ll_seller_panel, "field 'll_seller_panel'", LinearLayout.class);
        target.tv_sold = Utils.findRequiredViewAsType(source, R.id.tv_sold, "field 'tv_sold'", TextView.class);
        target.tv_face_to_face = Utils.findRequiredViewAsType(source, R.id.tv_face_to_face, "field 'tv_face_to_face'", TextView.class);
        target.tv_status_7 = Utils.findRequiredViewAsType(source, R.id.tv_status_7, "field 'tv_status_7'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_goods_back, "field 'tv_goods_back' and method 'onClick'");
        target.tv_goods_back = Utils.castView(view, R.id.tv_goods_back, "field 'tv_goods_back'", TextView.class);
        tvGoodsBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_goods_ongoing = Utils.findRequiredViewAsType(source, R.id.rl_goods_ongoing, "field 'rl_goods_ongoing'", RelativeLayout.class);
        target.tv_status_3 = Utils.findRequiredViewAsType(source, R.id.tv_status_3, "field 'tv_status_3'", TextView.class);
        target.iv_news = Utils.findRequiredViewAsType(source, R.id.iv_news, "field 'iv_news'", ImageView.class);
        // edit and shelf are the last clickable views, and unbind clears their kept references
        // last.
        view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
        target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shelf, "field 'shelf' and method 'onClick'");
        target.shelf = Utils.castView(view, R.id.shelf, "field 'shelf'", TextView.class);
        shelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgYulan = Utils.findRequiredViewAsType(source, R.id.img_yulan, "field 'imgYulan'", ImageView.class);
        // sl is cast to StickLayout, so the layout must declare that class for this id or the cast
        // throws.
        target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", StickLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied to a local so this.target can be cleared first, which makes any second call fail
        // at the check.
        CommodityDetailAty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity's fields are nulled first, so it no longer holds the views.
        target.btn_back = null;
        target.title = null;
        target.iv_attendance_rules = null;
        target.tab_layout = null;
        target.iv_collect = null;
        target.ll_collect = null;
        target.tv_collect = null;
        target.ll_collect_box = null;
        target.tv_i_want = null;
        target.ll_buyer_panel = null;
        target.ll_seller_panel = null;
        target.tv_sold = null;
        target.tv_face_to_face = null;
        target.tv_status_7 = null;
        target.tv_goods_back = null;
        target.rl_goods_ongoing = null;
        target.tv_status_3 = null;
        target.iv_news = null;
        target.edit = null;
        target.shelf = null;
        target.imgYulan = null;
        target.sl = null;

        // Listener removal uses the kept Views, because the matching activity fields were nulled
        // above.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        ivAttendanceRulesView.setOnClickListener(null);
        ivAttendanceRulesView = null;
        llCollectView.setOnClickListener(null);
        llCollectView = null;
        llCollectBoxView.setOnClickListener(null);
        llCollectBoxView = null;
        tvIWantView.setOnClickListener(null);
        tvIWantView = null;
        tvGoodsBackView.setOnClickListener(null);
        tvGoodsBackView = null;
        editView.setOnClickListener(null);
        editView = null;
        shelfView.setOnClickListener(null);
        shelfView = null;
    }
}
