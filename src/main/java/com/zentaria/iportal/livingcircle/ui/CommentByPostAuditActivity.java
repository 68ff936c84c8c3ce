/*
 * Shows one page of comments on a single post that are waiting for review, lets the user tick
 * comments, and sends pass or refuse decisions and single-comment deletes to the server. loadData
 * takes the post id and title from the launching Intent and requests the current page.
 * parseJsonObj turns the reply into beans, and fillWidgets refills commentList in place, so the
 * adapter built over that same list sees the change. Selection lives on each bean as status "1" or
 * "0", and selectCount and isSelectAll mirror it for the select-all icon. A successful audit
 * reloads the page, while a successful delete only removes the row locally.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.adapter.CommentAuditAdapter;
import com.zentaria.iportal.livingcircle.bean.AuditCommentsByPost;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对指定在圈作图贴下的评论进行审核
 */
public class CommentByPostAuditActivity extends AtyBase implements View.OnClickListener {
    private Context    context;
    private String     postId;
    private TextView   postTitle;
    private TextView   auditCommentTotal;
    private SwipeRefreshLayout  swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private TextView   tv_prev_page;
    private TextView   tv_current_page;
    private TextView   tv_total_page;
    private TextView   tv_next_page;
    private ImageView  iv_select_all;
    private TextView   tv_select_all;
    private Button     btn_refuse;
    private Button     btn_pass;

    private CommentAuditAdapter adapter;
    private RefuseReasonInputDialog reasonInputDialog;
    /**
     * Reused for every audit request; auditingComments empties it before collecting ids, so ids
     * from an earlier submission never leak in.
     */
    private StringBuilder stringBuilder;

    /**
     * One-based page number sent as PageNum; pull-to-refresh resets it to 1, and fillWidgets may
     * step it back when a page comes back empty.
     */
    private int page =1;
    /**
     * Taken from the last successful response; it stays 0 until the first load succeeds, so
     * next-page is refused before data arrives.
     */
    private int totalPage;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<ResponseCommentBean> commentList=new ArrayList<>();

    private boolean isSelectAll = false;
    /**
     * Counts beans whose status is "1"; reaching commentList.size() switches the select-all icon
     * on, and leaving that size switches it off.
     */
    private int selectCount = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment_audit);
        // initWidgets must run before setListeners, because it creates the adapter that
        // setListeners attaches the item listener to.
        initWidgets();
        setListeners();
        loadData();
    }

    private void initWidgets() {
        context = CommentByPostAuditActivity.this;
        postTitle = (TextView) findViewById(R.id.post_title);
        auditCommentTotal = (TextView) findViewById(R.id.total_number);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        tv_prev_page = (TextView) findViewById(R.id.tv_prev_page);
        tv_current_page = (TextView) findViewById(R.id.tv_current_page);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        tv_next_page = (TextView) findViewById(R.id.tv_next_page);
        iv_select_all = (ImageView) findViewById(R.id.iv_select_all);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_pass = (Button) findViewById(R.id.btn_pass);

        TextView title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("评论审核");

        stringBuilder = new StringBuilder();
        // Vertical list; the adapter reads commentList directly, so later notify calls are enough
        // to redraw it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAuditAdapter(context, commentList);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        tv_total_page.setOnClickListener(this);
        tv_prev_page.setOnClickListener(this);
        tv_next_page.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_pass.setOnClickListener(this);
        iv_select_all.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
               // A refresh always returns to the first page rather than reloading the page being
               // viewed.
               page=1;
               loadData();
            }
        });

        adapter.setListener(new CommentAuditAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                ResponseCommentBean commentBean = commentList.get(position);
                if (commentBean.getStatus().equals("1")) {
                    // The check must come before the decrement: while selectCount still equals the
                    // size, every comment was selected, so the select-all state is cleared first.
                    if (selectCount == commentList.size()) {
                        desSelectAll();
                    }
                    selectCount--;
                    commentBean.setStatus("0");
                } else {
                    selectCount++;
                    commentBean.setStatus("1");
                    if (selectCount == commentList.size()) {
                        selectAll();
                    }
                }
                // Only the tapped row is redrawn; the select-all icon was already updated above.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                deleteResponse(position);
            }
        });
    }

    /**
     * The bean is captured rather than relying on the position, because the list may be reloaded
     * before the reply arrives.
     */
    private void deleteResponse(final int position){
        final ResponseCommentBean commentBean = commentList.get(position);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-DeleteComment");
        params.put("AccountId", App.getUid());
        params.put("CommentId", commentBean.getCommentId());
        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override public void onSuccess(String response) {
                        // A null parse result is reported as a server error; a reply whose IsOk is
                        // not "1" leaves the list unchanged and shows nothing.
                        CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (commonResult != null) {
                            if ("1".equals(commonResult.getIsOk())) {
                                int index = commentList.indexOf(commentBean);
                                // The index is looked up again at reply time; it is negative if a
                                // reload has already replaced the list, and then nothing is
                                // removed.
                                if (index >= 0) {
                                    // Removing a selected comment must also lower selectCount, or
                                    // the select-all comparison against the list size would drift.
                                    if ("1".equals(commentBean.getStatus())) {
                                        selectCount--;
                                    }
                                    commentList.remove(index);
                                    adapter.notifyItemRemoved(index);
                                }
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
            @Override public void onFailure() {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override public void onError(int code, String msg) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        })
        .build()
        .post();
    }
    /**
     * Reads the Intent extras on each call, so every reload and page change queries the same post;
     * all three outcomes stop the refresh spinner.
     */
    private void loadData() {
        postId = getIntent().getStringExtra("postId");
        String title = getIntent().getStringExtra("postTitle");
        postTitle.setText(title);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetWaitCommentByPost");
        params.put("AccountId", App.getUid());
        params.put("MainId", postId);
        params.put("PageNum", page);

        RestClient.builder().params(params)
                .success(new StringCallback() {
                    @Override public void onSuccess(String response) {
                        swipeRefreshLayout.setRefreshing(false);
                        AuditCommentsByPost result = null;
                        try {
                            // If the result text is not valid JSON, result stays null and
                            // fillWidgets reports a server error.
                            result = parseJsonObj(new JSONObject(AppUtil.getResultField(response)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fillWidgets(result);
                    }
                }).failure(new FailureCallback() {
            @Override public void onFailure() {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override public void onError(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    private void fillWidgets(AuditCommentsByPost result) {
        // A null result means the request or the parse failed. A result with IsOK other than "1"
        // shows the server's Msg.
        if (result != null) {
            if ("1".equals(result.getIsOK())) {
                tv_current_page.setText(String.valueOf(page));
                tv_total_page.setText(result.getTotalPage());
                auditCommentTotal.setText("当前 " + result.getTotalNumber() + " 条评论未审核");
                totalPage = Integer.parseInt(result.getTotalPage());
                // Freshly parsed beans all start unselected, so the counter and the select-all
                // icon are reset to match.
                selectCount = 0;
                desSelectAll();
                if (result.getCommentBeans() != null && !result.getCommentBeans().isEmpty()) {
                    commentList.clear();
                    commentList.addAll(result.getCommentBeans());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page that is not the first, while comments remain overall, means
                    // the page emptied after an audit. For example, on page 3 with TtlNum 5, page
                    // drops to 2 and reloads, repeating until a page has comments or page 1 is
                    // reached.
                    if (totalPage > 0 && page > 1 && Integer.parseInt(result.getTotalNumber()) > 0) {
                        page--;
                        loadData();
                    }else {
                        // No comments remain, or the first page is empty, so the list is cleared
                        // and the review is reported as complete.
                        commentList.clear();
                        adapter.notifyDataSetChanged();
                        showToast("全部审核完成");
                    }
                }
            } else {
                showToast(result.getMsg());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns null when jsonObj is null or when any expected key is missing, since every getString
     * or getJSONArray throws JSONException then.
     */
    private AuditCommentsByPost parseJsonObj(JSONObject jsonObj) {
        AuditCommentsByPost result = null;

        try {
            if (jsonObj != null) {
                result = new AuditCommentsByPost();

                String isOk = jsonObj.getString("IsOK");
                result.setIsOK(isOk);
                if ("1".equals(isOk)) {
                    // The totals and List are read only on success; on failure only Msg is read,
                    // so the failure reply needs no list.
                    result.setTotalNumber(jsonObj.getString("TtlNum"));
                    result.setTotalPage(jsonObj.getString("TtlPage"));

                    JSONArray jsonArray = jsonObj.getJSONArray("List");
                    List<ResponseCommentBean> commentList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        ResponseCommentBean bean = new ResponseCommentBean();
                        bean.setFormerPersonId(jo.getString("AccountId"));
                        bean.setCommentId(jo.getString("CommentId"));
                        bean.setFormerPersonNick(jo.getString("FirstName"));
                        bean.setLatterPersonNick(jo.getString("SecondName"));
                        bean.setResponseContent(jo.getString("Content"));
                        bean.setResponseDate(jo.getString("CreateDate"));

                        // Every parsed comment starts unselected, which fillWidgets relies on when
                        // it resets selectCount to 0.
                        bean.setStatus("0");
                        commentList.add(bean);
                    }
                    result.setCommentBeans(commentList);
                } else {
                    result.setMsg(jsonObj.getString("Msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Changing page clears the selection first, because the beans on the new page replace
            // the current ones. Going back from page 1 does nothing and shows no message.
            case R.id.tv_prev_page:
                if (page > 1) {
                    selectCount = 0;
                    desSelectAll();
                    page--;
                    loadData();
                }
                break;
            case R.id.tv_next_page:
                // totalPage comes from the last successful load; at or past it, a toast is shown
                // instead of a request.
                if (page < totalPage) {
                    selectCount = 0;
                    desSelectAll();
                    page++;
                    loadData();
                } else {
                    showToast("已经到最后一页了");
                }
                break;
            case R.id.btn_refuse:
                showRefuseDialog();
                break;
            case R.id.btn_pass:
                // Passing sends AuditResult 1 with an empty reason; refusing goes through the
                // reason dialog, which sends -1.
                auditingComments(1, "");
                break;
            case R.id.iv_select_all:
            case R.id.tv_select_all:
                clickSeleckAll();
                break;
        }
    }

    private void showRefuseDialog() {
        // The dialog is built once and reused, so its confirm listener is attached only one time.
        if (reasonInputDialog == null) {
            reasonInputDialog = new RefuseReasonInputDialog(context);
            reasonInputDialog.setOnReasonConfirmListener(new RefuseReasonInputDialog.OnReasonConfirmListener() {
                @Override public void onConfirm(View view, String reason) {
                    auditingComments(-1, reason);
                }
            });
        }
        // The dialog stays open after confirm; auditingComments dismisses it only when the server
        // accepts the audit, so a failed submit can be retried with the same reason.
        if (!reasonInputDialog.isShowing()) {
            reasonInputDialog.show();
        }
    }

    /**
     * Joins the ids of all selected beans with commas. For example, selected ids 12 and 15 give
     * "12,15," and the trailing comma is then removed to send "12,15".
     */
    private void auditingComments(int result, final String rejectReason) {
        stringBuilder.delete(0, stringBuilder.length());
        for (ResponseCommentBean bean : commentList) {
            if (bean.getStatus().equals("1")) {
                stringBuilder.append(bean.getCommentId()).append(",");
            }
        }
        // With nothing selected, no request is made and the user is asked to select comments
        // first.
        if (stringBuilder.length() == 0) {
            showToast("请先选择要审核的评论");
        } else {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", "Posts-SubmitAuditComment");
            params.put("AccountId", App.getUid());
            params.put("CommentIds", stringBuilder.toString());
            params.put("AuditResult", result);
            params.put("RejectReason", rejectReason);
            RestClient.builder().params(params)
                    .success(new StringCallback() {
                        @Override public void onSuccess(String response) {
                            CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (commonResult != null) {
                                if ("1".equals(commonResult.getIsOk())) {
                                    if (reasonInputDialog != null && reasonInputDialog.isShowing()) {
                                        reasonInputDialog.dismiss();
                                    }
                                    // Reloads the same page. If that page is now empty,
                                    // fillWidgets steps back as described there.
                                    loadData();
                                } else {
                                    showToast(commonResult.getMsg());
                                }
                            } else {
                                showToast(context.getResources().getString(R.string.server_error));
                            }
                        }
                    }).failure(new FailureCallback() {
                @Override public void onFailure() {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                }
            }).error(new ErrorCallback() {
                @Override public void onError(int code, String msg) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                }
            }).build().post();
        }
    }

    /**
     * If everything is selected, this clears all statuses and the counter; otherwise it selects
     * all, and selectAll sets the counter to the list size. The whole list is then redrawn.
     */
    private void clickSeleckAll() {
        String status;
        if (isSelectAll) {
            selectCount = 0;
            desSelectAll();
            status = "0";
        } else {
            selectAll();
            status = "1";
        }
        for (ResponseCommentBean bean : commentList) {
            bean.setStatus(status);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves selectCount unchanged; callers that clear the selection set it to 0 themselves.
     */
    private void desSelectAll() {
        isSelectAll = false;
        iv_select_all.setImageResource(R.mipmap.icon_item_deselect);
    }

    private void selectAll() {
        isSelectAll = true;
        // Sets the count to the full list size, which matches only when every bean's status is
        // then set to "1", as clickSeleckAll does.
        selectCount = commentList.size();
        iv_select_all.setImageResource(R.mipmap.icon_selected);
    }
}
