package com.zentaria.iportal.aty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.bean.RvDataPageListSinglePageBean;
import com.zentaria.iportal.view.ImagePreviewDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportalandroidspeed.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AtyMOFormSignInfoNew extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;

    /**
     * Three size values plus a flag.
     */
    class CellSizes {
        int first = 0;
        int second = 0;
        int third = 0;
        int flag = 0;

        /**
         * A new instance always starts with flag at 0, whatever the sizes are.
         */
        public CellSizes(int first, int second, int third) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.flag = 0;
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

    private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int dataPageListType;
        private List<FormDetail.KVMV> kvmvList;
        private Context context;
        List<RvDataPageListSinglePageBean> pageList;
        CellSizes cellSizes;

        private class ClickListenerSpan extends ClickableSpan {

            private final View.OnClickListener listener;

            public ClickListenerSpan(View.OnClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View savedInstanceState) {
                // Forwards the tap to the wrapped listener, passing the view that was tapped.
                listener.onClick(savedInstanceState);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Link text is drawn in the theme color without an underline, so the retry text
                // reads as part of the message.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.theme));
            }
        }

        private void setLines(TextView text, String[] lines) {
            StringBuilder builer = new StringBuilder();

            for (String line : lines) {
                // Every line is followed by a newline, including the last one. For example,
                // {"a","b"} becomes "a\nb\n", and an empty array leaves the text empty.
                builer.append(line).append("\n");

            }

            text.setText(builer.toString());
        }

        /**
         * The holder must be a GifLoadingViewHolder, because every access below casts to it. Any
         * other holder throws ClassCastException.
         */
        private void bindImage(final RecyclerView.ViewHolder holder, final FormDetail.KVMV kvmv) {
            ((GifLoadingViewHolder) holder).loadingRow.setVisibility(View.VISIBLE);
            ((GifLoadingViewHolder) holder).loadingGif.setVisibility(View.VISIBLE);
            ((GifLoadingViewHolder) holder).errorIcon.setVisibility(View.GONE);
            // The loading animation is read from the raw resource again on every bind and on every
            // retry.
            InputStream is = context.getResources().openRawResource(
                    R.raw.loading);
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                byte[] availableBytes = new byte[2048];
                int len = -1;
                // Copies the raw GIF in 2048-byte chunks until read returns -1. For example, a
                // 5000-byte resource takes reads of 2048, 2048 and 904 bytes.
                while ((len = is.read(availableBytes, 0, availableBytes.length)) != -1) {
                    byteStream.write(availableBytes, 0, len);
                }
                byteStream.flush();
                final byte[] bytes = byteStream.toByteArray();
                ((GifLoadingViewHolder) holder).loadingGif.setBytes(bytes);
                ((GifLoadingViewHolder) holder).loadingGif.startAnimation();
            } catch (IOException e) {
                // If reading fails, the loading GIF gets no bytes and is not animated, but the
                // image request below still runs.
                e.printStackTrace();
            }
            ((GifLoadingViewHolder) holder).loadText.setText("加载中...");

            // The value of the row is used both as the Glide model and as the preview source.
            Glide.with(context).load(kvmv.getVal()).listener(new RequestListener<Drawable>() {
                // On failure the loading row stays visible, and only the GIF is swapped for the
                // error icon with a tappable message.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    ((GifLoadingViewHolder) holder).loadingGif.stopAnimation();
                    ((GifLoadingViewHolder) holder).loadingGif.setVisibility(View.GONE);
                    ((GifLoadingViewHolder) holder).errorIcon.setVisibility(View.VISIBLE);
                    // The retry span covers offsets 7 to 11: the six characters before the
                    // full-width comma plus the comma itself make 7, and the four characters after
                    // it end at 11. Editing this text without moving those offsets shifts or
                    // breaks the tappable part.
                    String para = "图片加载失败，点击重试";
                    SpannableString sp = new SpannableString(para);

                    // "点击重试" (tap to retry) reloads the image
                    sp.setSpan(new ClickListenerSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A retry runs the whole bind again: the loading row and GIF are made
                            // visible, the error icon is hidden, the GIF restarts and a fresh
                            // request is made for the same value.
                            bindImage(holder, kvmv);
                        }
                    }), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    ((GifLoadingViewHolder) holder).loadText.setText(sp);
                    ((GifLoadingViewHolder) holder).loadText.setMovementMethod(LinkMovementMethod.getInstance());

                    // Returning false leaves the failure unhandled, so Glide still applies the
                    // target's own failure handling after the error row has been shown.
                    return false;
                }

                // On success the animation is stopped before its views are hidden.
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    ((GifLoadingViewHolder) holder).loadingGif.stopAnimation();
                    ((GifLoadingViewHolder) holder).loadingRow.setVisibility(View.GONE);
                    ((GifLoadingViewHolder) holder).loadingGif.setVisibility(View.GONE);
                    ((GifLoadingViewHolder) holder).loadText.setVisibility(View.GONE);
                    // Returning false lets Glide place the drawable into iv. Returning true would
                    // hide the loading row and leave the image empty.
                    return false;
                }
            }).into(((GifLoadingViewHolder) holder).iv);

            ((GifLoadingViewHolder) holder).iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens on tap whether or not the load succeeded, because the
                    // listener is attached outside the request callbacks.
                    new ImagePreviewDialog(context, kvmv.getVal()).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of throwing.
            return kvmvList == null ? 0 : kvmvList.size();
        }

        public class EditTextHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private EditText value;
            private LinearLayout row;

            public EditTextHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (EditText) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class EditNewViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private EditText value;
            private LinearLayout row;

            public EditNewViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (EditText) itemView.findViewById(R.id.vaule_new);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class DropDownViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private TextView value;
            private ImageView iv;
            private LinearLayout row;

            public DropDownViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (TextView) itemView.findViewById(R.id.value);
                iv = (ImageView) itemView.findViewById(R.id.drop_down);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }

        }

        public class SelectCheckHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private TextView value;
            private LinearLayout touchArea;
            private LinearLayout row;

            public SelectCheckHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (TextView) itemView.findViewById(R.id.value);
                touchArea = (LinearLayout) itemView.findViewById(R.id.touch);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }


        }

        public class PlainValueViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private TextView value;
            private LinearLayout row;

            public PlainValueViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (TextView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class TouchRowAltViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private TextView value;
            private LinearLayout touchArea;

            private LinearLayout row;

            public TouchRowAltViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                touchArea = (LinearLayout) itemView.findViewById(R.id.touch);
                value = (TextView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class SeveranceViewHolder extends RecyclerView.ViewHolder {
            private View severance;

            private TextView key;
            private LinearLayout row;

            public SeveranceViewHolder(View itemView) {
                super(itemView);
                severance = itemView.findViewById(R.id.severance);
                key = (TextView) itemView.findViewById(R.id.key);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class WebViewHolder extends RecyclerView.ViewHolder {

            private ExtendedWebView webView;
            private TextView key;
            private LinearLayout row;

            public WebViewHolder(View itemView) {
                super(itemView);

                key = (TextView) itemView.findViewById(R.id.tv_key);
                webView = (ExtendedWebView) itemView.findViewById(R.id.webview);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class AnnounceViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;

            private TextView key;
            private TextView title;
            private TextView date;
            private TextView content;
            private LinearLayout row;

            public AnnounceViewHolder(View itemView) {
                super(itemView);

                icon = (ImageView) itemView.findViewById(R.id.iv_announce);
                key = (TextView) itemView.findViewById(R.id.tv_key);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                date = (TextView) itemView.findViewById(R.id.tv_date);
                content = (TextView) itemView.findViewById(R.id.tv_content);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class GifLoadingViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv;
            private ImageView errorIcon;
            private GifImageView loadingGif;
            private TextView title;
            private TextView loadText;
            private LinearLayout item;
            private LinearLayout loadingRow;

            public GifLoadingViewHolder(View itemView) {
                super(itemView);
                iv = (ImageView) itemView.findViewById(R.id.iv);
                errorIcon = (ImageView) itemView.findViewById(R.id.img_error);
                loadingGif = (GifImageView) itemView.findViewById(R.id.img_loading);
                title = (TextView) itemView.findViewById(skin.support.R.id.title);
                loadText = (TextView) itemView.findViewById(R.id.tv_load);
                item = (LinearLayout) itemView.findViewById(R.id.item);
                loadingRow = (LinearLayout) itemView.findViewById(R.id.ll_loading);
            }
        }

        public class GridTitleViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private MyGridView gridView;
            private LinearLayout row;

            public GridTitleViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(skin.support.R.id.title);
                gridView = (MyGridView) itemView.findViewById(R.id.gridview);
                row = (LinearLayout) itemView.findViewById(R.id.item);

            }
        }

        public class GridKeyViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private MyGridView grid;
            private LinearLayout row;

            public GridKeyViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key_new);
                grid = (MyGridView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class ShowMoreHolder extends RecyclerView.ViewHolder {
            private ImageView icon;

            public ShowMoreHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_show_more);


            }


        }

        public class KeyValueHolder extends RecyclerView.ViewHolder {
            private View severance;
            private TextView key;
            private TextView value;

            private LinearLayout row;

            public KeyValueHolder(View itemView) {
                super(itemView);
                severance = itemView.findViewById(R.id.severance);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (TextView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);


            }
        }

        public class GridKeyAltViewHolder extends RecyclerView.ViewHolder {
            private TextView key;
            private MyGridView grid;
            private LinearLayout row;

            public GridKeyAltViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key_new);
                grid = (MyGridView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class AttachmentViewHolder extends RecyclerView.ViewHolder {
            private TextView attachmentName;
            private LinearLayout row;

            public AttachmentViewHolder(View itemView) {
                super(itemView);
                attachmentName = (TextView) itemView.findViewById(R.id.attachment_name);
                row = (LinearLayout) itemView.findViewById(R.id.item);


            }
        }

        public class SeveranceValueViewHolder extends RecyclerView.ViewHolder {
            private View severance;
            private TextView key;
            private TextView value;
            private LinearLayout row;

            public SeveranceValueViewHolder(View itemView) {
                super(itemView);
                severance = itemView.findViewById(R.id.severance);
                key = (TextView) itemView.findViewById(R.id.key);
                value = (TextView) itemView.findViewById(R.id.value);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }
        public class PagerViewHolder extends RecyclerView.ViewHolder {
            TextView previous, next, tvPageNum, index;
            RecyclerView pageList;
            LinearLayout touchArea;
            LinearLayout row;

            public PagerViewHolder(View itemView) {
                super(itemView);
                previous = (TextView) itemView.findViewById(R.id.tv_previous_page);
                next = (TextView) itemView.findViewById(R.id.tv_next_page);
                pageList = (RecyclerView) itemView.findViewById(R.id.rv_data_page_list);
                tvPageNum = (TextView) itemView.findViewById(R.id.tv_page_num);
                index = (TextView) itemView.findViewById(R.id.tv_index);
                touchArea = (LinearLayout) itemView.findViewById(R.id.ll_touch);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class DataListHolder extends RecyclerView.ViewHolder {

            LinearLayout row;
            RecyclerView dataPageList;

            public DataListHolder(View itemView) {
                super(itemView);

                dataPageList = (RecyclerView) itemView.findViewById(R.id.rv_data_page_list);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }

        public class DualValueViewHolder extends RecyclerView.ViewHolder {
            private TextView key, leftValue, rightValue;
            private LinearLayout row;

            public DualValueViewHolder(View itemView) {
                super(itemView);
                key = (TextView) itemView.findViewById(R.id.key);
                leftValue = (TextView) itemView.findViewById(R.id.value_left);
                rightValue = (TextView) itemView.findViewById(R.id.value_right);
                row = (LinearLayout) itemView.findViewById(R.id.item);
            }
        }
    }

    private class DataPageListHolder extends RecyclerView.Adapter {
        private Context context;
        private List<FormDetail.Field> fields;
        private String formNo;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast is valid only because inflateItem is the sole source of holders. viewType
            // is ignored and every row uses the same layout.
            bindItem((FieldViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);

        }

        public DataPageListHolder(Context context, List<FormDetail.Field> fields, String formNo) {
            this.context = context;
            this.fields = fields;
            this.formNo = formNo;
        }

        public FieldViewHolder inflateItem(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only so the row gets proper layout params.
            View itemView = LayoutInflater.from(context).inflate(R.layout.form_list_list_item, parent, false);

            return new FieldViewHolder(itemView);
        }

        public void bindItem(FieldViewHolder holder, int position) {
            FormDetail.Field field = fields.get(position);
            // A null or empty title hides the title row instead of showing a blank header.
            if (!TextUtils.isEmpty(field.getTitle())) {
                holder.title.setText(field.getTitle());
                holder.titleRow.setVisibility(View.VISIBLE);
            } else {
                holder.titleRow.setVisibility(View.GONE);
            }

            // the sign-off details section gets its own step list
            if ("签核明细".equals(field.getTitle())) {
                // Matches only on the exact title text. Any other title, including null, falls
                // through to DetailAdapter.
                FormStepAdapter adapter = new FormStepAdapter(context, field.getList());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                // A new adapter and layout manager are set on every bind, so a recycled row never
                // keeps the content of its previous field.
                holder.recycler.setLayoutManager(layoutManager);
                holder.recycler.setAdapter(adapter);
            } else {
                // Every other field gets a DetailAdapter built from its list, the form number and
                // the field's data length.
                DetailAdapter adapter = new DetailAdapter(context, field.getList(), formNo, field.getDataLength());
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.recycler.setLayoutManager(layoutManager);
                holder.recycler.setAdapter(adapter);

            }

        }

        @Override
        public int getItemCount() {
            // A null field list yields no rows.
            return null == fields ? 0 : fields.size();
        }

        public class FieldViewHolder extends RecyclerView.ViewHolder {
            private View view;
            private TextView title;
            private RecyclerView recycler;

            private LinearLayout titleRow;

            public FieldViewHolder(View itemView) {
                super(itemView);
                view = itemView.findViewById(R.id.view_dec);
                title = (TextView) itemView.findViewById(R.id.tv_title);
                recycler = (RecyclerView) itemView.findViewById(R.id.rv_form_info);
                titleRow = (LinearLayout) itemView.findViewById(R.id.ll_title);
            }
        }
    }

    public class FormPagerAdapter extends PagerAdapter {

        private List<View> views;

        public FormPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which is what instantiateItem returns, so
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // A null view list yields no pages.
            return null == views ? 0 : views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page must be removed here, because the same view objects are added again later.
            // ViewGroup.addView throws IllegalStateException for a view that still has a parent.
            container.removeView((View) object);

        }

        /**
         * Each view in the list is used for exactly one position. A view must not be shared
         * between positions or attached elsewhere while its page is live.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //向ViewPage中添加条目
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so
            // changes to the view list always show up, at the cost of rebuilding all pages.
            return POSITION_NONE;
        }
    }

}
