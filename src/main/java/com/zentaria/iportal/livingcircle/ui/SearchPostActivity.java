/*
 * A post-search screen with paging that also shows and edits the user's server-side search
 * history. onCreate finds the widgets, attaches listeners, and then requests the history keys into
 * mDatas for the ListView. Every search trigger (keyboard search, pull-to-refresh, tapping a
 * history entry, the search button) resets page to 1 before calling search; load-more increments
 * page first. search sends the current page, and json2PostItem parses the reply. Page 1 replaces
 * postList, later pages append to it, and a failure or an empty later page steps page back.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.PostListAdapter4;
import com.zentaria.iportal.livingcircle.adapter.SearchHistoryAdapter;
import com.zentaria.iportal.livingcircle.base.LivingBaseActivity;
import com.zentaria.iportal.livingcircle.base.PostItemListener;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostHomeResult;
import com.zentaria.iportal.livingcircle.bean.SearchHistoryResult;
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

public class SearchPostActivity extends LivingBaseActivity{
	private static final String TAG = SearchPostActivity.class.getSimpleName();
	private LoadMoreRecyclerView recyclerView;
	private EditText et_search;
	private Button btn_back;
	private PostListAdapter4 postAdapter;
	private HeaderFooterAdapter wrapperRvAdapter;
	private Context context;
	private ListView listView;
	private SearchHistoryAdapter adapter;
    private TextView clear_history;
    /**
     * Holds the last parsed search reply; every successful response overwrites it.
     */
    private PostHomeResult result;
	private List<String> mDatas=new ArrayList<>();
	private List<PostDetailBean> postList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
	private TextView tv_search;
	private TextView history_label;
	/**
	 * A 1-based page number sent as PageNum. It is rolled back when a later page fails or comes
	 * back empty, so the next load-more asks for the same page again.
	 */
	private int page = 1;
	/**
	 * The size of postList before an append, used as the start index of the insert notification.
	 */
	private int preTotalCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
        setContentView(R.layout.activity_living_search);
		initWidgets();
		setListeners();
		// Runs after initWidgets, so the history adapter already exists when the reply arrives.
		loadData();
	}

	private void initWidgets(){
     et_search = (EditText) findViewById(R.id.et_search);
     btn_back = (Button) findViewById(R.id.btn_back);
	 listView =(ListView) findViewById(R.id.history_list);
		 clear_history =(TextView) findViewById(R.id.clear_history);
     tv_search =(TextView) findViewById(R.id.rightMenu);
	 recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		history_label = (TextView) findViewById(R.id.history_label);
		 tv_search.setVisibility(View.VISIBLE);
		 findViewById(R.id.iconMenu).setVisibility(View.GONE);
		  // The history list is updated only by changing mDatas and then notifying this adapter.
		  adapter = new SearchHistoryAdapter(context,mDatas);
		 listView.setAdapter(adapter);

		postAdapter = new PostListAdapter4(context,postList);
		// The RecyclerView holds the wrapper, so change notifications for postList are sent to the
		// wrapper rather than to postAdapter.
		wrapperRvAdapter = new HeaderFooterAdapter(postAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		DividerItemDecoration2 divider = new DividerItemDecoration2(context, DividerItemDecoration2.VERTICAL);
		// The drawable is set before the decoration is attached, because the decoration reads it
		// during the first layout.
		divider.setDivider(R.drawable.recycler_divider);
		recyclerView.addItemDecoration(divider);
		recyclerView.setAdapter(wrapperRvAdapter);
	}

	private void setListeners(){
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search. Returning false leaves the
				// event unconsumed, so default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					page = 1;
					search();
				}
				return false;
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				search();
			}
		});
		recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before the request; search's failure and empty-page paths
				// undo the step.
				page++;
				search();
			}
		});
		adapter.setOnHistoryRemoveListener(new SearchHistoryAdapter.OnHistoryRemoveListener() {
			@Override
			public void onRemove(int position) {
				final String content = mDatas.get(position);
				// IsAll "0" with one keyword deletes that single entry; it leaves the local list
				// only after the server confirms.
				deleteHistory("0",content);
			}
		});
		postAdapter.setPostItemListener(new PostItemListener() {
			@Override
			public void onItemSelected(View v, int position, String action, String authorId) {
				favoritePost(v,action,authorId);
			}

			@Override
			public void onItemLongPress(View v, int position, String action, String authorId) {
				// In all of these callbacks, action carries the post id, which is also what opens
				// PostDetailActivity below.
				commentPost(context,action);
			}

			@Override
			public void onItemChildClick(View v, int position, String action, String authorId) {
				praisePost(v,action,authorId);
			}

			@Override
			public void onItemAction(View v, int position, String action) {
				// Ignores positions outside postList, such as stale ones.
				if(position < 0 || position >= postList.size()){
					return;
				}
				startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", action));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Copies the tapped keyword into the box and moves the cursor to its end, then
				// runs a fresh page-1 search.
				et_search.setText(mDatas.get(position));
				et_search.setSelection(mDatas.get(position).length());
				page = 1;
				search();
			}
		});
		clear_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// IsAll "1" with an empty keyword asks the server to clear the whole history;
				// mDatas is emptied only on success.
				deleteHistory("1","");
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page = 1;
				search();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void search(){
		final String keyword = et_search.getText().toString();
		// An empty keyword stops here, before the keyboard is hidden or any request is sent.
		if (TextUtils.isEmpty(keyword)) {
			showToast("搜索内容不能为空");
			return;
		}
		KeyboardUtils.hideKeyboard(context, et_search);
		final WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "Posts-GetPostList");
		params.put("AccountId", App.getUid());
		params.put("SearchKey", keyword);
		params.put("PageNum", page);
		Log.d("Rowan","page = " + page);
		RestClient.builder().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// A page above 1 means a load-more is pending, so its footer is reset. Otherwise
				// the pull-to-refresh spinner is stopped.
				if (page > 1) {
					recyclerView.showLoadComplete();
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				final String content = AppUtil.getResultField(response);
				 // json2PostItem returns null for empty or malformed content, which falls through
				 // to the server-error toast.
				 result = json2PostItem(content);
				if(result != null){
					if("1".equals(result.getIsOK())) {
						// The first successful reply hides the history list and shows the results.
						history_label.setText("搜索结果");
						listView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						// Page 1 clears the old results even when the new list is empty, so stale
						// posts never remain.
						if (page == 1) {
							postList.clear();
							if (result.getPostList() == null || result.getPostList().isEmpty()) {
								showToast("无搜索相关帖子");
							}else {
								postList.addAll(result.getPostList());
							}
							wrapperRvAdapter.notifyDataSetChanged();
						} else {
							preTotalCount = postList.size();
							if (result.getPostList() == null || result.getPostList().isEmpty()) {
								// An empty later page rolls page back. For example, page 3 empty
								// gives page 2, so the next load-more requests 3 again, while the
								// footer shows that there is no more.
								page--;
								recyclerView.showNoMore();
							}else {
								postList.addAll(result.getPostList());
								// The insert range starts at the old size. For example, 20 posts
								// plus 10 new ones notifies an insert of 10 at 20.
								wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
								preTotalCount = postList.size();
							}
						}
					}else {
						Toast.makeText(context,result.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context,getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				// The same rollback as for an empty page: the failed page number is given back,
				// and the load-more footer is reset.
				if (page > 1) {
					recyclerView.showLoadComplete();
					page--;
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// Server-reported errors get the same rollback. The code and msg are not shown; a
				// generic message is shown instead.
				if (page > 1) {
					recyclerView.showLoadComplete();
					page--;
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).build().execute();
	}

	/*
    获取历史搜索记录
     */
    private void loadData(){
		// Asks for the stored search keys; the parsed result, or null, goes to fillWidgets.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "Posts-GetHistorySearchKey");
		params.put("AccountId", App.getUid());
		RestClient.builder().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				String content = AppUtil.getResultField(response);
				SearchHistoryResult historyResult = parse2Bean(content);
				fillWidgets(historyResult);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).build().execute();
	}


	/*
	删除历史搜索记录
	 */
	private void deleteHistory(String isAll,String content){
		// Final copies let the anonymous success callback read the arguments after the request
		// returns.
		final String endParam = content;
		final String param = isAll;
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("Func", "Posts-DeleteHistorySearchKey");
		params.put("AccountId", App.getUid());
		params.put("IsAll", isAll);
		params.put("SearchKey",content);
		RestClient.builder().params(params).success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				String _body = AppUtil.getResultField(response);
				CommonResult result = JSON.parseObject(_body, CommonResult.class);
				if(result != null){
					if("1".equals(result.getIsOk())) {
						if("0".equals(param)) {
							// remove(Object) drops only the first equal string, so a duplicated
							// keyword leaves its other copies.
							mDatas.remove(endParam);
						}else {
							mDatas.clear();
						}
						adapter.notifyDataSetChanged();
					}else {
						showToast(result.getMsg());
					}
				}else{
					showToast( context.getResources().getString(R.string.server_error));
				}
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.showToast(context,context.getResources().getString(R.string.server_error));
			}
		}).build().execute();
	}

	private void fillWidgets(SearchHistoryResult historyResult){
		if(historyResult != null){
			// The history is replaced only when IsOK is "1" and keys are present; any other reply
			// shows its Msg.
			if("1".equals(historyResult.getIsOK()) && historyResult.getSearchKeys() != null) {
				mDatas.clear();
				mDatas.addAll(historyResult.getSearchKeys());
				adapter.notifyDataSetChanged();
			}else {
				showToast(historyResult.getMsg());
			}
		}else{
			showToast(context.getResources().getString(R.string.server_error));
		}
	}

	@Override
	protected void onFavoriteKept(String postId, String flag) {
		// Updates the favorite flag on every loaded post with a matching id.
		for (PostDetailBean post : postList) {
			if (postId.equals(post.getPostId()))
				post.setFavoriteFlag(flag);
		}
	}

	private void showToast(String value) {
		Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
	}

	private SearchHistoryResult parse2Bean(String content){
		String body = content;
		SearchHistoryResult info = null;
		// Null or empty content yields null, which fillWidgets reports as a server error.
		if(body != null && !TextUtils.isEmpty(body)){
			info = new SearchHistoryResult();
			try {
				JSONObject subObj = new JSONObject(body);
				info.setIsOK(subObj.getString("IsOK"));
				// For "1", the reply must hold a List of objects that each have a SearchKey;
				// otherwise Msg is read. Any missing key throws and returns null.
				if(info.getIsOK().equals("1")){
					List<String> keys = new ArrayList<>();
					JSONArray subArr = subObj.getJSONArray("List");
					for(int index = 0 ; index < subArr.length(); index++){
						keys.add(subArr.getJSONObject(index).getString("SearchKey"));
					}
					info.setSearchKeys(keys);
				}else {
					info.setMsg(subObj.getString("Msg"));
				}
			}catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return info;
	}

	private PostHomeResult json2PostItem(String content){
		String body = content;
		PostHomeResult info = null;
		if(body != null && !TextUtils.isEmpty(body)){
			info = new PostHomeResult();
			try {
				JSONObject subObj = new JSONObject(body);
				info.setIsOK(subObj.getString("IsOK"));
				// Msg is read on every reply, so a reply without it fails to parse as a whole.
				info.setMsg(subObj.getString("Msg"));
				if(info.getIsOK().equals("1")){
					JSONArray subArr = subObj.getJSONArray("List");
					List<PostDetailBean> postItems = new ArrayList<>();
					for(int index = 0 ; index < subArr.length(); index++){
						JSONObject item =  subArr.getJSONObject(index);
						PostDetailBean postItem  = new PostDetailBean();
						postItem.setPostId(item.getString("MainId"));
						postItem.setPostAuthorId(item.getString("AccountId"));
						postItem.setHeadUrl(item.getString("AccountPicUrl"));
						postItem.setCommentCounts(item.getString("CommentTimes"));
						postItem.setPraiseCounts(item.getString("PraiseTimes"));
						postItem.setFavoriteFlag(item.getString("CollectFlag"));
						postItem.setPraisesFlag(item.getString("PraiseFlag"));
						postItem.setPostContent(item.getString("Content"));
						postItem.setPostTitle(item.getString("Subject"));
						postItem.setRefreshDate(item.getString("RefreshDate"));
						postItem.setCreateDate(item.getString("CreateDate"));
						postItem.setPostNick(item.getString("AccountName"));
						postItem.setState(item.getString("Status"));
						// Each post carries its own nested List whose PicUrl values become the
						// post's content images, kept in order.
						JSONArray subArr2 =  item.getJSONArray("List");
						List<String> urls = new ArrayList<>();
						for(int index2 = 0 ; index2 < subArr2.length(); index2 ++){
							urls.add(subArr2.getJSONObject(index2).getString("PicUrl"));
						}
						postItem.setContentPics(urls);
						postItems.add(postItem);
					}
					info.setPostList(postItems);
				}
			}catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return info;
	}
}
