/*
 * Shows summary items as rows with a coloured value and a title. Tapping either one looks up the
 * item's menu entry in the offline database and hands it to the registered OnMenuClickListener.
 * The first row can also show a tip icon. Once that icon is laid out, tapping the tip area opens a
 * popup whose WebView renders the item's HTML exception text at a width fitted to the space right
 * of the icon. The item list is held by reference and may be null, in which case no rows appear.
 */
package com.zentaria.iportal.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.view.transformerstip.TipBuilder;
import com.zentaria.iportalandroidspeed.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PersonMsgAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor or setData; may be null, which getCount treats as empty.
     */
    private List<GetMyCalendarBean.ListBeanX.ListBean> data = new ArrayList<>();
    private Context context;
    /**
     * Accepts an optional minus, digits and an optional fraction with at least one digit after the
     * dot: "-3" and "12.50" match, while "+5", "1e3" and ".5" do not.
     */
    private static Pattern numberPattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
    /**
     * Set through setListener; while it is null, taps on rows do nothing.
     */
    private PersonMsgAdapter.OnMenuClickListener listener;

    public PersonMsgAdapter(Context context, List<GetMyCalendarBean.ListBeanX.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<GetMyCalendarBean.ListBeanX.ListBean> getData() {
        return data;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to refresh.
     */
    public void setData(List<GetMyCalendarBean.ListBeanX.ListBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonMsgAdapter.MessageViewHolder holder;
        if (convertView == null) {
            holder = new PersonMsgAdapter.MessageViewHolder();



            convertView = View.inflate(context, R.layout.item_person_msg, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ly_gv_date);
            holder.tipIcon = (ImageView) convertView.findViewById(R.id.iv_tip);
            holder.tipLayout = (LinearLayout) convertView.findViewById(R.id.ll_tip);


            convertView.setTag(holder);
        } else {
            holder = (PersonMsgAdapter.MessageViewHolder) convertView.getTag();
        }

        // Numeric values get a slightly larger text size than other strings; both sizes are pixel
        // values converted to sp.
        if (isNumeric(data.get(position).getValue())) {
            holder.state.setTextSize(AppUtil.pxToSp(context, 66));
        } else {
            holder.state.setTextSize(AppUtil.pxToSp(context, 64));
        }

        holder.state.setText(data.get(position).getValue());
        // TitleColor must be a string that Color.parseColor accepts, such as "#FF0000", or binding
        // throws.
        holder.state.setTextColor(Color.parseColor(data.get(position).getTitleColor()));
        holder.title.setText(data.get(position).getTitle());
        // Listeners are recreated on each bind so that a recycled row reports its new position.
        holder.state.setOnClickListener(new PersonMsgAdapter.MessageItemClickListener(position));
        holder.title.setOnClickListener(new PersonMsgAdapter.MessageItemClickListener(position));

        // Only the first row can show the tip, and only when its exception text is not the empty
        // string; every other row hides the tip area, which also clears it on recycled rows.
        if (!"".equals(data.get(position).getExceptionText()) && position == 0) {
            holder.tipLayout.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadImage(context, data.get(position).getExceptionHintIcon(), holder.tipIcon);
            holder.tipIcon.post(new Runnable() {
                @Override
                public void run() {
                    // 这里才能获取到view的宽高
                    int[] location = new int[2];
                    holder.tipIcon.getLocationOnScreen(location);
                    final int width = location[0];
                    final int height = location[1];
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    // width holds the icon's left x on screen, not a width. The tip gets the
                    // screen width minus that x minus 40 dp; for example, a 1080 px screen, the
                    // icon at x 900 and 40 dp at density 3 (120 px) give 60 px.
                    final int tipWidth = screenWidth - width - DensityUtils.dpToPx(context,40);

                    holder.tipLayout.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @Override
                        public void onClick(View v) {
                            // Each tap builds a new tip anchored to the icon; the gravity, offset
                            // and arrow values are passed as they stand.
                            new TipBuilder(holder.tipIcon, R.layout.person_msg_tip) {
                                @Override
                                protected void initView(View view) {
                                    //这里处理数据
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((WebView) view.findViewById(R.id.tv_tip)).getLayoutParams();
                                    // The WebView is widened to tipWidth and then renders the
                                    // row's exception text as HTML with a null base URL, with
                                    // JavaScript and image loading enabled.
                                    params.width = tipWidth;
                                    ((WebView) view.findViewById(R.id.tv_tip)).setLayoutParams(params);
                                    ((WebView) view.findViewById(R.id.tv_tip)).loadDataWithBaseURL(null, data.get(position).getExceptionText(), "text/html", "UTF-8", null);
                                    ((WebView) view.findViewById(R.id.tv_tip)).getSettings().setJavaScriptEnabled(true);
                                    ((WebView) view.findViewById(R.id.tv_tip)).getSettings().setLoadsImagesAutomatically(true);
                                    ((WebView) view.findViewById(R.id.tv_tip)).getSettings().setJavaScriptEnabled(true);
                                    ((WebView) view.findViewById(R.id.tv_tip)).setHorizontalScrollBarEnabled(false);
                                    ((WebView) view.findViewById(R.id.tv_tip)).setVerticalScrollBarEnabled(false);
                                    ((WebView) view.findViewById(R.id.tv_tip)).requestFocus();
                                    ((WebView) view.findViewById(R.id.tv_tip)).setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            // Tapped links load inside the same tip WebView;
                                            // returning true tells the WebView that the URL was
                                            // handled here.
                                            view.loadUrl(url);
                                            return true;
                                        }
                                    });
                                }
                            }.setArrowGravity(65)
                                    .setBgColor(Color.WHITE)
                                    .setShadowColor(Color.parseColor("#33000000"))
                                    .setArrowHeight(6)
                                    .setRadius(8)
                                    .setShadowSize(2)
                                    .setArrowOffsetX(0)
                                    .setArrowOffsetY(0)
                                    .setTipGravity(0x210)
                                    .setTipOffsetX(-9)
                                    .setTipOffsetY(2)
                                    .setBackgroundDimEnabled(true)
                                    .setDismissOnTouchOutside(true)
                                    .show();
                        }
                    });
                }
            });
        }else {
            holder.tipLayout.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Returns true only when str both parses as a BigDecimal and matches numberPattern. Null or
     * unparsable input throws inside the try and gives false, and "1e3" parses but fails the
     * pattern, so it is not numeric.
     */
    public static boolean isNumeric(String str) {
        try
        {
            new BigDecimal(str).toString();
        } catch (Exception e)
        {

            return false;

        }
        return numberPattern.matcher(str).matches();

    }

    public PersonMsgAdapter.OnMenuClickListener getListener() {
        return listener;
    }

    public void setListener(PersonMsgAdapter.OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * clickCount receives the tapped row's position in this adapter.
     */
    public static interface OnMenuClickListener {
        void onMenuClick(GridViewItemInfo info, int clickCount);
    }



    /**
     * viewholder类，用来放item里所有的控件
     *
     */
    class MessageViewHolder {
        TextView title, state;
        LinearLayout dateLayout;
        ImageView tipIcon;
        LinearLayout tipLayout;

    }

    class MessageItemClickListener implements View.OnClickListener {
        int position;

        public MessageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // A new database helper is made on each tap; when no menu item matches the row's
            // MenuId, or no listener is set, the tap does nothing.
            OfflineDBHelper db = new OfflineDBHelper(context);
            GridViewItemInfo info = db.getMenuItemById(data.get(position).getMenuId());

            if (info != null && listener != null) {
                listener.onMenuClick(info, position);
            }
        }
    }
}
