/*
 * Builds a set of clickable tiles from locally stored menu items and routes a tap to the screen
 * each one names. onCreateView sets the header title from the "title" argument. It then queries
 * OfflineDBHelper for group "4" items under the menu id of the "itemInfo" argument and inflates
 * one tile per item. Each tile keeps its GridViewItemInfo as its tag, so onClick can hand it to
 * clickStartAty on a locally created AtyGridView.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

/**
 * 攻略
 */
public class FrgStrategy extends FrgBase implements View.OnClickListener{
	private View rootView;
	private Context context;
	private TextView title;
	private LinearLayout strategyLayout;
	private int columnCount = 0;
	private int rowCount = 0;
	private AtyGridView gridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.frg_strategy, container, false);
		context = getActivity();
		// Created only to reuse its clickStartAty routing; it is not launched from here, so
		// initData is left empty.
		gridView = new AtyGridView() {
			
			@Override
			protected void initData() {
				
			}
		};
		bindHeader();
		loadItems();
		return rootView;
	}
	
	private void bindHeader(){
		title = (TextView)rootView.findViewById(skin.support.R.id.title);
		strategyLayout = (LinearLayout)rootView.findViewById(R.id.ll_strategy);
		// This method and loadItems both read getArguments(), so the fragment must be created with
		// arguments.
		title.setText(getArguments().getString("title"));
	}
	
	private void loadItems(){
		OfflineDBHelper offlineHelper = new OfflineDBHelper(context);
		List<GridViewItemInfo> items = offlineHelper
				.getMenuItemsByGroupAndParent("4", ((GridViewItemInfo)getArguments().getSerializable("itemInfo")).getMenuID());
		for (GridViewItemInfo itemInfo : items) {
			addItemView(itemInfo);
		}
	}
	
	private void addItemView(GridViewItemInfo itemInfo){
		RelativeLayout item = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.frg_strategy_item, null);
		ImageView imgPic = (ImageView)item.findViewById(R.id.img_pic);
		ImageView imgBg = (ImageView)item.findViewById(R.id.img_bg);
		TextView title = (TextView)item.findViewById(R.id.tv_title);
		// Only the first KeyUrl parsed from the item's JSON args is used; an empty array makes
		// get(0) throw.
		List<KeyUrl> keyUrls = JSONArray.parseArray(itemInfo.getArgs(), KeyUrl.class);
		KeyUrl keyUrl1 = keyUrls.get(0);
		// The content holds two image URLs separated by a comma: picture first, background second
		Glide.with(context).load(keyUrl1.getContent().substring(0, keyUrl1.getContent().indexOf(","))).into(imgPic);
		Glide.with(context).load(keyUrl1.getContent().substring(keyUrl1.getContent().indexOf(",")+1, keyUrl1.getContent().length())).into(imgBg);
		
		title.setText(itemInfo.getMenuName());
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Every tile gets the same weight, so the layout splits its space equally: with three
		// tiles, each takes a third.
		params.weight = 1.0f;
		
		item.setLayoutParams(params);
		item.setTag(itemInfo);
		item.setOnClickListener(this);
		strategyLayout.addView(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The tag set in addItemView carries the tile's menu item, and the view id is passed along
		// with it.
		gridView.clickStartAty((GridViewItemInfo)v.getTag(), context, v.getId());
	}
	

}
