/*
 * Shows a list of literature-club articles, one row per HomeBeanSecondItem. getView inflates
 * either a default row layout or one chosen by the caller, and reuses recycled rows through a
 * ViewHolder stored in the row's tag. It fills the cover image, publication badge, author, theme,
 * counters and praise state, hiding optional views when their data is empty. Tapping a row opens
 * the article link in a web view, posts a view-statistics request and notifies an optional
 * ArticleClickListener. Tapping the praise area posts a praise request, and its success updates
 * the row only if the row still shows the same article.
 */
package com.zentaria.iportal.literatureclub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Objects;

public class HomeArticleAdapter extends BaseAdapter{
    private List<HomeBeanSecondItem> items;
    private Context context;
    private ArticleClickListener listener = null;
    /**
     * -1 means no custom layout was given, so getView falls back to the default article row.
     */
    private int layoutRes = -1;

    public HomeArticleAdapter(List<HomeBeanSecondItem> list, Context context) {
        this.items = list;
        this.context = context;
    }

    /**
     * The layout passed here must contain every view id the ViewHolder binds, because each binding
     * is required and a missing view fails when the holder is created.
     */
    public HomeArticleAdapter(List<HomeBeanSecondItem> list, Context context, int mLayout) {
        this.items = list;
        this.context = context;
        layoutRes = mLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change as soon as the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final HomeBeanSecondItem item;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(layoutRes==-1? R.layout.literature_club_article_item: layoutRes, parent, false);
            holder = new ViewHolder(convertView,context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = items.get(position);
        // One RequestManager from the adapter's context loads both the cover image and the badge
        // image for this row.
        RequestManager requestManager = Glide.with(context);

        // 文章封面图
        if (item.getSupPic().isEmpty()) {
            // The else branch must set the image visible again, because a recycled row may have
            // been hidden for an earlier item without a cover.
            holder.img_article.setVisibility(View.GONE);
        } else {
            requestManager.load(item.getSupPic()).into(holder.img_article);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.img_article.getLayoutParams();
            // The height is the first value of App's index list minus 20dp, scaled by 80/250. For
            // example, with a value of 1080 and 20dp converting to 60px: (1080 - 60) / 250 * 80 =
            // 326.4, truncated to 326.
            layoutParams.height = (int) ((App.getInstance().getIndexList().get(0).intValue()
                    - AppUtil.dpToPx(context, 20f)) / 250.0 * 80);
            holder.img_article.setVisibility(View.VISIBLE);
        }
        // 是否点赞
        if (item.getIsPrasie().equals("1")) {// 已点赞
            // Only the string "1" counts as praised; any other value draws the plain icon with
            // gray text.
            holder.img_praise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise_pressed));
            holder.tv_praise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.watermelon));
        }else{// 未点赞
            holder.img_praise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise));
            holder.tv_praise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
        }
        // 刊物标志
        if (item.getImg() == null || item.getImg().isEmpty()) {
            // The badge and the author are each hidden when null or empty and shown again
            // otherwise, since rows are recycled between items.
            holder.img_flag.setVisibility(View.GONE);
        } else {
            holder.img_flag.setVisibility(View.VISIBLE);
            requestManager.load(item.getImg()).into(holder.img_flag);
        }
        // 作者
        if (item.getAuthor() == null || item.getAuthor().isEmpty()) {
            holder.tv_author.setVisibility(View.GONE);
        } else {
            holder.tv_author.setVisibility(View.VISIBLE);
            holder.tv_author.setText(item.getAuthor());
        }
        // 时间
        holder.tv_end_date.setText(item.getPublishDt());
        // 主题
        holder.tv_theme.setText("• " + item.getLtrt() + " •");
        // The item's color string is parsed with the layout's original theme color, captured in
        // the ViewHolder, supplied as the default.
        holder.tv_theme.setTextColor(AppUtil.parseColor(item.getLtrtColor(), holder.themeColor));
        // 标题
        holder.tv_article_title.setText(item.getTitle());
        // 简短正文
        holder.tv_article_content.setText(item.getTheme());
        // 浏览
        holder.tv_watch.setText(item.getViewTimes());
        // 点赞
        holder.tv_praise.setText(item.getPraiseTimes());
        // 评论
        holder.tv_comment.setText(item.getCommentTimes());
        // onPraise sends the article id tagged here, and later compares against it to detect that
        // the row was recycled.
        holder.ly_praise.setTag(item.getId());
        // item点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind installs a new listener capturing the current item. The web view then
                // receives that item's link and title through a GridViewItemInfo extra.
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setWebURL(item.getLinkUrl());
                itemInfo.setMenuName(item.getTitle());
                context.startActivity(new Intent(context, AtyWebView02.class).putExtra("itemInfo", itemInfo));
                // 统计
                RestClient.builder()
                        .params("AccountId", AppPrefs.uid(context))
                        .params("ArticleId", item.getId())
                        .params("ActionType", "2")
                        .params("Func", "Ltrt-ArticlePraise")
                        .success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                            }
                        }).build().execute();
                // The listener is notified right after the statistics request with action type 2
                // is issued; that request's response is ignored.
                if (listener != null) {
                    listener.onArticleClick();
                }
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds its own context for requests and toasts instead of reaching into the
     * adapter.
     */
    static class ViewHolder {
        @BindView(R.id.img_flag)
        CircleImageView img_flag;
        @BindView(R.id.tv_author)
        TextView tv_author;
        @BindView(R.id.tv_theme)
        TextView tv_theme;
        @BindView(R.id.tv_end_date)
        TextView tv_end_date;
        @BindView(R.id.tv_article_title)
        TextView tv_article_title;
        @BindView(R.id.img_article)
        ImageView img_article;
        @BindView(R.id.tv_article_content)
        TextView tv_article_content;
        @BindView(R.id.tv_watch)
        TextView tv_watch;
        @BindView(R.id.tv_praise)
        TextView tv_praise;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.img_praise)
        ImageView img_praise;
        @BindView(R.id.ly_praise)
        LinearLayout ly_praise;
        Context context;
        /**
         * The text color tv_theme has in the inflated layout, read once before any item color is
         * applied.
         */
        int themeColor;

        public ViewHolder(View view, Context _context) {
            ButterKnife.bind(this, view);
            this.context = _context;
            themeColor = tv_theme.getCurrentTextColor();
        }

        /**
         * 点赞
         */
        @OnClick(R.id.ly_praise)
        void onPraise(LinearLayout ly_praise) {
            // The id is captured now so the callback can tell whether this holder was rebound to
            // another article while the request was running.
            final Object articleId = ly_praise.getTag();
            RestClient.builder()
                    .params("AccountId",AppPrefs.uid(context))
                    .params("ArticleId",ly_praise.getTag())
                    .params("ActionType","1")
                    .params("Func","Ltrt-ArticlePraise")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (result.getIsOk().equals("1")) {
                                // If the tag no longer matches, the row now shows a different
                                // article, so its counters are left untouched.
                                if (!Objects.equals(articleId, ViewHolder.this.ly_praise.getTag())) {
                                    return;
                                }
                                img_praise.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_praise_pressed));
                                // Adds one to the displayed count, treating empty text as 0: "12"
                                // becomes "13", and "" becomes "1".
                                tv_praise.setText((Integer.valueOf(tv_praise.getText().toString().isEmpty() ? "0":tv_praise.getText().toString()) +1)+"");
                                tv_praise.setTextColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.watermelon));
                            } else if (result.getIsOk().equals("0")) {
                                // Only an IsOk of "0" shows the server's message; other values
                                // change nothing.
                                ToastUtils.show(context, result.getMsg());
                            }
                        }
                    }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    // Both the error and failure paths show the same server-error string.
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure() {
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                }
            }).build().execute();
        }

        /**
         * 评论
         */
        @OnClick(R.id.ly_comment)
        void onComment(){

        }
    }

    public void setListener(ArticleClickListener listener) {
        // A single listener is kept; passing null turns the row-click callback off.
        this.listener = listener;
    }

    public interface ArticleClickListener {
        void onArticleClick();
    }
}
