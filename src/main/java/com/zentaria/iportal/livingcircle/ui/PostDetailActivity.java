/*
 * Shows one community post with its comment list, and lets the user favorite, praise, pin, reply
 * to and delete comments. onCreate runs three steps in order: initWidgets binds the views and an
 * adapter over commentBeanList, setListeners attaches the handlers, and loadData reads postId from
 * the launching intent and sends the detail request and the comment-list request. The detail reply
 * is stored in result, and its first post entry drives the favorite, praise, pin and comment
 * handlers. The comment reply refills the shared commentBeanList in place. Fields such as isHost,
 * floorId, toAccountId and topFlag carry state from one tap to the next request.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.PostResultParser;
import com.zentaria.iportal.livingcircle.adapter.PostCommentAdapter;
import com.zentaria.iportal.livingcircle.base.LivingBaseActivity;
import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.PostCommentsResult;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostHomeResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Every request builds a WeakHashMap whose Func entry names the server operation and whose
 * AccountId comes from App.getUid(). Each success callback passes the body through
 * AppUtil.getResultField before parsing, and treats an isOk or isOK value of "1" as success.
 */
public class PostDetailActivity extends LivingBaseActivity {

    private static final String TAG = PostDetailActivity.class.getSimpleName();
    private TextView post_title;
    private TextView post_content;
    private ImageView post_author_head;
    private TextView post_author_nick;
    private TextView post_date;
    private NestFullListView post_images;
    private ImageView iv_favorite;
    private ImageView iv_praise;
    private ImageView iv_top;
    private TextView tv_favorite;
    private TextView tv_praise;
    private TextView tv_top;
    private Button btn_response;
    private EditText et_input_response;
    /**
     * Holds the last parsed detail reply. It is null until the detail request succeeds, and every
     * action handler checks it before acting. Only element 0 of its post list is ever read or
     * changed.
     */
    private PostHomeResult result;
    private PostCommentAdapter adapter;
    private TextView tv_no_data;
    private LinearLayout ll_favorite;
    private LinearLayout ll_praise;
    private LinearLayout ll_top;
    /**
     * Sent as IsHost with each comment-list request. The author tab sets it to "1" and the
     * all-comments tab sets it to "0".
     */
    private String isHost = "0";
    private String postId;
    /**
     * The reply target together with toAccountId. It starts as "0" with an empty account, and
     * onReply overwrites both. Nothing shown here resets them after a comment is sent, so later
     * comments go to the same floor until another reply is picked.
     */
    private String floorId = "0";
    /**
     * Seeded from the detail's isTop value in assignmentWidgets and replaced only when a pin
     * request succeeds. ll_top's handler reads it to choose which value to send next.
     */
    private String topFlag;
    private String toAccountId = "";
    private TextView tv_all_comments;
    private TextView tv_author_comments;
    private View line_below_all;
    private View line_below_author;
    private LinearLayout ll_container;
    /**
     * Set and cleared by globalLayoutListener from the visible-frame height. It decides whether
     * onReply opens the keyboard, and whether onBackPressed and onStop close it.
     */
    private boolean showKeyBoard = false;
    private Context context;
    private NestFullListView nest_lv;
    /**
     * The same list instance is passed to the adapter, so it is only changed in place (clear,
     * addAll, remove) and then shown with nest_lv.refreshItems(). Replacing the reference would
     * leave the adapter on the old list.
     */
    private List<PostCommentBean> commentBeanList = new ArrayList<>();
    /**
     * The empty-state text from the layout, kept so fillTheCommentsList can put it back after an
     * error message has replaced it.
     */
    private CharSequence noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts_detail);

        // initWidgets must run before setListeners, because setListeners calls methods on adapter,
        // which is only created in initWidgets.
        initWidgets();

        setListeners();

        // Data loading comes last, so the widgets and the adapter exist before any reply is
        // handled.
        loadData();
    }

    private void initWidgets() {
        // Assigned first because the adapter constructor and every later callback use context.
        context = this;
        post_title = findViewById(R.id.post_title);
        post_content = findViewById(R.id.post_content);
        post_author_head = findViewById(R.id.post_author_head);
        post_author_nick = findViewById(R.id.post_author_nick);
        post_date = findViewById(R.id.post_date);
        post_images = findViewById(R.id.post_images);
        ll_favorite = findViewById(R.id.ll_favorite);
        ll_praise = findViewById(R.id.ll_praise);
        ll_top = findViewById(R.id.ll_top);
        iv_favorite = findViewById(R.id.iv_favorite);
        iv_praise = findViewById(R.id.iv_praise);
        iv_top = findViewById(R.id.iv_top);
        tv_favorite = findViewById(R.id.favorite_state);
        tv_praise = findViewById(R.id.praise_count);
        tv_top = findViewById(R.id.tv_top);
        tv_all_comments = findViewById(R.id.tv_all_comments);
        tv_author_comments = findViewById(R.id.tv_author_comments);
        nest_lv = findViewById(R.id.nest_lv);
        et_input_response = findViewById(R.id.et_input_response);
        btn_response = findViewById(R.id.btn_response);
        tv_no_data = findViewById(R.id.tv_no_data);
        // Read before any reply can overwrite tv_no_data with a server message.
        noDataText = tv_no_data.getText();
        line_below_all = findViewById(R.id.line_below_all);
        line_below_author = findViewById(R.id.line_below_author);
        ll_container = findViewById(R.id.ll_container);
        ((TextView) findViewById(skin.support.R.id.title)).setText("帖子详情");

        // The adapter wraps commentBeanList itself rather than a copy.
        adapter = new PostCommentAdapter(context, R.layout.wrap_comment_item, commentBeanList);
        nest_lv.setAdapter(adapter);
    }

    private void setListeners() {

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setActionListener(new PostCommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(View view, int position, PostCommentBean bean) {

            }

            @Override
            public void onShowAll(View view, int position, PostCommentBean bean) {
                // Opens the full floor view with the floor id, this post's id, and the floor
                // author's id and nickname taken from the tapped bean.
                Intent intent = new Intent(context, FloorCommentsActivity.class)
                                .putExtra("floorId", bean.getFloorId())
                                .putExtra("postId", postId)
                                .putExtra("floorHostId", bean.getPostAuthorId())
                                .putExtra("floorHostNick", bean.getPostAuthorNick());
                startActivity(intent);
            }
        });

        adapter.setMenuListener(new PostCommentAdapter.MenuItemListener() {
            @Override
            public void onReply(View view, int position) {
                // The hint shows whom the reply is for. The author id and floor id of the comment
                // at this position become the target that comment() sends.
                et_input_response.setHint("回复 " + commentBeanList.get(position).getPostAuthorNick() + ": ");
                toAccountId = commentBeanList.get(position).getPostAuthorId();
                floorId = commentBeanList.get(position).getFloorId();
                // Opens the keyboard only when the layout listener does not already see it as
                // open.
                if (!showKeyBoard)
                    KeyboardUtils.showKeyboard(context, et_input_response);
            }

            @Override
            public void onDelete(View view, int position) {
                // Passes the position on, and deleteResponse looks up the bean at that index.
                deleteResponse(position);
            }
        });

        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
                    // The local flag changes in onFavoriteKept when the server agrees, so the
                    // next tap sends the opposite value. Flags other than "0" or "1" make the tap
                    // do nothing.
                    if ("0".equals(result.getPostList().get(0).getFavoriteFlag())) {
                        favoritePost(ll_favorite, postId, "1");
                    } else if ("1".equals(result.getPostList().get(0).getFavoriteFlag())) {
                        favoritePost(ll_favorite, postId, "0");
                    }
                }
            }
        });

        ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
                    // Unlike favorite, the praise flag is flipped locally before praisePost is
                    // sent, so the next tap always sends the opposite value. For example, "0"
                    // becomes "1" and "1" is sent, and a second tap sends "0". Flags other than
                    // "0" or "1" are ignored.
                    if ("0".equals(result.getPostList().get(0).getPraisesFlag())) {
                        result.getPostList().get(0).setPraisesFlag("1");
                        praisePost(ll_praise, postId, "1");
                    } else if ("1".equals(result.getPostList().get(0).getPraisesFlag())) {
                        result.getPostList().get(0).setPraisesFlag("0");
                        praisePost(ll_praise, postId, "0");
                    }
                }
            }
        });

        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is checked here, not an empty list, because the value to send comes
                // from topFlag rather than from the post list.
                if (result == null || result.getPostList() == null)
                    return;
                // topFlag and tv_top's text change only when the server answers isOk "1".
                if ("0".equals(topFlag)) {
                    toppingPost(postId, "1");
                } else if ("1".equals(topFlag)) {
                    toppingPost(postId, "0");
                }
            }
        });

        btn_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });

        tv_all_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active returns early and sends no request.
                if ("0".equals(isHost))
                    return;
                isHost = "0";
                tv_all_comments.setTextColor(getResources().getColor(R.color.theme_black));
                tv_author_comments.setTextColor(getResources().getColor(R.color.support_word_color));
                line_below_all.setVisibility(View.VISIBLE);
                line_below_author.setVisibility(View.INVISIBLE);
                // Reloads page 1 with the new filter. The visible list is replaced only when the
                // reply arrives.
                loadPostComments();
            }
        });

        tv_author_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isHost))
                    return;
                isHost = "1";
                tv_all_comments.setTextColor(getResources().getColor(R.color.support_word_color));
                tv_author_comments.setTextColor(getResources().getColor(R.color.theme_black));
                line_below_all.setVisibility(View.INVISIBLE);
                line_below_author.setVisibility(View.VISIBLE);
                loadPostComments();
            }
        });

        et_input_response.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text turns the send button dark and clickable. Clearing the field,
                // including setText("") in comment(), turns it grey and unclickable again.
                if (s.length() > 0) {
                    btn_response.setTextColor(getResources().getColor(R.color.theme_black));
                    btn_response.setClickable(true);
                } else {
                    btn_response.setTextColor(getResources().getColor(R.color.compel_text));
                    btn_response.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An override of the base-class hook. It writes only the local flag, and the favorite widgets
     * are not redrawn here.
     */
    @Override
    protected void onFavoriteKept(String postId, String flag) {
        if (result != null && result.getPostList() != null && !result.getPostList().isEmpty())
            result.getPostList().get(0).setFavoriteFlag(flag);
    }

    private void deleteResponse(int position) {
        // The bean is captured now, and the success callback removes that object rather than the
        // index, so the tapped comment is the one removed.
        PostCommentBean bean = commentBeanList.get(position);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-DeleteComment");
        params.put("AccountId", App.getUid());
        params.put("CommentId", bean.getCommentId());

        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A null parse shows the server-error toast. A reply whose isOk is not "1"
                        // leaves the list unchanged and shows nothing.
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result != null) {
                            if ("1".equals(result.getIsOk())) {
                                commentBeanList.remove(bean);
                                nest_lv.refreshItems();
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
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
                .build().post();
    }

    /**
     * The parameter topFlag hides the field of the same name. The callback writes the field
     * through PostDetailActivity.this, and only after the server returns isOk "1".
     */
    private void toppingPost(String postId, final String topFlag) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-SubmitTopPost");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("TopFlag", topFlag);

        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result != null) {
                            if ("1".equals(result.getIsOk())) {
                                PostDetailActivity.this.topFlag = topFlag;
                                // Only "1" shows the pinned label. Any other sent value shows the
                                // unpinned label.
                                if ("1".equals(topFlag))
                                    tv_top.setText("已置顶");
                                else
                                    tv_top.setText("置顶");
                            } else
                                showToast(result.getMsg());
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
                .build().post();
    }

    /**
     * Sends a comment or reply only when the detail is loaded, the post's state is the empty
     * string and the input is not empty. Each failed check shows a toast and sends nothing.
     */
    private void comment() {
        if (result != null && result.getPostList() != null && !result.getPostList().isEmpty()) {
            // Only an exact empty string lets the user comment. Any other value, including null,
            // shows the still-under-review message.
            if (!"".equals(result.getPostList().get(0).getState())) {
                showToast("该帖子还在审核中,暂时不能评论");
                return;
            }
            String content = et_input_response.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast("回复内容不能为空哦~");
                return;
            }

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", "Posts-SubmitComment");
            params.put("AccountId", App.getUid());
            params.put("MainId", postId);
            // floorId and toAccountId are "0" and "" for a top-level comment, or the values
            // onReply set for a reply.
            params.put("FloorId", floorId);
            params.put("ToAccountId", toAccountId);
            params.put("Content", content);
            RestClient.builder().params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideProgressDialog();
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (result != null) {
                                if ("1".equals(result.getIsOk())) {
                                    // Marks the result for the launching activity as RESULT_OK
                                    // once any comment has been posted.
                                    setResult(RESULT_OK);
                                    showToast("回复成功");
                                    // Reloads the first page of comments so the new one appears
                                    // under the current filter.
                                    loadPostComments();
                                } else
                                    showToast(result.getMsg());
                            } else {
                                showToast(context.getResources().getString(R.string.server_error));
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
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
                    .build().post();
            // These run right after post() is issued, not after the reply. The input is cleared at
            // once, which also disables the send button through the text watcher. Each of the
            // three callbacks hides the dialog again.
            showProgressDialog();
            et_input_response.setText("");
            KeyboardUtils.hideKeyboard(context, et_input_response);
        } else {
            showToast("未获取到该帖子的详情,请重试");
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void loadData() {
        // postId stays null if the launching intent has no "postId" extra. Both requests still run
        // and send a null MainId.
        postId = getIntent().getStringExtra("postId");
        loadPostDetail();
        // The two requests do not depend on each other. Comments are filled even if the detail
        // request fails.
        loadPostComments();
    }

    /* 获取帖子的详情 */
    private void loadPostDetail() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetPostDetail");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);

        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog();
                        // result is overwritten even when parsing yields null. assignmentWidgets
                        // then skips the fields, and the action handlers stay inactive.
                        result = PostResultParser.parsePostDetail(AppUtil.getResultField(response));
                        assignmentWidgets(result);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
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
                .build().post();
        // Shown after the request is issued. Every callback of this request hides it.
        showProgressDialog();
    }

    /* 获取帖子的评论列表 */
    private void loadPostComments() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetCommentList");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("IsHost", isHost);
        // Only page 1 is ever requested, and each reload replaces the whole list.
        params.put("PageNum", "1");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        PostCommentsResult result = PostResultParser.parseComments(AppUtil.getResultField(response));
                        fillTheCommentsList(result);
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
                .build().post();
    }

    /**
     * There are three outcomes. On isOK "1" the default empty text is restored and the list is
     * replaced, and the empty text stays visible when the list is empty or null. On any other isOK
     * the server's message is shown and the old rows stay. On a null result the server-error text
     * is shown and the old rows stay.
     */
    private void fillTheCommentsList(final PostCommentsResult result) {
        if (result != null) {
            if ("1".equals(result.getIsOK())) {
                // Restores the layout text in case an earlier failure replaced it with a message.
                tv_no_data.setText(noDataText);
                if (result.getCommentList() != null) {
                    tv_no_data.setVisibility(View.GONE);
                    commentBeanList.clear();
                    commentBeanList.addAll(result.getCommentList());
                    nest_lv.refreshItems();
                    // An empty but non-null list still clears the old rows before the empty text
                    // is shown. For example, three rows become zero rows plus the message.
                    if (result.getCommentList().isEmpty())
                        tv_no_data.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            } else {
                tv_no_data.setText(result.getMsg());
                tv_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            tv_no_data.setText(context.getResources().getString(R.string.server_error));
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void assignmentWidgets(PostHomeResult result) {
        // The widgets are filled only for isOK "1" with a non-empty post list. Otherwise they keep
        // their layout defaults, though the scroll step below still runs.
        if (result != null && result.getIsOK().equals("1") && result.getPostList() != null && !result.getPostList().isEmpty()) {
            PostDetailBean bean = result.getPostList().get(0);
            if (bean != null) {
                //标题，内容
                if (TextUtils.isEmpty(bean.getPostTitle())) {
                    // An empty title hides its view, so no blank line is left above the content.
                    post_title.setVisibility(View.GONE);
                } else {
                    post_title.setVisibility(View.VISIBLE);
                }
                post_title.setText(bean.getPostTitle());
                post_content.setText(bean.getPostContent());
                post_author_nick.setText(bean.getPostNick());
                post_date.setText(bean.getCreateDate());
                //判断是否有图片，有的话添加显示
                if (bean.getContentPics() != null && !bean.getContentPics().isEmpty()) {

                    // Binds one row per picture URL. Each load is posted to the image view's
                    // message queue, and the default image is shown if the load fails.
                    post_images.setAdapter(new AbstractItemBinder<String>(R.layout.nestlv_post_images, bean.getContentPics()) {
                        @Override
                        public void bindItem(int position, final String item, ViewHolder holder) {
                            final ImageView view = (ImageView) holder.findView(R.id.imageView);
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.getWidth();
                                    Glide.with(context).load(item).apply(new RequestOptions().error(R.drawable.image_default)).into(view);
                                }
                            });
                        }
                    });
                    post_images.setVisibility(View.VISIBLE);
                } else
                    post_images.setVisibility(View.GONE);
                //如果是版主的话，该功能可显示，非版主隐藏
                if (bean.getIsAdmin().equals("1")) {
                    ll_top.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.GONE);
                }
                //置顶标示
                topFlag = bean.getIsTop();
                if (topFlag.equals("1")) {
                    tv_top.setText("已置顶");
                } else {
                    tv_top.setText("置顶");
                }
                //设置收藏状态
                if (bean.getFavoriteFlag().equals("1")) {
                    tv_favorite.setText("已收藏");
                    tv_favorite.setTextColor(context.getResources().getColor(R.color.theme));
                    iv_favorite.setImageResource(R.mipmap.favorite_pressed);
                } else {
                    tv_favorite.setText("收藏");
                    tv_favorite.setTextColor(context.getResources().getColor(R.color.defaultTextColor));
                    iv_favorite.setImageResource(R.mipmap.favorite_default);
                }
                //设置点赞状态
                tv_praise.setText(bean.getPraiseCounts());
                if (bean.getPraisesFlag().equals("1")) {
                    iv_praise.setImageResource(R.mipmap.praise_pressed);
                } else {
                    iv_praise.setImageResource(R.mipmap.praise_default);
                }
                //设置头像
                Glide.with(context).load(bean.getHeadUrl())
                        .apply(new RequestOptions().error(R.drawable.a000063))
                        .into(post_author_head);
            }
        }
        // When launched with fromComment set to true, the scroll view moves down by the list's top
        // plus its padding after 400 ms, which brings the comments into view. smoothScrollBy moves
        // relative to the current position, and the scroll runs whether or not the detail loaded.
        if (getIntent().getBooleanExtra("fromComment", false)) {
            final ScrollView scrollView = findViewById(skin.support.R.id.scrollView);
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(0, nest_lv.getTop() + nest_lv.getPaddingTop());
                }
            }, 400);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard before leaving, but only if the layout listener sees it as open.
        if (showKeyBoard)
            KeyboardUtils.hideKeyboard(context, et_input_response);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // Applies the same keyboard rule whenever the activity stops, not only on back.
        if (showKeyBoard)
            KeyboardUtils.hideKeyboard(context, et_input_response);
        super.onStop();
    }

    /**
     * Finds out whether the keyboard is open by comparing heights. The hidden part is the root
     * view height minus the visible frame height, and the status bar height is then subtracted.
     * For example, a root of 1920 and a frame from 60 to 1000 give 980, and minus a status bar of
     * 60 that is 920, which is over 150, so the keyboard counts as open. A frame from 60 to 1920
     * gives 60 minus 60, which is 0 and under 150, so it counts as closed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            ll_container.getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = getStatusBarHeight(context);
            int screenHeight = ll_container.getRootView().getHeight() - (rect.bottom - rect.top);
            // The state flips only when it crosses 150 in the opposite direction. A difference of
            // exactly 150 leaves the current state unchanged.
            if (showKeyBoard) {
                if (screenHeight - statusBarHeight < 150)
                    showKeyBoard = false;
            } else {
                if (screenHeight - statusBarHeight > 150) {
                    showKeyBoard = true;
                    // 软键盘已显示，做软键盘显示时要做的事
                    Toast.makeText(context, "键盘显示了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Reads the platform's internal status_bar_height dimen id by reflection and resolves it to
     * pixels. Any exception prints its stack trace and returns 0, and the keyboard check then
     * works on the raw hidden height.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds an integer resource id. It is turned into a string and parsed back
            // before it is passed to getDimensionPixelSize.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
