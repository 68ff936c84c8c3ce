/*
 * Shows a theme's hot singers and hot songs from the server, and hands a picked entry to the song
 * search screen. onCreate builds the request URL from the encrypted device id, the encoded login
 * id and the theme id, then runs HotSongsTask off the main thread. The first request group in the
 * result feeds the singer views and the second feeds the song views. In each group the first three
 * entries go to a grid with rank badges, and any others go to a list numbered from 4. Tapping an
 * entry, the search bar or the search button opens AtySearchSongs for a result, and a result code
 * of SEARCH_SONG + 1 is passed back to this screen's caller before it closes.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.send.blessings.bean.HotRequestInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerInfo;
import com.zentaria.iportal.send.blessings.bean.HotSingerSongListResult;
import com.zentaria.iportal.send.blessings.bean.HotSongInfo;
import com.zentaria.iportal.send.blessings.delegate.SendThemeData;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.MarqueeTextView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.RoundAngleImageView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as click listener for the header views, and its two inner adapters
 * read the themeID and options fields directly.
 */
public class AtyHotSongs extends AtyBase {
    private ImageView btn_back; // 返回按钮
    private RelativeLayout rl_tv_search_bar;
    private TextView search_button;
    private TextView title;
    private TextView title1;
    private DisplayImageOptions options; // 歌曲、歌手图片加载配置项
    List<HotRequestInfo> songsData = null;
    /**
     * Starts empty and is replaced by the server's singer list in showResult; songInfos below
     * follows the same pattern for songs.
     */
    private List<HotSingerInfo> singerInfos = new ArrayList<HotSingerInfo>();
    private List<HotSongInfo> songInfos = new ArrayList<HotSongInfo>();
    /**
     * Taken from the launching intent; it is sent in the request URL and passed as the "theme"
     * extra to every search screen launch.
     */
    private String themeID;
    /**
     * Request code for each AtySearchSongs launch; the search screen answering with SEARCH_SONG +
     * 1 (0x66) makes this screen relay that result and close.
     */
    public static final int SEARCH_SONG = 0x65;
    private GridView gView;
    private GridView gView1;
    private MyListView mylView;
    private MyListView mylView1;
    private Context context;
    /**
     * Both sections reuse these two fields, so after the song section is built they hold only the
     * song adapters.
     */
    private AtyHotSongs.HotGridAdapter gViewAdapter;
    private AtyHotSongs.HotListAdapter lViewAdapter;
    /**
     * Rank badges chosen by grid position 0 to 2; each grid is given at most three items, so the
     * index stays inside this array.
     */
    int[] photos = new int[]{
            R.drawable.yellow_rank1,
            R.drawable.yellow_rank2,
            R.drawable.yellow_rank3};

    /**
     * setContentView must run before setClass looks up views, and options must exist before the
     * adapters that use it are created in the task's callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_hot_songs);
        context = this;
        app.addActivity(this);

        // 歌曲、歌手图片加载配置项
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.song_default).showImageForEmptyUri(R.drawable.song_default).showImageOnFail(R.drawable.song_default).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // With no intent the theme id becomes an empty string.
        themeID = getIntent() == null ? "" : getIntent().getStringExtra(SendThemeData.ThemeID.name());
        setClass();

        // Any exception while building the URL is only printed, so no request is made and the
        // result sections keep their layout visibility.
        try {
            // When offline nothing is requested.
            if (getNetworkstate()) {
                UrlConfig config = new UrlConfig();
                // The format arguments are, in order, the encrypted device id, the encoded login
                // id and the theme id, each URL-encoded so it fits into the query string.
                String url = String.format(config.hotSongListUrl, URLEncoder
                                .encode(AppUtil.getEncryptedImei(context)),
                        URLEncoder.encode(ParamEncoder.encode(app.getLoginId())),
                        URLEncoder.encode(themeID));
                // doInBackground casts its parameters to String[]
                new HotSongsTask().execute(new String[]{url});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title and search button ids come from the skin library's R class, not the app's.
     */
    private void setClass() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        rl_tv_search_bar = (RelativeLayout) findViewById(R.id.rl_tv_search_bar);
        search_button = (TextView) findViewById(skin.support.R.id.search_button);
        // The search bar is shown here in code, whatever the layout sets.
        rl_tv_search_bar.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(skin.support.R.id.title);
        gView = (GridView) findViewById(R.id.gView);
        mylView = (MyListView) findViewById(R.id.mylView);

        title1 = (TextView) findViewById(R.id.title1);
        gView1 = (GridView) findViewById(R.id.gView1);
        mylView1 = (MyListView) findViewById(R.id.mylView1);

        // These three clicks are all dispatched to onClick below.
        btn_back.setOnClickListener(this);
        rl_tv_search_bar.setOnClickListener(this);
        search_button.setOnClickListener(this);
    }

    /**
     * objExtra must implement Serializable, or the cast throws ClassCastException; the result
     * comes back to onActivityResult under SEARCH_SONG.
     */
    private void searchSong(String type, Object objExtra, String theme, String themeExtra, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable(type, (Serializable) objExtra);
        bundle.putString(theme, themeExtra);
        intent.putExtras(bundle);
        startActivityForResult(intent, SEARCH_SONG);
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread and onPostExecute on the main thread,
     * where showResult can touch views.
     */
    private class HotSongsTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because onCreate passes a String[] to execute, so the varargs array
            // arrives as that same array type.
            return fetchHotSongs((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((HotSingerSongListResult) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only params[0], the URL, is used; the parser's result, which may be null, goes on to
         * showResult.
         */
        protected HotSingerSongListResult fetchHotSongs(String... params) {
            return new ResultParser().parseHotSingerSongList(params[0]);
        }

        protected void showResult(HotSingerSongListResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only "1" counts as success; any other value, like a null result, shows the
                // server error toast.
                if (result.getIsOk().equals("1")) {
                    List<HotRequestInfo> colorInfos = result.getHotRequestInfos();
                    // An empty or missing group list shows the "no hot songs or singers" toast and
                    // leaves both sections hidden.
                    if (colorInfos != null && colorInfos.size() != 0) {
                        // Group 0 holds singers; if it is empty the singer section stays hidden
                        // but the song group is still checked.
                        if (colorInfos.get(0).getHotSingerInfos() != null && colorInfos.get(0).getHotSingerInfos().size() != 0) {
                            singerInfos = result.getHotRequestInfos().get(0).getHotSingerInfos();
                            title.setVisibility(View.VISIBLE);
                            gView.setVisibility(View.VISIBLE);

                            List<HotSingerInfo> ginfos = null;
                            // With fewer than three singers all of them go into the grid and the
                            // list stays hidden.
                            if (singerInfos.size() < 3) {
                                ginfos = singerInfos;
                                // A List<HotSingerInfo> cannot be cast straight to List<Object>,
                                // so it goes through Object; the adapter then tells singers and
                                // songs apart with instanceof.
                                gViewAdapter = new HotGridAdapter(context, (List<Object>) (Object) ginfos);
                                gView.setAdapter(gViewAdapter);
                            } else {
                                ginfos = new ArrayList<HotSingerInfo>();
                                List<HotSingerInfo> linfos = new ArrayList<HotSingerInfo>();
                                List<Integer> ranks = new ArrayList<Integer>();
                                for (int i = 0; i < 3; i++) {
                                    ginfos.add(singerInfos.get(i));
                                }
                                gViewAdapter = new HotGridAdapter(context, (List<Object>) (Object) ginfos);
                                gView.setAdapter(gViewAdapter);

                                // Example: with 5 singers the grid gets indices 0 to 2 and the
                                // list gets indices 3 and 4 with ranks 4 and 5, so each list row
                                // shows its overall place.
                                for (int i = 3; i < singerInfos.size(); i++) {
                                    linfos.add(singerInfos.get(i));
                                    ranks.add(i + 1);
                                }
                                lViewAdapter = new HotListAdapter(context, (List<Object>) (Object) linfos, ranks);
                                mylView.setAdapter(lViewAdapter);
                                mylView.setVisibility(View.VISIBLE);
                            }

                        }

                        // Group 1 holds songs and is read only when a second group exists; it is
                        // split into grid and list the same way as the singers.
                        if (colorInfos.size() > 1 && colorInfos.get(1).getHotSongInfos() != null && colorInfos.get(1).getHotSongInfos().size() != 0) {
                            songInfos = result.getHotRequestInfos().get(1).getHotSongInfos();
                            title1.setVisibility(View.VISIBLE);
                            gView1.setVisibility(View.VISIBLE);

                            List<HotSongInfo> ginfos = null;
                            if (songInfos.size() < 3) {
                                ginfos = songInfos;
                                gViewAdapter = new HotGridAdapter(context, (List<Object>) (Object) ginfos);
                                gView1.setAdapter(gViewAdapter);
                            } else {
                                ginfos = new ArrayList<HotSongInfo>();
                                List<HotSongInfo> linfos = new ArrayList<HotSongInfo>();
                                List<Integer> ranks = new ArrayList<Integer>();
                                for (int i = 0; i < 3; i++) {
                                    ginfos.add(songInfos.get(i));
                                }
                                gViewAdapter = new HotGridAdapter(context, (List<Object>) (Object) ginfos);
                                gView1.setAdapter(gViewAdapter);

                                for (int i = 3; i < songInfos.size(); i++) {
                                    linfos.add(songInfos.get(i));
                                    ranks.add(i + 1);
                                }
                                lViewAdapter = new HotListAdapter(context, (List<Object>) (Object) linfos, ranks);
                                mylView1.setAdapter(lViewAdapter);
                                mylView1.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        ToastUtils.show(context, getString(R.string.not_hot_song_singer));
                    }
                } else {
                    ToastUtils.show(context, getString(R.string.server_error));
                }
            } else {
                ToastUtils.show(context, getString(R.string.server_error));
            }
        }

    }

    /**
     * Binds up to three ranked entries, singers or songs, as cells with a picture, a rank badge
     * and a title.
     */
    private class HotGridAdapter extends BaseAdapter {

        private Context context;
        private List<Object> items;

        public HotGridAdapter(Context context, List<Object> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // A new cell is inflated only when no recycled view is given; ViewCache keeps the
            // child lookups on the reused view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hotsongs_item1, null);
            }

            RoundAngleImageView pictureImage = (RoundAngleImageView) ViewCache.findViewCached(convertView, R.id.topImage);
            RoundAngleImageView rank = (RoundAngleImageView) ViewCache.findViewCached(convertView, R.id.rank);
            MarqueeTextView titleText = (MarqueeTextView) ViewCache.findViewCached(convertView, R.id.main_title);
            Object obj = items.get(position);
            // The element type decides the extra key: "singer" for HotSingerInfo, "song" for
            // HotSongInfo.
            if (obj instanceof HotSingerInfo) {
                final HotSingerInfo scanObj = (HotSingerInfo) obj;
                titleText.setText(scanObj.getSinger());
                ImageLoader.getInstance().displayImage(scanObj.getSinger_pic_url(), pictureImage, options);
                // The listener is set on the picture, not the whole cell, and is set again on each
                // bind so a recycled cell opens the entry it now shows.
                pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchSong("singer", scanObj, "theme", themeID, AtySearchSongs.class);
                    }
                });

            } else if (obj instanceof HotSongInfo) {
                final HotSongInfo scanObj = (HotSongInfo) obj;
                titleText.setText(scanObj.getSong_name());
                ImageLoader.getInstance().displayImage(scanObj.getSong_pic_url(), pictureImage, options);
                pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchSong("song", scanObj, "theme", themeID, AtySearchSongs.class);
                    }
                });
            }
            // Badge drawable comes through the skin library's resources, so it follows the active
            // skin; position is 0 to 2 here.
            Drawable drawable = skin.support.content.res.SkinCompatResources.getInstance().getDrawable(photos[position]);
            rank.setImageDrawable(drawable);
            return convertView;
        }
    }

    /**
     * Binds the entries ranked fourth and lower as text rows; ranks is a parallel list, one rank
     * per item at the same index.
     */
    private class HotListAdapter extends BaseAdapter {

        private Context context;
        private List<Object> items;
        private final List<Integer> ranks;

        public HotListAdapter(Context context, List<Object> items, List<Integer> ranks) {
            this.context = context;
            this.items = items;
            this.ranks = ranks;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hotsongs_item2, null);
            }

            TextView titleText = (TextView) ViewCache.findViewCached(convertView, R.id.main_title);
            TextView rank = (TextView) ViewCache.findViewCached(convertView, R.id.rank);
            Object obj = items.get(position);
            // The displayed rank comes from ranks rather than position, so row 0 shows 4.
            final Integer pos = ranks.get(position);
            if (obj instanceof HotSingerInfo) {
                final HotSingerInfo scanObj = (HotSingerInfo) obj;
                rank.setText("" + pos);
                titleText.setText(scanObj.getSinger());
                // Only the title text is clickable in these rows.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchSong("singer", scanObj, "theme", themeID, AtySearchSongs.class);
                    }
                });
            } else if (obj instanceof HotSongInfo) {
                final HotSongInfo scanObj = (HotSongInfo) obj;
                rank.setText("" + pos);
                titleText.setText(scanObj.getSong_name());
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchSong("song", scanObj, "theme", themeID, AtySearchSongs.class);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * AtyBase handles the click first; then back closes the screen, and the search bar or button
     * opens the search screen with only the theme extra and no singer or song.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.rl_tv_search_bar: {
                Intent intent = new Intent(context, AtySearchSongs.class);
                Bundle bundle = new Bundle();
                bundle.putString("theme", themeID);
                intent.putExtras(bundle);
                startActivityForResult(intent, SEARCH_SONG);
            }
            break;
            case skin.support.R.id.search_button: {
                Intent intent = new Intent(context, AtySearchSongs.class);
                Bundle bundle = new Bundle();
                bundle.putString("theme", themeID);
                intent.putExtras(bundle);
                startActivityForResult(intent, SEARCH_SONG);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Example: the search screen finishes with 0x66 and this screen sets 0x66 with the same data
     * and closes, so the result reaches this screen's caller; any other code leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SEARCH_SONG && resultCode == SEARCH_SONG + 0x01) {
            setResult(SEARCH_SONG + 0x01, data);
            finish();
        }
    }

}
