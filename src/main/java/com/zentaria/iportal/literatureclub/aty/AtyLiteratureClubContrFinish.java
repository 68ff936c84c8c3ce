/*
 * Confirmation screen with a fixed title, a back button that closes it, and a progress button that
 * opens AtyLiteratureClubDraftsProgress and then closes this screen.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.aty.AtyBase;

import skin.support.R;

public class AtyLiteratureClubContrFinish extends AtyBase {

    /**
     * R here is skin.support.R, so the title id comes from that library, while the layout and
     * button ids use the app's own R.
     */
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zentaria.iportalandroidspeed.R.layout.aty_literature_club_contr_finish);
        ButterKnife.bind(this);

        title.setText("投稿");
    }

    @OnClick(com.zentaria.iportalandroidspeed.R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(com.zentaria.iportalandroidspeed.R.id.btn_progress)
    void onBtnProgressClick() {
        startActivity(new Intent(this, AtyLiteratureClubDraftsProgress.class));
        onBackPressed();
    }
}
