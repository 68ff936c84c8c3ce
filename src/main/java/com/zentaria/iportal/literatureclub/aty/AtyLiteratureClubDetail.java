/*
 * Shows the detail screen of one literature club, chosen by the LTRTID intent extra. onCreate
 * binds the views, reads the club id, creates the Glide RequestManager and then calls loadDetail.
 * The request's success callback handles each section (introduction, themes, latest magazine,
 * banner, new articles) in turn: it shows or hides that section's container and fills it through a
 * show helper. The click handlers open other screens and pass along ltrtId, the magazineId stored
 * by showMagazine, and the title text set by showIntrotuce. Data shown before the request returns
 * is only what the layout holds.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.literatureclub.bean.LiteratureClubDetailResult;
import com.zentaria.iportal.literatureclub.bean.LiteratureMagazine;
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

public class AtyLiteratureClubDetail extends AtyBase {
    /**
     * Resolved from skin.support's R rather than the app's R, unlike the other views.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_public_count)
    TextView tvPublicCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_whole)
    TextView tvWhole;
    @BindView(R.id.ly_theme)
    LinearLayout lyTheme;
    @BindView(R.id.tv_magazine_num)
    TextView tvMagazineNum;
    @BindView(R.id.tv_magazine_title)
    TextView tvMagazineTitle;
    @BindView(R.id.tv_magazine_date)
    TextView tvMagazineDate;
    @BindView(R.id.img_article)
    ImageView imgArticle;
    @BindView(R.id.img_banner)
    ImageView imgBanner;
    @BindView(R.id.lv_new_article)
    MyListView lvNewArticle;

    @BindView(R.id.ly_club_detail)
    LinearLayout lyClubDetail;
    @BindView(R.id.ly_club_theme)
    LinearLayout lyClubTheme;
    @BindView(R.id.ly_magazine)
    LinearLayout lyMagazine;
    @BindView(R.id.ly_club_article)
    LinearLayout lyClubArticle;

    private RequestManager requestManager;

    /**
     * onClickWhole compares tvWhole's current text against these two labels to decide which way to
     * toggle, so a click does nothing unless the text equals one of them.
     */
    private static final String OPEN="展开全部>";
    private static final String CLOSE="<收起";

    /**
     * Intent extra key for the club id that onCreate reads into ltrtId.
     */
    public static final String LTRTID="LTRTID";

    /**
     * Has the same value as the literal extra key that onClickAgo passes the club title under.
     */
    public static final String MAGAZINE_TITLE="MAGAZINE_TITLE";

    /**
     * Null when the LTRTID extra is absent; it is sent as the LtrtId request parameter and
     * forwarded to every screen this one opens.
     */
    private String ltrtId;

    /**
     * Set only by showMagazine, so it stays null when the response has no magazine, and
     * onShowMagazineDetail forwards it as is.
     */
    private String magazineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_detail);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        ltrtId=intent.getStringExtra(LTRTID);
        // Created before loadDetail because the success callback loads every image through it.
        requestManager = Glide.with(this);

        loadDetail();
    }

    /**
     * Posts a Ltrt-GetLtrtDetail request with the stored account id and the club id. The error
     * callback and the failure callback both show the same server_error toast.
     */
    private void loadDetail() {
        RestClient.builder().param("AccountId", AppPrefs.uid(this))
                .param("LtrtId", ltrtId)
                .param("Func", "Ltrt-GetLtrtDetail")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        LiteratureClubDetailResult result = JSON.parseObject(AppUtil.getResultField(json), LiteratureClubDetailResult.class);
                        // An IsOk of "1" fills the page and "0" toasts the server message; any
                        // other value leaves the page unchanged.
                        if (result.getIsOk().equals("1")) {
                            // The sections run in order inside one try, so an exception in one
                            // section skips every section after it, and it is only printed.
                            try {
                                // Only the first introduction is shown, even when the list holds
                                // more.
                                if (result.getLiteratureIntroduces().size()>0) {
                                    lyClubDetail.setVisibility(View.VISIBLE);
                                    showIntrotuce(result.getLiteratureIntroduces().get(0));
                                } else {
                                    lyClubDetail.setVisibility(View.GONE);
                                }
                                if (result.getLiteratureThemes().size()>0) {
                                    lyClubTheme.setVisibility(View.VISIBLE);
                                    showTheme(result.getLiteratureThemes());
                                } else {
                                    lyClubTheme.setVisibility(View.GONE);
                                }
                                if (result.getLiteratureMagazines().size()>0) {
                                    lyMagazine.setVisibility(View.VISIBLE);
                                    showMagazine(result.getLiteratureMagazines().get(0));
                                } else {
                                    lyMagazine.setVisibility(View.GONE);
                                }
                                // The banner is not gated on a count; showBanner hides the image
                                // itself when the URL is empty.
                                showBanner(result.getBanner());
                                // Both the section container and the list are toggled together.
                                if (result.getHomeBeanSecondItems().size()>0) {
                                    lyClubArticle.setVisibility(View.VISIBLE);
                                    lvNewArticle.setVisibility(View.VISIBLE);
                                    showNewArticle(result.getHomeBeanSecondItems());
                                } else {
                                    lyClubArticle.setVisibility(View.GONE);
                                    lvNewArticle.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubDetail.this, result.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubDetail.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubDetail.this, R.string.server_error);
            }
        }).builder().post();
    }

    /**
     * Puts the club title both in the bar title and in tvTitle. The bar title text is later read
     * back by onShowMagazineDetail and onClickAgo. The 4-line limit here must match the one
     * onClickWhole restores.
     */
    private void showIntrotuce(LiteratureClubDetailResult.LiteratureIntroduce introduce) {
        title.setText(introduce.getTitle());
        requestManager.load(introduce.getIcon()).into(imgIcon);
        tvTitle.setText(introduce.getTitle());
        tvPublicCount.setText(introduce.getEstablishDt());
        tvContent.setText(introduce.getContent());
        if (tvContent.getLineCount()>4) {
            tvContent.setMaxLines(4);
            tvWhole.setVisibility(View.VISIBLE);
        } else {
            tvWhole.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one fixed-size tile per theme to lyTheme. Worked example: with a first index value of
     * 1080 px and 5dp equal to 15 px, appWidth = 1080 − 120 = 960, width = 320 and height =
     * (int)(320 / 221 × 238) = 344.
     */
    private void showTheme(List<LiteratureTheme> themes){
        // three tiles per row with a 221:238 aspect ratio
        int appWidth=app.getIndexList().get(0)-AppUtil.dpToPx(this,5)*8;
        int width=(int)(appWidth/3.0);
        int height=(int) (appWidth/3.0/221.0*238.0);
        for (final LiteratureTheme theme:themes){
            // Inflated without a parent, so the tile's size comes only from the params set just
            // below.
            View view= LayoutInflater.from(this).inflate(R.layout.literature_club_detail_theme,null);
            FrameLayout.LayoutParams params=
                    new FrameLayout.LayoutParams(width,height);
            params.setMargins(AppUtil.dpToPx(this,5),0,AppUtil.dpToPx(this,5),0);
            view.setLayoutParams(params);
            ImageView imageView=view.findViewById(R.id.imageView);
            TextView tvCount =view.findViewById(R.id.tv_count);
            tvCount.setText("共"+ theme.getArtCnt()+"篇");
            lyTheme.addView(view);
            requestManager.load(theme.getIcon()).into(imageView);
            // The click passes the theme's own topic id, title and club id, not the screen's
            // ltrtId.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AtyLiteratureClubDetail.this,AtyLiteratureClubArticleList.class)
                            .putExtra("TOPICID", theme.getTopicId())
                            .putExtra("THEME_TITLE", theme.getTitle())
                            .putExtra("LTRTID", theme.getLtrtId()));
                }
            });
        }
    }

    /**
     * Stores the magazine id for the click handler and sizes the cover image to a 250:80 ratio of
     * the width minus 20dp. For example, 1080 − 60 = 1020 gives a height of (int)(1020 / 250 × 80)
     * = 326.
     */
    private void showMagazine(LiteratureMagazine magaz) {
        magazineId=magaz.getId();
        tvMagazineNum.setText(magaz.getMagaTitle());
        tvMagazineTitle.setText(magaz.getMagaSubTitle());
        tvMagazineDate.setText(magaz.getCreateDt());
        requestManager.load(magaz.getBanner()).into(imgArticle);
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) imgArticle.getLayoutParams();
        int ibWidth = App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(this, 20);
        int ibHeight = (int) (ibWidth / 250.0 * 80.0);
        params.height = ibHeight;
    }

    /**
     * Uses the same 250:80 sizing as showMagazine. An empty URL hides the image, and any other URL
     * shows it and loads it.
     */
    private void showBanner(String url) {
        LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) imgBanner.getLayoutParams();
        int ibWidth = App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(this, 20);
        int ibHeight = (int) (ibWidth / 250.0 * 80.0);
        params.height = ibHeight;
        if (url.isEmpty()) {
            imgBanner.setVisibility(View.GONE);
        } else {
            imgBanner.setVisibility(View.VISIBLE);
            requestManager.load(url).into(imgBanner);
        }
    }

    private void showNewArticle(List<HomeBeanSecondItem> newArticles){
        lvNewArticle.setAdapter(new HomeArticleAdapter(newArticles,this));
    }

    /**
     * Opens the magazine detail with the current bar title, the stored magazineId (null if no
     * magazine was shown) and the club id.
     */
    @OnClick(R.id.ly_magazine)
    void onShowMagazineDetail() {
        startActivity(new Intent(this, AtyLiteratureClubMagazineDetial.class)
                .putExtra("TITLE", title.getText().toString())
                .putExtra("MAGAZINEID", magazineId)
                .putExtra("LTRTID", ltrtId));
    }

    @OnClick(R.id.tv_more)
    void onClickMore() {
        startActivity(new Intent(this, AtyLiteratureClubAllTheme.class)
                .putExtra("LTRTID", ltrtId));
    }

    /**
     * Toggles between showing the full introduction and showing 4 lines, and swaps the label so
     * the next click reverses it.
     */
    @OnClick(R.id.tv_whole)
    void onClickWhole() {
        if (tvWhole.getText().toString().equals(OPEN)) {
            // A maximum of Integer.MAX_VALUE lifts the line limit, and clearing the ellipsize
            // shows the text without a trailing ellipsis.
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvContent.setEllipsize(null);
            tvWhole.setText(CLOSE);
        } else if (tvWhole.getText().toString().equals(CLOSE)) {
            tvContent.setMaxLines(4);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
            tvWhole.setText(OPEN);
        }
    }

    /**
     * Opens the past magazines list with the bar title and the club id.
     */
    @OnClick(R.id.tv_ago)
    void onClickAgo() {
        startActivity(new Intent(this, AtyLiteratureClubMagazineAgo.class)
                .putExtra("MAGAZINE_TITLE", title.getText().toString())
                .putExtra("LTRTID", ltrtId));
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }
}
