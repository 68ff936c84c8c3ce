/*
 * Looks up the drafts list view in the delegate's layout and stores it in lvArticle; unbind nulls
 * it and throws if called a second time.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

public class DraftsEamineDelegate_ViewBinding implements Unbinder {
  private DraftsEamineDelegate target;

  @UiThread
  public DraftsEamineDelegate_ViewBinding(DraftsEamineDelegate target, View source) {
    this.target = target;

    // The lookup throws when lv_article is missing or is not a MyNoticeListView, instead of
    // leaving lvArticle null.
    target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", MyNoticeListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftsEamineDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvArticle = null;
  }
}
