/*
 * Runs a keyword search of the second-hand market and shows the results. A query comes from the
 * keyboard's search action or from the "SearchContent" intent extra, and loadSearchData posts it
 * to the server behind a loading dialog. The reply decides which typed SearchItem rows go into
 * mList. The inner adapter reads each row's type tag to pick a header, a nested two-column product
 * grid or a footer, and re-parses the row's stored JSON to fill it. Because mList is the same
 * instance the adapter holds, clearing or adding rows and then calling notifyDataSetChanged
 * redraws the list. The pre-search panel stays visible until the first successful reply replaces
 * it with the list.
 */
package com.zentaria.iportal.secondhandmarket;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.adapter.CommodityAdapter;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.secondhandmarket.bean.CommodityResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DialogUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CompleteRecyclerView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Also receives pull-header progress; getCurrentPercent turns that percentage into onScrollChanged
 * calls.
 */
public class SearchAty extends AtyBase implements MyScrollView03.ScrollListener, PtrClassicDefaultHeader.CurrentPercent {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.ll_before_search)
    LinearLayout ll_before_search;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private Context context;
    /**
     * These three tags are stored in SearchItem.type; getItemViewType maps HEADER, SEARCH and
     * NOTDATA to view types 0, 1 and 2.
     */
    public static String HEADER = "HEADER";
    public static String SEARCH = "SEARCH";
    public static String NOTDATA = "NOTDATA";
    /**
     * Sent to the server as PageIndex and reset to 1 before each keyboard search.
     */
    private int page = 1;//页码
    /**
     * Column width in pixels, handed to every nested CommodityAdapter.
     */
    private int imgWH;
    private int preTotalCount=0;


    LinearLayout headerView;
    LinearLayout ll_null_search;
    TextView tv_null_baobei;


    private Dialog mWeiboDialog;

    private SearchResultAdapter2 searchResultAdapter;

    /**
     * Owned by the activity but passed by reference to the adapter, so every change here must be
     * followed by a notify call before the list redraws.
     */
    private List<SearchItem> mList=new ArrayList<>();
    private String searchContent;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        AppUtil.getScreenSize(this);
        setContentView(R.layout.commodity_search);
        context = this;
        ButterKnife.bind(this);

        // width of each of the two grid columns
        imgWH = (AppUtil.getScreenSize(this).get(0) - AppUtil.dpToPx(context, 20))/ 2;
        // Starts with the pre-search panel showing; the result list is hidden until a reply
        // arrives.
        ll_before_search.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        initRecyclerView();




        // Makes the soft keyboard show a search key, which produces IME_ACTION_SEARCH in the
        // listener below.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //这里编写搜索代码
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resets the page so that a new query always starts from the first page.
                    page = 1;
                    loadSearchData(et_search.getText().toString());
                }


                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        // A caller may preset the query; when it is present, the field is filled and the search
        // starts at once with page still at its initial value of 1.
        searchContent = getIntent().getStringExtra("SearchContent");
        if (!TextUtils.isEmpty(searchContent)) {
            et_search.setText(searchContent);
            loadSearchData(searchContent);
        }
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The outer list is vertical and holds at most two rows. The product grid lives inside one
        // row as its own RecyclerView.
        LinearLayoutManager mLayoutManger = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManger);


        searchResultAdapter = new SearchResultAdapter2(context, mList);
        mRecyclerView.setAdapter(searchResultAdapter);
    }


    /**
     * An empty title only shows a tip and sends nothing. Otherwise it opens a loading dialog,
     * posts the query parameters, and rebuilds mList in the success callback.
     */
    private void loadSearchData(final String SearchTitle) {

        if (StringUtils.isEmpty(SearchTitle)) {
            TipUtils.showTip(mContext, "请输入你要搜索的品类，品牌或型号");
        } else {
            // Each of the three callbacks closes this dialog, so it goes away whether the request
            // succeeds, fails or errors.
            mWeiboDialog = DialogUtil.createLoadingDialog(SearchAty.this, "搜索中...");
            WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
            map.put("Func", "Market-getMarketHomeList");
            map.put("AccountId", App.getUid());
            map.put("TypeId", "0");
            map.put("SearchTitle", SearchTitle);
            map.put("PageIndex", page);


            RestClient.builder()
                    .params(map)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response12) {
                            DialogUtil.closeDialog(mWeiboDialog);
                            // Extracts the result field from the raw response, then parses it into
                            // CommodityResult. The same string is later stored in every row.
                            String result = AppUtil.getResultField(response12);

                            Logger2.log("loadSearchData", result);

                            CommodityResult commodityResult = JSON.parseObject(result, CommodityResult.class);


                            // Switches to the result list on any successful reply, even when it
                            // yields no rows.
                            ll_before_search.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Clears the old rows so that each reply replaces the previous results
                            // instead of appending to them.
                            mList.clear();

                            // IsOk "1" with products adds a grid row followed by the "no more"
                            // footer row. Both rows carry the full result JSON.
                            if (commodityResult.getIsOk().equals("1")&&commodityResult.getList().size()>0) {


                                SearchItem header = new SearchItem();
                                header.setType(SEARCH);
                                header.setData(result);
                                mList.add(header);


                                SearchItem notdata = new SearchItem();
                                notdata.setType(NOTDATA);
                                notdata.setData(result);
                                mList.add(notdata);

                                searchResultAdapter.notifyDataSetChanged();
                            } else if (commodityResult.getIsOk().equals("2")&&commodityResult.getList().size()>0) {


                                // IsOk "2" with products puts a header row showing the server's
                                // message above the grid.
                                SearchItem header = new SearchItem();
                                header.setType(HEADER);
                                header.setData(result);
                                mList.add(header);


                                SearchItem search = new SearchItem();
                                search.setType(SEARCH);
                                search.setData(result);
                                mList.add(search);
                                searchResultAdapter.notifyDataSetChanged();
                            }else if (commodityResult.getIsOk().equals("2")){





                                // IsOk "2" with no products shows only the header row with the
                                // message.
                                SearchItem header = new SearchItem();
                                header.setType(HEADER);
                                header.setData(result);
                                mList.add(header);

                                searchResultAdapter.notifyDataSetChanged();




                            }

                            // Any other outcome leaves the list empty. For example, IsOk "1" with
                            // an empty list fails the first check, and the next two require "2".
                            // The notify call then blanks the screen, and a toast shows the
                            // server's message.
                            if (mList.isEmpty()) {
                                searchResultAdapter.notifyDataSetChanged();
                                ToastUtils.show(context, commodityResult.getMsg());
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            // Failure and error both leave mList unchanged, so previous results
                            // stay on screen under the generic server error toast.
                            DialogUtil.closeDialog(mWeiboDialog);
                            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            DialogUtil.closeDialog(mWeiboDialog);
                            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                        }
                    })
                    .builder().post();

        }


    }


    private void assignmentWidgets(CommodityResult commodityResult) {


        if (page == 1) {

            mList.clear();

            if (commodityResult.getList() == null || commodityResult.getList().isEmpty()) {
                ToastUtils.show(context, commodityResult.getMsg());
            }
        } else {
            preTotalCount = mList.size();
            if (commodityResult.getList() != null && !commodityResult.getList().isEmpty()) {

                commodityResult.getList().size();
                preTotalCount = mList.size();

            } else {
                ToastUtils.show(context, commodityResult.getMsg());
            }
        }
    }


    /**
     * btn_back closes only this screen; iv_back passes the package name to
     * app.finishActivitiesByName.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back://返回
                finish();
                break;

            case R.id.iv_back://返回首页
                app.finishActivitiesByName("com.zentaria.iportal.secondhandmarket");
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(int dx, int dy) {

    }

    /**
     * Maps pull progress to two states. For example, 0.05 is below the 0.1 threshold and sends (0,
     * 0), while 0.5 sends (0, -1).
     */
    @Override
    public void getCurrentPercent(float percent) {
        if (percent < 0.1) {
            onScrollChanged(0, 0);
        } else {
            onScrollChanged(0, -1);
        }

    }


    /**
     * One outer-list row: a type tag that selects the view, and the whole raw result JSON rather
     * than a parsed object.
     */
    public class SearchItem {
        private String type;
        private String data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Renders mList by row type. Only the grid row gets a nested CommodityAdapter.
     */
    public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<SearchItem> items;

        public SearchResultAdapter2(Context mContext, List<SearchItem> items) {
            context = mContext;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Any unknown tag falls back to view type 0, so that row renders as a header.
            return items.get(position).getType().equals(HEADER) ? 0 :
                    (items.get(position).getType().equals(SEARCH) ? 1 :
                            (items.get(position).getType().equals(NOTDATA) ? 2 : 0));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            int itemCount = items == null ? 0 : items.size();
            return itemCount;
        }

        /**
         * View type 0 inflates the header layout, 1 the grid layout and 2 the footer layout. Any
         * other value returns null, but getItemViewType produces only 0 to 2.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            //根据类型生成不同的视图
            return viewType == 0 ? new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.commodity_search_header, parent, false)) :
                    (viewType == 1 ? new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_collect_view_collect_aty, parent, false)) :
                            (viewType == 2 ? new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.mine_foot_text_view, parent, false)) : null));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            // Re-parses the stored JSON on every bind. The header uses only the message, and the
            // grid uses only the product list.
            final CommodityResult result = JSON.parseObject(items.get(position).getData(), CommodityResult.class);

            if (holder instanceof HeaderViewHolder) {


                ((HeaderViewHolder) holder).textView.setText(result.getMsg());

            } else if (holder instanceof ListViewHolder) {

                // Gets a fresh two-column layout manager and CommodityAdapter on each bind, sized
                // with imgWH.
                ListViewHolder listViewHolder = (ListViewHolder) holder;


                listViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                CommodityAdapter adapter = new CommodityAdapter(context, result.getList(), imgWH);
                listViewHolder.recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos, Commodity commodity) {

                        // Tapping a product opens the detail screen, with its GoodsId passed as an
                        // extra.
                        Intent intent = new Intent(SearchResultAdapter2.this.context, CommodityDetailAty.class);
                        intent.putExtra("GoodsId", commodity.getGoodsId());
                        startActivity(intent);
                    }
                });


            } else if (holder instanceof FooterViewHolder) {

                ((FooterViewHolder) holder).textView.setText("没有更多宝贝了哦~");

            }


        }


        /**
         * Shows the server's message in the view found by tv_null_baobei within the row.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView textView;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = (TextView) itemView.findViewById(R.id.tv_null_baobei);

            }
        }


        /**
         * The lookup runs inside this row's own view, so mRecyclerView resolves to the nested grid
         * and not to the activity's outer list.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            CompleteRecyclerView recyclerView;

            public ListViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                recyclerView = (CompleteRecyclerView) itemView.findViewById(R.id.mRecyclerView);

            }
        }


        /**
         * Its text is set to a fixed "no more items" message when bound.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView textView;

            public FooterViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textView = (TextView) itemView.findViewById(R.id.tv_msg);

            }
        }

    }


}
