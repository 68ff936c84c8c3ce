/*
 * Shows a screen with a back button, a title and a question list. onCreate inflates the layout and
 * binds those views through ButterKnife, then init sets the title and starts one RestClient
 * request. The request's failure and error callbacks report problems as toasts, and onClick closes
 * the screen from the back button.
 */
package com.zentaria.iportal.customservice.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportalandroidspeed.R;

public class AtyCommonQuestions extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.question_list)
    ListView question_list;
    @BindView(skin.support.R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_questions);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout; init needs title to be bound already.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        title.setText("常见问题");
        //加载常见问题列表
        RestClient.builder()
                .url("")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }
                })
                .failure(new FailureCallback() {
                    // A failure with no server answer is shown as the server timeout string
                    // resource.
                    @Override
                    public void onFailure() {
                        //网络超时
                        Toast.makeText(AtyCommonQuestions.this, getString(R.string.server_timeout), Toast.LENGTH_SHORT).show();
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Only the message is shown; the status code is not used.
                        Toast.makeText(AtyCommonQuestions.this, msg, Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .execute();
    }

    /**
     * ButterKnife routes the back button here through a debounced listener; the switch handles
     * only that id, so clicks on any other view do nothing.
     */
    @OnClick(R.id.btn_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
