/*
 * Shows one author's profile and article list, and lets the signed-in account follow or unfollow
 * that author. onCreate reads the author id, binds the views and calls loadData. On success,
 * loadData fills the header through showAutherInfo and the list through showArticleList. The
 * follow button holds the loaded author bean as its tag. Tapping it posts the current followStatus
 * through changeFollowStatus, flips the status locally, redraws the button with setFollowStatus
 * and reloads everything. A scroll listener fades the back bar from transparent to opaque gray as
 * the page scrolls.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.AutherInfoBean;
import com.zentaria.iportal.literatureclub.bean.AutherInfoResult;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.StatusBarUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * NewApi is suppressed because View.OnScrollChangeListener and
 * ScrollView.setOnScrollChangeListener exist only from API level 23.
 */
@SuppressLint("NewApi")
public class AtyLiteratureClubAutherInfo extends AtyBase implements View.OnScrollChangeListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.ly_back)
    LinearLayout lyBack;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.ly)
    LinearLayout ly;
    @BindView(R.id.tv_followed)
    TextView tvFollowed;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_praised)
    TextView tvPraised;
    @BindView(R.id.btn_follow)
    LinearLayout btnFollow;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.tv_follow)
    TextView tvFollow;

    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_article)
    MyListView lvArticle;

    /**
     * Author id from the AUTHER_ID intent extra, or empty when the extra is missing; loadData
     * sends it as AutherId.
     */
    private String autherId = "";
    /**
     * Follow state code from the last load, or flipped locally after a follow request.
     * setFollowStatus gives "0" and "3" the add-follow look, "1" the followed look and "2" the
     * each-followed look. It leaves the button untouched for any other value, including the
     * initial empty string.
     */
    private String followStatus = "";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_auther_info);
        AppUtil.setStatusBarTransparent(this);
        StatusBarUtil.from(this).apply();
        autherId = getIntent().getStringExtra("AUTHER_ID") != null ? getIntent().getStringExtra("AUTHER_ID") : "";
        // Binding must come after setContentView so the annotated views exist; every bound field
        // is null until then.
        ButterKnife.bind(this);

        // The status bar is made transparent above, so the back bar is padded down by the status
        // bar height to keep its icon from sitting under it.
        lyBack.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0);
        sv.setOnScrollChangeListener(this);
        loadData();
    }

    /**
     * Alpha range for the back bar background: defaultHigh (out of 255) just after the top,
     * reaching full opacity at scrollHigh pixels.
     */
    private static final int defaultHigh = 110;
    private static final int scrollHigh = 220;

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Negative offsets change nothing; at exactly zero the bar is transparent with a white
        // chevron.
        if (scrollY >= 0) {
            lyBack.setVisibility(View.VISIBLE);
            if (scrollY == 0) {
                imgBack.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.ic_chevron_left_white_24dp));
                lyBack.setBackgroundColor(Color.TRANSPARENT);

            }else if (scrollY > 0) {
                // The background color is set again on every scroll step, so the alpha below has
                // to be applied again each time.
                lyBack.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.theme_new_gray));
                // Multiplying before dividing keeps small offsets in integer math: scrollY 110
                // gives 110 + 145*110/220 = 110 + 72 = 182, and scrollY 1 gives 110. mutate()
                // gives this view its own drawable state, so the alpha does not reach other users
                // of the same drawable.
                if (scrollY < scrollHigh) {
                    // Fade the back bar in from defaultHigh to fully opaque while scrolling
                    lyBack.getBackground().mutate().setAlpha(defaultHigh + ((255-defaultHigh) * scrollY / scrollHigh));
                    imgBack.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.browse_back));
                }else {
                    // Past scrollHigh the bar is fully opaque, and the back icon keeps whichever
                    // drawable was last set.
                    lyBack.getBackground().mutate().setAlpha(255);
                }
            }
        }
    }

    @OnClick(R.id.img_back)
    void onImgBack() {
       onBackPressed();
    }

    /**
     * Posts the account id and author id to Ltrt-GetAutherInfo and parses the result field of the
     * response. IsOk "1" fills the page; "0" toasts the server message; any other value does
     * nothing. Error and failure both show the generic server error toast.
     */
    private void loadData() {
        RestClient.builder().param("AccountId", AppPrefs.uid(this))
                .param("AutherId", autherId)
                .param("Func", "Ltrt-GetAutherInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AutherInfoResult result = JSON.parseObject(AppUtil.getResultField(response), AutherInfoResult.class);
                        if (result.getIsOk().equals("1")) {
                            // followStatus has to be stored before showAutherInfo, which draws the
                            // follow button from it.
                            followStatus = result.getFollowStatus();
                            // Only the first author entry is shown; an empty list leaves the
                            // header as it was.
                            if (result.getList().size() > 0) {
                                showAutherInfo(result.getList().get(0));
                            }

                            // An empty article list hides the list view rather than showing an
                            // empty adapter.
                            if (result.getList2().size() > 0) {
                                lvArticle.setVisibility(View.VISIBLE);
                                showArticleList(result.getList2());
                            }else {
                                lvArticle.setVisibility(View.GONE);
                            }
                        } else
                        if (result.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubAutherInfo.this, result.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyLiteratureClubAutherInfo.this, R.string.server_error);
                    }
                }).failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubAutherInfo.this, R.string.server_error);
                    }
                }).build().post();

    }

    /**
     * Fills the header from the bean and stores the bean on the follow button, so onFollow knows
     * whose account to follow.
     */
    private void showAutherInfo(AutherInfoBean autherInfoBean) {
        Glide.with(this).load(autherInfoBean.getIcon()).into(imgIcon);
        tvNickName.setText(autherInfoBean.getNickName());
        tvFollowed.setText(autherInfoBean.getFollowers());
        tvFans.setText(autherInfoBean.getFollow());
        tvSignature.setText(autherInfoBean.getPSignature());
        tvPraised.setText(autherInfoBean.getPraised());
        btnFollow.setTag(autherInfoBean);
        setFollowStatus();
    }

    @SuppressLint("NewApi")
    private void setFollowStatus() {
        // Drawables and colors come from the skin manager, so the button follows the active skin.
        if (followStatus.equals("0") || followStatus.equals("3")) {
            imgFollow.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_add_follow));
            btnFollow.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_follow_bg));
            tvFollow.setTextColor(SkinCompatResources.getInstance().getColor(demo.com.fsklibrary.R.color.white));
            tvFollow.setText("关注");
        }else if (followStatus.equals("1")) {
            imgFollow.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_follow));
            btnFollow.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_corner_line_gray));
            tvFollow.setTextColor(SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
            tvFollow.setText("已关注");
        }else if (followStatus.equals("2")) {
            imgFollow.setImageDrawable(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_each_followed));
            btnFollow.setBackground(SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_corner_line_gray));
            tvFollow.setTextColor(SkinCompatResources.getInstance().getColor(R.color.literature_text_gray));
            tvFollow.setText("互相关注");
        }
    }

    @OnClick(R.id.btn_follow)
    void onFollow(View view) {
       // The tag is set only once author info has loaded, so taps before that are ignored.
       if (view.getTag() == null) {
           return;
       }
       changeFollowStatus((AutherInfoBean)view.getTag());
    }

    /**
     * Sends the author's account id and the current, pre-toggle followStatus; FollowType is fixed
     * at "2" here.
     */
    private void changeFollowStatus(AutherInfoBean autherInfoBean) {
        RestClient.builder().param("AccountId", AppPrefs.uid(this))
                .param("FollowId", autherInfoBean.getAccountId())
                .param("FollowType", "2")
                .param("FollowStatus", followStatus)
                .param("Func", "Ltrt-FollowSomeone")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result.getIsOk().equals("1")) {
                           // Flips locally, 0 to 1, 1 to 0, 2 to 3 and 3 to 2, so the button
                           // redraws at once. For example, "1" becomes "0" and shows the
                           // add-follow look. loadData then fetches the server's status, which
                           // replaces this value when it returns.
                           if (followStatus.equals("0")) {
                               followStatus = "1";
                           }else if (followStatus.equals("1")) {
                               followStatus = "0";
                           }else if (followStatus.equals("2")) {
                               followStatus = "3";
                           }else if (followStatus.equals("3")) {
                               followStatus = "2";
                           }

                           setFollowStatus();
                           loadData();
                        }else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubAutherInfo.this, result.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtyLiteratureClubAutherInfo.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyLiteratureClubAutherInfo.this, R.string.server_error);
            }
        }).build().post();
    }

    /**
     * A new adapter is built on every load, replacing any earlier list contents.
     */
    private void showArticleList(List<HomeBeanSecondItem> concernArticleBeans) {
        lvArticle.setAdapter(new HomeArticleAdapter(concernArticleBeans, this, R.layout.literature_club_auther_info_article_item));
    }
}
