/*
 * Builds a route-choice header from a list of RouteInfo entries: a top bar with a back icon, a 从/到
 * pair of rounded boxes showing start and target names and an invisible placeholder, followed by a
 * row with one tab per entry. init, called from the constructor, builds the whole tree once and
 * fills textViews and indicators so that index i in both lists and in routeInfos refers to the
 * same tab. Tapping a tab or calling setSelectedIndex goes through highlight, which recolors the
 * tabs, shows only the chosen underline and reports that entry to the optional
 * RouteStrategyListener. The start and target labels change only through setStartName and
 * setTargetName.
 */
package com.evvavio.views.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.evvavio.utlis.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteStrategyTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Filled in init in routeInfos order, one entry per tab; highlight indexes these two lists and
     * routeInfos with the same number, so all three must stay the same length.
     */
    public List<TextView> textViews = new ArrayList<>();
    public List<View> indicators = new ArrayList<>();

    private RouteStrategyListener listener = null;
    /**
     * Tabs are created from this list once, in init; entries added later get no tab, though
     * highlight still reads the list when a tab is chosen.
     */
    public final List<RouteInfo> routeInfos;
    private TextView targetView;


    /**
     * infos must not be null, since init calls size on it; an empty list yields a header with no
     * tabs.
     */
    public RouteStrategyTabView(Context context, List<RouteInfo> infos) {
        super(context);
        this.routeInfos = infos;
        this.init();
    }

    /**
     * Passing null is allowed; every callback site checks for a listener first.
     */
    public void setOnRouteStrategyListener(RouteStrategyListener listener) {
        this.listener = listener;
    }

    private TextView startView;


    public interface RouteStrategyListener {
        void onStrategySelected(RouteInfo routeInfo);

        void onStartClick();

        void onTargetClick();
    }

    /**
     * Runs from the constructor; a second call would add another full header and append duplicate
     * entries to textViews and indicators.
     */
    public void init() {
        this.setFocusable(true);
        this.setClickable(true);

        Context context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(VERTICAL);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The outer column fills this view, but it is added to this view only at the end of init,
        // after all its children are built.
        linearLayout.setLayoutParams(new LayoutParams(layoutParams));
        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(VERTICAL);
        topBar.setBackgroundColor(ActivityHelper.topBarColor);
        //TopBar个格元素

        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topBar.setLayoutParams(new LayoutParams(layoutParams));
        linearLayout.addView(topBar);

        //附加一行包含一个返回按钮和文字提示
        LinearLayout tipRow = new LinearLayout(context);
        tipRow.setOrientation(HORIZONTAL);
        LayoutParams tipRowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipRowParams.weight = 2;
        tipRow.setLayoutParams(tipRowParams);
        topBar.addView(tipRow);

        //返回按钮
        ImageView backView = new ImageView(context);
        backView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("icon_newback.png"));

        // The back icon is 27dp square with 10dp margins, so it occupies 47dp of the row's width
        // and carries no weight.
        LayoutParams imageViewParams = new LayoutParams(dp(27), dp(27));
        imageViewParams.setMargins(dp(10), dp(10), dp(10), dp(10));
        backView.setLayoutParams(imageViewParams);
        tipRow.addView(backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        });
        LinearLayout targetLayout = new LinearLayout(context);
        targetLayout.setOrientation(VERTICAL);


        LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        params.setMargins(dp(5), dp(10), 0, 0);

        // Weight 6 here and weight 2 on the placeholder column decide how these two share the row
        // width, while the back icon keeps its fixed size.
        params.weight = 6;

        targetLayout.setLayoutParams(params);
        tipRow.addView(targetLayout);
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout1.setOrientation(HORIZONTAL);
        LayoutParams lp2 = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(25)));

        linearLayout1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        linearLayout1.setLayoutParams(lp2);
        // Both corner radii are 4dp; the ShapeDrawable set as background replaces the white color
        // set just above, so the box shows inputBoxColor.
        RoundRectShape roundRectShape = ActivityHelper.createRoundRectShape(ActivityHelper.dpToPx(4), ActivityHelper.dpToPx(4), false, true, true, true, true);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(ActivityHelper.inputBoxColor);
        linearLayout1.setBackgroundDrawable(shapeDrawable);
        targetLayout.addView(linearLayout1);

        TextView cutTextView = new TextView(context);
        cutTextView.setTextColor(Color.parseColor("#CDCDCD"));
        cutTextView.setText("从");
        cutTextView.setPadding(dp(2), dp(2), dp(2), dp(2));
        cutTextView.setGravity(Gravity.CENTER);
        LayoutParams l1 = new LayoutParams(new ViewGroup.LayoutParams(-2, -2));
        l1.setMargins(dp(5), 0, dp(2), 0);
        cutTextView.setLayoutParams(l1);
        linearLayout1.addView(cutTextView);
        // Shows 我的位置 until setStartName receives a non-empty name.
        startView = new TextView(context);
        startView.setPadding(dp(2), dp(2), dp(2), dp(2));
        startView.setText("我的位置");
        startView.setTextColor(Color.parseColor("#0099FF"));
        startView.setGravity(Gravity.CENTER);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        });

        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTargetClick();
                }
            }
        });

        // -2 is WRAP_CONTENT; the 25dp right margin keeps the name clear of the box's right edge.
        LayoutParams sp1 = new LayoutParams(new ViewGroup.LayoutParams(-2, -2));
        sp1.setMargins(0, 0, dp(25), 0);
        startView.setLayoutParams(sp1);
        linearLayout1.addView(startView);


        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp3 = new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(25)));
        // The 7dp top margin separates the 到 box from the 从 box above it.
        lp3.setMargins(0, dp(7), 0, 0);
        linearLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        RoundRectShape roundRectShape2 = ActivityHelper.createRoundRectShape(ActivityHelper.dpToPx(4), ActivityHelper.dpToPx(4), false, true, true, true, true);
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(roundRectShape2);
        shapeDrawable2.getPaint().setColor(ActivityHelper.inputBoxColor);
        linearLayout2.setBackgroundDrawable(shapeDrawable2);

        linearLayout2.setLayoutParams(lp3);
        targetLayout.addView(linearLayout2);

        TextView cutTextView1 = new TextView(context);
        cutTextView1.setTextColor(Color.parseColor("#CDCDCD"));
        cutTextView1.setText("到");
        cutTextView1.setPadding(dp(2), dp(2), dp(2), dp(2));
        cutTextView1.setGravity(Gravity.CENTER);
        LayoutParams l2 = new LayoutParams(new ViewGroup.LayoutParams(-2, -2));
        l2.setMargins(dp(5), 0, dp(2), 0);
        cutTextView1.setLayoutParams(l2);

        linearLayout2.addView(cutTextView1);

        targetView = new TextView(context);
        targetView.setTextColor(Color.parseColor("#0099FF"));
        targetView.setText("终点");
        targetView.setPadding(dp(2), dp(2), dp(2), dp(2));
        targetView.setGravity(Gravity.CENTER);
        LayoutParams l3 = new LayoutParams(new ViewGroup.LayoutParams(-2, -2));
        l3.setMargins(0, 0, dp(25), 0);
        targetView.setLayoutParams(l3);
        linearLayout2.addView(targetView);

        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setOrientation(VERTICAL);
        linearLayout3.setPadding(dp(10), (dp(10)), (dp(10)), dp(10));
        LayoutParams layoutParams_ = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_.weight = 2;
        linearLayout3.setLayoutParams(layoutParams_);

        tipRow.addView(linearLayout3);
        ImageView imageView = new ImageView(context);
        // INVISIBLE, unlike GONE, keeps the image's 26dp size and 10dp margins in the layout, so
        // the right side of the row reserves about as much room as the back icon takes on the
        // left.
        imageView.setVisibility(INVISIBLE);

        imageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("icon_newback.png"));

        LayoutParams imageViewParams_ = new LayoutParams(dp(26), dp(26));
        imageViewParams_.setMargins(dp(10), dp(10), dp(10), dp(10));
        imageView.setLayoutParams(imageViewParams_);
        linearLayout3.addView(imageView);

        //Tab行布局
        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        tabRow.setBackgroundColor(ActivityHelper.topBarColor);
        tabRow.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(tabRow);

        LinearLayout tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        LayoutParams layoutParams_tab = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_tab.setMargins(0, dp(10), 0, 0);
        tabContainer.setLayoutParams(layoutParams_tab);

        tabRow.addView(tabContainer);

        //添加出行方式
        for (int i = 0; i < this.routeInfos.size(); i++) {

            LinearLayout tabView = new LinearLayout(context);

            LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every tab gets the same weight, so the tabs share the tab container's spare width
            // evenly.
            layoutParams2.weight = 2;
            layoutParams2.gravity = Gravity.CENTER;

            tabView.setLayoutParams(layoutParams2);
            tabView.setPadding(0, 0, 0, dp(1));
            tabView.setOrientation(VERTICAL);

            //使用对象信息
            RouteInfo routeInfo = routeInfos.get(i);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);

            textView.setText(routeInfo.label);
            // The tab's index is stored as its tag, and the click handler reads it back to know
            // which RouteInfo was chosen instead of capturing the loop counter.
            tabView.setTag(i);
            textView.setTextColor(Color.parseColor("#CDCDCD"));
            layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.CENTER;

            textView.setLayoutParams(layoutParams2);
            tabView.addView(textView);

            //tab点击事件
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    RouteStrategyTabView.this.highlight(index);

                }
            });
            //添加点击下划线
            View lineView = new View(context);

            // The underline is 2dp high, inset 7dp from each side of its tab, and starts
            // INVISIBLE, so no tab looks selected until highlight runs.
            layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2));
            layoutParams2.gravity = Gravity.CENTER;

            layoutParams2.setMargins(dp(7), 0, dp(7), 0);
            lineView.setLayoutParams(layoutParams2);
            lineView.setBackgroundColor(Color.parseColor("#ffffff"));

            lineView.setVisibility(INVISIBLE);

            tabView.addView(lineView);

            tabContainer.addView(tabView);

            this.textViews.add(textView);
            this.indicators.add(lineView);
        }
        // The column is attached last, so this view gets its single child only after all tabs
        // exist.
        this.addView(linearLayout);
    }

    public void setStartName(String startName) {
        // An empty name is ignored and the previous text stays; a null name would throw at
        // length().
        if (startName.length() > 0) {
            startView.setText(startName);
        }
    }

    public void setTargetName(String targetName) {
        // The same rule applies to the target: an empty name keeps 终点 or the last name set.
        if (targetName.length() > 0) {
            targetView.setText(targetName);
        }
    }


    @Override
    public void onClick(View view) {
    }

    /**
     * 高亮某方式
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        // Takes the same path as a tap, so it also calls onStrategySelected on the listener.
        this.highlight(index);
    }

    private void highlight(int index) {
        // Accepts 0 to size-1; with three tabs, index 3 or -1 returns here with no recolor and no
        // callback, and with no tabs every index returns.
        if (index < 0 || index > this.textViews.size() - 1) {
            return;
        }

        for (int i1 = 0; i1 < textViews.size(); i1++) {
            //set color white and show indicator

            TextView textView = textViews.get(i1);
            View indicator = indicators.get(i1);
            if (i1 == index) {
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                indicator.setVisibility(VISIBLE);
            } else {
                //reset color
                textView.setTextColor(Color.parseColor("#CDCDCD"));
                indicator.setVisibility(INVISIBLE);
            }
        }

        // The callback fires on every valid call, even when that index was already selected.
        if (this.listener != null) {
            this.listener.onStrategySelected(routeInfos.get(index));
        }
    }

    public int dp(int size) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: at density 2.75, dp(27) is 74.25 + 0.5
        // = 74.75, cast to 74, while dp(10) is 27.5 + 0.5 = 28.
        return (int) (size * scale + 0.5f);
    }

    public static class RouteInfo {

        /**
         * type is not read in this class; it travels with the RouteInfo handed to
         * onStrategySelected so the listener can tell entries apart, while label becomes the tab
         * text.
         */
        public Integer type = -1;
        public String label = "";

        public RouteInfo() {

        }

        /**
         * 标签初始化
         *
         * @param type  使用类型
         * @param label 标签
         */
        public RouteInfo(Integer type, String label) {
            this.type = type;
            this.label = label;
        }
    }
}
