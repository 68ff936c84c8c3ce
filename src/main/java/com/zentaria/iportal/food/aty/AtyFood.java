/*
 * Hosts the food section's main screen: a home fragment and a mine fragment taken from the layout,
 * under a four-item bottom bar for home, shop, cart and mine. onCreate looks up the fragments and
 * views, then shows home. Switching tabs shows one fragment and hides the other in a single
 * transaction, then gives the chosen tab its pressed icon and R.color.food_main text while the
 * other tabs turn gray. showHome also casts the home fragment to FrgFoodHome and calls loadData,
 * so the layout's fragment must be of that class.
 */
package com.zentaria.iportal.food.aty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportalandroidspeed.R;

/**
 * 点餐首页
 */
public class AtyFood extends AtyBase  implements View.OnClickListener{
	
	/** 碎片管理器 */
	private FragmentManager fragmentManager;
	/** 首页碎片 */
	private Fragment frg_food_home;
	/** 我的碎片 */
	private Fragment frg_food_mine;
	
	/** 首页布局 */
	private LinearLayout ll_home;
	/** 门店布局 */
	private LinearLayout ll_shop;
	/** 购物车布局 */
	private LinearLayout ll_shoppping_cart;
	/** 我的布局 */
	private LinearLayout ll_mine;
	
	/** 首页图片 */
	private ImageView img_home;
	/** 门店图片 */
	private ImageView img_shop;
	/** 购物车图片 */
	private ImageView img_shoppping_cart;
	/** 我的图片 */
	private ImageView img_mine;
	
	/** 首页文字 */
	private TextView tv_home;
	/** 门店文字 */
	private TextView tv_shop;
	/** 购物车文字 */
	private TextView tv_shoppping_cart;
	/** 我的文字 */
	private TextView tv_mine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_food);
		// initView must run first, because showHome uses fragmentManager and the views that
		// initView assigns.
		initView();
		showHome();
	}
	
	/**
	 * 初始化视图.
	 */
	private void initView() {
		 //获取首页碎片
		frg_food_home = getSupportFragmentManager().findFragmentById(
				R.id.frg_food_home);
		 //获取我的碎片
		frg_food_mine = getSupportFragmentManager().findFragmentById(
				R.id.frg_food_mine);
		 //获取首页布局
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		 //获取门店布局
		ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
		 //获取购物车布局
		ll_shoppping_cart = (LinearLayout) findViewById(R.id.ll_shoppping_cart);
		 //获取我的布局
		ll_mine = (LinearLayout) findViewById(R.id.ll_mine);
		 //获取首页图片
		img_home = (ImageView) findViewById(R.id.img_home);
		 //获取门店图片
		img_shop = (ImageView) findViewById(R.id.img_shop);
		 //获取购物车图片
		img_shoppping_cart = (ImageView) findViewById(R.id.img_shoppping_cart);
		 //获取我的图片
		img_mine = (ImageView) findViewById(R.id.img_mine);
		 //获取首页文字
		tv_home = (TextView) findViewById(R.id.tv_home);
		 //获取门店文字
		tv_shop = (TextView) findViewById(R.id.tv_shop);
		 //获取购物车文字
		tv_shoppping_cart = (TextView) findViewById(R.id.tv_shoppping_cart);
		 //获取我的文字
		tv_mine = (TextView) findViewById(R.id.tv_mine);
		//设置变量ll_home的点击事件
		ll_home.setOnClickListener(this);
		 //设置ll_shop的点击监听
		ll_shop.setOnClickListener(this);
		 //设置ll_shoppping_cart的点击监听
		ll_shoppping_cart.setOnClickListener(this);
		 //设置ll_mine的点击监听
		ll_mine.setOnClickListener(this);
		// This is the same manager the fragments were looked up through; it is assigned last, so
		// nothing earlier in initView can use fragmentManager.
		fragmentManager = getSupportFragmentManager();
	}
	
	/**
	 * 显示首页.
	 */
	private void showHome(){
		//显示frg_food_home
		fragmentManager.beginTransaction().show(frg_food_home).hide(frg_food_mine).commit();
		//将img_home设置为点击状态
		img_home.setImageDrawable(getResources().getDrawable(R.drawable.food_home_pressed));
		//将img_shop设置为普通状态
		img_shop.setImageDrawable(getResources().getDrawable(R.drawable.food_shop));
		//将img_shoppping_cart设置为普通状态
		img_shoppping_cart.setImageDrawable(getResources().getDrawable(R.drawable.food_shopping_cart));
		//将img_mine设置为普通状态
		img_mine.setImageDrawable(getResources().getDrawable(R.drawable.food_mine));
		//将tv_home设置为点击状态
		tv_home.setTextColor(getResources().getColor(R.color.food_main));
		//将tv_shop设置为普通状态
		tv_shop.setTextColor(getResources().getColor(R.color.gray));
		//将tv_shoppping_cart设置为普通状态
		tv_shoppping_cart.setTextColor(getResources().getColor(R.color.gray));
		//将tv_mine设置为普通状态
		tv_mine.setTextColor(getResources().getColor(R.color.gray));
		//加载数据
		((FrgFoodHome) frg_food_home).loadData();
	}
	
	/**
	 * Show mine.
	 */
	private void showMine(){
		//显示frg_food_mine
		fragmentManager.beginTransaction().show(frg_food_mine).hide(frg_food_home).commit();
		//将img_home设置为普通状态
		img_home.setImageDrawable(getResources().getDrawable(R.drawable.food_home));
		//将img_shop设置为普通状态
		img_shop.setImageDrawable(getResources().getDrawable(R.drawable.food_shop));
		//将img_shoppping_cart设置为普通状态
		img_shoppping_cart.setImageDrawable(getResources().getDrawable(R.drawable.food_shopping_cart));
		//将img_mine设置为点击状态
		img_mine.setImageDrawable(getResources().getDrawable(R.drawable.food_mine_pressed));
		//将tv_home设置为普通状态
		tv_home.setTextColor(getResources().getColor(R.color.gray));
		//将tv_shop设置为普通状态
		tv_shop.setTextColor(getResources().getColor(R.color.gray));
		//将tv_shoppping_cart设置为普通状态
		tv_shoppping_cart.setTextColor(getResources().getColor(R.color.gray));
		//将tv_mine设置为点击状态
		tv_mine.setTextColor(getResources().getColor(R.color.food_main));
	}

	@Override
	public void onClick(View v) {
		// A home tap re-runs showHome even when home is already visible, so each tap reloads the
		// home fragment's data; the mine tab loads nothing.
		switch (v.getId()) {
		case R.id.ll_home:
			//首页
			showHome();
			break;
		case R.id.ll_mine:
			//我的
			showMine();
			break;

		// Taps on ll_shop and ll_shoppping_cart also reach this listener but fall through to here,
		// so they change neither the fragments nor the tab colors.
		default:
			break;
		}
	}
}
