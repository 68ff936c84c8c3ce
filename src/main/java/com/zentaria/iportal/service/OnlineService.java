/*
 * Keeps a UDP push connection alive in the background and turns incoming push payloads into
 * notifications, badge updates or a logout broadcast. onCreate schedules a wake-up alarm, loads
 * the SQLCipher libraries, creates a partial wake lock and opens the connection. Each
 * onStartCommand then reads a CMD extra: TICK and RESET acquire the wake lock, RESET also
 * reconnects, and TOAST shows the given text. Received messages pass from PushClient.onPushMessage
 * to handlePushMessage, which branches on the payload TYPE. The wake lock taken on commands is
 * released when the push client calls trySystemSleep, and a broadcast receiver records whether the
 * chat screen is showing so chat notifications are held back while it is.
 */
package com.zentaria.iportal.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.OnlinePush;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.receiver.TickAlarmReceiver;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BadgeUtil;
import com.zentaria.iportal.utils.CodecUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;

import net.sqlcipher.database.SQLiteDatabase;

import org.ddpush.im.v1.client.appuser.Message;
import org.ddpush.im.v1.client.appuser.UDPClientBase;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.R;

public class OnlineService extends Service {
    public static final String CHANNEL_ID = "service_chatroom";
    /**
     * Replaced on every reconnect; the previous client is stopped first.
     */
    PushClient pushClient;
    protected TickAlarmReceiver tickReceiver = new TickAlarmReceiver();
    PowerManager.WakeLock wakeLock;
    protected PendingIntent alarmIntent;
    /**
     * Set by OnResumeReceiver from the IS_SHOW extra; while it is true, showChatNotification posts
     * nothing.
     */
    private boolean chatVisible = false;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate() {
        super.onCreate();
        scheduleAlarm();
        //初始化sqlcipher，加载so，并且在最初始化的地方调用代码
        SQLiteDatabase.loadLibs(this);
        PowerManager man = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is acquired on TICK
        // and RESET commands and released through trySystemSleep or onDestroy.
        wakeLock = man.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");
        reconnect();
    }
    /**
     * Holds the most recently built push or chat notification; the local variable in
     * onStartCommand shadows it.
     */
    Notification notification ;
    @Override

    public int onStartCommand(Intent intent, int flags, int startId) {

        NotificationManager notifiManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        //创建NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the service posts a low-importance notification on its own
            // channel and goes foreground. A Handler on the main thread then calls
            // stopForeground(true) after 100 ms, which removes the notification and leaves the
            // service started but no longer in the foreground.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),NotificationManager.IMPORTANCE_LOW);
            notifiManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
            startForeground(1, notification);
            // 消除通知
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                }
            }, 100);
        }

        // onStartCommand runs once per start request, so the receiver from an earlier call is
        // unregistered before a new one is registered; otherwise each start would add another
        // registration.
        if (resumeReceiver != null) {
            unregisterReceiver(resumeReceiver);
        }
        resumeReceiver = new OnResumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentaria.iportal.circle.aty.AtyCicleMain");
        registerReceiver(resumeReceiver, filter);

        // A null intent, as delivered when a sticky service is recreated, is treated as RESET. A
        // missing CMD extra becomes an empty string that matches no branch.
        String CMD = intent!=null?intent.getStringExtra("CMD"):"RESET";
        if(CMD==null) CMD="";
        if(CMD.equals("TICK")){
            // Wake locks are reference-counted by default, so acquiring only when not held keeps a
            // single hold that the one release in releaseWakeLock frees.
            if(wakeLock!=null && !wakeLock.isHeld()){
                wakeLock.acquire();
                Logger2.log("DDPush" , "TICK");
            }
        }
        if(CMD.equals("RESET")){
            if(wakeLock!=null && !wakeLock.isHeld()){
                wakeLock.acquire();
                Logger2.log("DDPush" ,"RESET");
            }
            reconnect();
        }
        if(CMD.equals("TOAST")){
            String text =  intent.getStringExtra("TEXT");
            if( text!=null && text.trim().length()!=0){
                Toast.makeText(this, text, Toast.LENGTH_LONG).show();
                Logger2.log("DDPush" ,"TOAST");
            }
        }
        reportPackets();
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // arrives with a null intent and so reconnects.
        return START_STICKY;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    protected void reportPackets(){
        if(pushClient!=null){
            pushClient.getSentPackets();
            pushClient.getReceivedPackets();
        }
    }

    /**
     * Stops any existing client, ignoring its errors, then builds a new one whose uid is the MD5
     * bytes of the device IMEI, sets a heartbeat interval of 50 and starts it. A failure while
     * creating or starting shows its message in a toast.
     */
    protected void reconnect(){

        getSharedPreferences(AppContants.ConfigKeys.DEFAULT_ACCOUNT, Context.MODE_PRIVATE);
        if(pushClient!=null){
            try{
                pushClient.stop();
            }catch(Exception e){}
        }
        try {
            pushClient = new PushClient(CodecUtils.md5Bytes(AppUtil.getImei(this)), 1, "push.example", 9966);
            pushClient.setHeartbeatInterval(50);
            pushClient.start();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        try {
            // Logs the hex form of the same MD5 that serves as the client uid.
            Logger2.log("DDPush", "终端重置====" + CodecUtils.md5Hex(AppUtil.getImei(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void releaseWakeLock(){
        if(wakeLock!=null && wakeLock.isHeld()){
            wakeLock.release();
        }
    }

    /**
     * Arms a wakeup alarm for TickAlarmReceiver at the current elapsed time. On M and later the
     * alarm is exact and also fires in idle mode. On KitKat it is exact but fires once. Below
     * KitKat it repeats every 5*60*1000 = 300000 ms.
     */
    protected void scheduleAlarm(){
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(OnlineService.this,TickAlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(OnlineService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtTime = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), alarmIntent);
        } else {
            int interval = 5*60*1000;
            alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval, alarmIntent);
        }
    }

    protected void cancelAlarm(){
        AlarmManager alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(alarmIntent);
    }

    protected void cancelNotification(){
        NotificationManager mgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Connects to the push gateway through UDPClientBase and supplies three hooks: the network
     * check, the sleep hook that releases the service wake lock, and the message handler.
     */
    public class PushClient extends UDPClientBase{
        public PushClient(byte[] uid, int appid, String gwIp, int gwPort) throws Exception {
            super(uid, appid, gwIp, gwPort);
        }
        @Override
        public boolean hasNetworkConnection() {
            return CodecUtils.isNetworkConnected(OnlineService.this);
        }
        @Override
        public void trySystemSleep() {
            releaseWakeLock();
        }
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onPushMessage(Message msg) {

            // Missing or empty payloads are dropped before any decoding.
            if(msg==null || msg.getData()==null || msg.getData().length==0 ){
                return;
            }

            // Only command 32 is handled. The content is read from byte offset 5 for
            // getContentLength bytes as UTF-8; if decoding throws, it falls back to a hex
            // rendering of the same range.
            if(msg.getCmd()==32){
                String content = "";
                try{
                    content += new String(msg.getData(),5,msg.getContentLength(),"UTF-8");
                }catch(Exception e){
                    content += CodecUtils.bytesToHexRange(msg.getData(),5,msg.getContentLength());
                }
                handlePushMessage(32,content);
            }
            reportPackets();
        }
    }

    /**
     * Tracks chat-screen visibility from broadcasts with the AtyCicleMain action so that chat
     * notifications can be suppressed.
     */
    public class OnResumeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zentaria.iportal.circle.aty.AtyCicleMain")) {
                chatVisible = intent.getBooleanExtra("IS_SHOW", false);
            }
        }
    }
    /**
     * Maps a chat JSON object to an IMMessage and stores it. An empty groupId marks a one-to-one
     * message: the sender id becomes the group id and the type is 101; otherwise the type is 102.
     */
    private void saveIMMessage(JSONObject messageObject) {
        try {
            String content = messageObject.getString("content2");
            IMMessage imMessage = new IMMessage();
            imMessage.setConType(messageObject.getString("conType"));
            imMessage.setFromUserId(messageObject.getString("userId"));
            imMessage.setFromName(messageObject.getString("userName"));
            imMessage.setGroupId(messageObject.getString("groupId").isEmpty() ? messageObject.getString("userId") : messageObject.getString("groupId"));
            imMessage.setType(messageObject.getString("groupId").isEmpty() ? (short) 101 : (short) 102);
            // For conType "2" the content ends in a scale query. For example, "a.jpg?scale=1.5"
            // gives scale "1.5", taken from 7 characters past "?scale=", and content "a.jpg".
            // Other types keep the content as it is, with scale "0".
            imMessage.setScale(messageObject.getString("conType").equals("2") ? content.substring(content.lastIndexOf("?scale=") + 7, content.length()) : "0");
            imMessage.setContent(messageObject.getString("conType").equals("2") ? content.substring(0, content.lastIndexOf("?scale")) : content);
            imMessage.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
            imMessage.setTimeStamp(new DateUtils().currentTimestampPadded());

            ChatMessageStore.saveMessage(this, imMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnResumeReceiver resumeReceiver;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handlePushMessage(int cmd,String msg) {
        Logger2.log("   msg    =======   " + msg);
        OnlinePush push = JSON.parseObject(msg, OnlinePush.class);
        if (push.getPushData().getTYPE().equals("1")) {
            showPushNotification(cmd,push.getPushData().getTITLE(), push.getPushData().getCONTENT(), push.getPushData().getMODULE(), push.getPushData().getVALUE(), push.getPushData().getISWEB());
            // The count is raised after showPushNotification has used the old count as its
            // notification id, so consecutive pushes get ids n, n+1, … and do not replace each
            // other.
            AppPrefs.setNewsCount(this, AppPrefs.newsCount(this) + 1);
            BadgeUtil.setBadgeCount(this,AppPrefs.newsCount(this));
            sendBroadcast(new Intent().setAction("com.zentaria.iportal.aty.AtyMain"));
        }else if (push.getPushData().getTYPE().equals("2")) {
            if (!push.getPushData().getAPPEND().equals(AppUtil.getImei(this))) {
                if (!AppPrefs.userId(this).isEmpty()) {
                    Logger2.log("   msg    =======   imi" + AppUtil.getImei(this));
                    Intent intent = new Intent();
                    intent.setAction("com.zentaria.iportal.logoutAction");
                    sendBroadcast(intent);
                }
            }
        } else if (push.getPushData().getTYPE().equals("3")) {
            showChatNotification(cmd , push.getPushData().getTITLE(), push.getPushData().getCONTENT(), push.getPushData().getVALUE());
        }
    }
    @SuppressLint("NewApi")
    public void showChatNotification( int id ,String title,String content ,String value ){
        // Dropping the first five characters of yyyyMMddHHmmss leaves nine digits, at most
        // 931235959, which fits in an int and changes every second.
        int notifyId = Integer.parseInt(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss").substring(5));
        if(!chatVisible){
            try {
                // Expects one wrapping character on each side, so "[{...}]" becomes "{...}" before
                // JSON parsing. A JSONException skips the notification.
                String values = value.substring(1,value.length()-1) ;
                JSONObject jsonObject = new JSONObject(values);
                Bundle bundle = new Bundle();
                bundle.putString("GROUP_ID", jsonObject.getString("groupId"));
                // When isAlter is "0", a generated name is built from the member count; for
                // example, groupSize 5 gives 群聊(5).
                bundle.putString("GROUP_NAME", jsonObject.getString("isAlter").equals("0") ? ("群聊(" + jsonObject.getString("groupSize") + ")") : (jsonObject.getString("groupName")));
                bundle.putString("ICON_NAME", jsonObject.getString("iconName"));
                Intent contentItent = new Intent(OnlineService.this, AtyMain.class);
                contentItent.putExtra("AtyMain", "ATY_CIRCLE_MAIN");
                contentItent.putExtra("VALUE", bundle);
                // notifyId is also the PendingIntent request code, so each chat notification keeps
                // its own intent and FLAG_UPDATE_CURRENT does not overwrite the extras of an
                // earlier one.
                PendingIntent pendingIntent = PendingIntent.getActivity(OnlineService.this, notifyId, contentItent,PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder builder = new Notification.Builder(this);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    builder.setChannelId(notifyId+"");
                }
                builder.setAutoCancel(true)
                        .setSmallIcon(com.zentaria.iportalandroidspeed.R.drawable.icon_test)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .build();

                notification = builder.build();
                NotificationManager manager = (NotificationManager) OnlineService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later each chat notification gets a high-importance channel named
                    // after its own id, created just before notify.
                    NotificationChannel notificationChannel = new NotificationChannel(notifyId+"", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                    manager.createNotificationChannel(notificationChannel);
                }
                manager.notify(notifyId, notification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    public void showPushNotification( int id ,String title,String content ,String module ,String value ,String isWeb){
        Intent intent = new Intent(OnlineService.this, AtyMain.class);
        if (!module.equals("-1")) {
            intent.putExtra("AtyMain", "showNotification");
        }
        intent.putExtra("ISWEB", isWeb);
        intent.putExtra("VALUE", value);
        intent.putExtra("MODULE", module);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(OnlineService.this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(id+"");
        }
        builder.setAutoCancel(true)
                .setSmallIcon(com.zentaria.iportalandroidspeed.R.drawable.icon_test)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();

        notification = builder.build();
        NotificationManager manager = (NotificationManager) OnlineService.this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id+"", "CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        // The notification id is the stored news count, read before handlePushMessage increments
        // it.
        manager.notify(AppPrefs.newsCount(this), notification);
    }




    @Override
    public void onDestroy() {
        if (resumeReceiver != null) {
            unregisterReceiver(resumeReceiver);
        }
        releaseWakeLock();
        sendBroadcast(new Intent(this,TickAlarmReceiver.class));
        Logger2.log("DDPush" , "onDestroy");
        super.onDestroy();
    }
}
