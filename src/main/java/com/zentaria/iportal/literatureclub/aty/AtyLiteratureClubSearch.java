/*
 * Literature-club search screen. On create it loads hot search words into a label view and the
 * account's search history into a list. Both are POST requests through RestClient whose responses
 * are parsed with fastjson and checked for IsOk "1" (show the data) or "0" (toast the server
 * message). A search can start from the keyboard's search action, a hot label or a history row; it
 * sends the trimmed text and shows up to four matching users and an article list, or a no-result
 * text. Emptying the field returns to the keyword panel and reloads history. searchHistory is the
 * backing list for the history adapter, and both loading and deleting change it.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.SearchArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.SearchArticleBean;
import com.zentaria.iportal.literatureclub.bean.SearchBeanResult;
import com.zentaria.iportal.literatureclub.bean.SearchHistoryResult;
import com.zentaria.iportal.literatureclub.bean.SearchUserBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AtyLiteratureClubSearch extends AtyBase implements SearchArticleAdapter.OnStartAtyListener {
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.lv_history)
    MyListView lvHistory;
    @BindView(R.id.sl_history)
    ScrollView slHistory;
    @BindView(R.id.img_clear)
    ImageView img_clear;
    @BindView(R.id.ly_search_key)
    LinearLayout lySearchKey;
    @BindView(R.id.ly_search_result)
    LinearLayout lySearchResult;
    @BindView(R.id.ly_user_list)
    LinearLayout lyUserList;
    @BindView(R.id.lv_article)
    ListView lvArticle;
    @BindView(R.id.tv_no_result)
    TextView tvNoResult;


    /**
     * The adapter reads this list directly, so every change must be followed by
     * notifyDataSetChanged (or the first setAdapter) to keep the list view in step.
     */
    private List<SearchHistoryResult.SearchHistoryItem> searchHistory = new ArrayList<>();
    /**
     * Created the first time a non-empty history response arrives and reused after that.
     */
    private SearchHistoryAdapter searchHistoryAdapter = null;

    // Set when an article detail was opened, so the search is refreshed on return
    private boolean showArtDeatil = false;

    /**
     * Every editor action is consumed by returning true, but only the search action sends a
     * request; other IME actions do nothing.
     */
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(TextView v, int actionId, KeyEvent e) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return true;
    }

    @OnClick(R.id.ly_refresh)
    void onRefresh() {
        loadHotSearch();
    }

    @OnClick(R.id.ly_clear_all)
    void onClearAllHistory() {
        // Passing null makes delHistory send an empty HistoryId and clear the whole local list on
        // success.
        delHistory(null);
    }


    @OnClick(R.id.tv_cancel)
    void onCancel() {
        onBackPressed();
    }

    @OnClick(R.id.img_clear)
    void onClearSearKey() {
        etSearch.setText("");
    }

    /**
     * Runs on every text change. Non-empty text only reveals the clear icon and does not search. A
     * change that leaves the field empty hides the results and the no-result text, shows the
     * keyword panel again and sends a fresh history request.
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etSearch.getText().toString().length() > 0) {
            img_clear.setVisibility(View.VISIBLE);
        } else {
            lySearchResult.setVisibility(View.GONE);
            lySearchKey.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            getSearchHistory();
            img_clear.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.ly_user_more)
    void userMore() {
        // Passes the raw field text, untrimmed, while search() sends the trimmed text.
        startActivity(new Intent(this, AtyLiteratureClubFollowList.class).putExtra("SEARCH_KEY", etSearch.getText().toString()));
    }


    /**
     * Setting the text also runs onTextChanged, which shows the clear icon. The cursor then moves
     * to the end before the search is sent.
     */
    @OnItemClick(R.id.lv_history)
    void onItemtClick(int position) {
        etSearch.setText(((SearchHistoryResult.SearchHistoryItem)searchHistoryAdapter.getItem(position)).getSearchWord());
        etSearch.setSelection(etSearch.getText().toString().length());
        search();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_search);
        // Views must be bound before the requests start, because their callbacks write to the
        // bound fields.
        ButterKnife.bind(this);
        loadHotSearch();
        getSearchHistory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // srartAty sets the flag when an article is opened from the results. On return the search
        // is run again with the current text to refresh it. The flag is then cleared so ordinary
        // resumes do not search.
        if (showArtDeatil) {
            search();
            showArtDeatil = false;
        }
    }

    /**
     * Asks for the hot words with an empty SearchWord plus the app version; a successful response
     * replaces all labels.
     */
    private void loadHotSearch() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("AppVersion", AppUtil.getAppVersionName(this))
                .param("SearchWord", "")
                .param("Func", "Ltrt-HotSearch")
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SearchHistoryResult result = JSON.parseObject(AppUtil.getResultField(response), SearchHistoryResult.class);
                        // Only IsOk "1" and "0" are handled; any other value leaves the screen as
                        // it is.
                        if (result.getIsOk().equals("1")) {
                            showLables(result.getList());
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubSearch.this, result.getMsg());
                        }
                    }
                })
                .onError(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // HTTP-level errors and transport failures both show the same generic
                        // server-error toast.
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .build().post();
    }


    private void showLables(List<SearchHistoryResult.SearchHistoryItem> lableList) {
        // The label view takes plain strings, so only each item's search word is kept and its id
        // is dropped.
        final List<String> lables = new ArrayList<>();
        for (SearchHistoryResult.SearchHistoryItem item : lableList) {
            lables.add(item.getSearchWord());
        }

        labels.setLabels(lables);


        // The listener is replaced on every reload. A tapped label acts like a typed query: the
        // text is set, the cursor moves to the end and a search is sent.
        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(View label, String labelText, int position) {
                etSearch.setText(labelText);
                etSearch.setSelection(etSearch.getText().toString().length());
                search();
            }
        });

    }


    private void showSearchHistory(List<SearchHistoryResult.SearchHistoryItem> historyList) {
        // Cleared first so that an empty response also empties the backing list. In that case the
        // whole history panel is hidden instead of showing an empty list.
        searchHistory.clear();
        if (historyList.size() > 0) {

            slHistory.setVisibility(View.VISIBLE);
            searchHistory.addAll(historyList);
            // The adapter reads searchHistory directly, so later loads only need to notify it.
            if (searchHistoryAdapter == null) {
                searchHistoryAdapter = new SearchHistoryAdapter();
                lvHistory.setAdapter(searchHistoryAdapter);
            } else {
                searchHistoryAdapter.notifyDataSetChanged();
            }
        } else {
            slHistory.setVisibility(View.GONE);
        }

    }


    /**
     * Fetches the account's stored history. It is called on create and whenever the search field
     * becomes empty.
     */
    private void getSearchHistory() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("Func", "Ltrt-GetSearchHistory")
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SearchHistoryResult result = JSON.parseObject(AppUtil.getResultField(response), SearchHistoryResult.class);
                        if (result.getIsOk().equals("1")) {
                            showSearchHistory(result.getList());
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubSearch.this, result.getMsg());
                        }
                    }
                })
                .onError(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .build().post();
    }


    /**
     * Sends the trimmed field text. Whatever IsOk says, the keyword panel and the no-result text
     * are hidden first. With IsOk "1", the result panel appears only if the users (list) or
     * articles (list2) are non-empty; otherwise the no-result text is shown.
     */
    private void search() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("SearchWord", etSearch.getText().toString().trim())
                .param("Func", "Ltrt-Search")
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SearchBeanResult result = JSON.parseObject(AppUtil.getResultField(response), SearchBeanResult.class);
                        lySearchKey.setVisibility(View.GONE);
                        tvNoResult.setVisibility(View.GONE);
                        if (result.getIsOk().equals("1")) {
                            // Example: 0 users and 3 articles still shows the result panel, and
                            // showUser then leaves the user row empty.
                            if (result.getList().size() <= 0 && result.getList2().size() <= 0) {
                                lySearchResult.setVisibility(View.GONE);
                                tvNoResult.setVisibility(View.VISIBLE);
                            } else {
                                lySearchResult.setVisibility(View.VISIBLE);
                                showUser(result.getList());
                                showArticle(result.getList2());
                            }

                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubSearch.this, result.getMsg());
                        }
                    }
                })
                .onError(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .build().post();
    }


    private void showUser(List<SearchUserBean> userList) {
        // Old user entries are removed on every search so that results from earlier searches do
        // not pile up.
        lyUserList.removeAllViews();
        if (userList.size() > 0) {
            // Only the first four matches are shown; the rest are behind "more"
            userList = userList.size() > 4 ? userList.subList(0, 4) : userList;
            for (final SearchUserBean user : userList) {
                // Inflated without a parent, so the layout params are set explicitly before the
                // view is added.
                View v = LayoutInflater.from(this).inflate(R.layout.literature_club_search_user_item, null);
                CircleImageView imgIcon = (CircleImageView) v.findViewById(R.id.img_icon);
                TextView tvUserName = (TextView) v.findViewById(R.id.tv_name);
                Glide.with(this).load(user.getIcon()).into(imgIcon);
                tvUserName.setText(user.getTitle());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type "1" opens the club detail with the id as LTRTID, and type "2" opens
                        // the author page with AUTHER_ID; for any other type the tap does nothing.
                        if (user.getType().equals("1")) {
                            startActivity(new Intent(AtyLiteratureClubSearch.this, AtyLiteratureClubDetail.class).putExtra("LTRTID", user.getId()));
                        } else if (user.getType().equals("2")) {
                            startActivity(new Intent(AtyLiteratureClubSearch.this, AtyLiteratureClubAutherInfo.class).putExtra("AUTHER_ID", user.getId()));
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                v.setLayoutParams(params);
                lyUserList.addView(v);
            }
        }
    }


    private void showArticle(List<SearchArticleBean> articleList) {
        // A new adapter is made for each search. It gets the same trimmed keyword that was sent,
        // and this activity as listener, so opening an article sets the refresh flag.
        SearchArticleAdapter articleAdapter = new SearchArticleAdapter(articleList, etSearch.getText().toString().trim(), this);
        articleAdapter.setOnStartAtyListener(this);
        lvArticle.setAdapter(articleAdapter);
    }

    @Override
    public void srartAty() {
        showArtDeatil = true;
    }

    /**
     * Reads the enclosing activity's searchHistory, and uses positions as item ids.
     */
    protected class SearchHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return searchHistory.size();
        }

        @Override
        public Object getItem(int i) {
            return searchHistory.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // no old view is passed in.
            if (view == null) {
                view = LayoutInflater.from(AtyLiteratureClubSearch.this).inflate(R.layout.literature_club_search_history_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            SearchHistoryResult.SearchHistoryItem bean = searchHistory.get(i);

            holder.tvHistory.setText(bean.getSearchWord());
            // The current item is stored on the delete icon, so the click handler knows which
            // entry to delete without tracking positions.
            holder.imgDel.setTag(bean);
            return view;
        }


        class ViewHolder {

            /**
             * Deletes the entry tagged on the icon in getView. The tag is reset on every rebind,
             * so it matches the row's current item.
             */
            @OnClick(R.id.img_del)
            void onClearItem(ImageView v) {
                delHistory((SearchHistoryResult.SearchHistoryItem) v.getTag());

            }

            @BindView(R.id.tv_history)
            TextView tvHistory;
            @BindView(R.id.img_del)
            ImageView imgDel;

            public ViewHolder(View v) {
                ButterKnife.bind(this, v);
            }

        }


    }


    // A null item clears the whole history
    private void delHistory(final SearchHistoryResult.SearchHistoryItem item) {
        // The local list changes only after the server answers IsOk "1". A single item is removed
        // from searchHistory by object match, and the panel is hidden once the list is empty. IsOk
        // "0" shows the message and keeps the list unchanged.
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("HistoryId", item == null ? "" : item.getId())
                .param("Func", "Ltrt-ClrSearchHistory")
                .onSuccess(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (result.getIsOk().equals("1")) {
                            if (item == null) {
                                searchHistory.clear();
                            } else {
                                searchHistory.remove(item);
                            }
                            searchHistoryAdapter.notifyDataSetChanged();
                            if (searchHistory.size() == 0) {
                                slHistory.setVisibility(View.GONE);
                            }
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(AtyLiteratureClubSearch.this, result.getMsg());
                        }
                    }
                })
                .onError(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .onFailure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyLiteratureClubSearch.this, getString(R.string.server_error));
                    }
                })
                .build().post();
    }


    /**
     * Only calls the default back handling; onCancel routes here as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
