/*
 * Lets the user search songs by a text query and hand one chosen result back to the caller.
 * onCreate reads optional singer, song and theme extras, prefills the search field from them and
 * runs a search at once; the search button runs it again. searchSongs builds the request URL and
 * starts SearchSongsTask, which parses the response off the main thread and, in showResult, binds
 * the list to a new SearchResultAdapter2. Tapping a row puts that song in the result Intent under
 * the key "song" with result code RETURN_SONG and finishes the activity.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.send.blessings.bean.HotSingerInfo;
import com.zentaria.iportal.send.blessings.bean.HotSongInfo;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfoResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySearchSongs extends AtyBase {

    /**
     * Result code passed to setResult together with the chosen song when a row is tapped.
     */
    public final static int RETURN_SONG = 102;

    private ListView result_list_view;

    private ImageView btn_back;

    private ImageView cancel_button;

    private EditText search_bar;

    private TextView search_button;

    private RelativeLayout rl_search_bar;

    private Context context;

    private DisplayImageOptions options;

    private SearchResultAdapter2 resultAdapter;

    /**
     * Rows shown in the list; replaced by the parsed list on each non-empty search result, and the
     * adapter holds this same list reference.
     */
    private List<SearchSongInfo> resultData = new ArrayList<>();

    /**
     * Theme id sent as the last URL parameter; defaults to "1" when the extra is missing.
     */
    private String themeID;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_search_songs);
        app.addActivity(this);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.song_default)
                .showImageOnFail(R.drawable.song_default)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        context = this;
        // Extras are read without a null check, so the launching Intent must carry a bundle.
        Bundle b = getIntent().getExtras();
        // Views must be bound before the extras are applied because the branches below write to
        // search_bar.
        initview();
        HotSingerInfo hot_singer = (HotSingerInfo) b.getSerializable("singer");
        HotSongInfo hot_song = (HotSongInfo) b.getSerializable("song");
        themeID = b.getString("theme", "1");
        // A song extra wins over a singer extra: with both present the song name is used. In
        // either prefilled case the cursor is moved to the end of the text.
        if (hot_singer == null && hot_song == null) {
            search_bar.setText("");
        } else if (hot_song == null) {
            search_bar.setText(hot_singer.getSinger());
            Editable etext = search_bar.getText();
            Selection.setSelection(etext, etext.length());
        } else {
            search_bar.setText(hot_song.getSong_name());
            Editable etext = search_bar.getText();
            Selection.setSelection(etext, etext.length());
        }
        // Runs the first search right away; with an empty field searchSongs sends nothing.
        searchSongs();

        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard is posted 100 ms later so the window is ready and the field can
        // take focus when the request is made.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) {
                    search_bar.requestFocus();
                    imm.showSoftInput(search_bar, 0);
                }
            }
        }, 100);
    }

    private void initview() {
        result_list_view = (ListView) findViewById(R.id.result_list_view);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        rl_search_bar = (RelativeLayout) findViewById(R.id.rl_search_bar);
        rl_search_bar.setVisibility(View.VISIBLE);

        // The search field and button ids come from the skin library's R class, so onClick has to
        // match the button by that same id.
        search_bar = (EditText) findViewById(skin.support.R.id.search_bar);
        search_bar.setFocusable(true);

        cancel_button = (ImageView) findViewById(R.id.cancel_button);
        search_button = (TextView) findViewById(skin.support.R.id.search_button);

        btn_back.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        search_bar.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case skin.support.R.id.search_button:
                searchSongs();
                break;
            case R.id.cancel_button:
                // Clearing only empties the field; the current results stay on screen.
                search_bar.setText("");
                break;
        }
    }

    /**
     * Fetches and parses one search URL in the background, then updates the list on the main
     * thread in onPostExecute.
     */
    private class SearchSongsTask extends AsyncTask<String, Integer, SearchSongInfoResult> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Hands the URL to ResultParser; a null return is reported as a server error in
         * showResult.
         */
        protected SearchSongInfoResult fetchResult(String... params) {
            return new ResultParser().parseSearchSongInfo(params[0]);
        }

        @Override
        protected SearchSongInfoResult doInBackground(String... args0) {
            return fetchResult(args0);
        }

        @Override
        protected void onPostExecute(SearchSongInfoResult searchSongInfoResult) {
            showResult(searchSongInfoResult);
        }

        protected void showResult(SearchSongInfoResult searchSongInfoResult) {
            super.onPostExecute(searchSongInfoResult);
            // Three outcomes: a null result hides the list and shows the server-error toast, a
            // missing or empty list hides the list and shows a toast naming the query, otherwise
            // the list is rebound.
            if (searchSongInfoResult != null) {
                if (searchSongInfoResult.getSearchSongInfo() != null
                        && searchSongInfoResult.getSearchSongInfo().size() > 0) {
                    resultData.clear();
                    resultData = searchSongInfoResult.getSearchSongInfo();
                    // A new adapter is built for each search instead of refreshing the old one, so
                    // the selection marker starts again at -1.
                    resultAdapter = new SearchResultAdapter2(context, resultData);
                    result_list_view.setAdapter(resultAdapter);
                    result_list_view.setVisibility(View.VISIBLE);
                    result_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The item comes from the adapter's list, so the Serializable song
                            // object is handed back whole under the key "song".
                            SearchSongInfo song = (SearchSongInfo) parent.getItemAtPosition(position);
                            resultAdapter.setSelectedPosition(position);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("song", song);
                            intent.putExtras(bundle);
                            setResult(RETURN_SONG, intent);
                            finish();
                        }
                    });
                } else {
                    result_list_view.setVisibility(View.INVISIBLE);
                    ToastUtils.showToast(context, "服务器没有含有"
                            + search_bar.getText().toString() + "为名的歌手或者歌曲");
                }
            } else {
                result_list_view.setVisibility(View.INVISIBLE);
                ToastUtils.showToast(context, getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends nothing when the field is empty, and shows NetworkErrorDialog instead when
     * getNetworkstate reports no network. The user number and query pass through ParamEncoder
     * first, and all four values are URL-encoded before being placed into the searchSongsUrl
     * format string in this order: IMEI, user number, query, theme.
     */
    private void searchSongs() {
        try {
            if (getNetworkstate()) {
                if (!TextUtils.isEmpty(search_bar.getText().toString())) {
                    UrlConfig config = new UrlConfig();
                    String url = String.format(
                            config.searchSongsUrl,
                            URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                            URLEncoder.encode(ParamEncoder.encode(app.getUserNo())),
                            URLEncoder.encode(ParamEncoder.encode(search_bar
                                    .getText().toString())),
                            URLEncoder.encode(themeID));
                    // The keyboard is hidden once the request has started so the results are not
                    // covered.
                    new SearchSongsTask().execute(url);
                    imm.hideSoftInputFromWindow(search_bar.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(this);
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception while building the URL or starting the task is only printed; the
            // screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Binds SearchSongInfo rows to searchsongs_item views, loading each cover with the activity's
     * image options and marking the tapped row.
     */
    private class SearchResultAdapter2 extends BaseAdapter {

        private Context context;

        private List<SearchSongInfo> songs;

        public SearchResultAdapter2(Context context, List<SearchSongInfo> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Index of the tapped row, or -1 before any tap; only that row gets the selected marker.
         */
        private int selectedPosition = -1;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; ViewCache looks up each child view by id within the
            // given row.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.searchsongs_item, null);
            }

            ImageView select_point = (ImageView) ViewCache.findViewCached(
                    view, R.id.select_point);
            ImageView cover = (ImageView) ViewCache.findViewCached(view,
                    R.id.cover);
            TextView song = (TextView) ViewCache.findViewCached(view,
                    skin.support.R.id.text);
            TextView singer = (TextView) ViewCache.findViewCached(view,
                    R.id.album);

            SearchSongInfo p = songs.get(position);
            ImageLoader.getInstance().displayImage(p.getSongPicUrl(), cover, options);
            song.setText(p.getSongName());
            singer.setText(p.getSonger());
            // The default marker is set first so a recycled view never keeps a selected marker
            // left over from another position.
            select_point.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.songs_result_point_default));
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    select_point
                            .setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.songs_result_point_selected));
                } else {
                    select_point
                            .setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.songs_result_point_default));
                }
            }
            return view;
        }

        /**
         * Stores the position and calls notifyDataSetChanged so visible rows redraw their markers;
         * the click handler finishes the activity right after.
         */
        public void setSelectedPosition(int pos) {
            if (pos != selectedPosition) {
                selectedPosition = pos;
            }
            getView(pos, null, null);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the keyboard using the field's window token after the default back handling.
        imm.hideSoftInputFromWindow(search_bar.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }
}
