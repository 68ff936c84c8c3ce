/*
 * Lists literature club articles in one of two modes, chosen by whether a title was passed in.
 * onCreate copies the TOPICID, LTRTID, MAGAID and THEME_TITLE extras into fields, turning missing
 * ones into empty strings, and sets the header. Each onResume then posts a request: with no title
 * it calls Ltrt-GetMoreArticle, otherwise Ltrt-GetTopicArticle with the three ids. Both success
 * paths parse the result and replace the ListView's adapter with a HomeArticleAdapter. Because the
 * load runs in onResume, the list is fetched again every time the screen returns to the
 * foreground.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.ArticleListResuilt;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class AtyLiteratureClubArticleList extends AtyBase {
    /**
     * Intent extra keys. THEME_TITLE alone decides the mode; the three id extras only fill the
     * parameters of the topic request.
     */
    public static final String TOPICID = "TOPICID";
    public static final String LTRTID = "LTRTID";
    public static final String MAGAID = "MAGAID";
    public static final String THEME_TITLE = "THEME_TITLE";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv_magazine_ago)
    ListView lvThemeDetail;

    private String topicId;
    private String ltrtId;
    private String magaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_magazine_ago);
        // A missing extra becomes "", so the request parameters are never null.
        topicId = getIntent().getStringExtra(TOPICID) == null ? "" : getIntent().getStringExtra(TOPICID);
        ltrtId = getIntent().getStringExtra(LTRTID) == null ? "" : getIntent().getStringExtra(LTRTID);
        magaId = getIntent().getStringExtra(MAGAID) == null ? "" : getIntent().getStringExtra(MAGAID);

        ButterKnife.bind(this);
        // Set here in onCreate, which always runs before onResume, so strTitle is non-null when
        // onResume reads it.
        strTitle = getIntent().getStringExtra(THEME_TITLE) == null ? "" : getIntent().getStringExtra(THEME_TITLE);
        // An empty title shows a fixed heading in place of a topic name.
        title.setText(strTitle.isEmpty() ? "更多文章" : strTitle);
    }

    /**
     * Declared after onCreate but written there; onResume depends on it.
     */
    private String strTitle;

    @Override
    protected void onResume() {
        super.onResume();
        // The title alone chooses the mode: ids passed without a title are ignored, and the
        // general list is loaded.
        if (strTitle.isEmpty()) {
            loadAllList();
        } else {
            loadThemeDetail();
        }
    }

    /**
     * Sends only the account id and Type "1"; none of the topic, club or magazine ids are used.
     */
    private void loadAllList() {
        RestClient.builder()
                .params("AccountId",  AppPrefs.uid(this))
                .params("Type","1")
                .params("Func", "Ltrt-GetMoreArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ArticleListResuilt articleListResuilt = JSON.parseObject(AppUtil.getResultField(response), ArticleListResuilt.class);
                        // IsOk "1" shows the list and "0" shows the server's message; any other
                        // value leaves the current list unchanged.
                        if (articleListResuilt.getIsOk().equals("1")) {
                            // A failure while building the adapter is only printed, and the list
                            // keeps its previous contents.
                            try {
                                lvThemeDetail.setAdapter(new HomeArticleAdapter(articleListResuilt.getList(),AtyLiteratureClubArticleList.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (articleListResuilt.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubArticleList.this, articleListResuilt.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // HTTP errors and request failures show the same generic server_error
                        // text, and the list is left as it was.
                        ToastUtils.show(AtyLiteratureClubArticleList.this, R.string.server_error);

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubArticleList.this, R.string.server_error);

                    }
                })
                .builder()
                .post();
    }


    /**
     * Sends all three ids; any that were missing from the intent go out as empty strings.
     */
    private void loadThemeDetail() {
        RestClient.builder()
                .params("AccountId",  AppPrefs.uid(this))
                .params("TopicId", topicId)
                .params("LtrtId", ltrtId)
                .params("MagaId", magaId)
                .params("Func", "Ltrt-GetTopicArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ArticleListResuilt articleListResuilt = JSON.parseObject(AppUtil.getResultField(response), ArticleListResuilt.class);
                        if (articleListResuilt.getIsOk().equals("1")) {
                            try {
                                // Each successful load replaces the adapter, so returning to the
                                // screen refreshes the list and does not append to it.
                                lvThemeDetail.setAdapter(new HomeArticleAdapter(articleListResuilt.getList(),AtyLiteratureClubArticleList.this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (articleListResuilt.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubArticleList.this, articleListResuilt.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyLiteratureClubArticleList.this, R.string.server_error);

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubArticleList.this, R.string.server_error);

                    }
                })
                .builder()
                .post();
    }


    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }
}
