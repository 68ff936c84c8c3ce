/*
 * Shows the user's literature club profile: avatar, nickname, signature, a row of counters and a
 * list of article entries. Each onShow posts Ltrt-GetMineInfo. The success callback stores the
 * result in mineInfo, fills the header views and, when isOk is "1", rebuilds the counter and
 * article rows through renderCounts and renderArticles. Each row opens a native screen or a web
 * view depending on its link type, and the modify icon passes mineInfo to the edit screen.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfo;
import com.zentaria.iportal.literatureclub.bean.MineArticleInfo;
import com.zentaria.iportal.literatureclub.bean.MineCount;
import com.zentaria.iportal.literatureclub.bean.MineInfoResult;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MineDelegate extends BaseDelegate {
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.img_modify)
    ImageView imgModify;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ly_count)
    LinearLayout lyCount;
    @BindView(R.id.ly_article_list)
    LinearLayout lyArticleList;
    /**
     * Holds the last loaded result, which is null until the first success; it is passed to the
     * edit screen as MINE_INFO.
     */
    private MineInfoResult mineInfo;

    @Override
    public Object getLayout() {
        return R.layout.mine_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {

    }

    @Override
    public void onShow() {
        // Reloads each time the delegate is shown, rather than once in initView.
        super.onShow();
        loadMineInfo();
    }

    @OnClick(R.id.img_modify)
    void onClickModify() {
        // Until the first response arrives, mineInfo is null and the extra carries null.
        startActivity(new Intent(getContext(), AtyLiteratureClubModifyMineInfo.class).putExtra("MINE_INFO", mineInfo));
    }


    private void loadMineInfo() {
        RestClient
                .builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("Func", "Ltrt-GetMineInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        //处理请求结果
                        mineInfo = JSON.parseObject(AppUtil.getResultField(response), MineInfoResult.class);
                        // Fills the header views before isOk is checked, so they update even when
                        // isOk is "0".
                        Glide.with(getContext()).load(mineInfo.getIcon()).into(imgIcon);
                        tvNickName.setText(mineInfo.getNickName());
                        tvSignature.setText(mineInfo.getpSignature());
                        if (mineInfo.getIsOk().equals("1")) {
                            // Each render clears the rows left from the previous load, so an
                            // empty list leaves none.
                            renderCounts(mineInfo.getList());
                            renderArticles(mineInfo.getList2());
                        } else if (mineInfo.getIsOk().equals("0")) {
                            // An isOk of "0" shows the server's message and leaves the counter and
                            // article rows as they were; other values show nothing.
                            ToastUtils.showToast(getContext(), mineInfo.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure both show the same server error toast and change no
                        // views.
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Adds one cell per counter to lyCount. Every cell has weight 1, so the counters split the
     * space evenly; with three counters, each takes a third.
     */
    private void renderCounts(List<MineCount> data) {
        lyCount.removeAllViews();
        for (MineCount count : data) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mine_count_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            view.setLayoutParams(params);
            ImageView imgPublish = view.findViewById(R.id.img_publish);
            TextView tvPublishCount = view.findViewById(R.id.tv_publish_count);
            TextView tvPublish = view.findViewById(R.id.tv_publish);
            // A dot value of "1" shows the marker image; any other value removes it from the
            // layout with GONE.
            if (count.getDot().equals("1")) {
                imgPublish.setVisibility(View.VISIBLE);
            } else {
                imgPublish.setVisibility(View.GONE);
            }
            tvPublish.setText(count.getVal());
            tvPublishCount.setText(count.getNum());
            lyCount.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Link type "N" starts the activity whose class name comes from the counter
                    // through AppUtil.loadClass, and "W" opens AtyWebView02 with only the web URL
                    // set. Other types ignore the tap.
                    if (count.getLinkType().equals("N")) {
                        startActivity(new Intent(getContext(), AppUtil.loadClass(count.getAndroidClass())));
                    } else if (count.getLinkType().equals("W")) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setWebURL(count.getWebUrl());
                        startActivity(new Intent(getContext(), AtyWebView02.class).putExtra("itemInfo",itemInfo));
                    }
                }
            });
        }
    }


    /**
     * Rebuilds lyArticleList with one row per article, each showing an icon, name and count, and a
     * divider that the last row hides.
     */
    private void renderArticles(List<MineArticleInfo> data) {
        lyArticleList.removeAllViews();
        for (MineArticleInfo article : data) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mine_article_item, null);
            ImageView imgIcon = view.findViewById(R.id.imgIcon);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvCount = view.findViewById(R.id.tv_count);
            View line = view.findViewById(R.id.line9);
            Glide.with(getContext()).load(article.getIcon()).into(imgIcon);
            tvTitle.setText(article.getName());
            tvCount.setText(article.getNum());
            lyArticleList.addView(view);
            // indexOf finds the row's position; with three articles, only the one at index 2
            // equals size - 1 and loses its divider.
            if (data.indexOf(article) == data.size() - 1) {
                line.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same link handling as the counter rows: "N" opens a native class,
                    // "W" opens a web view, and other types do nothing.
                    if (article.getLinkType().equals("N")) {

                        startActivity(new Intent(getContext(), AppUtil.loadClass(article.getAndroidClass())));
                    } else if (article.getLinkType().equals("W")) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setWebURL(article.getWebUrl());
                        startActivity(new Intent(getContext(), AtyWebView02.class).putExtra("itemInfo",itemInfo));
                    }
                }
            });
        }
    }
}
