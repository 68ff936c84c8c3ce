/*
 * Adapts a list of AMap PoiItem search results into rows for an AdapterView, each with an icon, a
 * title and address column, and a button labeled "set as start point". getView builds a row only
 * when no view is given to reuse, and keeps the text views in a ResultViewHolder stored as the
 * row's tag. It re-tags the clickable children with the current position on every call, so clicks
 * report the right position after reuse. Tapping the text column calls onPoiFocused and the button
 * calls onPoiConfirmed on the listener. The first position is shown as a location entry.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.evvavio.utlis.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored only for callers through setStartIndex and getStartIndex; row binding does not read
     * it.
     */
    private int startIndex = 0;
    private List<PoiItem> poiItems;
    private SearchResultListener listener;

    public SearchResultAdapter(Context context)
    {
        this.context = context;
        this.poiItems = new ArrayList<PoiItem>();
    }

    /**
     * Replaces the backing list by reference; getCount and bind read it on every call, so it must
     * not be null.
     */
    public void setPoiItems(List<PoiItem> poiItems)
    {
        this.poiItems = poiItems;
    }
    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }
    public int getStartIndex()
    {
        return  this.startIndex;
    }
    public int getCount()
    {
        return this.poiItems.size();
    }

    public Object getItem(int i)
    {
        return this.poiItems.get(i);
    }

    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Row children are in a fixed order: icon at 0, text column at 1 and button at 2; the
     * re-tagging below depends on that order.
     */
    public View getView(final int i , View view , ViewGroup viewGroup)
    {
        final ResultViewHolder resultViewHolder;
        LinearLayout mainLayout = null;
        LinearLayout detailLayout = null;
        View cacheView = null;
        LinearLayout.LayoutParams params = null;
        TextView textView = null;
        Button button = null;

        if(view == null){
            mainLayout = new LinearLayout(this.context);
            mainLayout.setGravity(Gravity.CENTER);
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            cacheView = new ImageView(this.context);
            ((ImageView)cacheView).setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("select_poi.png"));
            // The icon is 16 dp square with 10 dp on its left and 5 dp on its right.
            int tmp = ActivityHelper.dp(16);
            params = new LinearLayout.LayoutParams(tmp , tmp );
            tmp = ActivityHelper.dp(10);
            params.setMargins(tmp, 0, ActivityHelper.dp(5), 0);



            mainLayout.addView(cacheView , params);

            detailLayout = new LinearLayout(this.context);
            detailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            detailLayout.setOrientation(LinearLayout.VERTICAL);
            params = new LinearLayout.LayoutParams(-1,-2);
            params.weight = 6f;
            tmp = ActivityHelper.dp(5);
            params.setMargins(tmp, tmp, tmp, tmp);
            mainLayout.addView(detailLayout , params);

            textView = new TextView(this.context);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            params = new LinearLayout.LayoutParams(-2,-2);
            params.setMargins(0, tmp, 0, tmp);
            params.gravity = Gravity.LEFT;
            detailLayout.addView(textView, params);

            textView = new TextView(this.context);
            textView.setTextSize(12);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.GRAY);
            params = new LinearLayout.LayoutParams(-2,-2);
            params.gravity = Gravity.LEFT;
            detailLayout.addView(textView, params);
            // This tag is only the first position; it is overwritten on every bind below.
            detailLayout.setTag(i);
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time, so it reflects the row's
                    // latest bind.
                    int index = (Integer) ((LinearLayout) v).getTag();
                    if (listener != null) {
                        listener.onPoiFocused(index);
                    }
                }
            });
            button = new Button(this.context);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int index = (Integer)((Button)v).getTag();
                    if (listener != null)
                        listener.onPoiConfirmed(index);
                }
            });
            button.setText("设为起点");
            button.setTag(i);
            button.setTextColor(Color.WHITE);
            params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(ActivityHelper.dp(5), ActivityHelper.dp(3), ActivityHelper.dp(5), 0);
            button.setIncludeFontPadding(false);
            button.setTextSize(14);
            RoundRectShape shape = ActivityHelper.roundRectShape( ActivityHelper.dp(4), ActivityHelper.dp(4),false,true,true,true,true);
            ShapeDrawable mDrawables = new ShapeDrawable(shape);
            mDrawables.getPaint().setColor(ActivityHelper.themeColor);
            mDrawables.getPaint().setStyle(Paint.Style.FILL);
            // These margins replace the ones set just above: 10 dp on the left and 15 dp on the
            // right, since tmp is dp(5).
            params.setMargins(tmp * 2, 0, tmp * 3, 0);
            button.setBackgroundDrawable(mDrawables);
            mainLayout.addView(button, params);

            // The holder's text views are taken from the text column in the order they were added:
            // title first, then address.
            resultViewHolder = this.new ResultViewHolder(mainLayout);
            resultViewHolder.titleView = (TextView)detailLayout.getChildAt(0);
            resultViewHolder.addressView = (TextView)detailLayout.getChildAt(1);
            mainLayout.setClickable(true);
            mainLayout.setTag(resultViewHolder);
            view = mainLayout;

        }else{
            resultViewHolder = (ResultViewHolder) view.getTag();
        }
        // Binding and re-tagging happen for both new and reused rows; without the re-tag a reused
        // row would report the position it was first built for.
        resultViewHolder.bind(i);
        ((ViewGroup) view).getChildAt(1).setTag(i);
        ((ViewGroup) view).getChildAt(2).setTag(i);
        return view;
    }

    public SearchResultListener getListener()
    {
        return this.listener;
    }

    public void setListener(SearchResultListener listener)
    {
        this.listener = listener;
    }

    /**
     * Holds the two text views of one row so reused rows can be rebound without searching for
     * children.
     */
    class ResultViewHolder{

        public TextView titleView;
        public TextView addressView;

        public ResultViewHolder(View cacheView){
            super();
        }

        // The first entry shows a location label with the title as its detail line.
        public void bind(int i){
            // Positions at or past the end of the list leave whatever text the row last showed.
            if(i < poiItems.size()){

                if(i == 0){
                    PoiItem poiItem = poiItems.get(i);
                    this.titleView.setText("[位置]");
                    this.addressView.setText(poiItem.getTitle());

                }else{
                    PoiItem poiItem = poiItems.get(i);
                    this.titleView.setText(poiItem.getTitle());
                    // City, district and snippet are joined with no separator, and a null part is
                    // printed as the text "null" by string concatenation.
                    this.addressView.setText(poiItem.getCityName()+ poiItem.getAdName() + poiItem.getSnippet());
                }
            }
        }
    }

}
