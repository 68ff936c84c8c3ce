/*
 * Shows one post awaiting moderation and submits an approve or reject decision for it. onCreate
 * binds the widgets, attaches click handlers and calls loadData, which reads "postId" from the
 * launching intent, requests the post detail and hands the parsed result to assignmentWidgets to
 * fill the views. The pass button submits "1" at once, while the refuse button opens a reason
 * dialog whose confirm submits "-1" with the typed reason. A successful submission sets RESULT_OK
 * and closes the screen, which is the signal PostListAuditActivity uses to reload its list.
 * auditingPost sends the postId stored by loadData, so loadData has to have run before any
 * decision is submitted.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.PostResultParser;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostHomeResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

/**
 * 审核贴子详情页
 */

public class PostDetailAuditActivity extends AtyBase {

    private static final String TAG = PostDetailAuditActivity.class.getSimpleName();
    /**
     * Set to the activity itself in initWidgets; dialogs, toasts, resources and Glide all read it,
     * so initWidgets must run before any of them.
     */
    private Context context;

    /**
     * Filled from the "postId" intent extra in loadData and sent as MainId by both the detail and
     * the audit request.
     */
    private String postId;
    /**
     * Holds the last parsed detail response; only the detail success callback writes it.
     */
    private PostHomeResult result;

    private TextView post_title, post_content, post_author_nick, post_date;
    private ImageView post_author_head;
    private NestFullListView post_images;
    private Button btn_pass, btn_refuse;
    private ProgressDialog progressDialog;
    /**
     * Created on the first refusal and then reused; kept as a field so a successful submit can
     * dismiss it before finishing.
     */
    private RefuseReasonInputDialog reasonInputDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initWidgets looks up views, and the widgets must
        // exist before listeners attach or loadData's callback writes into them.
        setContentView(R.layout.activity_audit_post_detail);
        initWidgets();
        setListeners();
        loadData();
    }

    private void initWidgets() {
        context = this;
        post_title = (TextView) findViewById(R.id.post_title);
        post_content = (TextView) findViewById(R.id.post_content);
        post_author_head = (ImageView) findViewById(R.id.post_author_head);
        post_author_nick = (TextView) findViewById(R.id.post_author_nick);
        post_date = (TextView) findViewById(R.id.post_date);
        post_images = (NestFullListView) findViewById(R.id.post_images);
        btn_pass = (Button) findViewById(R.id.btn_pass);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
    }

    private void showProgressDialog() {
        // Built lazily on first use; the isShowing check keeps a second submit from calling show
        // on a dialog that is already open.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The dialog only exists after the first showProgressDialog call, so the null check is
        // needed.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setListeners() {
        findViewById(R.id.btn_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostDetailAuditActivity.this.finish();
                    }
                });

        ((TextView) findViewById(skin.support.R.id.title)).setText("帖子审核");

        btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval needs no reason, so it sends "1" with an empty RejectReason and skips
                // the dialog.
                auditingPost("1", "");
            }
        });

        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal goes through the dialog so that a non-empty reason is collected before
                // anything is sent.
                showReasonDialog();
            }
        });
    }

    /**
     * 审核接口
     * @param auditResult 审核结果 1：通过  -1：拒绝
     * @param refuseReason 拒绝原因
     */
    private void auditingPost(String auditResult, String refuseReason){
        // Func names the server operation, AccountId is the current user, MainId is the post,
        // AuditResult is "1" or "-1" and RejectReason is the refusal text.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-SubmitAuditPost");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("AuditResult", auditResult);
        params.put("RejectReason", refuseReason);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog();
                        // Only the result field of the response is parsed into CommonResult; if
                        // that parse yields null, the else branch shows the generic server error.
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if( result != null ){
                            // Only IsOk "1" counts as success; any other value, for example "0",
                            // shows the server message and leaves the screen and any open reason
                            // dialog in place so the user can retry.
                            if( "1".equals(result.getIsOk()) ){
                                // On the refusal path the reason dialog is still open, so it is
                                // dismissed before the activity finishes.
                                if( reasonInputDialog != null && reasonInputDialog.isShowing() ){
                                    reasonInputDialog.dismiss();
                                }
                                // The list screen reloads page 1 when it receives RESULT_OK for
                                // its request code 100.
                                setResult(RESULT_OK);
                                finish();
                            }else{  // 审核失败
                                showToast(result.getMsg());
                            }
                        }else{  // 服务器数据异常
                            showToast(context.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Every outcome of the request, whether success, failure or error,
                        // dismisses the progress dialog.
                        hideProgressDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
        // The progress dialog is shown after the request has been posted; the callbacks above take
        // it down again.
        showProgressDialog();
    }

    /**
     * 显示输入拒绝原因的对话框
     */
    private void showReasonDialog() {
        if( reasonInputDialog == null ){
            reasonInputDialog = new RefuseReasonInputDialog(context);
        }

        // The listener is set on every call, each time replacing the previous handler with one
        // that behaves identically.
        reasonInputDialog.setOnReasonConfirmListener(new RefuseReasonInputDialog.OnReasonConfirmListener() {
            @Override
            public void onConfirm(View contentView, String refuseReason) {
                // A null or empty reason sends nothing and only shows a toast, so the dialog stays
                // open for input.
                if( !TextUtils.isEmpty(refuseReason) ){
                    auditingPost("-1", refuseReason);
                }else{
                    showToast("拒绝原因不能为空");
                }
            }
        });

        if( !reasonInputDialog.isShowing() ){
            reasonInputDialog.show();
        }

    }

    private void loadData() {
        postId = getIntent().getStringExtra("postId");
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetPostDetail");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // PostResultParser may return null; assignmentWidgets handles that case
                        // with the server-error toast. Unlike auditingPost, this load shows no
                        // progress dialog.
                        result = PostResultParser.parse(AppUtil.getResultField(response));
                        assignmentWidgets(result);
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
     * 请求服务器数据完成后，回调
     * @param result 服务器返回的Result对象
     */
    private void assignmentWidgets(PostHomeResult result) {
        if( result != null){
            // Views are filled only when IsOK is "1"; any other status shows the server message
            // instead.
            if( result.getIsOK().equals("1") ){

                if( result.getPostList() != null && !result.getPostList().isEmpty() ){
                    // Only the first entry of the returned list is displayed.
                    PostDetailBean post = result.getPostList().get(0);
                    if( post != null ){
                        post_title.setText(post.getPostTitle());
                        post_content.setText(post.getPostContent());
                        post_author_nick.setText(post.getPostNick());
                        post_date.setText(post.getCreateDate());
                        // 加载贴子图片
                        if( post.getContentPics() != null && !post.getContentPics().isEmpty() ){
                            // Each picture URL becomes one row of the nested list, bound to that
                            // row's imageView.
                            post_images.setAdapter(new AbstractItemBinder<String>(R.layout.nestlv_post_images, post.getContentPics()) {
                                @Override
                                public void bindItem(int position, final String item, ViewHolder holder) {
                                    final ImageView imageView = (ImageView) holder.findView(R.id.imageView);
                                    // The Glide load is posted to the view's queue so it runs
                                    // after the row's ImageView has been laid out; a failed load
                                    // shows image_default.
                                    imageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int width = imageView.getWidth();
                                            Glide.with(PostDetailAuditActivity.this.context)
                                                    .load(item)
                                                    .apply(new RequestOptions().error(R.drawable.image_default))
                                                    .into(imageView);
                                        }
                                    });
                                }
                            });
                            post_images.setVisibility(View.VISIBLE);
                        }else{
                            // With no pictures the list is hidden entirely, so it leaves no empty
                            // space in the layout.
                            post_images.setVisibility(View.GONE);
                        }
                        //头像
                        Glide.with(context)
                                .load(post.getHeadUrl())
                                .apply(new RequestOptions().error(R.drawable.a000063))
                                .into(post_author_head);
                    }
                }else{  // 显示贴子时，服务器给的数据为null/empty， 提示给用户
                    showToast(result.getMsg());
                }
            }else{
                showToast(result.getMsg());
            }
        }else{
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    /**
     * Short toast used both for server messages and for local validation text.
     */
    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

}
