/*
 * Shows one magazine issue. onCreate takes the title, issue id and club id from the Intent,
 * creates one Glide RequestManager, and posts a detail request for that issue id. On success the
 * response fills three sections in turn, and each is hidden when its list is empty: the issue
 * header from the first magazine entry, a row of theme images built in code, and an article list.
 * A theme image opens the article list for that theme and issue, the more link opens all themes
 * for the club, and back closes the screen.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.literatureclub.bean.LiteratureMagazine;
import com.zentaria.iportal.literatureclub.bean.LiteratureMagazineDetailResult;
import com.zentaria.iportal.literatureclub.bean.LiteratureTheme;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyLiteratureClubMagazineDetial extends AtyBase {

    /**
     * Intent extra keys that callers use for the screen title and issue id; the club id travels
     * under the separate literal key "LTRTID".
     */
    public static final String TITLE = "TITLE";
    public static final String MAGAZINEID = "MAGAZINEID";

    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.ly_theme)
    LinearLayout lyTheme;
    @BindView(R.id.ly_club_detail)
    LinearLayout lyClubDetail;
    @BindView(R.id.ly_club_theme)
    LinearLayout lyClubTheme;
    @BindView(R.id.ly_club_article)
    LinearLayout lyClubArticle;

    @BindView(R.id.tv_magazine_num)
    TextView tvMagazineNum;
    @BindView(R.id.tv_magazine_title)
    TextView tvMagazineTitle;
    @BindView(R.id.tv_magazine_date)
    TextView tvMagazineDate;
    @BindView(R.id.img_article)
    ImageView imgArticle;
    @BindView(R.id.lv_new_article)
    MyListView lvNewArticle;

    /**
     * Created once in onCreate and shared by showMagazine and showTheme, so all image loads here
     * are tied to this activity.
     */
    private RequestManager requestManager;

    private String magazineID;//期刊ID
    private String ltrtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_magazine_detial);
        ButterKnife.bind(this);
        title.setText(getIntent().getStringExtra(TITLE));
        magazineID = getIntent().getStringExtra(MAGAZINEID);
        ltrtId = getIntent().getStringExtra("LTRTID");
        requestManager = Glide.with(this);
        loadDetail();
    }

    private void loadDetail() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("MagazineId", magazineID)
                .param("Func", "Ltrt-GetMaganizeDetail")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LiteratureMagazineDetailResult magazineDetailResult = JSON.parseObject(AppUtil.getResultField(response), LiteratureMagazineDetailResult.class);
                        if (magazineDetailResult.getIsOk().equals("1")) {
                            // Only the first magazine entry is shown, even if the response holds
                            // several.
                            if (magazineDetailResult.getLiteratureMagazines().size() > 0) {
                                lyClubDetail.setVisibility(View.VISIBLE);
                                showMagazine(magazineDetailResult.getLiteratureMagazines().get(0));
                            } else {
                                lyClubDetail.setVisibility(View.GONE);
                            }
                            // The theme section's visibility follows the size of the theme list,
                            // just as the header follows the magazine list.
                            if (magazineDetailResult.getLiteratureThemes().size() > 0) {
                                lyClubTheme.setVisibility(View.VISIBLE);
                                showTheme(magazineDetailResult.getLiteratureThemes());
                            } else {
                                lyClubTheme.setVisibility(View.GONE);
                            }
                            // Articles are handled after the two sections and, unlike them, may be
                            // null; see showNewArticle.
                            showNewArticle(magazineDetailResult.getHomeBeanSecondItems());
                        } else if (magazineDetailResult.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubMagazineDetial.this, magazineDetailResult.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubMagazineDetial.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubMagazineDetial.this, R.string.server_error);
            }
        }).build().post();
    }

    private void showTheme(List<LiteratureTheme> literatureThemes) {
        // total width available for three theme images per row
        int width = (int) app.getIndexList().get(0) - AppUtil.dpToPx(this, 5.0F) * 8;
        for (final LiteratureTheme theme : literatureThemes) {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width / 3.0), (int) (width / 3.0 / 221 * 238));
            // Each image adds 5 dp on both sides, so three images use six of the eight gaps
            // subtracted above.
            params.setMargins(AppUtil.dpToPx(this, 5.0F), 0, AppUtil.dpToPx(this, 5.0F), 0);
            image.setLayoutParams(params);
            lyTheme.addView(image);
            requestManager.load(theme.getIcon()).into(image);
            // The listener captures its own theme, so each image passes on its own club id, topic
            // id and title; the issue id is always this screen's magazineID.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AtyLiteratureClubMagazineDetial.this, AtyLiteratureClubArticleList.class)
                            .putExtra("LTRTID", theme.getLtrtId())
                            .putExtra("MAGAID", magazineID)
                            .putExtra("TOPICID", theme.getTopicId())
                            .putExtra("THEME_TITLE", theme.getTitle()));
                }
            });
        }
    }

    private void showMagazine(LiteratureMagazine literatureMagazine) {
        // Fills the header with the same three text fields and banner that the past-issue list
        // rows use.
        tvMagazineNum.setText(literatureMagazine.getMagaTitle());
        tvMagazineTitle.setText(literatureMagazine.getMagaSubTitle());
        tvMagazineDate.setText(literatureMagazine.getCreateDt());
        requestManager.load(literatureMagazine.getBanner())
                .into(imgArticle);
    }

    private void showNewArticle(List<HomeBeanSecondItem> homeBeanSecondItems) {
        // The header and the list are shown or hidden together, so the article header never
        // appears without rows.
        if (homeBeanSecondItems == null || homeBeanSecondItems.size() <= 0) {
            lyClubArticle.setVisibility(View.GONE);
            lvNewArticle.setVisibility(View.GONE);
        } else {
            lyClubArticle.setVisibility(View.VISIBLE);
            lvNewArticle.setVisibility(View.VISIBLE);
            lvNewArticle.setAdapter(new HomeArticleAdapter(homeBeanSecondItems, this));
        }
    }

    @OnClick(R.id.tv_more)
    void onClickMore() {
        // Only the club id is passed on here; the issue id is not.
        startActivity(new Intent(this, AtyLiteratureClubAllTheme.class)
                .putExtra("LTRTID", ltrtId));
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }

}
