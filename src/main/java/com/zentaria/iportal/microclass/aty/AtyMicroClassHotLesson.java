/*
 * Hosts three hot-lesson tabs, each backed by a fragment declared in the layout, and switches
 * between them by showing one fragment and hiding the other two. The tab headers are ly_online,
 * ly_classroom and ly_online_caa, and tapping one calls the matching show method. That method also
 * moves the underline view and the purple text highlight to the chosen tab. Each header's tag
 * records whether its fragment has been asked to load, so a fragment's load method runs only the
 * first time its tab is shown.
 */
package com.zentaria.iportal.microclass.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

public class AtyMicroClassHotLesson extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private ImageView img_close;
	private MyListView mylistview;
	

	private TextView tv_online, tv_classroom, tv_online_caa;
	private LinearLayout ly_online, ly_classroom, ly_online_caa;
	private View view_online, view_classroom, view_online_caa;

	/**
	 * These are looked up from the fragment manager by layout id, not created here. The show
	 * methods cast them to FrgHotLessonOnline, FrgHotLessonClassroom and FrgHotLessonOnlineCAA, so
	 * the layout must declare fragments of those types.
	 */
	private Fragment fragment_online, fragment_classroom, fragment_online_caa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_hot_lesson);
		// Registers with the application's activity list; onBackPressed removes it again.
		app.addActivity(this);

		initView();
	}

	private void initView() {
		ly_online_caa = (LinearLayout) findViewById(R.id.ly_online_caa);
		tv_online_caa = (TextView) findViewById(R.id.tv_online_caa);
		view_online_caa = findViewById(R.id.view_online_caa);
		img_close = (ImageView) findViewById(R.id.img_close);

		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		mylistview = (MyListView) findViewById(R.id.mylistview);
		tv_online = (TextView) findViewById(R.id.tv_online);
		tv_classroom = (TextView) findViewById(R.id.tv_classroom);
		view_online = findViewById(R.id.view_online);
		view_classroom = findViewById(R.id.view_classroom);
		ly_online = (LinearLayout) findViewById(R.id.ly_online);
		ly_classroom = (LinearLayout) findViewById(R.id.ly_classroom);

		fragment_online = getSupportFragmentManager().findFragmentById(R.id.fragment_online);
		fragment_classroom = getSupportFragmentManager().findFragmentById(R.id.fragment_classroom);
		fragment_online_caa = getSupportFragmentManager().findFragmentById(R.id.fragment_online_caa);

		// The title comes from the launching intent's "Name" extra.
		title.setText(getIntent().getStringExtra("Name"));

		btn_back.setOnClickListener(this);
		ly_online.setOnClickListener(this);
		ly_classroom.setOnClickListener(this);
		ly_online_caa.setOnClickListener(this);
		img_close.setOnClickListener(this);
		
		// tag 1: tab content not loaded yet, 2: already loaded
		ly_online.setTag(1);
		ly_classroom.setTag(1);
		ly_online_caa.setTag(1);

		// This call must follow the setTag calls, because every show method unboxes the header tag
		// with an int cast and a missing tag would throw. Opening on the online tab also triggers
		// that tab's first load.
		showOnline();
	}

	private void showOnline() {
		// Each show or hide goes in its own transaction and is committed separately, so the three
		// changes are queued one by one rather than applied as a single swap.
		getSupportFragmentManager().beginTransaction().show(fragment_online).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_classroom).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_online_caa).commit();
		view_online.setVisibility(View.VISIBLE);
		view_classroom.setVisibility(View.INVISIBLE);
		view_online_caa.setVisibility(View.INVISIBLE);

		tv_online.setTextColor(getResources().getColor(R.color.micro_purple));
		tv_classroom.setTextColor(getResources().getColor(R.color.micro_gray));
		tv_online_caa.setTextColor(getResources().getColor(R.color.micro_gray));
		
		// Lazy load: a tag of 1 means not yet loaded, so the first visit sets it to 2 and calls
		// loadHotLessons. Later visits only switch visibility and colours and leave the fragment's
		// content as it was.
		if (((int) ly_online.getTag()) == 1) {
			ly_online.setTag(2);
			((FrgHotLessonOnline)fragment_online).loadHotLessons();
		}
	}

	private void showClassroom() {
		getSupportFragmentManager().beginTransaction().hide(fragment_online).commit();
		getSupportFragmentManager().beginTransaction().show(fragment_classroom).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_online_caa).commit();
		view_online.setVisibility(View.INVISIBLE);
		view_classroom.setVisibility(View.VISIBLE);
		view_online_caa.setVisibility(View.INVISIBLE);

		tv_online.setTextColor(getResources().getColor(R.color.micro_gray));
		tv_classroom.setTextColor(getResources().getColor(R.color.micro_purple));
		tv_online_caa.setTextColor(getResources().getColor(R.color.micro_gray));
		// Same first-visit check as showOnline, here calling the classroom fragment's loadLessons.
		if (((int) ly_classroom.getTag()) == 1) {
			ly_classroom.setTag(2);
			((FrgHotLessonClassroom)fragment_classroom).loadLessons();
		}
	}

	private void showOnlineForCAA() {
		getSupportFragmentManager().beginTransaction().hide(fragment_online).commit();
		getSupportFragmentManager().beginTransaction().hide(fragment_classroom).commit();
		getSupportFragmentManager().beginTransaction().show(fragment_online_caa).commit();
		view_online.setVisibility(View.INVISIBLE);
		view_classroom.setVisibility(View.INVISIBLE);
		view_online_caa.setVisibility(View.VISIBLE);

		tv_online.setTextColor(getResources().getColor(R.color.micro_gray));
		tv_classroom.setTextColor(getResources().getColor(R.color.micro_gray));
		tv_online_caa.setTextColor(getResources().getColor(R.color.micro_purple));
		// Same first-visit check again, calling loadHotLessons on the CAA fragment.
		if (((int) ly_online_caa.getTag()) == 1) {
			ly_online_caa.setTag(2);
			((FrgHotLessonOnlineCAA)fragment_online_caa).loadHotLessons();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(AtyMicroClassHotLesson.this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tab headers switch fragments in place; only back and close leave the screen.
		switch (v.getId()) {
		case R.id.ly_online:
			showOnline();
			break;
		case R.id.ly_classroom:
			showClassroom();
			break;
		case R.id.ly_online_caa:
			showOnlineForCAA();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_close:
			// Passes the micro-class package name to app.finishActivities instead of finishing
			// only this screen.
			app.finishActivities("com.zentaria.iportal.microclass");
			break;
		}
	}

}
