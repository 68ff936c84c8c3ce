/*
 * Plays one streamed song for a bound client and broadcasts its progress. Binding creates the
 * MediaPlayer, reads the song from the intent and installs listeners. The client then calls
 * playSong, which prepares asynchronously through the proxy cache, and onPrepared starts playback
 * together with a thread that broadcasts the percent played every second. pause, resume, seekTo
 * and changeSong adjust the player and the startTime/offset pair from which elapsed time is
 * derived. Unbinding or destruction ends the loop and stops the player.
 */
package com.zentaria.iportal.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.send.blessings.bean.SearchSongInfo;
import com.zentaria.iportal.send.blessings.delegate.SendMusicData;

import java.io.IOException;

public class PlayMp3Service extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener {

    private PlayerBinder binder = new PlayerBinder();
    private MediaPlayer mediaPlayer;
    private SearchSongInfo songInfo; // 歌曲对象
    private Thread progressThread; // 定时发送刷新进度更新广播的线程
    /**
     * Volatile because the progress thread reads it while the bound client changes it; clearing it
     * ends the progress loop.
     */
    private volatile boolean playing = false; // 播放器状态，false为暂停，true为播放中

    // 已播放时间和偏移量
    private long startTime;
    /**
     * Elapsed time is the wall-clock time since startTime plus offset; pause saves it into offset
     * so that resume continues from there.
     */
    private long offset;
    private long elapsedTime;
    private int progress;
    private int playCount;
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放器初始化完成，开始播放
        playing = true;
        progressThread = new Thread(progressRunnable);
        mediaPlayer.start();
        progressThread.start();
        startTime = System.currentTimeMillis();
    }
    // 发送刷新进度更新广播
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (playing) {
                elapsedTime = (System.currentTimeMillis() - startTime) + offset;
                int length = mediaPlayer.getDuration();
                if( length != 0 ){
                    // Percent played: for example, position 30000 ms of 120000 ms gives
                    // 30000*100/120000 = 25. A zero duration keeps the previous value.
                    progress = mediaPlayer.getCurrentPosition()*100/mediaPlayer.getDuration();
                }
                broadcastProgress();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    /**
     * 播放器Binder，用于Service交互
     */
    public class PlayerBinder extends Binder {
        public PlayMp3Service getService () {
            return PlayMp3Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        createPlayer();
        // The song arrives as a Serializable extra keyed by the name of SEND_MUSIC_DATA; playback
        // waits until playSong is called.
        songInfo = (SearchSongInfo)intent.getSerializableExtra(SendMusicData.SEND_MUSIC_DATA.name());
        setupPlayer();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        startTime = 0;
        offset = 0;
        elapsedTime = 0;
        progress = 0;
        playing = false;
        if (progressThread != null) {
            progressThread.interrupt();
        }
        mediaPlayer.stop();
        // Returning true asks the system to call onRebind, not onBind, when a client binds again.
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        playing = false;
        if (progressThread != null) {
            progressThread.interrupt();
        }
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false); // 关闭循环播放
    }

    // 初始化播放器
    private void setupPlayer() {
        startTime= 0;
        offset = 0;
        elapsedTime = 0;
        progress = 0;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放流类型
            mediaPlayer.setOnBufferingUpdateListener(this);
            // 设置异步准备监听器
            mediaPlayer.setOnPreparedListener(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });
    }

    // 开始播放音频
    public void playSong() {
        try {
            String proxyUrl = App.getProxyCacheServer(this).getProxyUrl(songInfo.getLinkUrl());
            // reset returns the player to its idle state, the only state in which it accepts
            // setDataSource.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(proxyUrl);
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

    // 更换音频
    public void changeSong(SearchSongInfo song) {
        songInfo = song;
        // The new song is only stored and the listeners reinstalled here; it plays after the next
        // playSong.
        if (playing) {
            pause();
        }
        mediaPlayer.reset();
        setupPlayer();
    }

    // 从暂停中恢复播放
    public void resume() {
        playing = true;
        progressThread = new Thread(progressRunnable);
        mediaPlayer.start();
        progressThread.start();
        startTime = System.currentTimeMillis();
    }

    // 暂停播放
    public void pause() {

        playing = false;
        // offset keeps the time played so far; resume then restarts startTime from the current
        // time.
        offset = elapsedTime;
        mediaPlayer.pause();
        if (progressThread != null) {
            progressThread.interrupt();
        }
    }

    // 向后或向前快进
    public void seekTo(long progress) {
        // The argument is a position in milliseconds, not a percent. Resetting offset and
        // startTime makes elapsed time continue from the target position.
        offset = progress;
        mediaPlayer.seekTo((int)progress);
        startTime = System.currentTimeMillis();
        broadcastProgress(); // 更新UI，对于暂停状态跳转进度也有广播
    }
    // 发送更新UI广播
    private void broadcastProgress() {
        Intent intent = new Intent();
        intent.setAction("initAtyUI");
        intent.putExtra("positionTime",progress);
        sendBroadcast(intent);
    }

}
