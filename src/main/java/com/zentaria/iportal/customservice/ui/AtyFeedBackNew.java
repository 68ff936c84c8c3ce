/*
 * Feedback screen that collects free text and sends it when the submit button is tapped. onCreate
 * sets the layout, binds the views through Butter Knife and then attaches a text watcher. That
 * order matters because binding needs the inflated views and the watcher needs the bound field. On
 * submit the text is checked first: empty input only shows a toast, otherwise a GET request is
 * built through RestClient with success, failure and error handlers. The typed text is saved under
 * the key "feedback" and restored when the activity is recreated.
 */
package com.zentaria.iportal.customservice.ui;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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

public class AtyFeedBackNew extends AtyBase {
    @BindView(R.id.img_satisfied)
    AppCompatImageView img_satisfied;
    @BindView(R.id.img_unsatisfied)
    AppCompatImageView img_unsatisfied;
    @BindView(R.id.et_feedback)
    AppCompatEditText et_feedback;
    @BindView(R.id.word_count_label)
    AppCompatTextView word_count_label;
    @BindView(R.id.btn_submit)
    AppCompatButton btn_submit;
    private boolean satisfied=true;//满意 or 不满意

    @OnClick(R.id.btn_submit)
    public void submit(View view){
        // TextUtils.isEmpty treats both null and zero-length text as empty, so input made only of
        // spaces still counts as non-empty and is sent.
        if (!TextUtils.isEmpty(et_feedback.getText())){
            RestClient.builder().url("").success(new StringCallback() {
                @Override
                public void onSuccess(String response){

                }
            }).failure(new FailureCallback() {
                @Override
                public void onFailure(){

                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code,String msg){

                }
            }).builder().get();
        }else{
            // Short toast asking the user to enter a question or suggestion before submitting.
            Toast.makeText(this,"请输入反馈问题或者建议后再提交",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunwen_feedback);
        // Must follow setContentView, because binding looks the ids up in the inflated layout;
        // init depends on et_feedback being set here.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void afterTextChanged(Editable s){

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // Empty saved text is skipped, so the field is left as it is.
        if(savedInstanceState!=null){
            String feedback=savedInstanceState.getString("feedback");
            if(!TextUtils.isEmpty(feedback)){
                et_feedback.setText(feedback);
                // Places the cursor after the last character; for example, restoring "abc" puts it
                // at index 3.
                et_feedback.setSelection(feedback.length());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Stores the current text, even when it is empty, under the same key that
        // onRestoreInstanceState reads.
        outState.putString("feedback",et_feedback.getText().toString());
    }
}
