/*
 * Chat message screen that logs the current user in to the XMPP server whenever it resumes.
 * onResume registers a CHECK_STORAGE callback with CallbackManager and then starts the storage
 * check. When the callback fires, login runs the chat login on an IO thread and reports back on
 * the main thread. A progress dialog covers the login, and a failed login is logged and closes the
 * screen.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.bean.LoginResult;
import com.zentaria.iportal.secondhandmarket.message.bean.User;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportalandroidspeed.R;

import rx.functions.Func1;
import rx.Observable;

/**
 * 我的消息
 */

public class MessageFragment extends DallasFragment {

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        // The screen itself serves as the Context for the progress dialog created in login.
        context = this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {


        // The callback is registered before checkStorageNoCamera so it is in place when the check
        // reports; it logs in with the app's current user id.
        CallbackManager.getInstance().register(CallbackType.CHECK_STORAGE, new ValueCallback2<CallbackType>() {
            @Override
            public void onResult(@NonNull CallbackType s) {
                login(App.getInstance().getUserId(), App.getInstance().getUserId());
            }
        });

        // log in once the storage permission check has passed
        checkStorageNoCamera();
        super.onResume();

    }



    private void login(String userId, final String password) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();

        final String username = userId;
        // subscribeOn moves the blocking ChatManager2 login in flatMap onto an IO thread;
        // observeOn brings the result back to the main thread for the dialog and finish.
        Observable.just(new User(username, password))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<User, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(User user) {
                        // Both arguments of the chat login are the lowercased user name captured
                        // from the outer method.
                        String lowerUserName = username.toLowerCase();
                        LoginResult loginResult = ChatManager2.getInstance().login(lowerUserName, lowerUserName);

                        return Observable.just(loginResult);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<LoginResult>() {
                    @Override
                    public void call(LoginResult loginResult) {
                        progressDialog.dismiss();
                        // A successful login only dismisses the dialog.
                        if (!loginResult.isSuccess()) {
                            Logger2.logError(loginResult.getErrorMsg());
                            finish();
                        }
                    }
                });
    }

}
