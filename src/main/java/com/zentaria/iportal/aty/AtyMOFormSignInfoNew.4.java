package com.zentaria.iportal.aty;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.zentaria.iportal.bean.GetSurveyNoPageEmpBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;
import java.util.List;

public class AtyMOFormSignInfoNew extends AtyBase {

    /**
     * ButterKnife fills this field when the activity is bound, so it cannot be private.
     */
    @BindView(R.id.view2)
    View view2;

    /**
     * Pager adapter over a list of ready-made page views.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity and destroyItem casts the key back to a View. A view can only
            // be added while it has no parent.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so changes to the views list are picked up instead of the old
            // pages being kept.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Detects the soft keyboard opening and closing from changes in the window's visible height.
     */
    public static class ListHolder {
        private View rootView;
        int visibleHeight;
        private SoftKeyboardCallback listener;

        public ListHolder(Activity activity) {
            rootView = activity.getWindow().getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int visibleHeightNew = r.height();
                    // A change of more than 200px in the visible height is taken as the soft keyboard opening or closing
                    if (visibleHeight == 0) {
                        visibleHeight = visibleHeightNew;
                    } else if (visibleHeight != visibleHeightNew) {
                        if (visibleHeight - visibleHeightNew > 200) {
                            // Until a listener is set, keyboard changes still move the baseline
                            // but nothing is reported.
                            if (listener != null) {
                                listener.onKeyboardShown(visibleHeight - visibleHeightNew);
                            }
                            visibleHeight = visibleHeightNew;
                        } else if (visibleHeightNew - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeightNew - visibleHeight);
                            }
                            visibleHeight = visibleHeightNew;
                        }
                    }
                }
            });
        }

        private void setListener(SoftKeyboardCallback listener) {
            this.listener = listener;
        }

        /**
         * Each call registers another global layout listener on the decor view, and each
         * ListHolder reports only to its own callback.
         */
        public static void watch(Activity activity, SoftKeyboardCallback listener) {
            ListHolder listHolder = new ListHolder(activity);
            listHolder.setListener(listener);
        }

        public interface SoftKeyboardCallback {
            void onKeyboardShown(int keyboardHeight);

            void onKeyboardHidden(int keyboardHeight);
        }
    }

    /**
     * Renders form rows by keyType and, when dataLength is set, collapses rows past that count
     * behind a toggle row.
     */
    class FormDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        GetSurveyNoPageEmpBean data;
        private final int typeText = 1;
        private final int typeButton = 2;
        private final int typeLine = 3;
        private final int typeButtonConfirm = 4;
        private final int typeLink = 5;
        private final int typeLinkUrl = 6;
        private final int typeHide = 7;
        RecyclerView recyclerView;
        String mFormCode, getVal, dataLength;

        public FormDataAdapter(Context context, GetSurveyNoPageEmpBean data, RecyclerView recyclerView, String mFormCode, String getVal, String dataLength) {
            this.context = context;
            this.data = data;
            this.recyclerView = recyclerView;
            this.mFormCode = mFormCode;
            this.getVal = getVal;
            this.dataLength = dataLength;

            // Only the first dataLength rows are shown; a trailing toggle row expands or collapses the rest
            if (dataLength != null && !"".equals(dataLength) && data.getList().size() > Integer.parseInt(dataLength)) {
                for (int i = 0; i < data.getList().size(); i++) {
                    if (i < Integer.parseInt(dataLength)) data.getList().get(i).setHide(false);
                    else data.getList().get(i).setHide(true);
                }
                GetSurveyNoPageEmpBean.ListBean hideListBean = new GetSurveyNoPageEmpBean.ListBean();
                hideListBean.setKeyType("hide_type_zzy");
                // The toggle row's own hide flag means "collapsed". Its view is never hidden,
                // since the HideViewHolder branch ignores the flag.
                hideListBean.setHide(true);
                // The last-row check keeps a second toggle row from being appended when an adapter
                // is built again over the same bean.
                if (!"hide_type_zzy".equals(data.getList().get(data.getList().size() - 1).getKeyType()))
                    data.getList().add(hideListBean);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A null or empty keyType and any unknown keyType render as a plain text row.
            // "LineFeed" maps to the link layout.
            if (TextUtils.isEmpty(data.getList().get(position).getKeyType())) {
                return typeText;
            } else if (data.getList().get(position).getKeyType().equals("Text")) {
                return typeText;
            } else if (data.getList().get(position).getKeyType().equals("Button")) {
                return typeButton;
            } else if (data.getList().get(position).getKeyType().equals("dpf_line")) {
                return typeLine;
            } else if (data.getList().get(position).getKeyType().equals("ButtonConfirm")) {
                return typeButtonConfirm;
            } else if (data.getList().get(position).getKeyType().equals("LineFeed")) {
                return typeLink;
            } else if (data.getList().get(position).getKeyType().equals("LinkUrl")) {
                return typeLinkUrl;

            } else if (data.getList().get(position).getKeyType().equals("hide_type_zzy")) {
                return typeHide;

            } else {
                return typeText;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            View text;
            // getItemViewType only returns the seven types handled here, so every row gets a
            // holder.
            switch (viewType) {
                case typeText:
                    text = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_data_page_list_adapter, parent, false);
                    holder = new FormDataAdapter.TextViewHolder(text);
                    break;
                case typeButton:
                    text = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_data_page_list_adapter_button, parent, false);
                    holder = new FormDataAdapter.ButtonViewHolder(text);
                    break;
                case typeLine:
                    text = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemrv_data_page_list_adapter_line_custom, parent, false);
                    holder = new FormDataAdapter.LineViewHolder(text);
                    break;
                case typeButtonConfirm:
                    text = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_data_page_list_adapter_button, parent, false);
                    holder = new FormDataAdapter.ButtonConfirmViewHolder(text);
                    break;
                case typeLink:
                    text = LayoutInflater.from(context).inflate(R.layout.forms_track_link_item, parent, false);
                    holder = new FormDataAdapter.LinkViewHolder(text);
                    break;
                case typeLinkUrl:
                    text = LayoutInflater.from(context).inflate(R.layout.forms_track_link_url, parent, false);
                    holder = new FormDataAdapter.LinkUrlViewHolder(text);
                    break;
                case typeHide:
                    text = LayoutInflater.from(context).inflate(R.layout.form_hide_item, parent, false);
                    holder = new FormDataAdapter.HideViewHolder(text);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof FormDataAdapter.TextViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).itemLayout.getLayoutParams();
                // Holders are recycled across rows, so both branches set visibility and size on
                // every bind. A holder last used for a hidden row would otherwise stay at 0x0 when
                // reused for a shown row.
                if (data.getList().get(position).isHide()) {
                    ((TextViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((TextViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((TextViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((TextViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((TextViewHolder) holder).keyText.setText(data.getList().get(position).getKey());
                ((TextViewHolder) holder).valueText.setText(data.getList().get(position).getVal());
                // An empty valColor means black. Otherwise isItmeColor "0" uses valColor, which
                // Color.parseColor must accept, such as "#RRGGBB", or it throws
                // IllegalArgumentException; "1" uses the theme color.
                if ("".equals(data.getList().get(position).getValColor())) {
                    ((TextViewHolder) holder).valueText.setTextColor(Color.BLACK);

                } else {
                    if (data.getList().get(position).getIsItmeColor().equals("0")) {
                        ((TextViewHolder) holder).valueText.setTextColor(Color.parseColor(data.getList().get(position).getValColor()));
                    } else if (data.getList().get(position).getIsItmeColor().equals("1")) {
                        ((TextViewHolder) holder).valueText.setTextColor(mContext.getResources().getColor(R.color.theme));

                    }
                }
            } else if (holder instanceof ButtonViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((ButtonViewHolder) holder).itemLayout.getLayoutParams();
                if (data.getList().get(position).isHide()) {
                    ((ButtonViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((ButtonViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((ButtonViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((ButtonViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }

                ((ButtonViewHolder) holder).button.setText(data.getList().get(position).getKey());
                ((ButtonViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The plain button sends no typed text, passing "" where the confirm
                        // button passes the dialog input.
                        FormPageCancelByIdForNoPage(getSysUserID(), data.getList().get(position).getVal(), data.getBtnApi(), mFormCode, getVal, recyclerView, "", dataLength);

                    }
                });
            } else if (holder instanceof LineViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((LineViewHolder) holder).itemLayout.getLayoutParams();
                if (data.getList().get(position).isHide()) {
                    ((LineViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((LineViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((LineViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((LineViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }

            } else if (holder instanceof ButtonConfirmViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((ButtonConfirmViewHolder) holder).itemLayout.getLayoutParams();
                if (data.getList().get(position).isHide()) {
                    ((ButtonConfirmViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((ButtonConfirmViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((ButtonConfirmViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((ButtonConfirmViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((ButtonConfirmViewHolder) holder).button.setText(data.getList().get(position).getKey());
                ((ButtonConfirmViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View inputView = getLayoutInflater().inflate(R.layout.edittext_form_input_message_dialog, null);
                        final EditText editText = (EditText) inputView.findViewById(R.id.edittext_ownername_dialog);
                        TextView next = (TextView) inputView.findViewById(R.id.next);
                        TextView cancel = (TextView) inputView.findViewById(R.id.cancel);
                        final AlertDialog builder = new AlertDialog.Builder(AtyMOFormSignInfoNew.this).setTitle("").setIcon(null).setView(inputView).show();
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.dismiss();

                            }
                        });
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String getVal = editText.getText().toString().trim();
                                // Blank or whitespace-only input is refused with a toast and the
                                // dialog stays open so it can be corrected; it is dismissed only
                                // after the request call.
                                if ("".equals(getVal)) {
                                    Toast.makeText(AtyMOFormSignInfoNew.this, "不能为空", Toast.LENGTH_SHORT).show();

                                } else {
                                    // The local getVal holds the typed text and shadows the
                                    // adapter field, so the field is passed as
                                    // FormDataAdapter.this.getVal. The typed text goes in as the
                                    // seventh argument, where the plain button passes "".
                                    FormPageCancelByIdForNoPage(getSysUserID(), data.getList().get(position).getVal(), data.getBtnApi(), mFormCode, FormDataAdapter.this.getVal, recyclerView, getVal, dataLength);
                                    builder.dismiss();
                                }
                            }
                        });

                    }
                });
            } else if (holder instanceof LinkViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((LinkViewHolder) holder).itemLayout.getLayoutParams();
                if (data.getList().get(position).isHide()) {
                    ((LinkViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((LinkViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((LinkViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((LinkViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }

                ((LinkViewHolder) holder).keyText.setText(data.getList().get(position).getKey());
                ((LinkViewHolder) holder).valueText.setText(data.getList().get(position).getVal());
                // Here an empty valColor means black, and any isItmeColor other than "0" falls to
                // the theme color.
                if (data.getList().get(position).getValColor().isEmpty()) {
                    ((LinkViewHolder) holder).valueText.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    if (data.getList().get(position).getIsItmeColor().equals("0")) {
                        ((LinkViewHolder) holder).valueText.setTextColor(Color.parseColor(data.getList().get(position).getValColor()));
                    } else {
                        ((LinkViewHolder) holder).valueText.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                }

            } else if (holder instanceof LinkUrlViewHolder) {
                ViewGroup.LayoutParams layoutParams = ((LinkUrlViewHolder) holder).itemLayout.getLayoutParams();
                if (data.getList().get(position).isHide()) {
                    ((LinkUrlViewHolder) holder).itemLayout.setVisibility(View.GONE);
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    ((LinkUrlViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                } else {
                    ((LinkUrlViewHolder) holder).itemLayout.setVisibility(View.VISIBLE);
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    ((LinkUrlViewHolder) holder).itemLayout.setLayoutParams(layoutParams);
                }
                ((LinkUrlViewHolder) holder).keyText.setText(data.getList().get(position).getKey());
                // The value holds "title|url"
                String title = "", url = "";
                // The bar must be escaped because split takes a regular expression. "A|B" gives
                // title "A" and url "B"; a value without a bar becomes the whole title with an
                // empty url.
                String val[] = data.getList().get(position).getVal().split("\\|");
                if (val != null && val[0] != null) title = val[0];
                if (val != null && val.length > 1 && val[1] != null) url = val[1];
                ((LinkUrlViewHolder) holder).valueText.setText(Html.fromHtml("<u>" + title + "</u>"));

                if (!data.getList().get(position).getValColor().isEmpty()) {
                    if (data.getList().get(position).getIsItmeColor().equals("0")) {
                        ((LinkUrlViewHolder) holder).valueText.setTextColor(Color.parseColor(data.getList().get(position).getValColor()));

                    } else {
                        ((LinkUrlViewHolder) holder).valueText.setTextColor(context.getResources().getColor(R.color.theme));
                    }
                } else {
                    ((LinkUrlViewHolder) holder).valueText.setTextColor(context.getResources().getColor(R.color.black));
                }
                // A final copy is needed so the anonymous click listener can capture the url.
                final String linkUrl = url;
                ((LinkUrlViewHolder) holder).valueText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setWebURL(linkUrl);
                        info.setFlag(1);
                        // The row's url is handed to AtyWebView02 inside a GridViewItemInfo under
                        // the "itemInfo" extra, with flag 1.
                        startActivity(new Intent(AtyMOFormSignInfoNew.this, AtyWebView02.class).putExtra("itemInfo", info));
                    }
                });
            } else if (holder instanceof HideViewHolder) {
                ((HideViewHolder) holder).showMoreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding clears the flag on every row, the toggle included, so the
                        // toggle then reads as expanded. Collapsing hides every index from
                        // dataLength on, which includes the toggle row at the end, so its flag
                        // returns to true.
                        if (data.getList().get(position).isHide()) {
                            data.getList().get(position).setHide(false);
                            for (int i = 0; i < data.getList().size(); i++) {
                                data.getList().get(i).setHide(false);
                            }
                            // The full refresh rebinds every row so the new hide flags take
                            // effect; the icon is then switched on this holder only.
                            notifyDataSetChanged();
                            ((HideViewHolder) holder).showMoreIcon.setBackgroundResource(R.drawable.icon_gray_fold);
                        } else {
                            data.getList().get(position).setHide(true);
                            for (int i = 0; i < data.getList().size(); i++) {
                                if (i < Integer.parseInt(dataLength)) data.getList().get(i).setHide(false);
                                else data.getList().get(i).setHide(true);
                            }
                            notifyDataSetChanged();
                            ((HideViewHolder) holder).showMoreIcon.setBackgroundResource(R.drawable.icon_gray_spread);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.getList().size();
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            TextView keyText, valueText;
            LinearLayout itemLayout;

            public TextViewHolder(View itemView) {
                super(itemView);
                keyText = (TextView) itemView.findViewById(R.id.key);
                valueText = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        class ButtonViewHolder extends RecyclerView.ViewHolder {
            Button button;
            LinearLayout itemLayout;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.btn);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        class LineViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemLayout;

            public LineViewHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        class ButtonConfirmViewHolder extends RecyclerView.ViewHolder {
            Button button;
            LinearLayout itemLayout;

            public ButtonConfirmViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.btn);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        class LinkViewHolder extends RecyclerView.ViewHolder {
            private TextView keyText, valueText;
            private LinearLayout itemLayout;

            public LinkViewHolder(View itemView) {
                super(itemView);
                keyText = (TextView) itemView.findViewById(R.id.key);
                valueText = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        class LinkUrlViewHolder extends RecyclerView.ViewHolder {
            TextView keyText, valueText;
            LinearLayout itemLayout;

            public LinkUrlViewHolder(View itemView) {
                super(itemView);
                keyText = (TextView) itemView.findViewById(R.id.key);
                valueText = (TextView) itemView.findViewById(R.id.value);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        class HideViewHolder extends RecyclerView.ViewHolder {
            private ImageView showMoreIcon;

            public HideViewHolder(View itemView) {
                super(itemView);
                showMoreIcon = (ImageView) itemView.findViewById(R.id.iv_show_more);
            }
        }

    }

    /**
     * flag always starts at 0, whatever sizes are passed.
     */
    class CellSizes {

        int first, second, third;
        int flag;

        public CellSizes(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
            flag = 0;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }

    }

}
