/*
 * Creates full-width row layouts with ids of baseId plus index, but adds them to the view tree
 * only in attachTo, which first puts this view into the parent and then the rows into this view.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.evvavio.utlis.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class DXGenericListViewLayout extends RelativeLayout {

    public static int baseId = 0x0F010003;
    public int rowCount = 1;
    public Context context;
    public List<RelativeLayout> layouts = new ArrayList<RelativeLayout>();

    public DXGenericListViewLayout(Context context, int rowCount) {
        super(context);

        for(int i = 0;i < rowCount;i++){
            RelativeLayout theLayout = new RelativeLayout(context);
            theLayout.setId(baseId + i);

            RelativeLayout.LayoutParams layoutParams = ActivityHelper.createRelativeLayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

            // For rowCount 3, row 0 gets no alignment rule, row 1 aligns to the parent top and row
            // 2 to the bottom; with rowCount 1 the single row counts as last and aligns to the
            // bottom.
            if( i >= 1 && i < rowCount - 1){
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }

            if( i == rowCount -1){
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            theLayout.setLayoutParams(layoutParams);
            this.layouts.add(theLayout);
        }
    }


    public void attachTo(RelativeLayout parent){
        parent.addView(this);
        for(int i = 0;i < layouts.size();i++)
            this.addView(layouts.get(i));
    }

    public RelativeLayout getLayout(int atIndex){
        return layouts.get(atIndex);
    }
}
