/*
 * Lists FAQ categories fetched from the server and opens the chosen one in AtyWebView. onCreate
 * starts a background thread that builds the FAQ URL from the user ID and device ID, parses it
 * into list, then messages handler, which binds list to the ListView on the main thread. Item
 * clicks read the same list by position, so they depend on the adapter having been built from it.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zentaria.iportal.adapter.MessageTypeAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MessageTypeResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyFAQ extends AtyBase {

	private Button btn_back;
	private ListView lv_faq;
	/**
	 * Starts empty and is replaced by the parser result on the worker thread; the handler skips
	 * binding if that result is null.
	 */
	private List<MessageTypeResult> list = new ArrayList<MessageTypeResult>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_faq_view);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_faq = (ListView) findViewById(R.id.lv_faq);
		lv_faq.setOnItemClickListener(new FaqItemClickListener());
		// AtyBase provides the click listener interface; onClick below calls super before handling
		// the back button.
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// Without a network only the error dialog shows and the list stays unbound.
		if (getNetworkstate()) {
			new Thread(runnable).start();
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	protected class FaqItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GridViewItemInfo itemInfo = new GridViewItemInfo();
			// Each row's message URL and type become the page address and title.
			itemInfo.setWebURL(list.get(position).getMessageURL());
			itemInfo.setMenuName(list.get(position).getmType());
			itemInfo.setFlag(1);
			Intent intent = new Intent(AtyFAQ.this, AtyWebView.class);
			intent.putExtra("itemInfo", itemInfo);
			startActivity(intent);
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (list != null) {
				MessageTypeAdapter adapter = new MessageTypeAdapter(
						AtyFAQ.this, list, R.layout.residemenu_item);
				lv_faq.setAdapter(adapter);
			}
		}

	};
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			ResultParser parser = new ResultParser();
			String urlString;
			try {
				UrlConfig config = new UrlConfig();
				urlString = String.format(config.faqUrl,URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyFAQ.this)));
				list = parser.parseMessageTypes(urlString);
				// Binding goes through handler so the ListView is touched on the main thread; an
				// exception skips this step and leaves the list empty.
				handler.sendMessage(handler.obtainMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
