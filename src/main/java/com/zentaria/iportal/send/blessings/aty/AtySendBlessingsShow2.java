/*
 * Shows a greeting-music card preview and plays its song through a bound PlayMp3Service. onCreate
 * chooses the card source: a CardItem passed in the extras, a song-detail request when a "VALUE"
 * id is given, or a wait-song request otherwise. Both requests rebuild a CardItem from JSON and
 * then call initData and playUrl. initData fills the views, passes the song to the service through
 * serviceIntent, binds to the service, registers a receiver for progress broadcasts and adds the
 * progress bar. Progress and download events reach the UI thread through handler, and btn_play's
 * selected state records whether the song is playing.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GreetingCardResult;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.cache.CacheNames;
import com.zentaria.iportal.send.blessings.delegate.SendCardData;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;
import com.zentaria.iportal.send.blessings.view.AutoSplitTextView;
import com.zentaria.iportal.service.PlayMp3Service;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.web.IndicatorView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：发送祝福卡片-卡默生生成结果预览
 */

public class AtySendBlessingsShow2 extends AtyBase implements ServiceConnection {

    /**
     * Filled in setViewParams from entries 0 and 1 of AppUtil.getScreenSize, and only used there
     * to scale the layout.
     */
    private int screenWidth = 0, screenHeight = 0;//屏幕宽度
    /**
     * Set to 124/740 of screenWidth and subtracted once from each side to get tvContentWidth.
     */
    private int spaceLeftRight = 0;//卡片主色调部分，左右边距

    /**
     * Applied to the receiver-name and content views' layout params; tvContentHeight is eight of
     * tvContent's text lines.
     */
    private int tvContentWidth = 0;//内容的文本宽度
    private int tvContentHeight = 0;//内容的文本 高度
    /**
     * Null until it comes from the extras or a request succeeds. initData and UpdateViewTask read
     * it, so they must not run before it is set, and onServiceConnected only auto-plays once it is
     * non-null.
     */
    private GreetingCardResult.CardItem cardInfo;//被查看的卡片基本信息

    @BindView(R.id.rl_card_bg)
    RelativeLayout rlCardBg;

    @BindView(R.id.tv_content)
    AutoSplitTextView tvContent;// 文本

    @BindView(R.id.tv_receive_name)
    AutoSplitTextView tvReceiveName;

    @BindView(R.id.tv_send_name)
    AutoSplitTextView tvSendName;

    @BindView(R.id.img_bg)
    ImageView img_bg;

    @BindView(R.id.btn_edit)
    Button btn_edit;

    @BindView(R.id.ly_play_music)
    LinearLayout lyPlayMusic;

    @BindView(R.id.img_music_icon)
    ImageView img_music_icon;//歌手头像

    @BindView(R.id.tv_song_name)
    TextView tv_song_name;//歌名

    @BindView(R.id.btn_play)
    Button btn_play;

    @BindView(R.id.btn_send_music)
    Button btn_send_music;

    /**
     * Filled from cardInfo in initData, then passed to the service as an intent extra. It also
     * supplies the link that playback checks with isValid and the names used for the label and the
     * cache file.
     */
    private SearchSongInfo searchSongInfo = new SearchSongInfo();

    /**
     * Set in onServiceConnected and null until the bind completes, so every call on it is
     * null-guarded.
     */
    private PlayMp3Service playMp3Service = null;
    /**
     * Created in onCreate before any path can reach initData, which adds the song extra before
     * binding; onBackPressed stops the service with this same intent.
     */
    private Intent serviceIntent;

    /**
     * Non-null only after initData has called bindReceiver, which is what onBackPressed checks
     * before unregistering.
     */
    private PlayStatusReceiver playStatusReceiver = null;

    /**
     * Created in initView; the handler's progress case writes to it.
     */
    private IndicatorView indicator;

    /**
     * Given in dp; initView multiplies it by the display density, so 2 becomes 6 px at density
     * 3.0.
     */
    private int indicatorWidth = 2;//进度条指示器高度

    /**
     * Taken from the "VALUE" extra and empty when that extra is absent; a non-empty id makes
     * onCreate fetch that song instead of the waiting one.
     */
    private String songId = "";//是否为修改音乐跳转过来的

    /**
     * Holds the result of the bindService call in bindReceiver.
     */
    private boolean isBound = false;

    @OnClick(R.id.btn_send_music)
    void onSendMusic() {
        // Leaves through the same teardown as the back key.
        onBackPressed();
    }

    @OnClick(R.id.btn_play)
    void onPlayMp3() {
        playPauseMp3();
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_edit)
    void onClickEdit() {
        tvReceiveName.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_send_blessings_preview);
        ButterKnife.bind(this);

        // Must come after ButterKnife.bind, since it reads and resizes the bound views.
        setViewParams();
        btn_send_music.setVisibility(View.VISIBLE);
        btn_edit.setVisibility(View.GONE);//本页面不可编辑祝福语

        // A missing intent and missing extras both lead to the wait-song request below.
        Bundle bundle = (getIntent() == null) ? null : getIntent().getExtras();

        serviceIntent = new Intent(this, PlayMp3Service.class);

        if (bundle != null) {
            // The key is the enum constant's name; a missing entry gives null, and the code then
            // falls through to the requests.
            cardInfo = (GreetingCardResult.CardItem) bundle.getSerializable(SendCardData.Theme_Card_Info.name());
            songId = (getIntent().getStringExtra("VALUE") == null) ? "" : getIntent().getStringExtra("VALUE");
            //cardInfo有值具体查看卡片，否则发送祝福音乐卡片， 还可再分songId有值为修改音乐
            if (cardInfo != null) {

                initData();

            } else {
                if (!songId.isEmpty()) {
                    // The result arrives on the UI thread in handleSongDetail, which builds
                    // cardInfo and then calls initData and playUrl.
                    new SongDetailTask().execute(new String[]{""});
                } else {
                    new WaitSongTask().execute(new String[]{""});//显示等待发送音乐的卡片
                }
            }
        } else {
            new WaitSongTask().execute(new String[]{""});//显示等待发送音乐的卡片
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Registers for "initAtyUI" progress broadcasts and binds to PlayMp3Service with the prepared
     * intent; the binder is then delivered to onServiceConnected.
     */
    private void bindReceiver() {
        playStatusReceiver = new PlayStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("initAtyUI");
        registerReceiver(playStatusReceiver, intentFilter);

        isBound = bindService(serviceIntent, this, BIND_AUTO_CREATE);
    }

    /**
     * Adds a thin progress bar to the card background, placed directly above the music row by an
     * ABOVE rule on lyPlayMusic's id, starting at 0.
     */
    private void initView() {
        indicator = new IndicatorView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (indicatorWidth * getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ABOVE, lyPlayMusic.getId());
        rlCardBg.addView(indicator, params);

        indicator.setProgress(0);
    }

    /**
     * Must only run once cardInfo is set. It reports the view, copies the song into searchSongInfo
     * and the service intent, binds, fills text, images and colours, and finally registers the
     * receiver and adds the progress bar.
     */
    private void initData() {

        //更新查看次数
        new UpdateViewTask().execute(new String[]{""});

        searchSongInfo.setLinkUrl(cardInfo.getSongLinkUrl());
        searchSongInfo.setSonger(cardInfo.getMusicAuthor());
        searchSongInfo.setSongName(cardInfo.getMusicName());

        // Set before binding so that the intent used for the bind carries the song.
        serviceIntent.putExtra(SendMusicData.SEND_MUSIC_DATA.name(), searchSongInfo);

        //绑定服务
        bindService(serviceIntent, this, BIND_AUTO_CREATE);

        tv_song_name.setText(CacheNames.buildFileName(searchSongInfo.getSongName(), searchSongInfo.getSonger()));
        // The five leading tabs indent the first line of the greeting text.
        tvContent.setText("\t\t\t\t\t" + cardInfo.getMusicThoughts());
        tvReceiveName.setText(cardInfo.getToNickName());
        tvSendName.setText(cardInfo.getFromNickName());

        ImageLoader2.getInstance().displayImage(mContext, cardInfo.getGreeting_card(), img_bg);
        ImageLoader2.getInstance().displayImage(mContext, cardInfo.getPersonHead(), img_music_icon);

        // Needs a non-null colour string; an empty one keeps the layout's default colours on the
        // names, lines and button.
        if (!cardInfo.getBgColor().isEmpty()) {
            tvSendName.setTextColor(cardInfo.getBgColor());
            tvSendName.setLineColor(cardInfo.getBgColor());
            tvReceiveName.setTextColor(cardInfo.getBgColor());
            tvReceiveName.setLineColor(cardInfo.getBgColor());
            tvContent.setLineColor(cardInfo.getBgColor());

            // The button background is cast to GradientDrawable so that its fill can be recoloured
            // with the card's colour.
            GradientDrawable shape = (GradientDrawable) btn_send_music.getBackground();
            shape.setColor(AppUtil.parseColorDefault(cardInfo.getBgColor()));
        }

        // The receiver is registered before the indicator exists, but both steps run in this one
        // main-thread call, so no progress message can be handled in between.
        bindReceiver();
        initView();
    }

    /**
     * Returns whether the MP3 is already cached under MP3_DIR. If it is not, it returns false at
     * once and starts a background download; on success it posts message 1 so the handler toggles
     * playback on the UI thread.
     */
    private boolean isMusicExists() {
        boolean isExists = true;

        File mp3File = new File(AppContants.AppDirs.MP3_DIR + CacheNames.buildMp3FileName(searchSongInfo.getSongName(), searchSongInfo.getSonger()));
        if (!mp3File.exists()) {
            isExists = false;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //从网络下载MP3
                    boolean isDownloadSuccess = new HttpUtil().downloadToDir(searchSongInfo.getLinkUrl(), AppContants.AppDirs.MP3_DIR, CacheNames.buildMp3FileName(searchSongInfo.getSongName(), searchSongInfo.getSonger()));
                    if (isDownloadSuccess) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
        return isExists;
    }

    /**
     * Sizes the text views from the screen. For a 1080 x 1920 screen: spaceLeftRight = (int)(124 *
     * 1080 / 740) = 180, tvContentWidth = 1080 - 360 = 720, and the receiver-name top margin =
     * (int)(275 * 1920 / 1206) = 437.
     */
    private void setViewParams() {

        screenWidth = AppUtil.getScreenSize(this).get(0);
        screenHeight = AppUtil.getScreenSize(this).get(1);

        spaceLeftRight = (int) (124.0 * screenWidth / 740.0);


        tvContentWidth = screenWidth - spaceLeftRight * 2;
        tvContentHeight = tvContent.getLineHeight() * 8;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvReceiveName.getLayoutParams();
        layoutParams.width = tvContentWidth;
        // The params are edited in place without setLayoutParams; this takes effect because it
        // runs in onCreate, before the first layout pass.
        layoutParams.setMargins(0, (int) (275.0 * screenHeight / 1206.0), 0, ResourceUtils.spToPx(6.0F));


        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
        layoutParams1.width = tvContentWidth;
        layoutParams1.height = tvContentHeight;
    }

    /**
     * Marks btn_play as playing and asks the service to start the song; with an invalid link it
     * clears the mark and shows a tip instead. If the service is not bound yet, only the button
     * state changes.
     */
    private void playUrl() {
        if (isValid(searchSongInfo.getLinkUrl())) {
            btn_play.setSelected(true);

            if (playMp3Service != null) {
                playMp3Service.playSong();
            }
        } else {
            btn_play.setSelected(false);
            TipUtils.showTip(mContext, "无法播放歌曲，音频地址访问不了");
        }
    }

    /**
     * @desc: 播放或暂停歌曲
     */
    private void playPauseMp3() {

        // A selected btn_play means playing, so a tap pauses it; otherwise the service is told to
        // resume rather than restart the song.
        if (btn_play.isSelected()) {
            pauseMp3();
        } else {

            if (isValid(searchSongInfo.getLinkUrl())) {
                if (playMp3Service != null) {
                    playMp3Service.resume();
                }
                btn_play.setSelected(true);
            } else {
                btn_play.setSelected(false);
                TipUtils.showTip(mContext, "无法播放歌曲，音频地址访问不了");
            }
        }
    }

    /**
     * Also works before the service is bound; it then only clears the button state.
     */
    private void pauseMp3() {
        if (playMp3Service != null) {
            playMp3Service.pause();
        }
        btn_play.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // Teardown order: pause, drop the receiver, stop the service, then return RESULT_OK to the
        // caller before finishing.
        pauseMp3();

        // Null when initData never ran, for example after a failed request, in which case no
        // receiver was registered.
        if (playStatusReceiver != null) {
            unregisterReceiver(playStatusReceiver);
        }

        stopService(serviceIntent);

        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen pauses the song; onResume does not resume it, so the user must tap
        // play again.
        pauseMp3();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The bound service must return a PlayMp3Service.PlayerBinder, or this cast fails.
        playMp3Service = ((PlayMp3Service.PlayerBinder) service).getService();
        // On the request paths, playUrl runs before this callback can be delivered on the main
        // thread, so this second call is what starts the song on the bound service.
        if (cardInfo != null) {
            playUrl();//自动播放音乐
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Both URLUtil.isValidUrl and a full Patterns.WEB_URL match must pass. A string that
     * java.net.URL rejects is caught and reported as invalid; for example, "a.com/x.mp3" fails the
     * constructor because it has no protocol.
     */
    private boolean isValid(String url) {
        boolean valid = false;
        try {
            new URL(url);
            valid = URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
        }
        return valid;
    }
    /**
     * Loads one song card by songId: the request runs on a worker thread, and the JSON is handled
     * on the UI thread, where views can be touched.
     */
    private class SongDetailTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return requestSongDetail((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleSongDetail((String) o);
        }

        protected String requestSongDetail(String... params) {
            // The song-detail URL template takes the encrypted IMEI and then songId, each
            // URL-encoded.
            String requestUrl = String.format(new UrlConfig().songDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow2.this)), URLEncoder.encode(songId));

            return new ResultParser().requestServer(requestUrl);
        }

        protected void handleSongDetail(String responseString) {
            super.onPostExecute(responseString);

            if (null == responseString) {
                ToastUtils.show(AtySendBlessingsShow2.this,R.string.server_error);
            } else {

                try {
                    JSONObject responseJson = new JSONObject(responseString);

                    JSONObject resultJson = responseJson.getJSONObject("GetSongDetailResult");
                    // IsOK "0" shows the server's Msg, "1" rebuilds cardInfo from the fields
                    // below, and any other value does nothing. A missing key raises JSONException,
                    // which is only printed, so the card stays empty.
                    if (resultJson.getString("IsOK").equals("0")) {
                        ToastUtils.show(AtySendBlessingsShow2.this,resultJson.getString("Msg"));
                    } else if (resultJson.getString("IsOK").equals("1")) {
                        cardInfo = new GreetingCardResult.CardItem();
                        cardInfo.setId(resultJson.getString("id"));
                        cardInfo.setGreeting_card(resultJson.getString("bgPicUrl"));
                        cardInfo.setBgColor(resultJson.getString("bgColor"));
                        cardInfo.setFromNickName(resultJson.getString("fromNickName"));
                        cardInfo.setToNickName(resultJson.getString("toNickName"));
                        cardInfo.setAccount_id(resultJson.getString("fromAccountId"));
                        cardInfo.setThemeName(resultJson.getString("themeName"));
                        cardInfo.setMusicThoughts(resultJson.getString("greetingWord"));
                        cardInfo.setMusicAuthor(resultJson.getString("artistName"));
                        cardInfo.setMusicName(resultJson.getString("songName"));//歌曲名称
                        cardInfo.setSongLinkUrl(resultJson.getString("songLinkUrl"));
                        cardInfo.setPersonHead(resultJson.getString("singerPicUrl"));

                        // initData starts the bind, so playUrl here only sets the button state
                        // until onServiceConnected arrives.
                        initData();//请求到播放信息后，可初始化卡片数据
                        playUrl();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //获取等待发送祝福语的歌曲
    private class WaitSongTask extends AsyncTask {

        /**
         * Fetches the card waiting to be sent, using the same flow and response handling as
         * SongDetailTask but under the GetWaitSongResult key.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return requestWaitSong((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleWaitSong((String) o);
        }

        protected String requestWaitSong(String... params) {
            // The wait-song URL template takes the encrypted IMEI, encrypted account and encrypted
            // uid, in that order, each URL-encoded.
            String requestUrl = String.format(new UrlConfig().waitSongUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow2.this)), URLEncoder.encode(AppUtil.encrypt(app.getAccount())),URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(AtySendBlessingsShow2.this))));

            return new ResultParser().requestServer(requestUrl);
        }

        protected void handleWaitSong(String responseString) {
            super.onPostExecute(responseString);

            if (null == responseString) {
               ToastUtils.show(AtySendBlessingsShow2.this,R.string.server_error);
            } else {

                try {
                    JSONObject responseJson = new JSONObject(responseString);

                    JSONObject resultJson = responseJson.getJSONObject("GetWaitSongResult");
                    if (resultJson.getString("IsOK").equals("0")) {
                        ToastUtils.show(AtySendBlessingsShow2.this, resultJson.getString("Msg"));
                    } else if (resultJson.getString("IsOK").equals("1")) {
                        cardInfo = new GreetingCardResult.CardItem();
                        cardInfo.setId(resultJson.getString("id"));
                        cardInfo.setGreeting_card(resultJson.getString("bgPicUrl"));
                        cardInfo.setBgColor(resultJson.getString("bgColor"));
                        cardInfo.setFromNickName(resultJson.getString("fromNickName"));
                        cardInfo.setToNickName(resultJson.getString("toNickName"));
                        cardInfo.setAccount_id(resultJson.getString("fromAccountId"));
                        cardInfo.setThemeName(resultJson.getString("themeName"));
                        cardInfo.setMusicThoughts(resultJson.getString("greetingWord"));
                        cardInfo.setMusicAuthor(resultJson.getString("artistName"));
                        cardInfo.setMusicName(resultJson.getString("songName"));//歌曲名称
                        cardInfo.setSongLinkUrl(resultJson.getString("songLinkUrl"));
                        cardInfo.setPersonHead(resultJson.getString("singerPicUrl"));

                        initData();//请求到播放信息后，可初始化卡片数据
                        playUrl();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //更新祝福卡片浏览次数
    private class UpdateViewTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestUpdateView((String[]) params);
        }

        /**
         * Reports a view of cardInfo's id and reads cardInfo on the worker thread, so it relies on
         * initData having set it first. The reply is parsed under "UpdateSongViewResult" and then
         * dropped, since this task has no onPostExecute.
         */
        protected CommonResult requestUpdateView(String... uid) {
            String requestUrl = String.format(new UrlConfig().updateSongViewUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow2.this)), URLEncoder.encode(AppUtil.encrypt(app.getAccount())), URLEncoder.encode(cardInfo.getId()));
            return new ResultParser().getCommonResult(requestUrl, "UpdateSongViewResult");
        }
    }

    //子线程消息
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread with the activity, so messages from the
            // download thread and the receiver are handled on the UI thread. what 0 carries the
            // progress Integer in obj, what 1 toggles playback after a download, and other values
            // are ignored.
            switch (msg.what) {
                case 0://接收mp3当前播放进度
                    indicator.setProgress((Integer) msg.obj);
                    break;
                case 1://MP3下载完成后播放或暂停
                    playPauseMp3();
                    break;
            }
        }
    };

    //播放广播接收器
    private class PlayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "positionTime" int, or 0 when absent, is forwarded as message 0 to
            // update the progress bar.
            if (intent.getAction().equals("initAtyUI")) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = intent.getIntExtra("positionTime", 0);
                handler.sendMessage(message);
            }
        }
    }
}
