/*
 * Lists the user's own articles so some can be submitted to a club under the topic picked in the
 * previous step, then reports the outcome back to that step. onCreate reads the "ID" and "TOPICID"
 * extras and calls loadClassify, which fetches the articles and builds contributeFolderAdapter.
 * onNextClick calls submitArticles, which needs that adapter for the selected ids. A successful
 * submit sets resultCode to RESULT_OK, opens the finish screen and leaves through onBackPressed,
 * which passes resultCode to setResult.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.ContributeFolderAdapter;
import com.zentaria.iportal.literatureclub.bean.ContributeArticleResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 类描述：文学社--投稿文章选择列表
 */
public class AtyLiteratureClubContrSec extends AtyBase {

    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.lv_article)
    ListView lvArticle;

    /**
     * Null until the article list loads with isOk "1"; submitArticles does nothing while it is
     * null.
     */
    private ContributeFolderAdapter contributeFolderAdapter = null;
    /**
     * Returned to the caller on each exit; stays 0, the value of RESULT_CANCELED, unless a submit
     * succeeded.
     */
    private int resultCode = 0;
    private String ltrtId = "";
    private String topicId = "";

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_name_suspend)
    void onNextClick() {
        submitArticles();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_contr_sec);
        ButterKnife.bind(this);

        ltrtId = getIntent().getStringExtra("ID");
        topicId = getIntent().getStringExtra("TOPICID");

        title.setText("投稿");
        tvNameSuspend.setText("下一步");
        tvNameSuspend.setVisibility(View.VISIBLE);
        loadClassify();//加载我的文章
    }

    /**
     * 加载我的文章
     */
    private void loadClassify() {
        // Fetches only the current account's articles ("Ltrt-GetMyArticles2"); the club and topic
        // ids are not sent with this request.
        RestClient.builder()
                .param("AccountId",AppPrefs.uid(this))
                .param("Func","Ltrt-GetMyArticles2")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A parse failure shows an error message. The adapter then stays null, so the next
                        // button does nothing.
                        try {
                            ContributeArticleResult result = JSON.parseObject(AppUtil.getResultField(response), ContributeArticleResult.class);
                            // "1" fills the list, "0" shows the server's message, any other value
                            // leaves the list empty.
                            if (result.getIsOk().equals("1")) {
                                contributeFolderAdapter = new ContributeFolderAdapter(AtyLiteratureClubContrSec.this, result.getList());
                                lvArticle.setAdapter(contributeFolderAdapter);

                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(AtyLiteratureClubContrSec.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 提交文章
     */
    private void submitArticles() {
        if (contributeFolderAdapter != null) {
            String selectedIds = contributeFolderAdapter.getSelectedIds();
            // An empty id string means no article is checked, so only a prompt is shown.
            if (selectedIds.isEmpty()) {
                ToastUtils.show(this, "请选择文章");
            } else {
                RestClient.builder()
                        .param("AccountId",AppPrefs.uid(this))
                        .param("LtrtId",ltrtId)
                        .param("ArticleId",selectedIds.substring(0,selectedIds.length()-1))
                        .param("TopicId",topicId)
                        .param("MagaNum","")
                        .param("Func","Ltrt-SubmitArticle")
                        .success(new StringCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                    if (result.getIsOk().equals("1")) {
                                        // Set before onBackPressed runs so RESULT_OK reaches the
                                        // category screen, which then closes itself; the finish
                                        // screen is started first so it is what the user sees
                                        // next.
                                        resultCode = Activity.RESULT_OK;
                                        startActivity(new Intent(AtyLiteratureClubContrSec.this, AtyLiteratureClubContrFinish.class));
                                        onBackPressed();
                                    } else if (result.getIsOk().equals("0")) {
                                        ToastUtils.show(AtyLiteratureClubContrSec.this, result.getMsg());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                                }
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                            }
                        })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                ToastUtils.show(AtyLiteratureClubContrSec.this, R.string.server_error);
                            }
                        })
                        .build()
                        .execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each exit, by the back button, the system back key or a successful submit, reports
        // resultCode; setResult must come before super.onBackPressed finishes the activity.
        setResult(resultCode);
        super.onBackPressed();
    }
}
