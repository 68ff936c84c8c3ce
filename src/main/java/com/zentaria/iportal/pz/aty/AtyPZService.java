/*
 * Lists the functions read from the offline database under the argument "13" through
 * AllFunctionsAdapter. onCreate registers the activity with app before building the list. Both the
 * back button and the system back key end in onBackPressed, which unregisters it again.
 */
package com.zentaria.iportal.pz.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.AllFunctionsAdapter;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务
 */
public class AtyPZService extends AtyBase {

	private TextView title;
	private Button btn_back;
	private ListView lv_function_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_pz_service);
		app.addActivity(this);

		initView();
		initList();
	}

	private void initView() {
		title = (TextView) this.findViewById(skin.support.R.id.title);
		title.setText("");
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_function_list = (ListView) findViewById(R.id.lv_function_list);
	}

	private void initList(){
		// The helper's result is copied into a new list that the adapter receives.
		List<AllFunctionsViewItemInfo> emptyList = new ArrayList<AllFunctionsViewItemInfo>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(this);
		List<AllFunctionsViewItemInfo> functionList = dbHelper.getEmptyFunctionList("13");
		emptyList.addAll(functionList);
		AllFunctionsAdapter adapter = new AllFunctionsAdapter(AtyPZService.this,
				emptyList, R.layout.all_functions_view_item);
		lv_function_list.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base class handles every click before the back-button
		// case.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with app.addActivity in onCreate; removal happens after the base back handling.
		app.removeActivity(this);
	}
}
