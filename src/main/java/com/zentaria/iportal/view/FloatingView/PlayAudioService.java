/*
 * Started service that plays one audio URL with MediaPlayer. Each start command releases any
 * previous player, builds a new one from the intent's "URL" extra and prepares it asynchronously,
 * and playback begins in onPrepared. The same command registers a fresh receiver for the "Control"
 * action, whose "PausePlay" extra selects play, pause, or refreshUrl with a new "URL" extra.
 * onDestroy unregisters the receiver and releases the player.
 */
package com.zentaria.iportal.view.FloatingView;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zentaria.iportal.app.App;

import java.io.IOException;

public class PlayAudioService extends Service implements  MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;
    private String url;
    private long playStartTime;
    private int bufferProgress;
    private long position;
    private long pausedPosition;
    private int bufferedPercent;
    private boolean prepared =false;

    private ControlReceiver controlReceiver;
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients drive the service through start intents and "Control"
        // broadcasts.
        return null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mediaPlayer.start();
        playStartTime  = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing first keeps only one player alive when the service is started again.
        if (mediaPlayer != null)
            mediaPlayer.release();
        initPlayer();
        url = intent.getStringExtra("URL");
        configurePlayer();
        prepareSource();
        IntentFilter intentFilter = new IntentFilter("Control");
        // The old receiver is unregistered before a new one is made, so repeated starts never
        // leave two receivers handling each command.
        if (controlReceiver != null)
            unregisterReceiver(controlReceiver);
        controlReceiver = new ControlReceiver();
        registerReceiver(controlReceiver,intentFilter);
        // START_NOT_STICKY: if the process is killed, the service is not recreated until another
        // explicit start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        playStartTime = 0;
        pausedPosition = 0;
        position = 0;
        bufferedPercent = 0;
        prepared = false;
        mediaPlayer.stop();
        return true;
    }

    @Override
    public void onDestroy() {
        // Assumes onStartCommand ran at least once, since the receiver and player used here are
        // created there.
        unregisterReceiver(controlReceiver);
        playStartTime = 0;
        pausedPosition = 0;
        position = 0;
        bufferedPercent = 0;
        prepared = false;
        mediaPlayer.stop();
        mediaPlayer.release();
        super.onDestroy();
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
    }

    private void configurePlayer(){
        playStartTime = 0;
        pausedPosition = 0;
        position = 0;
        bufferedPercent = 0;
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
    }
    public  void prepareSource() {
        try {
            // The URL goes through App.getProxyCacheServer(this).a before use. Any exception below
            // is only printed, which leaves the player unprepared, so onPrepared never starts
            // playback.
            String proxyUrl = App.getProxyCacheServer(this).a(url);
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
    public void changeUrl(String url){
        this.url = url;
        mediaPlayer.reset();
        // After reset the counters are zeroed and the new URL is prepared; playback restarts from
        // onPrepared once it is ready.
        configurePlayer();
        prepareSource();
    }
    public void resumePlayback(){
        prepared = true;
        mediaPlayer.start();
        playStartTime  = System.currentTimeMillis();
    }
    public void pausePlayback(){
        prepared = false;
        // The position at pause time is kept in pausedPosition; resumePlayback continues the same
        // player from where it paused.
        pausedPosition = position;
        mediaPlayer.pause();
    }
    private class ControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("Control")){
                String command = intent.getStringExtra("PausePlay");
                if ("play".equals(command))
                    resumePlayback();
                else if ("pause".equals(command))
                    pausePlayback();
                else if ("refreshUrl".equals(command)) {
                    changeUrl(intent.getStringExtra("URL"));
                }
            }
        }
    }
}
