/*
 * Hosts the circle main screen and drives an IM login for it, showing a spinner dialog that turns
 * into a retry prompt if no result arrives within six seconds. onCreate reads an optional "VALUE"
 * bundle, clears all notifications, registers this activity as the LoginSender's listener and
 * starts the spinner and timeout. setRootDelegate starts the login when a stored uid exists.
 * onLoginResult either opens the group chat named in the bundle or shows a failure prompt. Both
 * prompts retry through scheduleLogin only while loginFlag is false. Back sends an IM logout on a
 * background task, and onDestroy stops the timeout and dismisses the dialog.
 */
package com.zentaria.iportal.circle.aty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.ProxyActivity;
import com.zentaria.iportal.circle.im.ImManager;
import com.zentaria.iportal.circle.im.transport.LoginSender;
import com.zentaria.iportal.circle.delegate.MainBottomBarDelegate;
import com.zentaria.iportal.utils.Logger2;

import java.util.Observer;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.sqlcipher.database.SQLiteDatabase;

public class AtyCircleMain1 extends ProxyActivity implements LoginSender.LoginListener {
    /**
     * This string is the broadcast action used by isHideNotifi, so receivers must match it
     * exactly, spelling included.
     */
    public static final String TAG = "com.zentaria.iportal.circle.aty.AtyCicleMain";
    public static final String ATY_CIRCLE_MAIN = "ATY_CIRCLE_MAIN";
    public static final String IS_SHOW = "IS_SHOW";
    /**
     * Set only on a successful login, and never cleared here; the retry buttons in both prompts
     * check it so a late tap does not start a second login.
     */
    private boolean loginFlag = false;
    private LoginSender imManage = new LoginSender();
    private boolean refreshFlag = false;
    private LoginProgress progressDialog;
    /**
     * Empty when the intent carries no VALUE bundle, and null when the bundle has no GROUP_ID,
     * because Bundle.getString returns null for a missing key.
     */
    private String groupId;
    private Bundle value;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        value = intent.getBundleExtra("VALUE");
        groupId = value != null ? value.getString("GROUP_ID") : "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app has posted, not just circle messages.
        notificationManager.cancelAll();
        // SQLCipher needs its native libraries loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(this);
        // Must be set before a login result can arrive, because onLoginResult is the only place
        // the spinner is hidden after success or failure.
        imManage.setLoginListener(this);
        progressDialog = new LoginProgress(this);
        // Shows the spinner and arms the six-second timeout; if no result comes, the timeout
        // prompt appears instead.
        progressDialog.showLoading(true);
        isHideNotifi(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHideNotifi(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public BaseDelegate setRootDelegate() {
        // With an empty uid no login is started, so the spinner stays up until the timeout prompt
        // replaces it.
        String uid = AppPrefs.uid(this);
        if (!uid.isEmpty()) {
            imManage.start(this, uid);
        }
        return new MainBottomBarDelegate();
    }

    @Override
    public void onBackPressed() {
        // The logout runs on its own background task, so the broadcast and super.onBackPressed run
        // without waiting for it to finish.
        doLogout();
        isHideNotifi(false);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ImManager.getInstance(this).release2();
        // Removing the pending timeout keeps the timeout prompt from being built against a
        // destroyed activity.
        progressDialog.timeoutHandler.removeCallbacks(progressDialog.timeoutRunnable);
        progressDialog.loginDialog.dismiss();
        super.onDestroy();
    }

    /*隐藏或显示圈子消息背景通知*/
    private void isHideNotifi(boolean isShow) {
        Intent intent = new Intent();
        intent.setAction(AtyCircleMain1.TAG);
        intent.putExtra(AtyCircleMain1.IS_SHOW, isShow);//true:显示 false:隐藏
        sendBroadcast(intent);
    }

    public boolean isRefreshFlag() {
        return refreshFlag;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    private void doLogout() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return logout(params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onLogoutResult((Integer) o);
            }

            protected Integer logout(Object... paras) {
                // Stays -1 if sendLoginout throws, so onLogoutResult shows the failure toast with
                // code -1.
                int result = -1;
                try {
                    result = LocalUDPDataSender.getInstance(AtyCircleMain1.this).sendLoginout();
                } catch (Exception e) {
                }
                // Runs whether or not the send succeeded, so local IM state is reset even after a
                // failed logout.
                ImManager.getInstance(AtyCircleMain1.this).reset();
                return result;
            }

            // 注意此方法已经是在UI线程中被调用了哦
            protected void onLogoutResult(Integer caller) {
                // Auto-unboxing compares the Integer with 0, so 0 means success and any other
                // code, including -1, shows the toast.
                if (caller == 0) {
                    Logger2.log(AtyMain.class.getSimpleName(), "注销登陆请求已完成！");
                } else {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + caller + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public void onLoginResult(int errorCode) {
        if (errorCode == 0) {
            if (value != null)
                startActivity(new Intent(this, AtyCircleGroupChat.class).putExtra("GROUP_ID", value.getString("GROUP_ID")).putExtra("GROUP_NAME", value.getString("GROUP_NAME")));
            loginFlag = true;
            progressDialog.showLoading(false);
        } else {
            //登录失败
            progressDialog.showLoading(false);
            // The failure prompt's retry button calls scheduleLogin but does not show the spinner
            // again.
            progressDialog.showFailureDialog();
        }
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Owns the spinner dialog and the login timeout; the Handler is created in initDialog on the
     * thread that builds this object, which is the UI thread when it comes from onCreate, so the
     * timeout runnable runs there too.
     */
    private class LoginProgress {
        // 登录超时，默认设置为6秒钟
        private static final int TIMEOUT_MS = 6000;
        private Handler timeoutHandler = null;
        private Runnable timeoutRunnable = null;

        private Observer statusObserver = null;
        private ProgressDialog loginDialog = null;
        private Activity activity = null;

        public LoginProgress(Activity activity) {
            this.activity = activity;
            initDialog();
        }

        private void initDialog() {
            loginDialog = new ProgressDialog(activity);
            loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loginDialog.setTitle("登录中");
            loginDialog.setMessage("正在登录中，请稍候...");
            loginDialog.setCanceledOnTouchOutside(false);

            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    showTimeoutDialog();
                }
            };
        }

        /**
         * 连接超时提示框，询问用户是否尝试重新连接
         */
        private void showTimeoutDialog() {
            new AlertDialog.Builder(AtyCircleMain1.this)
                    .setTitle("连接超时").setMessage("连接超时，是否重试？")
                    .setPositiveButton("重试！", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!loginFlag)
                                imManage.scheduleLogin();
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoading(false);
                        }
                    }).show();
        }

        /**
         * 连接失败提示框，询问用户是否尝试重新连接
         */
        private void showFailureDialog() {
            new AlertDialog.Builder(AtyCircleMain1.this).setTitle("连接失败").setMessage("连接失败，是否重试？").setPositiveButton("重试！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!loginFlag)
                        imManage.scheduleLogin();
                }

            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoading(false);
                }
            }).show();
        }

        /**
         * The earlier callback is always removed before posting, so repeated calls restart the
         * six-second window instead of stacking timeouts.
         */
        public void showLoading(boolean isShow) {
            if (isShow) {
                // 启动进度条显示
                updateDialogVisibility(true);
                // 启动登录超时处理
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_MS);
            } else {
                // 停止登录超时
                timeoutHandler.removeCallbacks(timeoutRunnable);
                // 隐藏进度条
                updateDialogVisibility(false);
            }
        }

        private void updateDialogVisibility(boolean isShow) {
            if (isShow) {
                try {
                    // A finishing activity cannot host a dialog, and a BadTokenException from a
                    // window that is not attached is swallowed, so showing may silently do
                    // nothing.
                    if (activity != null && !activity.isFinishing()) {
                        loginDialog.show();
                    }
                } catch (WindowManager.BadTokenException e) {
                }
            } else {
                if (activity != null && !activity.isFinishing()) {
                    loginDialog.dismiss();
                }
            }
        }
    }
}
