/*
 * Opens the full feedback list screen by setting the aty_feedback_list layout; nothing else
 * happens here.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;

import com.zentaria.iportalandroidspeed.R;

public class AtyMyAdviceFeedBacks extends AtyBase {// 全部反馈建议

    @Override
    protected void onCreate(Bundle oldInstance) {
        super.onCreate(oldInstance);
        this.setContentView(R.layout.aty_feedback_list);
    }

}
