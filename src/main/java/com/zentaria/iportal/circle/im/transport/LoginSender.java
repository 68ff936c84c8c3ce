package com.zentaria.iportal.circle.im.transport;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.im.ImManager;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

/**
 * Logs the signed-in user into the circle's IM server and reports the outcome once: 0 when the
 * server accepted the login, otherwise the error code (of the send or of the server's answer).
 */
public class LoginSender implements ChatBaseEvent {

    /** The login token the circle's IM server accepts with the account id. */
    private static final String LOGIN_TOKEN = "circle";

    public interface LoginListener {
        void onLoginResult(int errorCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginListener loginListener = null;
    private Context context = null;
    private String uid = null;
    private boolean reported = false;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Sets the IM client up and sends the login for the given account id.
     */
    public void start(Context context, String uid) {
        this.context = context.getApplicationContext();
        this.uid = uid;
        scheduleLogin();
    }

    /**
     * Sends the login (again) for the account given to start, or the stored one.
     */
    public void scheduleLogin() {
        if (context == null) {
            return;
        }
        reported = false;
        final String loginUid = uid != null ? uid : AppPrefs.uid(context);
        ImManager manager = ImManager.getInstance(context);
        manager.initIm();
        manager.getChatBaseHandler().addListener(this);
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return LocalUDPDataSender.getInstance(context).sendLogin(loginUid, LOGIN_TOKEN);
            }

            @Override
            protected void onPostExecute(Integer code) {
                // 0 only means the request went out; the server's answer comes in onLoginMessage.
                if (code != 0) {
                    report(code);
                }
            }
        }.execute();
    }

    @Override
    public void onLoginMessage(int dwErrorCode) {
        report(dwErrorCode);
    }

    @Override
    public void onLinkCloseMessage(int dwErrorCode) {
    }

    private void report(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reported) {
                    return;
                }
                reported = true;
                if (loginListener != null) {
                    loginListener.onLoginResult(code);
                }
            }
        });
    }
}
