/*
 * Hosts a home fragment and a mine fragment, both declared in the layout, and switches between
 * them from a two-item bottom bar. Selecting a tab shows its fragment and hides the other in one
 * transaction, marks the tab with the pressed icon and highlight colour, and reloads that
 * fragment. On restart both fragments reload. On stop and on back the home fragment stops
 * location.
 */
package com.zentaria.iportal.food.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

public class AtyPersonalTailor extends AtyBase implements View.OnClickListener{
	private Fragment frg_food_home;
	private Fragment frg_food_mine;
	private LinearLayout ll_home;
	private LinearLayout ll_mine;
	private ImageView img_home;
	private ImageView img_mine;
	private TextView tv_home;
	private TextView tv_mine;
	
	private FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_personal_tailor);
		app=App.getInstance();
		app.addActivity(this);
		initView();
		// The home tab is selected on every create.
		showHome();
	}
	private void initView() {
		
		// The casts below assume these ids hold a FrgPersonalTailorHome and a
		// FrgPersonalTailorMine.
		frg_food_home = getSupportFragmentManager().findFragmentById(R.id.frg_food_home);
		frg_food_mine = getSupportFragmentManager().findFragmentById(R.id.frg_food_mine);
		ll_home = (LinearLayout)findViewById(R.id.ll_home);
		ll_mine = (LinearLayout)findViewById(R.id.ll_mine);
		
		img_home = (ImageView)findViewById(R.id.img_home);
		img_mine = (ImageView)findViewById(R.id.img_mine);
		
		tv_home = (TextView)findViewById(R.id.tv_home);
		tv_mine = (TextView)findViewById(R.id.tv_mine);
		
		ll_home.setOnClickListener(this);
		ll_mine.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
	} 
	
	private void showHome() {
		// Showing one fragment and hiding the other in a single commit keeps exactly one visible.
		fragmentManager.beginTransaction()
					   .show(frg_food_home)
					   .hide(frg_food_mine).commit();
		img_home.setImageDrawable(getResources().getDrawable(R.drawable.personal_tailor_home_pressed));
		img_mine.setImageDrawable(getResources().getDrawable(R.drawable.personal_tailor_mine));
		tv_home.setTextColor(getResources().getColor(R.color.personal_tailor));
		tv_mine.setTextColor(getResources().getColor(R.color.gray));
		final FrgPersonalTailorHome homeFragment = (FrgPersonalTailorHome) frg_food_home;
		// Instant messages reload each time the home tab is selected, including the first show.
		homeFragment.loadInstantMessages();
	}
	
	private void showMine() {
		fragmentManager.beginTransaction()
		   			   .show(frg_food_mine)
		   			   .hide(frg_food_home).commit();
		img_home.setImageDrawable(getResources().getDrawable(R.drawable.personal_tailor_home));
		img_mine.setImageDrawable(getResources().getDrawable(R.drawable.personal_tailor_mine_pressed));
		tv_home.setTextColor(getResources().getColor(R.color.gray));
		tv_mine.setTextColor(getResources().getColor(R.color.personal_tailor));
		final FrgPersonalTailorMine mineFragment = (FrgPersonalTailorMine) frg_food_mine;
		// Mine data reloads on every switch to this tab.
		mineFragment.loadData();
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_home:
			showHome();
			break;
		case R.id.ll_mine:
			showMine();
			break;
		default:
			break;
		}
		
	}  
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		final FrgPersonalTailorHome homeFragment = (FrgPersonalTailorHome) frg_food_home;
		// Location is stopped here as well as in onStop.
		homeFragment.stopLocation();
	}
	/**
	 * Forwards the flag to the home fragment's apply view, whichever tab is showing.
	 */
	public void showApply(Boolean isVisible){
		final FrgPersonalTailorHome homeFragment = (FrgPersonalTailorHome) frg_food_home;
		homeFragment.setApplyRunningManVisible(isVisible);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Both fragments reload on return, not only the visible one.
		final FrgPersonalTailorMine mineFragment = (FrgPersonalTailorMine) frg_food_mine;
		mineFragment.loadData();

		final FrgPersonalTailorHome homeFragment = (FrgPersonalTailorHome) frg_food_home;
		homeFragment.loadInstantMessages();
	}
	@Override
	protected void onStop() {
		// Location stops whenever the activity leaves the screen.
		super.onStop();
		final FrgPersonalTailorHome homeFragment = (FrgPersonalTailorHome) frg_food_home;
		homeFragment.stopLocation();
	}
}
