/*
 * Shows a user's door-access permissions: a summary list at the top of a pull-to-refresh list,
 * followed by one page of exception records at a time. On creation TotalTask fetches the summary
 * and two photo URLs. After that, searches, filter submissions and pulls call initDataDetail,
 * which sends the keyword, filter ids and page number, each encrypted and URL-encoded, to
 * ExceptionTask. Both tasks show the shared progress dialog and start a ten-minute CountDownTimer
 * that cancels them. On the UI thread they rewrite the activity fields that GuardDetailAdapter
 * reads when it redraws. Row 0 is always the header, rebuilt on every redraw from flag, flagF,
 * content, pageFlag, totalPage and totalRecord.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.EntranceUpAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.certificate.BigPicBitmapActivity;
import com.zentaria.iportal.bean.EntranceException;
import com.zentaria.iportal.bean.EntranceExceptionList;
import com.zentaria.iportal.bean.EntranceScreen;
import com.zentaria.iportal.bean.EntranceScreenList;
import com.zentaria.iportal.bean.EntranceTotal;
import com.zentaria.iportal.bean.EntranceTotalUp;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyEntranceListView;
import com.evvavio.utlis.TipUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门禁权限
 * 
 */
public class AtyEntranceGuard extends AtyBase implements View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private MyEntranceListView entrance_listview_detail;

	/**
	 * Title-bar text that works as a button; tapping it opens AtyEntranceException.
	 */
	private TextView tv_name_suspend;

	/**
	 * flag = 1 是选项,2是关闭 默认为开启
	 */
	private String flag = "1";
	/**
	 * Comma-joined filter ids from the filter dialog. They stay empty when nothing was chosen in
	 * that category or when a chosen name contains 全部.
	 */
	private String areaList = "";
	private String statusList = "";
	private String buList = "";

	private GuardDetailAdapter detailAdapter = null;
	private int page = 1;
	/**
	 * Page number shown in the header. It is copied from page only after a page loads with isOk 1,
	 * and it is reset to 0 when isOk is 2.
	 */
	private String pageFlag = "0";
	/**
	 * Total page count as text from the server. onLoadMore compares it with page as strings, so
	 * load-more makes no request once they match.
	 */
	private String totalPage = "0";
	private String totalRecord = "0";

	/**
	 * Filter summary shown in the header. The filter dialog's submit callback rebuilds it.
	 */
	private String flagF = "区域 :全部;状态 :全部;BU:全部";
	private ProgressDialog progressDialog;
	private List<EntranceExceptionList> listDetail = new ArrayList<EntranceExceptionList>();
	/**
	 * "refresh" or "more" after a pull, "" for a new search. It tells handleException which list
	 * indicator to stop.
	 */
	private String refreshOrMore = "";

	/**
	 * Adapter rows. handleException adds one map several times, so every row refers to the same
	 * map, and key i holds row i: key 0 holds the EntranceTotalUp list for the header, and keys
	 * 1..n hold the records. The adapter reads row p as listData.get(p).get(p), so keys must equal
	 * positions.
	 */
	private List<Map<Integer, Object>> listData = new ArrayList<Map<Integer, Object>>();
	/**
	 * Summary rows from TotalTask. handleException puts them back under key 0 so the header keeps
	 * showing them after each page load.
	 */
	private List<EntranceTotalUp> listUp = new ArrayList<EntranceTotalUp>();
	/**
	 * Trimmed search keyword. It is sent with each page request and written back into the header's
	 * field after a redraw.
	 */
	private String content = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_entrance_guard);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);
		// Runs after the dialog is built, because TotalTask.onPreExecute shows it.
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);

		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		entrance_listview_detail = (MyEntranceListView) findViewById(R.id.entrance_listview_detail);
		title.setText("门禁权限");
		// Seeds the header row with an empty map. Until TotalTask succeeds, items.get(0).get(0) is
		// null and the header's summary list is empty.
		Map<Integer, Object> map = new HashMap<Integer, Object>();
		listData.add(map);
		detailAdapter = new GuardDetailAdapter(this, listData,
				R.layout.aty_entrance_detail_item);
		entrance_listview_detail.setAdapter(detailAdapter);
		tv_name_suspend.setVisibility(View.VISIBLE);
		tv_name_suspend.setText("过门异常");
		btn_back.setOnClickListener(this);
		tv_name_suspend.setOnClickListener(this);
		// 设置是否支持下拉刷新，开启和关闭
		entrance_listview_detail.setEnablePullRefresh(true);
		// 设置加载更多，开启与关闭
		entrance_listview_detail.setEnableLoadMore(false);

		// Pull-to-refresh goes back one page and load-more goes forward one. Each replaces the
		// shown rows rather than appending, because handleException clears listData. page changes
		// before the request, and handleException steps it back if the request fails.
		entrance_listview_detail
				.setMyListViewListener(new MyEntranceListView.MyEntranceListener() {

					@Override
					public void onRefresh() {
						refreshOrMore = "refresh";
						// Page 1 has nothing earlier to load, so only the refresh indicator is
						// stopped.
						if (page == 1) {
							entrance_listview_detail.refreshComplete();
						} else {
							page--;
							initDataDetail();
						}
					}

					@Override
					public void onLoadMore() {
						refreshOrMore = "more";
						// With page 3 and totalPage "3" no request is made; the indicator is
						// simply stopped.
						if (Integer.toString(page).equals(totalPage)) {
							entrance_listview_detail.loadMoreComplete();
						} else {
							page++;
							initDataDetail();
						}
					}
				});
	}

	private void initDataDetail() {
		// Collapses the filter panel on the next header redraw.
		flag = "2";
		// Each value is encrypted, then URL-encoded, and filled into the endpoint format in this
		// order: user id, area, status and BU ids, keyword, page, the literal 1, then the
		// encrypted IMEI. The order must match the format's placeholders.
		String url = String.format(new ApiEndpoints().entranceExceptionUrl,
				URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtil.encrypt(areaList)),
				URLEncoder.encode(AppUtil.encrypt(statusList)),
				URLEncoder.encode(AppUtil.encrypt(buList)),
				URLEncoder.encode(AppUtil.encrypt(content)),
				URLEncoder.encode(AppUtil.encrypt(Integer.toString(page))), "1",
				URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		// Without a network only the error dialog appears. No task runs, so handleException is not
		// reached for this request.
		if (getNetworkstate()) {
			new ExceptionTask().execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	private void initData() {
		// Requests the summary list and photo URLs using the encrypted user id, the literal 1 and
		// the encrypted IMEI.
		String url = String
				.format(new ApiEndpoints().entranceTotalUrl,
						URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						"1",
						URLEncoder.encode(AppUtil
								.getEncryptedImei(AtyEntranceGuard.this)));
		if (getNetworkstate()) {
			new TotalTask().execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from App's list after the default back handling.
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not stay attached to a finished activity while a task
		// or image load is still running.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * ListView Adapter
	 * 
	 */
	protected class GuardDetailAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The same list object as listData, so changes the tasks make appear after
		 * notifyDataSetChanged.
		 */
		private List<Map<Integer, Object>> items;
		private int layoutRes;
		private LayoutInflater inflater;
		/**
		 * Photo URL set by TotalTask. A null or empty value hides the see-photo link.
		 */
		private String guardPicUrl;
		/**
		 * Fallback photo URL, loaded when guardPicUrl fails to load.
		 */
		private String defaultGuardPic;

		public String getGuardPicUrl() {
			return guardPicUrl == null ? "" : guardPicUrl;
		}

		public void setGuardPicUrl(String guardPicUrl) {
			this.guardPicUrl = guardPicUrl;
		}

		public String getDefaultGuardPic() {
			return defaultGuardPic == null ? "" : defaultGuardPic;
		}

		public void setDefaultGuardPic(String defaultGuardPic) {
			this.defaultGuardPic = defaultGuardPic;
		}

		public GuardDetailAdapter(Context context,
				List<Map<Integer, Object>> items, int layoutRes) {
			this.context = context;
			this.items = items;
			this.layoutRes = layoutRes;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 0 is always the header. Header and record rows are both inflated anew on
			// every call, ignoring convertView, so the header's views and listeners are rebuilt
			// from the activity fields on each redraw.
			if (position == 0) {
				convertView = inflater.inflate(R.layout.aty_entrance_head,
						null);
				TextView entrance_page = (TextView) convertView
						.findViewById(R.id.entrance_page);
				TextView entrance_total_page = (TextView) convertView
						.findViewById(R.id.entrance_total_page);
				TextView entrance_total_record = (TextView) convertView
						.findViewById(R.id.entrance_total_record);

				TextView entrance_back_content = (TextView) convertView
						.findViewById(R.id.entrance_back_content);
				Button entrance_btn_search = (Button) convertView
						.findViewById(R.id.entrance_btn_search);
				EditText entrance_edt_content = (EditText) convertView
						.findViewById(R.id.entrance_edt_content);
				LinearLayout entrance_show_ly = (LinearLayout) convertView
						.findViewById(R.id.entrance_show_ly);
				LinearLayout entrance_ly_screen = (LinearLayout) convertView
						.findViewById(R.id.entrance_ly_screen);
				RelativeLayout entrance_relativelayout = (RelativeLayout) convertView
						.findViewById(R.id.entrance_relativelayout);
				ImageView entrance_img = (ImageView) convertView
						.findViewById(R.id.entrance_img);

				ListView entrance_listview_total = (ListView) convertView
						.findViewById(R.id.entrance_listview_total);
				
				TextView tv_see_photo = (TextView) convertView.findViewById(R.id.tv_see_photo);
				if (!StringUtils.isNullOrEmpty(guardPicUrl)) {
					tv_see_photo.setVisibility(View.VISIBLE);
				} else {
					tv_see_photo.setVisibility(View.GONE);
				}
				// On success the photo is saved to a Uri and opened in BigPicBitmapActivity. On
				// failure the default photo is tried the same way.
				tv_see_photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!StringUtils.isNullOrEmpty(guardPicUrl)) {
							ImageLoader.getInstance().loadImage(guardPicUrl, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// Shown here and dismissed by the end paths of this load or of
									// the fallback load below.
									progressDialog.show();
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view,
										FailReason failReason) {
									// 加载失败时改为加载默认图片
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// Runs on the UI thread. The dialog shown at the start
											// stays up until this second load finishes, fails or
											// is cancelled.
											ImageLoader.getInstance().loadImage(defaultGuardPic, new ImageLoadingListener() {
												
												@Override
												public void onLoadingStarted(String imageUri,
														View view) {
													
												}
												
												@Override
												public void onLoadingFailed(String imageUri, View view,
														FailReason failReason) {
													if (progressDialog != null && progressDialog.isShowing()) {
														progressDialog.dismiss();
													}
													TipUtils.show(context, imageUri);
												}
												
												@Override
												public void onLoadingComplete(String imageUri,
														View view, Bitmap loadedImage) {
													if (progressDialog != null && progressDialog.isShowing()) {
														progressDialog.dismiss();
													}
													// BigPicBitmapActivity receives the Uri returned by
													// BitmapUtils2.saveBitmap, not the bitmap itself.
													Uri uri = BitmapUtils2.saveBitmap(mContext, loadedImage);

													Intent intent2 = new Intent(
															mContext,
															BigPicBitmapActivity.class);
													intent2.putExtra("bitmap", uri);
													intent2.putExtra("type", "bitmap");
													startActivity(intent2);
													
												}
												
												@Override
												public void onLoadingCancelled(String imageUri,
														View view) {
													if (progressDialog != null && progressDialog.isShowing()) {
														progressDialog.dismiss();
													}
												}
											});
											
										}
										
									});
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									Uri uri = BitmapUtils2.saveBitmap(mContext, loadedImage);

									Intent intent2 = new Intent(
											mContext,
											BigPicBitmapActivity.class);
									intent2.putExtra("bitmap", uri);
									intent2.putExtra("type", "bitmap");
									startActivity(intent2);
									
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View view) {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
								}
							});
							
						}
						
					}
				});
				
				// Key 0 of the first row holds the summary list. Before TotalTask succeeds the key
				// is absent and an empty list is shown.
				List<EntranceTotalUp> list = new ArrayList<EntranceTotalUp>();
				if (items.get(0).get(0) != null) {
					list = (List<EntranceTotalUp>) items.get(0).get(0);
				}
				
				entrance_back_content.setText(flagF);
				EntranceUpAdapter entranceUpAdapter = new EntranceUpAdapter(
						AtyEntranceGuard.this, list,
						R.layout.aty_entrance_up);
				entrance_listview_total.setAdapter(entranceUpAdapter);
				if (!TextUtils.isEmpty(content)) {
					entrance_edt_content.setText(content);
				}

				// All three are strings set by handleException and shown as they are; each starts
				// as "0".
				entrance_page.setText(pageFlag);
				entrance_total_page.setText(totalPage);
				entrance_total_record.setText(totalRecord);

				// A flag of 1 shows the filter panel with the up arrow; any other value hides it
				// and shows the down arrow.
				if (flag.equals("1")) {
					entrance_show_ly.setVisibility(View.VISIBLE);
					entrance_img.setBackground(getResources().getDrawable(
							R.drawable.upwhite));
				} else {
					entrance_img.setBackground(getResources().getDrawable(
							R.drawable.downwhite));
					entrance_show_ly.setVisibility(View.GONE);
				}
				// One listener class serves three views and tells them apart by view id. Each
				// instance gets this header's own views.
				entrance_relativelayout
						.setOnClickListener(new HeaderClickListener(
								entrance_edt_content, entrance_back_content,
								entrance_img, entrance_show_ly));
				entrance_ly_screen.setOnClickListener(new HeaderClickListener(
						entrance_edt_content, entrance_back_content,
						entrance_img, entrance_show_ly));
				entrance_btn_search.setOnClickListener(new HeaderClickListener(
						entrance_edt_content, entrance_back_content,
						entrance_img, entrance_show_ly));
				entrance_edt_content.setOnKeyListener(new SearchKeyListener(
						entrance_edt_content, entrance_img, entrance_show_ly));

			} else {
				convertView = inflater.inflate(layoutRes, null);
				TextView tvEffectiveTime = (TextView) convertView
						.findViewById(R.id.exception_detail_effectivetime);
				TextView tvGateName = (TextView) convertView
						.findViewById(R.id.exception_detail_gateCentryname);
				TextView tvFloor = (TextView) convertView
						.findViewById(R.id.exception_detail_floor);
				TextView tvStatus = (TextView) convertView
						.findViewById(R.id.exception_detail_status);

				// The key equals the position because every row shares one map; see listData.
				EntranceExceptionList exceptionList = (EntranceExceptionList) items
						.get(position).get(position);

				// A null field leaves the layout's default text in place.
				if (exceptionList.getEffectiveTime() != null) {
					tvEffectiveTime.setText(exceptionList.getEffectiveTime());
				}
				if (exceptionList.getGateCentryName() != null) {
					tvGateName.setText(exceptionList.getGateCentryName());
				}
				if (exceptionList.getFloor() != null) {
					tvFloor.setText(exceptionList.getFloor());
				}
				if (exceptionList.getStatus() != null) {
					tvStatus.setText(exceptionList.getStatus());
				}
			}
			return convertView;
		}

		/**
		 * Runs a search when the Enter key is pressed in the field. It returns
		 * false so the key still reaches the EditText.
		 */
		private class SearchKeyListener implements View.OnKeyListener {
			private EditText searchEdit = null;
			private ImageView imageView = null;
			private LinearLayout searchShow = null;

			public SearchKeyListener(EditText editText, ImageView imageView,
					LinearLayout linearLayout) {
				if (this.searchEdit == null) {
					this.searchEdit = editText;
				}
				if (this.imageView == null) {
					this.imageView = imageView;
				}
				if (this.searchShow == null) {
					this.searchShow = linearLayout;
				}
			}

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on the Enter key-down event, so the key-up of the same press does not
				// start a second search.
				if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
					return false;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				content = searchEdit.getText().toString().trim();
				flag = "2";

				imageView.setBackground(getResources().getDrawable(
						R.drawable.downwhite));
				searchShow.setVisibility(View.GONE);
				// page 1 and an empty refreshOrMore mark a new search. handleException then stops
				// no pull indicator and does not step page back on failure.
				page = 1;
				refreshOrMore = "";
				initDataDetail();
				return false;
			}

		}

		/**
		 * Handles taps on the header's expand bar, search button and filter entry. All three share
		 * the activity fields flag, content, page and the filter strings.
		 */
		private class HeaderClickListener implements View.OnClickListener {
			private ImageView imageView = null;
			private LinearLayout searchShow = null;
			private TextView backContent = null;
			private EditText searchEdit = null;

			public HeaderClickListener(EditText editText, TextView textView21,
					ImageView imageView, LinearLayout linearLayout) {
				if (this.imageView == null) {
					this.imageView = imageView;
				}
				if (this.searchShow == null) {
					this.searchShow = linearLayout;
				}
				if (this.backContent == null) {
					this.backContent = textView21;
				}
				if (this.searchEdit == null) {
					this.searchEdit = editText;
				}
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Toggles the filter panel. flag keeps the state, so the next header redraw shows
				// the same state.
				case R.id.entrance_relativelayout:
					if (flag.equals("1")) {
						flag = "2";
						imageView.setBackground(getResources().getDrawable(
								R.drawable.downwhite));
						searchShow.setVisibility(View.GONE);
					} else {
						flag = "1";

						searchShow.setVisibility(View.VISIBLE);
						imageView.setBackground(getResources().getDrawable(
								R.drawable.upwhite));
					}
					break;
				// Same steps as pressing Enter in the search field.
				case R.id.entrance_btn_search:
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					content = searchEdit.getText().toString().trim();
					flag = "2";
					imageView.setBackground(getResources().getDrawable(
							R.drawable.downwhite));
					searchShow.setVisibility(View.GONE);
					page = 1;
					refreshOrMore = "";
					initDataDetail();

					break;
				// Hides the keyboard and opens the filter dialog. Its submit callback rebuilds the
				// filters and starts a search at page 1.
				case R.id.entrance_ly_screen:
					InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm2.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					AtyEntranceScreen screen = new AtyEntranceScreen(
							AtyEntranceGuard.this);
					screen.setSubmitListener(new AtyEntranceScreen.ScreenSubmitListener() {

						@Override
						public void onScreenSubmitted(EntranceScreen item) {
							// All filters are cleared first. A null item therefore leaves no
							// filter and an empty summary on the next redraw.
							flagF = "";
							areaList = "";
							statusList = "";
							buList = "";
							if (item != null) {
								List<EntranceScreenList> areaLists = item
										.getAreaList(); // 区域
								List<EntranceScreenList> statusLists = item
										.getStatusList(); // 状态
								List<EntranceScreenList> buLists = item
										.getBuList();// BU
								String areaListString = "";
								String statusListString = "";
								// Joins names for display and ids for the request with commas and
								// no trailing comma. Areas named A and B with ids 3 and 7 give
								// "A,B" and "3,7".
								for (int i = 0; i < areaLists.size(); i++) {
									if (i == areaLists.size() - 1) {
										areaListString += areaLists.get(i)
												.getName();
										areaList += areaLists.get(i).getId();
									} else {
										areaListString += areaLists.get(i)
												.getName()
												+ ",";
										areaList += areaLists.get(i).getId()
												+ ",";
									}
								}
								for (int i = 0; i < statusLists.size(); i++) {
									if (i == statusLists.size() - 1) {
										statusListString += statusLists.get(i)
												.getName();
										statusList += statusLists.get(i)
												.getId();
									} else {
										statusListString += statusLists.get(i)
												.getName()
												+ ",";
										statusList += statusLists.get(i)
												.getId()
												+ ",";
									}

								}
								String buListString = "";
								for (int i = 0; i < buLists.size(); i++) {
									if (i == buLists.size() - 1) {
										buListString += buLists.get(i)
												.getName();
										buList += buLists.get(i).getId();
									} else {
										buListString += buLists.get(i)
												.getName()
												+ ",";
										buList += buLists.get(i).getId() + ",";
									}

								}
								// If any chosen name contains 全部, that category's id list is
								// emptied, even when other entries were chosen too.
								if (areaListString.contains("全部")) {
									areaList = "";
								}
								if (statusListString.contains("全部")) {
									statusList = "";
								}
								if (buListString.contains("全部")) {
									buList = "";
								}
								// An empty selection is shown as 全部, and its id list is already
								// empty.
								if (areaLists.size() == 0) {
									areaListString = "全部";
								}
								if (statusLists.size() == 0) {
									statusListString = "全部";
								}
								if (buLists.size() == 0) {
									buListString = "全部";
								}

								flagF = "区域:" + areaListString + ";" + "状态:"
										+ statusListString + ";" + "BU:"
										+ buListString + ";";
								backContent.setText(flagF);
							}
							// The keyword is read again so a filter search also uses the current
							// text.
							content = searchEdit.getText().toString().trim();
							flag = "2";
							imageView.setBackground(getResources().getDrawable(
									R.drawable.downwhite));
							searchShow.setVisibility(View.GONE);
							page = 1;
							refreshOrMore = "";
							initDataDetail();

						}
					});
					screen.show();
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Fetches and parses one page of exception records off the UI thread, then rewrites listData
	 * and the paging fields.
	 */
	class ExceptionTask extends AsyncTask<String, Void, EntranceException> {

		/**
		 * Started in onPreExecute and cancelled in both the result path and the cancel path.
		 */
		ExceptionTimeoutTimer timeoutTimer;

		@Override
		protected EntranceException doInBackground(String... params) {
			EntranceException result = null;
			String url = params[0];
			// An empty URL yields null, which handleException treats as a server error.
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				result = parser.parseEntranceException(url);
			}
			return result;
		}

		/**
		 * Runs instead of onPostExecute once the timeout has cancelled the task, so a late result
		 * is dropped and only the timer and dialog are cleaned up.
		 */
		@Override
		protected void onCancelled(EntranceException result) {
			dismissProgress(result);
		}

		@Override
		protected void onPostExecute(EntranceException result) {
			handleException(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog.show();
			// 10 * 60 * 1000 is 600000 ms, or ten minutes, ticking once a second. onFinish cancels
			// this task.
			timeoutTimer = new ExceptionTimeoutTimer(10 * 60 * 1000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void dismissProgress(EntranceException result) {
			timeoutTimer.cancel();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected void handleException(EntranceException result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					pageFlag = Integer.toString(page);
					totalPage = result.getTotalPages();
					totalRecord = result.getTotalRecords();
					// Load-more is offered only when there is more than one page and this is not
					// the last. With totalPages "3", pages 1 and 2 enable it and page 3 disables
					// it. totalPages must parse as an int here.
					if (Integer.parseInt(totalPage) > 1
							&& !Integer.toString(page).equals(
									result.getTotalPages())) {
						entrance_listview_detail.setEnableLoadMore(true);
					} else {
						entrance_listview_detail.setEnableLoadMore(false);
					}
					// The header keeps listUp under key 0, and record i goes under key i+1 in the
					// same map. That map is added once per record, so the row count is records +
					// 1.
					listData.clear();
					Map<Integer, Object> map1 = new HashMap<Integer, Object>();
					map1.put(0, listUp);
					listData.add(map1);
					for (int i = 0; i < result.getList().size(); i++) {
						map1.put(i + 1, result.getList().get(i));
						listData.add(map1);
					}
					detailAdapter.notifyDataSetChanged();
					// Each page replaces the previous one, so it is shown from the top.
					entrance_listview_detail.smoothScrollToPosition(0);
					if (refreshOrMore.equals("refresh")) {
						entrance_listview_detail.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						entrance_listview_detail.loadMoreComplete();
					}

				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// 修改显示区域
					listData.clear();
					// No records: only the header row remains and the three counters read 0.
					Map<Integer, Object> map1 = new HashMap<Integer, Object>();
					map1.put(0, listUp);
					listData.add(map1);
					pageFlag = "0";
					totalPage = "0";
					totalRecord = "0";

					detailAdapter.notifyDataSetChanged();
					// A refresh lowered page before the request and a load-more raised it. So page
					// is stepped back the other way; a load-more never takes it below 1.
					if (refreshOrMore.equals("refresh")) {
						page++;
						entrance_listview_detail.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						if (page > 1) {
							page--;
						}
						entrance_listview_detail.loadMoreComplete();
					}
					// If page now equals the server's total page count, the load-more indicator is
					// stopped as well.
					if (Integer.toString(page).equals(result.getTotalPages())) {
						entrance_listview_detail.loadMoreComplete();
					}

				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// isOk 5 shows a logout dialog with the server's message. Confirming calls
					// app.logout; cancelling does nothing.
					LogoutDialog dialog = new LogoutDialog(AtyEntranceGuard.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					// Any other code restores page as for isOk 2 and shows the server's message.
					if (refreshOrMore.equals("refresh")) {
						page++;
						entrance_listview_detail.refreshComplete();
					} else if (refreshOrMore.equals("more")) {
						if (page > 1) {
							page--;
						}
						entrance_listview_detail.loadMoreComplete();
					}
					if (Integer.toString(page).equals(result.getTotalPages())) {
						entrance_listview_detail.loadMoreComplete();
					}
					ToastUtils.show(AtyEntranceGuard.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// With no result at all, page is restored the same way and a generic server error
				// is shown.
				if (refreshOrMore.equals("refresh")) {
					page++;
					entrance_listview_detail.refreshComplete();
				} else if (refreshOrMore.equals("more")) {
					if (page > 1) {
						page--;
					}
					entrance_listview_detail.loadMoreComplete();
				}
				ToastUtils.show(AtyEntranceGuard.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Counts down the request timeout; each tick only logs the seconds left.
		 */
		class ExceptionTimeoutTimer extends CountDownTimer {

			public ExceptionTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Stops the refresh indicator and the dialog, then cancels the task without
				// interrupting its thread. Its result later goes to onCancelled and is not shown.
				entrance_listview_detail.refreshComplete();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyEntranceGuard.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
				ExceptionTask.this.cancel(false);
			}
		}

	}

	/**
	 * Fetches the summary list and the two photo URLs once, when the activity is created.
	 */
	class TotalTask extends AsyncTask<String, Void, EntranceTotal> {
		TotalTimeoutTimer timeoutTimer;

		@Override
		protected EntranceTotal doInBackground(String... params) {
			EntranceTotal result = null;
			String url = params[0];
			if (!TextUtils.isEmpty(url)) {
				ResultParser parser = new ResultParser();
				result = parser.parseEntranceTotal(url);
			}
			return result;
		}

		/**
		 * Reached once the timeout has cancelled the task. The timer has already finished, so only
		 * the dialog is dismissed.
		 */
		@Override
		protected void onCancelled(EntranceTotal result) {
			dismissProgress(result);

		}

		@Override
		protected void onPostExecute(EntranceTotal result) {
			handleTotal(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			timeoutTimer = new TotalTimeoutTimer(10 * 60 * 1000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected void dismissProgress(EntranceTotal result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected void handleTotal(EntranceTotal result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// isOk 1 replaces listUp and cuts listData down to the header row, which removes
				// any records shown. The photo URLs reach the adapter before the redraw.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					listUp = result.getList();
					listData.clear();
					Map<Integer, Object> map = new HashMap<Integer, Object>();
					map.put(0, listUp);
					listData.add(map);
					detailAdapter.setDefaultGuardPic(result.getDefaultGuardPic());
					detailAdapter.setGuardPicUrl(result.getGuardPicUrl());
					detailAdapter.notifyDataSetChanged();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					detailAdapter.setDefaultGuardPic(result.getDefaultGuardPic());
					detailAdapter.setGuardPicUrl(result.getGuardPicUrl());
					detailAdapter.notifyDataSetChanged();
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyEntranceGuard.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					ToastUtils.show(AtyEntranceGuard.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyEntranceGuard.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class TotalTimeoutTimer extends CountDownTimer {

			public TotalTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Same timeout handling as ExceptionTimeoutTimer, without a list indicator to
				// stop.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtils.show(AtyEntranceGuard.this, getString(R.string.server_error),
						Toast.LENGTH_SHORT);
				TotalTask.this.cancel(false);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			// onBackPressed removes the activity from App's list, and finish follows it.
			onBackPressed();
			finish();
			break;
		case R.id.tv_name_suspend:
			// Passes the inherited itemInfo on under the same key.
			startActivity(new Intent(AtyEntranceGuard.this,
					AtyEntranceException.class).putExtra("itemInfo", itemInfo));
			break;
		default:
			break;
		}
	}
}
