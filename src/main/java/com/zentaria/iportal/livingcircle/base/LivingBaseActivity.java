/*
 * Base activity for living-circle screens that sends favorite and praise toggles for a post to the
 * server and restyles the tapped item's view when the reply reports success. Both requests post a
 * params map holding a "Func" operation name, the signed-in account id from App, the post id and
 * the flag. The reply's result field is parsed into CommonResult, and nothing changes unless its
 * isOk is "1". On success the activity sets RESULT_OK so the screen that started it can refresh,
 * and the favorite path also calls onFavoriteKept for subclasses. commentPost opens
 * PostDetailActivity, and one ProgressDialog is built lazily and reused.
 */
package com.zentaria.iportal.livingcircle.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.ui.PostDetailActivity;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

/**
 * @Description : 生活圈的基本类
 */

public class LivingBaseActivity extends AtyBase {

    private static final String TAG = "LivingBaseActivity";

    /**
     * Set to the activity itself in onCreate; the toast callbacks and showProgressDialog use it,
     * so they must not run before onCreate.
     */
    private Context context;
    /**
     * Created on the first showProgressDialog call and kept for later shows.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    /**
     * 收藏帖子
     *
     * @param postId 帖子ID
     * @param flag   标记，收藏/取消收藏
     */
    protected void favoritePost(final View view, final String postId, final String flag) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The server picks the operation from "Func"; "CollectFlag" carries the new state, with
        // "1" treated below as favorited and any other value as not favorited.
        params.put("Func", "Posts-SubmitCollect");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("CollectFlag", flag);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The text returned by AppUtil.getResultField is parsed as CommonResult; a
                        // null result or an isOk other than "1" leaves the view untouched and
                        // shows no message.
                        CommonResult common = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (common != null && "1".equals(common.getIsOk())) {
                            // Tells the calling activity that a post's state changed, so it can
                            // reload when this one finishes.
                            setResult(RESULT_OK);
                            // Runs before the view is restyled, so a subclass updates its model
                            // first.
                            onFavoriteKept(postId, flag);
                            // Both children are looked up inside the passed view, so it must be
                            // the item container holding favorite_state and iv_favorite.
                            TextView tvState = (TextView) view.findViewById(R.id.favorite_state);
                            ImageView ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
                            // "1" shows the pressed icon, the text "已收藏" and the theme color; any
                            // other flag restores the default icon, text and color.
                            if (flag.equals("1")) {
                                ivFavorite.setImageResource(R.mipmap.favorite_pressed);
                                tvState.setText("已收藏");
                                tvState.setTextColor(getResources().getColor(R.color.theme));
                            } else {
                                ivFavorite.setImageResource(R.mipmap.favorite_default);
                                tvState.setText("收藏");
                                tvState.setTextColor(getResources().getColor(R.color.defaultTextColor));
                            }

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A transport failure and a server error both end in the same server_error
                        // toast, and the view is not changed.
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Called when the server has kept the post's new favorite flag; a screen whose list holds the
     * post updates its model here.
     */
    protected void onFavoriteKept(String postId, String flag) {
    }

    /**
     * 评论
     *
     * @param context
     * @param postId  帖子ID
     */
    protected void commentPost(Context context, String postId) {
        // The class comes from the passed context, but the activity is started from this one;
        // PostDetailActivity receives the post id and fromComment set to true.
        Intent intent = new Intent();
        intent.setClass(context, PostDetailActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("fromComment", true);
        startActivity(intent);
    }

    /**
     * 点赞
     *
     * @param view
     * @param postId 帖子ID
     * @param flag   标记, 点赞/取消点赞
     */
    protected void praisePost(final View view, final String postId, final String flag) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Same request shape as favoritePost, with "Posts-SubmitPraise" and the flag sent as
        // "PraiseFlag".
        params.put("Func", "Posts-SubmitPraise");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("PraiseFlag", flag);

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult common = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (common != null && "1".equals(common.getIsOk())) {
                            setResult(RESULT_OK);
                            TextView tvPraiseCount = (TextView) view.findViewById(R.id.praise_count);
                            ImageView ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
                            // Here "1" means a praise was added, so the icon is pressed and the
                            // count is raised by one.
                            if (flag.equals("1")) {
                                ivPraise.setImageResource(R.mipmap.praise_pressed);
                                // The count text holds an integer or is empty (taken as 0), e.g. "5" becomes "6".
                                tvPraiseCount.setText(String.valueOf((TextUtils.isEmpty(tvPraiseCount.getText()) ? 0 : Integer.parseInt(tvPraiseCount.getText().toString())) + 1));
                            } else {
                                // Un-praising changes the icon and count only when the count
                                // parses above 0, e.g. "3" becomes "2"; empty or "0" text leaves
                                // both unchanged. Non-numeric text makes Integer.parseInt throw in
                                // either branch.
                                if (!TextUtils.isEmpty(tvPraiseCount.getText()) && Integer.parseInt(tvPraiseCount.getText().toString()) > 0) {
                                    ivPraise.setImageResource(R.mipmap.praise_default);
                                    tvPraiseCount.setText(String.valueOf(Integer.parseInt(tvPraiseCount.getText().toString()) - 1));
                                }
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * Calling it again while the dialog is showing does nothing, so nested loads do not stack
     * dialogs.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never shown; the instance is kept for reuse by the next
        // show.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
