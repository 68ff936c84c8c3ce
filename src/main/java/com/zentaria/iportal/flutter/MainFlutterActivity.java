/*
 * On creation, runs the shared AtyBase setup and then shows the activity_main_flutter layout; it
 * does nothing else.
 */
package com.zentaria.iportal.flutter;

import android.os.Bundle;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class MainFlutterActivity extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flutter);

    }

}
