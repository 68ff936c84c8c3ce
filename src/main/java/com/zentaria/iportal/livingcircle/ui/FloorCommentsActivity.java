/*
 * Shows the replies under one comment floor, or the current user's own comments on a post, lets
 * the user page through them, post a reply and delete a reply. onCreate wires the views and then
 * calls loadData; pull-to-refresh and scroll-to-end change the shared page counter before calling
 * loadData again. A successful load is parsed by parseJsonObj and applied by fillWidgets to
 * beanList, the list the adapter shows, with changes announced through the header/footer wrapper.
 * A global layout listener tracks whether the soft keyboard is open in showKeyBoard, and item taps
 * and the reply target to_author_id depend on that flag.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.ResponseCommentAdapter;
import com.zentaria.iportal.livingcircle.bean.FloorCommentsResult;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层评论
 */
public class FloorCommentsActivity extends AtyBase {
    private String TAG = "FloorCommentsActivity";
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private ResponseCommentAdapter adapter;
    private EditText et_input_comment;
    private Button btn_response;
    /**
     * postId, floorId and the default reply target are read again from the launching Intent on
     * every loadData call; to_author_id is the account a new reply is sent to, set when an item is
     * tapped and reset to to_default_id when the keyboard closes.
     */
    private String postId, floorId, to_default_id, to_default_nick, to_author_id, to_author_nick;
    private boolean fromPost;
    private HeaderFooterAdapter wrapperRvAdapter;
    /**
     * The same list instance is handed to ResponseCommentAdapter, so every change here must be
     * followed by a notify call on wrapperRvAdapter for the screen to match.
     */
    private List<ResponseCommentBean> beanList = new ArrayList<>();
    /**
     * page is 1-based: 1 means replace the list, higher values mean append; preTotalCount holds
     * the list size just before an append, used as the insert position.
     */
    private int page = 1, preTotalCount;
    private LinearLayout ll_container;
    /**
     * Written only by globalLayoutListener; read by item clicks to decide between closing the
     * keyboard and starting a reply.
     */
    private boolean showKeyBoard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_living_comments);
        // Widgets must exist before loadData, because its callbacks touch swipeRefreshLayout,
        // recyclerView and the adapter.
        initWidgets();
        loadData();
    }

    private void initWidgets() {
        context = this;
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.favoriteRv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        et_input_comment = (EditText) findViewById(R.id.et_input_response);
        btn_response = (Button) findViewById(R.id.btn_publish);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(skin.support.R.id.title)).setText("楼层回复");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        adapter = new ResponseCommentAdapter(context, beanList);
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);
        adapter.setListener(new ResponseCommentAdapter.OnCommentActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While the keyboard is open a tap only closes it; the layout listener then sees
                // the keyboard gone and resets the reply target and hint.
                if (showKeyBoard) {//收起软键盘
                    KeyboardUtils.hideKeyboard(context, et_input_comment);
                } else {//准备弹出软键盘
                    // position indexes beanList directly, so it must be a data position of the
                    // inner adapter.
                    ResponseCommentBean commentBean = beanList.get(position);
                    et_input_comment.setHint("回复 " + commentBean.getFormerPersonNick() + ": ");
                    to_author_id = commentBean.getFormerPersonId();
                    et_input_comment.requestFocus();
                    KeyboardUtils.showKeyboard(context, et_input_comment);
                }
            }

            @Override
            public void onDeleteClick(View view, final int position) {
                deleteResponse(position);
            }
        });
        btn_response.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseComment();
            }
        });
        // Every layout pass of the container re-runs the keyboard-height check in
        // globalLayoutListener.
        ll_container.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        et_input_comment.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The publish button is grey and not clickable while the input is empty,
                        // and dark and clickable once it has any text.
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
                }
        );
    }

    private void refreshData() {
        // Resetting to page 1 makes fillWidgets replace the whole list instead of appending.
        page = 1;
        loadData();
    }

    private void loadMore() {
        // The counter is raised before the request; failure, error and an empty result each lower
        // it again, so a later scroll retries the same page.
        page++;
        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on touch-down; whatever it decides, the event is always handed on to
        // super so normal dispatch continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBoard(ev, v)) {
                if (showKeyBoard) {
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies above its top edge
     * in window coordinates, e.g. input top at y=1500 and a touch at y=800 gives true.
     */
    private boolean isShouldHideKeyBoard(MotionEvent event, View view) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int top = location[1];
            return event.getY() < top;//为了准确判定键盘上面是否为有效操作，可能需要多方判定
        }
        return false;
    }

    /**
     * Reads the internal status_bar_height resource id by reflection; if any step throws, the
     * stack trace is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            ll_container.getWindowVisibleDisplayFrame(r);
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight(context);
            //获取屏幕的高度
            int screenHeight = ll_container
                    .getRootView().getHeight();
            //软键盘高度(可能包含虚拟按键高度)
            int softHeight = screenHeight - (r.bottom - r.top);
            // The flag only flips when the height crosses the 150 px threshold in the matching
            // direction, so repeated layouts at the same state change nothing.
            if (showKeyBoard) {
                if ((softHeight - statusBarHeight) < 150) {
                    showKeyBoard = false;
                    // Closing the keyboard makes the next reply go to the floor host again.
                    to_author_id = to_default_id;
                    et_input_comment.setHint("回复 楼主: ");
                }
            } else {
                if ((softHeight - statusBarHeight) > 150) {
                    showKeyBoard = true;
                }
            }
        }
    };

    /**
     * Sends a delete for the reply at position; the item is removed locally only after the server
     * answers IsOk "1", and any other IsOk leaves the list unchanged without a message.
     */
    private void deleteResponse(final int position) {
        ResponseCommentBean commentBean = beanList.get(position);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-DeleteComment");
        params.put("AccountId", App.getUid());
        params.put("CommentId", commentBean.getCommentId());
        RestClient.create()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A null parse result is treated as a server error; the list is left
                        // untouched.
                        CommonResult result = com.alibaba.fastjson.JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result != null) {
                            if ("1".equals(result.getIsOk())) {
                                beanList.remove(position);
                                wrapperRvAdapter.notifyItemRemoved(position);
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Refuses empty input with a toast; otherwise posts the reply to floorId with to_author_id as
     * recipient, and on IsOk "1" clears the input, hides the keyboard and reloads from page 1.
     */
    private void responseComment() {
        String content = et_input_comment.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("你忘了说点什么了...");
        } else {
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", "Posts-SubmitComment");
            params.put("AccountId", App.getUid());
            params.put("MainId", postId);
            params.put("FloorId", floorId);
            params.put("ToAccountId", to_author_id);
            params.put("Content", content);
            RestClient.create()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            CommonResult result = com.alibaba.fastjson.JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (result != null) {
                                if ("1".equals(result.getIsOk())) {
                                    et_input_comment.setText("");
                                    KeyboardUtils.hideKeyboard(context, et_input_comment);
                                    refreshData();
                                }
                            } else {
                                showToast(context.getResources().getString(R.string.server_error));
                            }
                            // Every callback path makes the button clickable again, undoing the
                            // lock set after the request is sent.
                            btn_response.setClickable(true);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            btn_response.setClickable(true);
                            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            btn_response.setClickable(true);
                            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .builder()
                    .post();
            // Locks the button after sending so repeated taps cannot post the same text again
            // before a response arrives.
            btn_response.setClickable(false);
        }
    }

    private void loadData() {
        floorId = getIntent().getStringExtra("floorId");
        postId = getIntent().getStringExtra("postId");
        to_default_id = getIntent().getStringExtra("floorHostId");
        to_default_nick = getIntent().getStringExtra("floorHostNick");
        // An absent or empty floorId is sent as "0".
        floorId = TextUtils.isEmpty(floorId) ? "0" : floorId;
        fromPost = getIntent().getBooleanExtra("fromPost", false);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // fromPost selects the request: the user's comments on the post identified by postId, or
        // the comments of floorId sent under the key "FoorId".
        if (fromPost) {
            params.put("Func", "Posts-GetMyCommentByPost");
            params.put("AccountId", App.getUid());
            params.put("MainId", postId);
            params.put("PageNum", page);
        } else {
            params.put("Func", "Posts-GetFloorComment");
            params.put("AccountId", App.getUid());
            params.put("FoorId", floorId);
            params.put("PageNum", page);
        }
        RestClient.create()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // page still holds the value this request was sent with, so the matching
                        // indicator is stopped: the refresh spinner for page 1, the load-more
                        // footer otherwise.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            recyclerView.showLoadComplete();
                        }
                        // A body that is not valid JSON leaves result null, which fillWidgets
                        // reports as a server error.
                        FloorCommentsResult result = null;
                        try {
                            result = parseJsonObj(new JSONObject(AppUtil.getResultField(response)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fillWidgets(result);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // On failure a later page is rolled back and its footer shows the failed
                        // state; page 1 only stops the spinner, keeping the current list.
                        if (page > 1) {
                            page--;
                            recyclerView.showLoadFailed();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (page > 1) {
                            page--;
                            recyclerView.showLoadFailed();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Applies a parsed page: page 1 replaces beanList, later pages append. Example: 20 items shown
     * and page 2 returns 10 gives notifyItemRangeInserted(20, 10); an empty page 2 shows the
     * no-more footer and sets page back to 1.
     */
    private void fillWidgets(FloorCommentsResult result) {
        if (result != null) {
            if ("1".equals(result.getIsOK())) {
                if (page == 1) {
                    // A null list on page 1 keeps the old items instead of clearing them.
                    if (result.getBeanList() != null) {
                        beanList.clear();
                        beanList.addAll(result.getBeanList());
                        wrapperRvAdapter.notifyDataSetChanged();
                    }
                } else {
                    preTotalCount = beanList.size();
                    if (result.getBeanList() != null && !result.getBeanList().isEmpty()) {
                        beanList.addAll(result.getBeanList());
                        int size = result.getBeanList().size();
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, size);
                    } else {
                        recyclerView.showNoMore();
                        page--;
                    }
                }
            } else {
                // For any IsOK other than "1" the server's Msg text is shown, which parseJsonObj
                // filled in on that path.
                showToast(result.getMsg());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a FloorCommentsResult from the result object; with IsOK "1" it maps each entry of the
     * List array to a ResponseCommentBean, otherwise it keeps Msg. Any missing field throws
     * JSONException, and the whole result becomes null.
     */
    private FloorCommentsResult parseJsonObj(JSONObject jsonObject) {//解析返回数据
        FloorCommentsResult result = null;
        if (jsonObject != null) {
            result = new FloorCommentsResult();
            try {
                result.setIsOK(jsonObject.getString("IsOK"));
                if ("1".equals(result.getIsOK())) {
                    JSONArray jsonArray = jsonObject.getJSONArray("List");
                    // This local list shadows the beanList field; the parsed items reach the
                    // screen only through fillWidgets.
                    List<ResponseCommentBean> beanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ResponseCommentBean bean = new ResponseCommentBean();
                        JSONObject object = jsonArray.getJSONObject(i);
                        bean.setCommentId(object.getString("CommentId"));
                        // The tapped item's AccountId becomes the reply target and FirstName
                        // appears in the input hint.
                        bean.setFormerPersonId(object.getString("AccountId"));
                        bean.setFormerPersonNick(object.getString("FirstName"));
                        bean.setLatterPersonNick(object.getString("SecondName"));
                        bean.setResponseContent(object.getString("Content"));
                        bean.setStatus(object.getString("Status"));
                        bean.setResponseDate(object.getString("CreateDate"));
                        beanList.add(bean);
                    }
                    result.setBeanList(beanList);
                } else {
                    result.setMsg(jsonObject.getString("Msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }
}
