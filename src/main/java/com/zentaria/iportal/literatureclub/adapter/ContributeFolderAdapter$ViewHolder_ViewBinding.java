/*
 * Connects a folder row's views to ContributeFolderAdapter.ViewHolder. The constructor fills the
 * holder's row layout, name, count, arrow and nested article list from the inflated row, and makes
 * clicks on the row layout call onItemClick. unbind clears those references and the listener, and
 * throws if it is called again.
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

import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class ContributeFolderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContributeFolderAdapter.ViewHolder target;

  private View lyItemView;

  @UiThread
  public ContributeFolderAdapter$ViewHolder_ViewBinding(final ContributeFolderAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // ly_item is looked up twice: once here as the lyItem field, and again below as the click
    // source. The same LinearLayout therefore shows the expanded state and also receives the taps.
    target.lyItem = Utils.findRequiredViewAsType(source, R.id.ly_item, "field 'lyItem'", LinearLayout.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'imgArrow'", ImageView.class);
    target.lvArticle = Utils.findRequiredViewAsType(source, R.id.lv_article, "field 'lvArticle'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.ly_item, "method 'onItemClick'");
    lyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the LinearLayout that onItemClick expects. Because
        // the listener sits on ly_item, the argument is the row layout, the same object as lyItem.
        target.onItemClick(Utils.castParam(p0, "doClick", 0, "onItemClick", 0, LinearLayout.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContributeFolderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyItem = null;
    target.tvFolderName = null;
    target.tvCount = null;
    target.imgArrow = null;
    target.lvArticle = null;

    lyItemView.setOnClickListener(null);
    lyItemView = null;
  }
}
