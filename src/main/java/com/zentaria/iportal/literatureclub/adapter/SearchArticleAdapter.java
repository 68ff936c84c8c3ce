/*
 * Shows article search results in a list and handles the two actions on a row. getView reuses rows
 * through ViewHolder tags and fills title, date, theme, excerpt and counts from the bean at that
 * position. It also colours the praise icon by whether the article is already praised and stores
 * the article id on the praise area. Tapping a row opens the article's web page, posts an
 * ActionType "2" request and calls OnStartAtyListener if one is set. Tapping the praise area calls
 * onPraise, which posts an ActionType "1" request and raises the shown count on success.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.bean.SearchArticleBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.Objects;

public class SearchArticleAdapter extends android.widget.BaseAdapter {

    private Context context;
    private List<SearchArticleBean> items;
    /**
     * Used as a literal search-and-replace target in every title, so its case and spacing must
     * match the title text for the highlight to appear.
     */
    private String keyword;
    private OnStartAtyListener listener = null;

    public SearchArticleAdapter(List<SearchArticleBean> items, String keyword, Context context) {
        this.items = items;
        this.keyword = keyword;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row takes the list's layout
            // params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.literature_club_search_article_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchArticleBean bean = this.items.get(position);

        // Only the exact string "1" counts as praised. Any other value draws the plain icon and
        // grey count, and a null value throws.
        if (bean.getIsPrasie().equals("1")) {
            // Drawables and colours are read through SkinCompatResources so they follow the active
            // skin.
            holder.imgPraise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise_pressed));
            holder.tvPraise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.watermelon));
        } else {
            holder.imgPraise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise));
            holder.tvPraise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
        }

        // highlight the search keyword in the title
        holder.tvTitle.setText(Html.fromHtml(bean.getTitle().replace(keyword, "<font color='#ff5b71'>" + keyword + "</font>")));
        holder.tvDate.setText(bean.getPublishDt());

        holder.tvTheme.setText("• " + bean.getTheme() + " •");
        // The second argument is the layout's starting colour, read once per holder, so it is
        // never a colour that a previous bean set on a recycled row.
        holder.tvTheme.setTextColor(AppUtil.parseColor(bean.getLtrtColor(), holder.themeColor));

        holder.tvArticle.setText(bean.getContent());
        holder.tvWatch.setText(bean.getViewTimes());
        holder.tvPraise.setText(bean.getPraiseTimes());
        holder.tvComment.setText(bean.getCommentTimes());

        // The tag marks which article the row shows now. onPraise reads it to send the request and
        // again, on reply, to check the row still shows that article.
        holder.lyPraise.setTag(bean.getId());

        // Set on every bind so the listener captures this row's current bean, not the one from
        // before the row was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开文章
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                // The web view gets the article URL, with the title as the menu name, packed in a
                // GridViewItemInfo extra.
                itemInfo.setWebURL(bean.getWebUrl());
                itemInfo.setMenuName(bean.getTitle());
                context.startActivity(new Intent(context, AtyWebView02.class).putExtra("itemInfo", itemInfo));

                // Posted without callbacks, so its result and any failure go unseen here. The web
                // view has already been started either way.
                RestClient.builder()
                        .params("AccountId", AppPrefs.uid(context))
                        .params("ArticleId", bean.getId())
                        .params("ActionType", "2")
                        .params("Func", "Ltrt-ArticlePraise")
                        .builder().post();

                // Called after the activity is started and the request is sent.
                if (listener != null) {
                    listener.srartAty();
                }

            }
        });

        return convertView;

    }

    /**
     * Holds one row's views. getView keeps it in the row tag, and onPraise updates this holder's
     * views on success.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_theme)
        TextView tvTheme;
        @BindView(R.id.tv_article)
        TextView tvArticle;
        @BindView(R.id.img_wach)
        ImageView imgWach;
        @BindView(R.id.tv_watch)
        TextView tvWatch;
        @BindView(R.id.img_praise)
        ImageView imgPraise;
        @BindView(R.id.tv_praise)
        TextView tvPraise;
        @BindView(R.id.ly_comment)
        LinearLayout lyComment;
        @BindView(R.id.img_comment)
        ImageView imgComment;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.ly_praise)
        LinearLayout lyPraise;

        /**
         * The theme view's text colour as inflated, read before getView ever recolours it.
         */
        int themeColor;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            themeColor = tvTheme.getCurrentTextColor();
        }

        @OnClick(R.id.ly_praise)
        void onPraise(final LinearLayout view) {
            // Captured at tap time so the reply can be compared with the row's tag later, when the
            // row may show another article.
            final Object articleId = view.getTag();
            //点赞
            RestClient.builder()
                    .params("AccountId", AppPrefs.uid(context))
                    .params("ArticleId", view.getTag())
                    .params("ActionType", "1")
                    .params("Func", "Ltrt-ArticlePraise")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The response's result field is parsed as a CommonResult. isOk "1"
                            // means success, "0" brings a message to show, and any other value
                            // does nothing.
                            CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (commonResult.getIsOk().equals("1")) {
                                // If the row was rebound to another article while the request ran,
                                // the reply is dropped so that row is not marked.
                                if (!Objects.equals(articleId, lyPraise.getTag())) {
                                    return;
                                }
                                imgPraise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise_pressed));
                                // An empty count is read as zero, so "" becomes 1 and "12" becomes
                                // 13. Non-numeric text throws a NumberFormatException.
                                int nowNum = Integer.valueOf(tvPraise.getText().toString().isEmpty() ? "0" : tvPraise.getText().toString()).intValue() + 1;
                                tvPraise.setText(nowNum + "");
                                tvPraise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.watermelon));
                            } else if (commonResult.getIsOk().equals("0")) {
                                ToastUtils.show(context, commonResult.getMsg());
                            }
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    // Errors and failures both show the same server-error toast and leave the row
                    // unchanged.
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                }
            })
                    .builder().post();
        }
    }

    public void setOnStartAtyListener(OnStartAtyListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the host react after a row tap has opened an article.
     */
    public interface OnStartAtyListener {
        void srartAty();
    }
}
