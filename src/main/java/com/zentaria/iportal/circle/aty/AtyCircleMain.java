/*
 * Opens the circle section as a ProxyActivity whose root delegate is MainBottomBarDelegate. On
 * creation it sets the app's circle state to 1, cancels notifications, loads the SQLCipher native
 * libraries and broadcasts IS_SHOW true. It then clears both static ClientIoHandler listener lists
 * and, if a VALUE bundle came with the intent, opens that group's chat on top. Leaving by back
 * undoes this: it sets state 0, broadcasts IS_SHOW false, clears the lists again and sends a
 * packet through IMHelper.
 */
package com.zentaria.iportal.circle.aty;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.ProxyActivity;
import com.zentaria.iportal.circle.delegate.MainBottomBarDelegate;
import com.zentaria.iportal.circle.delegate.MessageDelegate1;
import com.zentaria.iportal.circle.im.ImManager;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.utils.Logger2;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.sqlcipher.database.SQLiteDatabase;

/*
 * 圈子：主界面
 * */
public class AtyCircleMain extends ProxyActivity {
    private boolean loginFlag = false;
    /**
     * Only read and written through isRefreshFlag and setRefreshFlag; nothing in this class acts
     * on it.
     */
    private boolean refreshFlag = false;

    public static final String ATY_CIRCLE_MAIN = "ATY_CIRCLE_MAIN";
    /**
     * Used as the broadcast action in isHideNotifi, so a receiver must filter on this exact
     * string.
     */
    public static final String TAG = "com.zentaria.iportal.circle.aty.AtyCicleMain";
    public static final String IS_SHOW = "IS_SHOW";


    private Bundle value;
    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app.setCircleState(1);

        value = getIntent().getBundleExtra("VALUE");
        // Without a VALUE bundle, groupId is the empty string; a bundle that lacks GROUP_ID gives
        // null instead.
        groupId = (value != null) ? value.getString("GROUP_ID") : "";

        NotificationManager manager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        manager.cancelAll();
        // SQLCipher needs its native libraries loaded before any encrypted database is opened, so
        // this runs during onCreate.
        SQLiteDatabase.loadLibs(this);

        isHideNotifi(true);

        // Clears listeners left registered by earlier screens before this section's delegates
        // register their own.
        ClientIoHandler.defaultListeners.clear();
        ClientIoHandler.chatListeners.clear();

        if (value != null) {
            startActivity(new Intent(this, AtyCircleGroupChat.class)
                    .putExtra("GROUP_ID", value.getString("GROUP_ID"))
                    .putExtra("GROUP_NAME", value.getString("GROUP_NAME"))
            );
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on every resume so IS_SHOW is true again after the user returns from another
        // screen.
        isHideNotifi(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public BaseDelegate setRootDelegate() {
        // Sends this packet, which has no body, only when the stored user id is non-empty;
        // onBackPressed sends its counterpart unconditionally.
        if (!AppPrefs.uid(this).isEmpty()) {
            IMHelper.sendPacket(null, (short) 200, (short) 203);
        }

        return new MainBottomBarDelegate();
    }

    @Override
    public void onBackPressed() {
        // The receiver is a static field of MessageDelegate1 and is unregistered only when it is
        // set.
        if (MessageDelegate1.createGroupReceiver != null) {
            unregisterReceiver(MessageDelegate1.createGroupReceiver);
        }

        app.setCircleState(0);

        isHideNotifi(false);

        ClientIoHandler.defaultListeners.clear();
        ClientIoHandler.chatListeners.clear();

        IMHelper.sendPacket(null, (short) 200, (short) 204);

        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the flag under IS_SHOW with action TAG. The calls in onCreate and onResume pass true,
     * and onBackPressed passes false.
     */
    private void isHideNotifi(boolean isShow) {
        Intent intent = new Intent();
        intent.setAction(TAG);
        intent.putExtra(IS_SHOW, isShow);
        sendBroadcast(intent);
    }


    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    /**
     * Runs the logout on an AsyncTask worker. Any exception from sendLoginout leaves the code at
     * -1, and ImManager is reset either way. onPostExecute then runs on the main thread and logs
     * when the code is 0, or toasts the code otherwise.
     */
    private void doLogout() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return sendLogout(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                this.showLogoutResult((Integer) o);
            }

            protected Integer sendLogout(Object... paramsvalue) {
                int code = -1;

                try {
                    code = LocalUDPDataSender.getInstance(AtyCircleMain.this).sendLoginout();
                } catch (Exception e) {

                }

                ImManager.getInstance(AtyCircleMain.this).reset();

                return Integer.valueOf(code);
            }

            protected void showLogoutResult(Integer code) {
                if (code.intValue() == 0) {
                    Logger2.log(AtyMain.class.getSimpleName(), "注销登陆请求已完成！");
                } else {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public String getGroupId() {
        return groupId;
    }
}
