/*
 * Shows a greeting card preview with its background, texts and song, and plays that song with a
 * seek bar. The card comes from the launching intent, from a song-detail request keyed by the
 * "VALUE" extra, or from a wait-song request. Each path ends in initData, which fills the views,
 * reports the view through UpdateSongViewTask and calls init with the song link. The MediaPlayer
 * callbacks then drive the isPrepare flag, the play button state and the seek bar. A one-second
 * TimerTask posts to a main-thread Handler that copies the playback position into the bar, and
 * stop or onDestroy release the player.
 */
package com.zentaria.iportal.send.blessings.aty;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GreetingCardResult;
import com.zentaria.iportal.bean.GreetingCardResult.CardItem;
import com.zentaria.iportal.download.DownloadTask;
import com.zentaria.iportal.download.Downloader;
import com.zentaria.iportal.download.callback.DownloadResultListener;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.cache.CacheNames;
import com.zentaria.iportal.send.blessings.delegate.SendCardData;
import com.zentaria.iportal.send.blessings.view.AutoSplitTextView;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预览贺卡
 */
public class AtySendBlessingsShow extends AtyBase implements OnBufferingUpdateListener, OnCompletionListener, OnPreparedListener {

	private static final String TAG = AtySendBlessingsShow.class.getSimpleName();

	@BindView(value = R.id.rl_card_bg)
	RelativeLayout rlCardBg;

	@BindView(value = R.id.tv_content)
	AutoSplitTextView tvContent;
	@BindView(value = R.id.tv_receive_name)
	AutoSplitTextView tvReceiveName;
	@BindView(value = R.id.tv_send_name)
	AutoSplitTextView tvSendName;

	@BindView(value = R.id.img_bg)
	ImageView img_bg;
	// 头像
	@BindView(value = R.id.img_music_icon)
	ImageView img_music_icon;
	@BindView(value = R.id.ly_play_music)
	LinearLayout lyPlayMusic;
	// 歌曲名和作者
	@BindView(value = R.id.tv_song_name)
	TextView tv_song_name;
	// 发送按钮
	@BindView(value = R.id.btn_send_music)
	Button btn_send_music;
	// 编辑按钮
	@BindView(value = R.id.btn_edit)
	Button btn_edit;
	// 播放
	@BindView(value = R.id.btn_play)
	Button btnPlay;
	// 进度条
	private SeekBar seekBar;
	/**
	 * Filled by setViewParams from AppUtil.getScreenSize, index 0 as width and index 1 as height,
	 * and used only to size the text views.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;

	// 两边边距
	private int spaceLeftRight = 0;
	// 内容宽度
	private int tvContentWidth = 0;

	// 内容高度
	private int tvContentHeight = 0;

	// 卡片信息
	private CardItem cardInfo;
	// 当前搜索到的歌曲信息
	private SearchSongInfo searchSongInfo = new SearchSongInfo();

	/**
	 * Runs timerTask once per second from onCreate until onDestroy cancels it; the task runs on
	 * the timer's own thread, so it only posts a message instead of touching views.
	 */
	private Timer timer = new Timer();

	// 音乐播放器
	public MediaPlayer mediaPlayer;
	// 当前音乐是否准备好
	private boolean isPrepare = false;

	private int indicatorWidth = 2;

	/**
	 * Taken from the "VALUE" intent extra, or empty when absent; when no card object was passed, a
	 * non-empty value selects SongDetailTask, which URL-encodes it into the request.
	 */
	private String songId = "";
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			// 避免用户拖动进度条的时候，还不断地在更新seekbar进度条的状态，发送一个更新UI的消息
			handler.sendEmptyMessage(0);
		}
	};
	// 更改进度条
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the main thread because the Handler was created there; progress is in
		// milliseconds because onPrepared sets the max to the duration.
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_send_blessings_preview);
		// Binding must come before setViewParams, which reads layout params and line height from
		// the bound text views.
		ButterKnife.bind(this);
		setViewParams();

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first tick can fire before seekBar is assigned below, but its message is handled on
		// the main thread only after onCreate returns.
		timer.schedule(timerTask, 0, 1000);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		btn_send_music.setVisibility(View.VISIBLE);
		btn_edit.setVisibility(View.GONE);
		// Choice of source: a serialized card goes straight to initData; otherwise a non-empty
		// songId fetches song detail, and anything else, including a missing bundle, fetches the
		// waiting song.
		Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
		if (bundle != null) {
			cardInfo = (GreetingCardResult.CardItem) bundle.getSerializable(SendCardData.Theme_Card_Info.name());
			songId = getIntent().getStringExtra("VALUE") == null ? "" : getIntent().getStringExtra("VALUE");
			if (cardInfo != null) {
				initData();
			} else {
				if(!songId.isEmpty()){
					new SongDetailTask().execute(new String[]{""});
				}else{
					new WaitSongTask().execute(new String[]{""});
				}
			}
		} else {
			new WaitSongTask().execute(new String[]{""});
		}

		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		seekBar.setEnabled(true);
		// 添加拖动进度条的事件监听
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar mSeekBar) {
				// While paused but prepared, a drag also starts playback from the new position and
				// marks the button as playing; before preparation the dragged value is kept but
				// nothing is played.
				if (mediaPlayer.isPlaying()) {
					// 设置当前播放的位置
					mediaPlayer.seekTo(mSeekBar.getProgress());
				} else {
					if (isPrepare) {
						mediaPlayer.seekTo(mSeekBar.getProgress());
						mediaPlayer.start();
						btnPlay.setSelected(true);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Toggles playback; before onPrepared has run, play() does nothing, yet the button is
		// still marked selected, and onPrepared later starts playback and selects it anyway.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btnPlay.setSelected(false);
		} else {
			play();
			btnPlay.setSelected(true);
		}
	}

	/**
	 * Needs cardInfo to be set. It first fires UpdateSongViewTask, then copies link, singer and
	 * name into searchSongInfo, fills texts and images, and tints names, underlines and the send
	 * button when the card's color string is non-empty. Song loading starts only for a non-empty
	 * link.
	 */
	@SuppressLint("LongLogTag")
	private void initData() {
		new UpdateSongViewTask().execute(new String[]{""});
		searchSongInfo.setLinkUrl(cardInfo.getSongLinkUrl());
		searchSongInfo.setSonger(cardInfo.getMusicAuthor());
		searchSongInfo.setSongName(cardInfo.getMusicName());
		tv_song_name.setText(CacheNames.buildFileName(searchSongInfo.getSongName(), searchSongInfo.getSonger()));
		// The five leading tabs indent the first line of the greeting text.
		tvContent.setText("\t\t\t\t\t" + cardInfo.getMusicThoughts());
		tvReceiveName.setText(cardInfo.getToNickName());
		tvSendName.setText(cardInfo.getFromNickName());
		ImageLoader2.getInstance().loadImage(mContext, cardInfo.getGreeting_card(), img_bg);
		ImageLoader2.getInstance().loadImage(mContext, cardInfo.getPersonHead(), img_music_icon);
		if(!cardInfo.getBgColor().isEmpty()) {
			tvSendName.setTextColor(cardInfo.getBgColor());
			tvSendName.setLineColor(cardInfo.getBgColor());
			tvReceiveName.setTextColor(cardInfo.getBgColor());
			tvReceiveName.setLineColor(cardInfo.getBgColor());
			tvContent.setLineColor(cardInfo.getBgColor());
			// The send button's background must be a GradientDrawable for this cast; the color
			// string is converted by AppUtil.parseColorDefault.
			GradientDrawable gradientDrawable = (GradientDrawable) btn_send_music.getBackground();
			gradientDrawable.setColor(AppUtil.parseColorDefault(cardInfo.getBgColor()));
		}

		if (!StringUtils.isEmpty(searchSongInfo.getLinkUrl())) {
			init(searchSongInfo.getLinkUrl());
		}
		Log.e("#####getLinkUrl==", searchSongInfo.getLinkUrl());

	}

	/**
	 * 设置 参数
	 */
	private void setViewParams() {
		// Example: a 1080 by 1920 screen gives spaceLeftRight = (int)(124.0*1080/740) = 180,
		// content width 1080 - 360 = 720, and a receiver-name top margin of (int)(275.0*1920/1206)
		// = 437.
		screenWidth = AppUtil.getScreenSize(this).get(0);
		screenHeight = AppUtil.getScreenSize(this).get(1);
		spaceLeftRight = (int) (124.0 * screenWidth / 740);
		tvContentWidth = screenWidth - 2 * spaceLeftRight;
		// Content height is fixed to eight text lines, using the line height tvContent reports at
		// this point.
		tvContentHeight = 8 * tvContent.getLineHeight();
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tvReceiveName.getLayoutParams();
		params1.width = tvContentWidth;
		params1.setMargins(0, (int) (275.0 * screenHeight / 1206), 0, ResourceUtils.spToPx(6.0F));
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
		params2.width = tvContentWidth;
		params2.height = tvContentHeight;
	}

	@Override
	public void onBackPressed() {
		// Releases the player before finishing, and the result is always RESULT_OK.
		stop();
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			btnPlay.setSelected(false);
		}
	}

	/**
	 * 发送音乐
	 */
	@OnClick(value = R.id.btn_send_music)
	void onSendMusic() {
		// stop releases the player, so the second stop inside onBackPressed finds mediaPlayer null
		// and does nothing.
		stop();
		setResult(RESULT_OK);
		onBackPressed();
	}

	@OnClick(value = R.id.top_cancel)
	void onClickBack() {
		onBackPressed();
	}

	@OnClick(value = R.id.btn_edit)
	void onClickEdit() {
		// btn_edit is set to GONE in onCreate, so this runs only if the button is made visible
		// elsewhere; it re-enables the receiver name view.
		tvReceiveName.setEnabled(true);
	}

	/**
	 * 播放
	 */
	public void play() {
		// MediaPlayer may only start once prepared, so unprepared calls are ignored and onPrepared
		// starts playback instead.
		if (isPrepare) {
			mediaPlayer.start();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param url
	 */
	public void init(final String url) {
		// Two loads run side by side: a Downloader job with id 0 fetches the file, and the player
		// is also reset to stream the URL directly. If streaming prepares first, isPrepare is true
		// and the finished download is ignored; if the download finishes first, reset abandons the
		// stream preparation and the local file is prepared, with the buffer bar filled since the
		// whole file is on disk.
		Downloader.getInstance(this).download(0, "111", url, new DownloadResultListener() {
			@Override
			public void onFailed(DownloadTask task, int errorCode, String errorMessage) {
				Log.e(TAG, "ERR: " + errorMessage);
			}

			@Override
			public void onFinished(DownloadTask task, File file) {
				Log.e(TAG, "file : " + file.getAbsolutePath());
				if (!isPrepare) {
					seekBar.setSecondaryProgress(seekBar.getMax());
					try {
						if (mediaPlayer != null) {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(file.getAbsolutePath());
							mediaPlayer.prepareAsync();
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// An exception here is only printed and leaves isPrepare false, so play() and
		// seek-to-start stay inactive unless the download path prepares the file.
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// The field is set to null after release; onPause, onDestroy and stop check for null
		// before use.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent runs from 0 to 100 and the max is the duration in milliseconds once prepared;
		// for example max 200000 and percent 40 give secondary progress 80000.
		seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
		// The duration check keeps the log line below from dividing by zero.
		if (mediaPlayer != null && mediaPlayer.getDuration() != 0) {
			Log.e((seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) + "% play", percent + " buffer");
			Log.e(TAG, "缓冲更新cur: " + mediaPlayer.getCurrentPosition() + " , dur: " + mediaPlayer.getDuration());
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e(TAG, "onCompletion");
		// Clears isPrepare and resets bar and button, then reloads the same link; since onPrepared
		// calls start, the song begins again after reloading, so playback repeats while a link
		// exists.
		isPrepare = false;
		btnPlay.setSelected(false);
		seekBar.setProgress(0);
		if (!StringUtils.isEmpty(searchSongInfo.getLinkUrl())) {
			init(searchSongInfo.getLinkUrl());
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepare = true;
		seekBar.setEnabled(true);
		btnPlay.setSelected(true);
		// Making the max equal the duration in milliseconds puts seek bar progress in the same
		// unit as getCurrentPosition and seekTo.
		seekBar.setMax(mp.getDuration());
		// Every successful prepare starts playback at once, including the reload after completion.
		mediaPlayer.start();
		Log.e(TAG, "onPrepared");
		Log.e(TAG, "总长: " + mp.getDuration());
	}

	@OnClick(value = R.id.btn_play)
	public void onClick() {
		// Same toggle as onResume; the button's selected state marks whether playback was
		// requested.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			btnPlay.setSelected(false);
		} else {
			play();
			btnPlay.setSelected(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops new ticks and removeMessages drops queued ones, so
		// handleMessage does not run after the player is released.
		timer.cancel();
		handler.removeMessages(0);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Fetches a card by songId in the background and parses GetSongDetailResult on the main
	 * thread. IsOK "0" shows the server's Msg, "1" builds a CardItem and calls initData, and any
	 * other value does nothing; a null response shows a server error toast and a JSONException is
	 * only printed.
	 */
	private class SongDetailTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestSongDetail((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseSongDetail((String) result);
		}

		protected String requestSongDetail(String... arg0) {
			UrlConfig config = new UrlConfig();
			// The encrypted IMEI and songId are URL-encoded and filled into the songDetail format
			// string in that order.
			String url = String.format(config.songDetail,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow.this)),
					URLEncoder.encode(songId));
			ResultParser parser = new ResultParser();
			return parser.requestServer(url);
		}

		protected void parseSongDetail(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.showToast(AtySendBlessingsShow.this, R.string.server_error);
			} else {
				try {
					JSONObject object = new JSONObject(result).getJSONObject("GetSongDetailResult");
					if (object.getString("IsOK").equals("0")) {
						ToastUtils.showToast(AtySendBlessingsShow.this, object.getString("Msg"));
					} else if (object.getString("IsOK").equals("1")) {
						cardInfo = new CardItem();
						cardInfo.setId(object.getString("id"));
						cardInfo.setGreeting_card(object.getString("bgPicUrl"));
						cardInfo.setBgColor(object.getString("bgColor"));
						cardInfo.setFromNickName(object.getString("fromNickName"));
						cardInfo.setToNickName(object.getString("toNickName"));
						cardInfo.setAccount_id(object.getString("fromAccountId"));
						cardInfo.setThemeName(object.getString("themeName"));
						cardInfo.setMusicThoughts(object.getString("greetingWord"));
						cardInfo.setMusicAuthor(object.getString("artistName"));
						cardInfo.setMusicName(object.getString("songName"));
						cardInfo.setSongLinkUrl(object.getString("songLinkUrl"));
						cardInfo.setPersonHead(object.getString("singerPicUrl"));
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same flow as SongDetailTask but with the waitSong request, keyed by the encrypted IMEI,
	 * encrypted user id and encrypted stored uid, and reading GetWaitSongResult; it runs when
	 * neither a card nor a song id was supplied.
	 */
	private class WaitSongTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestWaitSong((String[]) params);
		}

		@SuppressLint("LongLogTag")
		@Override
		protected void onPostExecute(Object result) {
			parseWaitSong((String) result);
		}

		protected String requestWaitSong(String... arg0) {
			UrlConfig config = new UrlConfig();
			String url = String.format(config.waitSong,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow.this)),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(AtySendBlessingsShow.this))));
			ResultParser parser = new ResultParser();
			return parser.requestServer(url);
		}

		@SuppressLint("LongLogTag")
		protected void parseWaitSong(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.showToast(AtySendBlessingsShow.this, R.string.server_error);
			} else {
				try {
					JSONObject object = new JSONObject(result).getJSONObject("GetWaitSongResult");
					if (object.getString("IsOK").equals("0")) {
						ToastUtils.showToast(AtySendBlessingsShow.this, object.getString("Msg"));
					} else if (object.getString("IsOK").equals("1")) {
						cardInfo = new CardItem();
						cardInfo.setId(object.getString("id"));
						cardInfo.setGreeting_card(object.getString("bgPicUrl"));
						cardInfo.setBgColor(object.getString("bgColor"));
						cardInfo.setFromNickName(object.getString("fromNickName"));
						cardInfo.setToNickName(object.getString("toNickName"));
						cardInfo.setAccount_id(object.getString("fromAccountId"));
						cardInfo.setThemeName(object.getString("themeName"));
						cardInfo.setMusicThoughts(object.getString("greetingWord"));
						cardInfo.setMusicAuthor(object.getString("artistName"));
						cardInfo.setMusicName(object.getString("songName"));
						cardInfo.setSongLinkUrl(object.getString("songLinkUrl"));
						cardInfo.setPersonHead(object.getString("singerPicUrl"));
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the card id to the updateSongView request in the background and parses its
	 * UpdateSongViewResult field through ResultParser.getCommonResult; no onPostExecute is
	 * defined, so nothing on screen changes.
	 */
	private class UpdateSongViewTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestUpdateSongView((String[]) params);
		}

		protected CommonResult requestUpdateSongView(String... arg0) {
			UrlConfig config = new UrlConfig();
			String url = String.format(config.updateSongView,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtySendBlessingsShow.this)),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
					URLEncoder.encode(cardInfo.getId()));
			ResultParser parser = new ResultParser();
			return parser.getCommonResult(url, "UpdateSongViewResult");
		}

	}
}
