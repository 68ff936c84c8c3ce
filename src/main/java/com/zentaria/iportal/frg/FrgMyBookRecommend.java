/*
 * Lists recommended books in pages, with a search box, and opens a book's details screen when a
 * row is tapped. The fragment keeps bookList and page; loadData hands off to a RecommendTask,
 * which reads both plus the search box and, on success, fills bookList and builds or refreshes
 * RecommendAdapter. Searching resets to page 1 on an empty list. Scrolling to the end moves page
 * forward, so fetched rows append to the current ones. RecommendAdapter fills recycled rows from
 * each BookInfo and requests each cover from the image loader.
 */
package com.zentaria.iportal.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Row taps come in through the AdapterView listener. The search button's listener is this
 * fragment, so its clicks go to onClick.
 */
public class FrgMyBookRecommend extends FrgBase implements AdapterView.OnItemClickListener {
    private View rootView;

    /**
     * The package-visible fields (listView, searchEdit, progressBar, adapter, bookList, page) are
     * used directly by RecommendTask.
     */
    LoadMoreListView listView;
    private LinearLayout searchLayout;
    EditText searchEdit;
    private Button searchButton;
    ProgressBar progressBar;
    /**
     * Null until the first successful load. RecommendTask uses that null to decide whether to
     * build the adapter or append to it.
     */
    RecommendAdapter adapter;

    /**
     * Host activity, assigned in onAttach. Its network state gates every load and page step.
     */
    private AtyBase activity;
    /**
     * The adapter is built on this same list object, so changes made here show once
     * notifyDataSetChanged is called.
     */
    List<BookInfo> bookList = new ArrayList<BookInfo>();
    /**
     * Holds the trimmed text of the last search. The request reads the search box itself.
     */
    private String keyword = "";
    /**
     * One-based page number for the request; a value of 1 means the list restarts.
     */
    int page = 1;

    /**
     * Invoked by the list when it needs more rows.
     */
    private LoadMoreListView.OnListLoadMoreListener loadMoreListener = new LoadMoreListView.OnListLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // page only moves forward when online, because offline loadData starts nothing and the
            // same page must be asked for next time.
            if (activity.getNetworkstate()) {
                page++;
            }
            // Stores false through AppPrefs on every load-more call, online or not.
            AppPrefs.setGuideUser(getActivity(),false);
            loadData();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must hold every id that initViews looks for; otherwise wiring the
        // listeners there fails on a null view.
        rootView = inflater.inflate(R.layout.frg_my_book_city, container, false);

        // The views must be bound before returning, since loadData and the task depend on them.
        initViews();

        return rootView;
    }

    /**
     * Looks up the views and hooks up row clicks, load-more, the search button and the keyboard's
     * search action. The search bar is not shown here but in loadData.
     */
    private void initViews() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.frg_listView);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_book_serach);
        searchEdit = (EditText) rootView.findViewById(R.id.et_book_serach);
        searchButton = (Button) rootView.findViewById(R.id.bt_book_serach);
        progressBar = (ProgressBar) rootView.findViewById(R.id.refresh_my_book_load_progressbar);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(loadMoreListener);
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a search and returns true. Any other action is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not an AtyBase. Until this runs, the activity
        // field is null.
        this.activity = (AtyBase) activity;
    }

    public void loadData() {
        // The search bar is made visible on every load attempt, including offline ones.
        searchLayout.setVisibility(View.VISIBLE);
        // Offline, an error dialog is the only effect. Online, a new task starts on each call,
        // after the list is emptied when AppPrefs reports a clear (page goes back to 1) or when
        // page is already 1.
        if (!activity.getNetworkstate()) {
            new NetworkErrorDialog(getActivity()).show();
        }
        else {
            // A true result restarts from page 1, even during a load-more step.
            if (AppPrefs.myBookClear(getActivity())) {
                bookList.clear();
                page = 1;
            }
            // Clearing on page 1 makes the new first page replace the old rows. The spinner shows
            // until RecommendTask.onBegin hides it.
            if (page == 1) {
                bookList.clear();
                progressBar.setVisibility(View.VISIBLE);
            }
            // currentTask now points at the new task; any earlier task is not touched here.
            currentTask = new RecommendTask(this, getActivity());
            currentTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions not backed by a BookInfo are ignored.
        if (position < bookList.size()) {
            // A view count that is a decimal integer is raised by one; any other value is left as is.
            // For example, "7" becomes "8" and shows at once, before the details screen opens.
            if (bookList.get(position).getLookTimes() != null) {
                try {
                    int num = Integer.parseInt(bookList.get(position).getLookTimes().trim()) + 1;
                    bookList.get(position).setLookTimes(num + "");
                } catch (NumberFormatException e) {
                }
            }
            // The refresh runs even when the count could not be parsed. In that case the row
            // simply shows the same value again.
            adapter.notifyDataSetChanged();
            // The id goes to the details screen under the extra key BOOKID.
            String bookid = bookList.get(position).getBookId();
            Intent intent = new Intent(getActivity(), AtyMyBooKDetails.class);
            intent.putExtra("BOOKID", bookid);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The search button's id is the only one handled; other views' clicks have no effect.
        switch (v.getId()) {
            case R.id.bt_book_serach:
                search();
                break;
        }
    }

    /**
     * Runs a new search on the current text, resetting the list and page before loadData so the
     * request begins at page 1.
     */
    private void search() {
        keyword = searchEdit.getText().toString().trim();
        // The list is emptied here even if loadData then finds no network and shows only the
        // dialog.
        bookList.clear();
        page = 1;
        loadData();
        // The soft keyboard is closed after the load begins, using the search box's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Adds a 500 ms fade the first time a given cover URI finishes loading. Repeat loads of that
     * URI skip this fade.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener of this class shares it. Each distinct URI that loads with a
         * bitmap is added once.
         */
        final static List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // When no bitmap arrives, the URI is not recorded, so a later successful load still
            // fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    /**
     * Fills book_recomment_info_item rows from the shared list. Each row's tag carries a holder so
     * recycled rows skip the view lookups.
     */
    protected class RecommendAdapter extends BaseAdapter {
        private Context context;
        private List<BookInfo> books;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;
        /**
         * A separate listener per adapter, though the set of URIs already seen is static.
         */
        private ImageLoadingListener imageListener = new FadeInImageListener();

        public RecommendAdapter(Context context, List<BookInfo> books) {
            this.context = context;
            this.books = books;
            inflater = LayoutInflater.from(getActivity());
            // Empty or failed cover URIs fall back to the default background. The view is reset
            // before loading, and covers are disk-cached, scaled exactly, decoded as RGB_565,
            // rotated per EXIF data and faded in over 300 ms.
            displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return books.size();
        }

        @Override
        public Object getItem(int position) {
            return books.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so it changes whenever rows move.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView;
            TextView titleView;
            TextView authorView;
            TextView sizeView;
            TextView priceView;
            TextView publishTimeView;
            TextView summaryView;
            ImageView coinView;
            TextView goodView;
            TextView lookTimesView;
            // A fresh row is inflated and its ten child views are stored in a holder. A recycled
            // row reads them back from its tag, which must be a RecommendViewHolder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.book_recomment_info_item, null);
                iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                titleView = (TextView) convertView.findViewById(R.id.tv_name);
                authorView = (TextView) convertView.findViewById(R.id.tv_book_author);
                sizeView = (TextView) convertView.findViewById(R.id.tv_big_or_small);
                priceView = (TextView) convertView.findViewById(R.id.tv_book_price);
                publishTimeView = (TextView) convertView.findViewById(R.id.tv_book_recomment_publish_time);
                summaryView = (TextView) convertView.findViewById(R.id.tv_book_summary);

                coinView = (ImageView) convertView.findViewById(R.id.gold_coin);
                goodView = (TextView) convertView.findViewById(R.id.tv_book_datals_ranking_good);
                lookTimesView = (TextView) convertView.findViewById(R.id.tv_book_datals_ranking_looktimes);
                convertView.setTag(new RecommendViewHolder(iconView, titleView, authorView, sizeView, priceView,
                        publishTimeView, summaryView, coinView, goodView, lookTimesView));
            } else {
                RecommendViewHolder holder = (RecommendViewHolder) convertView.getTag();
                iconView = holder.iconView;
                titleView = holder.titleView;
                authorView = holder.authorView;
                sizeView = holder.sizeView;
                priceView = holder.priceView;
                publishTimeView = holder.publishTimeView;
                summaryView = holder.summaryView;
                coinView = holder.coinView;
                goodView = holder.goodView;
                lookTimesView = holder.lookTimesView;
            }

            // A null field leaves that view's existing text in place.
            if (books.get(position).getTitle() != null) {
                titleView.setText(books.get(position).getTitle());
            }
            if (books.get(position).getAuthor() != null) {
                authorView.setText(books.get(position).getAuthor());
            }
            if (books.get(position).getSize() != null) {
                sizeView.setText(books.get(position).getSize());
            }
            if (books.get(position).getPrice() != null) {
                // Only the exact string "0" shows a fixed label and hides the coin icon. Every
                // other price shows as given, with the coin icon visible.
                if (books.get(position).getPrice().equals("0")) {
                    priceView.setText("免费");
                    coinView.setVisibility(View.GONE);
                } else {
                    priceView.setText(books.get(position).getPrice());
                    coinView.setVisibility(View.VISIBLE);
                }
            }
            if (books.get(position).getPublishTime() != null) {
                publishTimeView.setText(books.get(position).getPublishTime());
            }
            if (books.get(position).getSummary() != null) {
                // More than 31 characters means truncation to 30 plus "..."; a 40-character
                // summary shows 30 characters and the dots, while a 31-character one shows whole.
                if (books.get(position).getSummary().length() > 31) {
                    summaryView.setText(books.get(position).getSummary().substring(0, 30) + "...");
                } else {
                    summaryView.setText(books.get(position).getSummary());
                }
            }

            if (books.get(position).getUpTiems() != null) {
                goodView.setText(books.get(position).getUpTiems());
            }
            if (books.get(position).getLookTimes() != null) {
                lookTimesView.setText(books.get(position).getLookTimes());
            }

            // Every bind requests the cover, so a recycled row drops its old image before the new
            // one loads.
            ImageLoader.getInstance().displayImage(books.get(position).getBookCoverUrl(), iconView, displayOptions,
                    imageListener);
            return convertView;
        }

        /**
         * Keeps the ten child views found when a row is first inflated.
         */
        class RecommendViewHolder {
            ImageView iconView = null;
            TextView titleView = null;
            TextView authorView = null;
            TextView sizeView = null;
            TextView priceView = null;
            TextView publishTimeView = null;
            TextView summaryView = null;
            ImageView coinView = null;
            TextView goodView = null;
            TextView lookTimesView = null;

            public RecommendViewHolder(ImageView iconView, TextView titleView, TextView authorView, TextView sizeView,
                    TextView priceView, TextView publishTimeView, TextView summaryView, ImageView coinView,
                    TextView goodView, TextView lookTimesView) {
                this.iconView = iconView;
                this.titleView = titleView;
                this.authorView = authorView;
                this.sizeView = sizeView;
                this.priceView = priceView;
                this.publishTimeView = publishTimeView;
                this.summaryView = summaryView;
                this.coinView = coinView;
                this.goodView = goodView;
                this.lookTimesView = lookTimesView;
            }
        }
    }
}
