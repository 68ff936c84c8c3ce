/*
 * Shows the user's score and time with a reward count and reward type, all read from the launching
 * Intent. onCreate stores the four extras in fields and only then calls initView. initView binds
 * the views, writes the values into them and registers this activity as the click listener for
 * three buttons, each of which closes the screen.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportalandroidspeed.R;

public class AtyHappyTimeWisdomPkTrue extends AtyBase implements View.OnClickListener {

    private String num;
    private String rewardType;
    private String user_score;
    private String user_time;
    private TextView wisdom_pk_result_num;
    private TextView wisdom_pk_result_type;
    private TextView title;
    private Button wisdom_pk_result_true_left;
    private Button wisdom_pk_result_true_right;
    private Button btn_back;
    private TextView wisdom_user_score_true;
    private TextView wisdom_user_time_true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_happy_time_wisdom_pk_true);
        // The extras must be read before initView, because initView writes these fields into the
        // views; all four are expected as String values, or getStringExtra returns null.
        Intent intent = getIntent();
        num = intent.getStringExtra("NUM");
        rewardType = intent.getStringExtra("REWARDTYPE");
        user_score = intent.getStringExtra("MYSCORE");
        user_time = intent.getStringExtra("MYTIME");
        initView();
    }

    private void initView() {
        wisdom_pk_result_num = (TextView) this.findViewById(R.id.wisdom_pk_result_num);
        wisdom_pk_result_type = (TextView) this.findViewById(R.id.wisdom_pk_result_type);
        title = (TextView) this.findViewById(skin.support.R.id.title);
        wisdom_pk_result_true_left = (Button) this.findViewById(R.id.wisdom_pk_result_true_left);
        wisdom_pk_result_true_right = (Button) this.findViewById(R.id.wisdom_pk_result_true_right);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        wisdom_user_score_true = (TextView) this.findViewById(R.id.wisdom_user_score_true);
        wisdom_user_time_true = (TextView) this.findViewById(R.id.wisdom_user_time_true);

        // The score is shown exactly as received; only the time is reformatted.
        wisdom_user_score_true.setText(user_score);
        // Time arrives in seconds and is shown as mm:ss
        if (!TextUtils.isEmpty(user_time)) {
            String user_minute = "";
            String user_second = "";
            // The seconds are split into minutes and seconds, and each is padded to two digits: 59
            // gives 00:59 and 600 gives 10:00. Minutes are not capped, so 6000 gives 100:00, and a
            // non-numeric string makes parseInt throw NumberFormatException.
            int Intuser_time = Integer.parseInt(user_time);
            int minute = Intuser_time / 60;
            int second = Intuser_time % 60;

            if (minute < 10 && minute > 0) {
                user_minute = "0" + Integer.toString(minute);
            } else if(minute == 0){
                user_minute = "00";
            }
            else if (minute >= 10) {
                user_minute = Integer.toString(minute);
            }

            if (second == 0) {
                user_second = "00";
            }
            else if (second > 0 && second < 10) {
                user_second = "0" + Integer.toString(second);
            } else if (second >= 10) {
                user_second = Integer.toString(second);
            }
            String time = user_minute + ":" + user_second;
            wisdom_user_time_true.setText(time);
        }

        title.setText("擂台");
        if (num != null) {
        }
        wisdom_pk_result_num = (TextView) this.findViewById(R.id.wisdom_pk_result_num);
        wisdom_pk_result_type = (TextView) this.findViewById(R.id.wisdom_pk_result_type);
        title = (TextView) this.findViewById(skin.support.R.id.title);
        wisdom_pk_result_true_left = (Button) this.findViewById(R.id.wisdom_pk_result_true_left);
        wisdom_pk_result_true_right = (Button) this.findViewById(R.id.wisdom_pk_result_true_right);
        btn_back = (Button) this.findViewById(R.id.btn_back);
        title.setText("擂台");
        // The reward count and type are written only when their extra was present, so a missing
        // one leaves the layout's own text in that view.
        if (num != null) {
            wisdom_pk_result_num.setText(num);
        }
        if (rewardType != null) {
            wisdom_pk_result_type.setText(rewardType);
        }
        // Listeners are attached only after the buttons have been looked up above, and each
        // registered button leads to onClick.
        btn_back.setOnClickListener(this);
        wisdom_pk_result_true_left.setOnClickListener(this);
        wisdom_pk_result_true_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // AtyBase's onClick runs first on every click, before the id is matched.
        super.onClick(v);
        // Each listed button calls finish() to end the activity, and any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.wisdom_pk_result_true_left:
                finish();
                break;
            case R.id.wisdom_pk_result_true_right:
                finish();
                break;
            default:
                break;
        }
    }
}
