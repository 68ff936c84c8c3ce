/*
 * Connects the views of a PocketMangerTwoFragment2 layout to the fragment's fields and later
 * disconnects them. The constructor looks up fifteen views by id inside the inflated source view
 * and assigns each one to the matching field of the target. unbind drops the target reference and
 * sets every one of those fields back to null. An instance must be created on the UI thread after
 * inflation, and unbind may be called only once.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportal.view.AutoFitTextView;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PocketMangerTwoFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled in. It is non-null from construction until the first unbind,
   * and its null value is what marks the bindings as cleared.
   */
  private PocketMangerTwoFragment2 target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws IllegalStateException when
   * the id is absent from source or the view is not of the requested class. The quoted field
   * description is used in that message. A failure partway through leaves the earlier fields
   * already assigned.
   */
  @UiThread
  public PocketMangerTwoFragment2_ViewBinding(PocketMangerTwoFragment2 target, View source) {
    this.target = target;

    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", AutoFitTextView.class);
    target.imgWenhao = Utils.findRequiredViewAsType(source, R.id.img_wenhao, "field 'imgWenhao'", ImageView.class);
    target.imgNew = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'imgNew'", ImageView.class);
    target.imgCopyWeburl = Utils.findRequiredViewAsType(source, R.id.img_copyWeburl, "field 'imgCopyWeburl'", ImageView.class);
    target.parentImage = Utils.findRequiredViewAsType(source, R.id.parent_image, "field 'parentImage'", ImageView.class);
    // The class argument must match the view's real type in the layout: rel_title is taken as a
    // LinearLayout here and rel_moreimg as a RelativeLayout.
    target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", LinearLayout.class);
    target.imgWebEmpty = Utils.findRequiredViewAsType(source, R.id.img_web_empty, "field 'imgWebEmpty'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", NestedScrollWebView.class);
    target.srlPage = Utils.findRequiredViewAsType(source, R.id.srl_page, "field 'srlPage'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.linTitle = Utils.findRequiredViewAsType(source, R.id.lin_title, "field 'linTitle'", LinearLayout.class);
    target.mRecyclerViewMore = Utils.findRequiredViewAsType(source, R.id.mRecyclerView_more, "field 'mRecyclerViewMore'", RecyclerView.class);
    target.relMoreimg = Utils.findRequiredViewAsType(source, R.id.rel_moreimg, "field 'relMoreimg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PocketMangerTwoFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's references to the old view tree, so those views
    // can be collected after the view is destroyed.
    target.imgTitle = null;
    target.tvGroup = null;
    target.imgWenhao = null;
    target.imgNew = null;
    target.imgCopyWeburl = null;
    target.parentImage = null;
    target.relTitle = null;
    target.imgWebEmpty = null;
    target.webview = null;
    target.srlPage = null;
    target.mRecyclerView = null;
    target.imgMore = null;
    target.linTitle = null;
    target.mRecyclerViewMore = null;
    target.relMoreimg = null;
  }
}
