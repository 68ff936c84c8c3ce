/*
 * Shows a list of candidate routes as selectable cards in a horizontal row, with a button that
 * starts navigation on the chosen route. The view has three states, and each state method sets the
 * visibility of the progress bar, the message text and the content area: clearPaths shows loading,
 * showMessage shows text, showPaths shows the cards. Each card is a RouteTransitItemView that
 * reports touches back to this view's onClick, which keeps a single selectedItem. Callers must
 * call selectPath after showPaths before taps can switch the selection. Selection changes and the
 * navigation button are reported through RouteTransitListener.
 */
package com.evvavio.views.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.evvavio.utlis.ActivityHelper;

import java.util.List;

public class RouteTransitListView extends LinearLayout implements View.OnClickListener {


    /**
     * Data for one route card: name fills the top strip, distance the bold middle line and address
     * the bottom line.
     */
    public static class RoutePathInfo
    {
        public String name;
        public String address;
        public String distance;
        public Object extra;
        /**
         * This value, not the card's position, is passed to onRouteSelected; it is unboxed to int
         * there, so it must be non-null whenever a listener is set.
         */
        public Integer index;
    }
    /**
     * One route card: a vertical stack of three TextViews on a rounded ShapeDrawable background
     * whose colors change with the selection state.
     */
    public class RouteTransitItemView extends LinearLayout implements View.OnClickListener
    {
        /**
         * As an ARGB int, -1 is 0xFFFFFFFF, so the selected name text is opaque white.
         */
        public int selectedNameColor = -1;
        public int normalNameColor = Color.GRAY;
        public int selectedDetailColor = Color.rgb(36, 157, 221);
        public int normalDetailColor = Color.BLACK;
        public int selectedAddressColor = Color.rgb(36, 157, 221);
        public int normalAddressColor = Color.GRAY;
        /**
         * The card background and the name strip background share these colors, so the name strip
         * blends into the card in both states.
         */
        public int normalBackgroundColor = Color.rgb(200, 200, 200);
        public int selectedBackgroundColor = Color.rgb(36, 157, 221);

        public boolean selected = false;
        /**
         * This overrides View's listener slot without calling super, so the framework never fires
         * it; onTouchEvent calls it directly, and showPaths points it at the enclosing list view.
         */
        private OnClickListener clickListener = null;
        public int accentColor = Color.BLUE;
        public int primaryTextColor = Color.BLACK;

        private TextView nameView = null;
        private TextView detailView = null;
        private TextView addressView = null;

        private RoutePathInfo pathInfo = null;
        public RouteTransitItemView(Context context,RoutePathInfo pathinfo)
        {
            super(context);
            // pathInfo must be assigned before bind, because bind reads the texts from this field
            // rather than from its argument.
            this.pathInfo = pathinfo;
            this.bind(pathinfo);
            // Blocks focus to the three TextViews so the card as a whole takes focus.
            this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }


        public void setOnClickListener(OnClickListener l) {
                this.clickListener = l;
        }

        public boolean getSelected()
        {
            return  this.selected;
        }


        /**
         * Recolors all three texts and the two background Paints; it casts the backgrounds to
         * ShapeDrawable, so it only works after bind has installed them.
         */
        public void setSelected(boolean mSelected)
        {

            this.selected = mSelected;
            if (this.selected)
            {
                addressView.setTextColor(selectedAddressColor);
                detailView.setTextColor(selectedDetailColor);
                nameView.setTextColor(selectedNameColor);

                ((ShapeDrawable)this.getBackground()).getPaint().setColor(selectedBackgroundColor);
                ((ShapeDrawable)nameView.getBackground()).getPaint().setColor(selectedBackgroundColor);

            }
            else
            {
                addressView.setTextColor(normalAddressColor);
                detailView.setTextColor(normalDetailColor);
                nameView.setTextColor(normalNameColor);

                ((ShapeDrawable)this.getBackground()).getPaint().setColor(normalBackgroundColor);
                ((ShapeDrawable)nameView.getBackground()).getPaint().setColor(normalBackgroundColor);

            }
            // Changing a Paint's color directly does not notify the view, so invalidate is needed
            // to redraw the new colors.
            this.invalidate();
        }

        public RoutePathInfo getNaviPathInfo()
        {
            return this.pathInfo;
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 3 dp gives 4.5 +
         * 0.5 = 5.0, which becomes 5 px.
         */
        public int toPixels(int i)
        {
            return (int) (i * getResources().getDisplayMetrics().density+0.5f);
        }


        @SuppressLint("NewApi")
        public void bind(RoutePathInfo info)
        {
            this.setFocusable(true);
            Context context = this.getContext();

            // The same two radii build both shapes; the card shape and the name strip shape differ
            // only in the corner flags passed to ActivityHelper.roundRectShape.
            float r1 = (float)this.toPixels(7);
            float r0 = (float)this.toPixels(6);
            ShapeDrawable mDrawables;
            ShapeDrawable nameViewBg;
            RoundRectShape shape = null;

            shape = ActivityHelper.roundRectShape( r1, r0, true, true, true,true, true);
            RoundRectShape topRoundShape = ActivityHelper.roundRectShape(r1, r0,false,true,true,false,false);
            mDrawables = new ShapeDrawable(shape);
            // Both drawables start in the normal color; setSelected later recolors them through
            // these same Paint objects.
            mDrawables.getPaint().setColor(normalBackgroundColor);
            mDrawables.getPaint().setStyle(Paint.Style.FILL);
            nameViewBg = new ShapeDrawable(topRoundShape);
            nameViewBg.getPaint().setColor(normalBackgroundColor);
            nameViewBg.getPaint().setStyle(Paint.Style.FILL);

            this.setOrientation(LinearLayout.VERTICAL);
            this.setClickable(true);
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT in these LayoutParams.
            this.setLayoutParams(new LayoutParams(-2, -2));

            int margin = this.toPixels(2);
            LayoutParams params = null;

            nameView = new TextView(context);
            params = new LayoutParams(-1,-2);
            nameView.setLayoutParams(params);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            nameView.setId(1);
            // The ids 1, 2 and 3 are reused on every card, so they are unique only within one
            // card.
            nameView.setText(pathInfo.name);
            nameView.setTextSize(12);
            nameView.setTextColor(this.normalNameColor);
            nameView.setBackgroundDrawable(nameViewBg);
            this.addView(nameView);

            detailView = new TextView(context);
            params = new LayoutParams(-1 ,-2);
            detailView.setLayoutParams(params);
            params.setMargins(margin, margin, margin, margin);
            detailView.setGravity(Gravity.CENTER_HORIZONTAL);
            detailView.setTextSize(16);
            detailView.setId(2);
            detailView.setText(pathInfo.distance);
            detailView.setTextColor(this.normalDetailColor);
            detailView.setTypeface(detailView.getTypeface(), Typeface.BOLD);
            this.addView(detailView);

            addressView = new TextView(context);
            params = new LayoutParams(-1,-2);
            addressView.setLayoutParams(params);
            addressView.setGravity(Gravity.CENTER_HORIZONTAL);
            addressView.setId(3);
            addressView.setTextSize(12);
            addressView.setTextColor(this.normalAddressColor);
            addressView.setText(pathInfo.address);


            // The background is set before the last child is added; setSelected relies on it being
            // the ShapeDrawable built above.
            this.setBackgroundDrawable(mDrawables);
            this.addView(addressView);
            // This points clickListener at the card itself; showPaths replaces it with the list
            // view before any touch is expected.
            this.setOnClickListener( this );
        }

        // Any touch toggles the selection and notifies the listener; the event is not consumed.
        public boolean onTouchEvent(MotionEvent e)
        {
            this.setSelected(!this.selected);
            this.clickListener.onClick(this);
            return  false;
        }

        /**
         * Does the same as onTouchEvent for a direct call: it toggles the selection and forwards
         * the card to clickListener.
         */
        public void onClick(View view)
        {
            this.setSelected(!this.selected);
            this.clickListener.onClick(this);

        }

    }

    /**
     * Callback for the host: startNavigation comes from the start button, and onRouteSelected from
     * selectPath or from a tap on a card.
     */
    public interface RouteTransitListener
    {
        void startNavigation(RoutePathInfo pathInfo);
        void onRouteSelected(List<RoutePathInfo> pathList , int index);
    }



    /**
     * Held by reference, so clearPaths empties the list that the caller passed in.
     */
    private List<RoutePathInfo> pathList = null;
    /**
     * Null after showPaths and clearPaths; it stays null until selectPath picks a card, which also
     * turns on tap switching and the start button.
     */
    private RouteTransitItemView selectedItem = null;
    private LinearLayout itemContainer = null;
    private ProgressBar progressBar = null;
    private LinearLayout buttonRow = null;
    private LinearLayout contentLayout = null;
    private RouteTransitListener listener = null;
    private TextView messageView = null;

    public RouteTransitListView(Context context)
    {
        super( context);
        this.initViews();
    }

    public RouteTransitListView(Context context, List<RoutePathInfo> pathList)
    {
        super( context);
        this.pathList = pathList;
        this.initViews();
        // Builds the views and goes straight to the content state with the given routes.
        this.showPaths(pathList);
    }

    public void setRouteTransitListener(RouteTransitListener listener) {
        this.listener = listener;
    }


    /**
     * Builds the message, progress and content views once; only the progress bar starts visible,
     * so a new view shows the loading state.
     */
    public void initViews()
    {
        int margin = 0;
        LayoutParams params = null;
        Button button = null;

        setFocusable(true);
        setClickable(true);

        messageView = new TextView(getContext());
        params = new LayoutParams(-1,-2);
        params.gravity = Gravity.CENTER;
        params.setMargins(this.toPixels(15), this.toPixels(15), this.toPixels(15), this.toPixels(15));
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        messageView.setTextSize(16);
        messageView.setTypeface(messageView.getTypeface(), Typeface.BOLD);
        messageView.setTextColor(ActivityHelper.themeColor);
        addView(messageView, params);
        margin = ActivityHelper.dp(3);

        progressBar = new ProgressBar(getContext());
        // The progress bar is fourteen times ActivityHelper.dp(3) tall.
        params = new LayoutParams(-1 ,margin * 7 * 2);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(progressBar, params);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setVisibility(View.GONE);
        // Weight 1 lets the content area take the remaining height of this layout.
        params = new LayoutParams(-1, -1, 1f);
        addView(contentLayout, params);

        ImageView iconView = new ImageView(getContext());
        iconView.setPadding(toPixels(2), toPixels(2), toPixels(2), toPixels(2));
        iconView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("show_hide_route_book.png"));
        params = new LayoutParams(ActivityHelper.dp(20), ActivityHelper.dp(15));
        params.gravity = Gravity.CENTER;
        contentLayout.addView(iconView, params);

        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        itemContainer.setClickable(true);
        params = new LayoutParams(-1, -2, 1f);
        contentLayout.addView(itemContainer, params);

        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setClickable(true);
        buttonRow.setPadding(0, 0, 0, toPixels(4));
        params = new LayoutParams(-1 ,-2);
        contentLayout.addView( buttonRow, params);

        button = new Button(getContext());
        button.setText(" 模拟导航 ");
        button.setTextColor(Color.WHITE);

        params = new LayoutParams(-2, -2, 0.5f);
        params.setMargins(margin, margin * 2, margin, margin);
        // The simulated-navigation button is added but kept GONE, so only the start button shows
        // in the row.
        button.setVisibility(GONE);
        buttonRow.addView(button, params);
        button = new Button(getContext());
        button.setText(" 开始导航 ");
        button.setTextColor(Color.WHITE);
        params = new LayoutParams(-1, ActivityHelper.dp(40));
        params.setMargins(toPixels(5), toPixels(3),toPixels(5), 0);
        button.setTextSize(16);
        RoundRectShape shape = ActivityHelper.roundRectShape(ActivityHelper.dp(4), ActivityHelper.dp(4), false, true, true, true, true);
        ShapeDrawable mDrawables = new ShapeDrawable(shape);
        mDrawables.getPaint().setColor(ActivityHelper.themeColor);
        mDrawables.getPaint().setStyle(Paint.Style.FILL);
        button.setBackgroundDrawable(mDrawables);
        button.setOnClickListener( new OnClickListener()
        {
            public void onClick(View view)
            {
                // Nothing happens until a listener is set and a card has been selected through
                // selectPath.
                if (listener != null && selectedItem != null)
                    listener.startNavigation(selectedItem.getNaviPathInfo());

            }
        });
      buttonRow.addView(button, params);

    }


    /**
     * Switches to the message state and hides the cards without removing them.
     */
    public void showMessage(String message)
    {
        messageView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        contentLayout.setVisibility(GONE);
        messageView.setText(message);
    }

    /**
     * Rebuilds one card per route in list order and switches to the content state; a null list
     * leaves an empty row on screen.
     */
    public void showPaths(List<RoutePathInfo> pathList)
    {
        LayoutParams params = null;
        RouteTransitItemView itemView = null;
        int margin = this.toPixels(3);
        this.pathList = pathList;
        // Clearing the selection here means taps are ignored until selectPath is called again.
        this.selectedItem = null;
        itemContainer.removeAllViewsInLayout();
        if (this.pathList != null)
        {
            for (int i = 0 ; i < this.pathList .size();i++)
            {
                RoutePathInfo pathInfo = pathList.get(i);

                itemView = new RouteTransitItemView(this.getContext(),pathInfo);
                // Each card gets weight 1 with MATCH_PARENT, so the cards split the row width
                // equally.
                params = new LayoutParams(-1, -1, 1f);
                params.setMargins(margin, toPixels(1), margin, margin);
                // The view id is the list position, which is not necessarily the same as
                // pathInfo.index.
                itemView.setId(i);
                // The card stores this view as its clickListener, so its touches arrive in onClick
                // below.
                itemView.setOnClickListener( this);
                itemContainer.addView(itemView, params);
            }
        }
        progressBar.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
    }

    /**
     * Returns to the loading state, empties the caller's route list in place, and drops all cards
     * and the selection.
     */
    public void clearPaths()
    {
        progressBar.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
        messageView.setVisibility(GONE);
        messageView.setText("");
        if (pathList != null)
            this.pathList.clear();
        itemContainer.removeAllViewsInLayout();
        this.selectedItem = null;
    }

    public int toPixels(int i)
    {
        return (int) (i * getResources().getDisplayMetrics().density+0.5f);
    }

    /**
     * Out-of-range indexes, including any index before showPaths has added cards, are ignored.
     */
    public void selectPath(int selectedIndex)
    {
        int max = itemContainer.getChildCount();
        if (selectedIndex >= 0 && selectedIndex < max)
        {
            if (this.selectedItem != null)
                this.selectedItem.setSelected(false);
            this.selectedItem = (RouteTransitItemView)itemContainer.getChildAt(selectedIndex);
            this.selectedItem.setSelected(true);
            if (listener != null)
                listener.onRouteSelected(this.pathList , this.selectedItem.getNaviPathInfo().index);
        }
    }



    // Switching items only happens once an item has been selected through selectPath.
    public void onClick(View view)
    {
        if (this.selectedItem  != null)
        {
            this.selectedItem.setSelected(false);
            this.selectedItem = (RouteTransitItemView)view;
            this.selectedItem.setSelected(true);
            if (listener != null)
                listener.onRouteSelected(this.pathList , this.selectedItem.getNaviPathInfo().index);
        }
    }




}
