/*
 * Starts PlayAudioService with the given URL as soon as an instance is constructed, then steers
 * playback by broadcasting intents with action "Control" and a "PausePlay" extra of "play",
 * "pause" or "refreshUrl", and ends it with stopService by class. These action and extra strings
 * are the contract with whatever receives the broadcast, so renaming any of them breaks control.
 */
package com.zentaria.iportal.view.FloatingView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AudioServiceController {
    private Intent i;
    public AudioServiceController(Context c,String url){
        // The URL goes under the same "URL" key that sendRefreshUrl uses later, so the service
        // reads both from one key.
        this.i=new Intent(c,PlayAudioService.class).putExtra("URL",url);
        Log.d("PLAY","PlayAudioManager");
        c.startService(i);
    }

    public void bindService(Context c){
        Log.d("PLAY","atyBindService");
    }
    public void unbindService(Activity c){
        Log.d("PLAY","atyUnbindService");
    }
    public void sendRefreshUrl(Activity c,String url){
        Intent it = new Intent();
        it.setAction("Control");
        it.putExtra("PausePlay","refreshUrl");
        it.putExtra("URL",url);
        c.sendBroadcast(it);
    }
    public void stopService(Activity c){
        c.stopService(new Intent(c,PlayAudioService.class));
    }

    public void sendPlay(Activity c){
        Intent it = new Intent();
        it.setAction("Control");
        it.putExtra("PausePlay","play");
        c.sendBroadcast(it);
    }
    public void sendPause(Activity c){
        Intent it = new Intent();
        it.setAction("Control");
        it.putExtra("PausePlay","pause");
        c.sendBroadcast(it);
    }
}
