/*
 * Hub screen of the information census. It registers itself with the App and lists entries for
 * diplomas, licences, work experience, personal info, skill certification, family and relatives,
 * opening the matching screen for each tap.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyHrMsgCensusMain extends AtyBase{
	
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_hr_msg_census_main);
				
		app=App.getInstance();
		// Registered with the App here and removed again in onBackPressed.
		app.addActivity(this);
		
		initView();
	}

	private void initView() {
		title=(TextView)findViewById(skin.support.R.id.title);
		title.setText("信息普查");
		
		// The back button and every entry send their clicks to this activity's onClick, which
		// dispatches by view id.
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.tv_Diploma).setOnClickListener(this);
		findViewById(R.id.tv_Licence).setOnClickListener(this);
		findViewById(R.id.tv_Experience).setOnClickListener(this);
		findViewById(R.id.tv_PersonalInfo).setOnClickListener(this);
		findViewById(R.id.tv_SkillCertification).setOnClickListener(this);
		findViewById(R.id.tv_Family).setOnClickListener(this);
		findViewById(R.id.tv_Relatives).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_Diploma:
			// Each entry only starts its screen; this hub stays open beneath it and stays
			// registered with the App.
			startActivity(new Intent(this, AtyDiploma.class));
			break;
		case R.id.tv_Experience:
			startActivity(new Intent(this, AtyWorkExperience.class));
			break;
		case R.id.tv_Family:
			startActivity(new Intent(this, AtyFamily.class));
			break;
		case R.id.tv_Licence:
			startActivity(new Intent(this, AtyLicence.class));
			break;
		case R.id.tv_PersonalInfo:
			startActivity(new Intent(this, AtyPersonalInfo.class));
			break;
		case R.id.tv_Relatives:
			startActivity(new Intent(this, AtyCloseRelativesOfTheGroup.class));
			break;
		case R.id.tv_SkillCertification:
			startActivity(new Intent(this, AtySkillCertification.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The on-screen back button also ends up here, so both ways back remove the screen from the
	 * App after the normal back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

}
