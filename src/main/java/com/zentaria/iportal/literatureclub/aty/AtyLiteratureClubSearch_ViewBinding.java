/*
 * Connects the search activity to its layout. The constructor finds each bound view in the source
 * view and assigns it to the activity's field. It also attaches listeners that pass editor
 * actions, text changes, history item clicks and button clicks on to the activity's handler
 * methods. Views that get listeners are also kept in private fields so unbind can detach them.
 * unbind works only once: it clears the target first, then the fields and listeners; a second call
 * throws IllegalStateException.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubSearch_ViewBinding implements Unbinder {
    private AtyLiteratureClubSearch target;

    private View viewEtSearch;
    private TextWatcher viewEtSearchTextWatcher;
    private View viewLvHistory;
    private View viewImgClear;
    private View viewLyRefresh;
    private View viewLyClearAll;
    private View viewTvCancel;
    private View viewLyUserMore;

    @UiThread
    public AtyLiteratureClubSearch_ViewBinding(AtyLiteratureClubSearch target) {
        // Binds against the activity's window decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AtyLiteratureClubSearch_ViewBinding(final AtyLiteratureClubSearch target, View source) {
        this.target = target;

        View view;
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        // et_search gets both the editor-action listener and the text watcher, so one view
        // reference serves both.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch', method 'onEditorAction', and method 'onTextChanged'");
        target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
        viewEtSearch = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The handler's return value is passed back, so the activity decides whether the
                // action is consumed.
                return target.onEditorAction(p0, p1, p2);
            }
        });
        // The watcher is kept in a field because removing it in unbind needs this same instance.
        // Only onTextChanged is passed on; the other two callbacks do nothing.
        viewEtSearchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(viewEtSearchTextWatcher);
        target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
        target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
        view = Utils.findRequiredView(source, R.id.lv_history, "field 'lvHistory' and method 'onItemtClick'");
        target.lvHistory = Utils.castView(view, R.id.lv_history, "field 'lvHistory'", MyListView.class);
        viewLvHistory = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the clicked position is passed on; the row view and the row id are dropped.
                target.onItemtClick(p2);
            }
        });
        target.slHistory = Utils.findRequiredViewAsType(source, R.id.sl_history, "field 'slHistory'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'img_clear' and method 'onClearSearKey'");
        target.img_clear = Utils.castView(view, R.id.img_clear, "field 'img_clear'", ImageView.class);
        viewImgClear = view;
        // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearKey();
            }
        });
        target.lySearchKey = Utils.findRequiredViewAsType(source, R.id.ly_search_key, "field 'lySearchKey'", LinearLayout.class);
        target.lySearchResult = Utils.findRequiredViewAsType(source, R.id.ly_search_result, "field 'lySearchResult'", LinearLayout.class);
        target.lyUserList = Utils.findRequiredViewAsType(source, R.id.ly_user_list, "field 'lyUserList'", LinearLayout.class);
        target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", ListView.class);
        target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'tvNoResult'", TextView.class);
        // ly_refresh, ly_clear_all, tv_cancel and ly_user_more have no field on the activity; they
        // are looked up only to attach click handlers.
        view = Utils.findRequiredView(source, R.id.ly_refresh, "method 'onRefresh'");
        viewLyRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_clear_all, "method 'onClearAllHistory'");
        viewLyClearAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearAllHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_user_more, "method 'userMore'");
        viewLyUserMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyLiteratureClubSearch target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so the null check above catches any repeated
        // call.
        this.target = null;

        target.rlSearch = null;
        target.etSearch = null;
        target.imgFlag = null;
        target.labels = null;
        target.lvHistory = null;
        target.slHistory = null;
        target.img_clear = null;
        target.lySearchKey = null;
        target.lySearchResult = null;
        target.lyUserList = null;
        target.lvArticle = null;
        target.tvNoResult = null;

        ((TextView) viewEtSearch).setOnEditorActionListener(null);
        ((TextView) viewEtSearch).removeTextChangedListener(viewEtSearchTextWatcher);
        // Nulled only after the watcher has been removed, because the removal needs this exact
        // instance.
        viewEtSearchTextWatcher = null;
        viewEtSearch = null;
        ((AdapterView<?>) viewLvHistory).setOnItemClickListener(null);
        viewLvHistory = null;
        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewLyRefresh.setOnClickListener(null);
        viewLyRefresh = null;
        viewLyClearAll.setOnClickListener(null);
        viewLyClearAll = null;
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewLyUserMore.setOnClickListener(null);
        viewLyUserMore = null;
    }
}
