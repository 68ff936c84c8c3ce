/*
 * Shows one form awaiting sign-off and lets the user approve or refuse all of it or only selected
 * rows. onResume starts LoadDetailTask, which fetches the form in the background; on success
 * onPostExecute stores it in formSignDetail and initData rebuilds the screen. For each form
 * content it shows a collapsible top item with its list of sign entries, followed by a checkbox
 * table built in code. Every checkbox is kept in checkMap, which RowCheckListener,
 * SelectRowListener, selectAll and upload all read to keep header, row and select-all states in
 * step and to collect the chosen ids. The approve and refuse buttons go through upload into
 * UploadTask, whose success starts LoadDetailTask again.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.FormSignDetail;
import com.zentaria.iportal.pz.bean.FormSignMain;
import com.zentaria.iportal.pz.bean.FormSignTableTitle;
import com.zentaria.iportal.pz.bean.FormSignTableValue;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单详情
 */
@SuppressLint({ "InflateParams", "RtlHardcoded" })
public class AtyFormDetail extends AtyBase {
	/**
	 * 表单id
	 */
	private String formId;
	/**
	 * 列表布局
	 */
	private LinearLayout ly_list;
	/**
	 * 提示信息
	 */
	private TextView tv_prompt;
	/**
	 * 回退按钮
	 */
	private Button btn_back;
	/**
	 * 批准按钮
	 */
	private Button btn_upload;
	/**
	 * 拒绝按钮
	 */
	private Button btn_refuse;
	/**
	 * 审核意见
	 */
	private EditText et_comment;
	/**
	 * the title
	 */
	private TextView title;
	/**
	 * 全选按钮
	 */
	private CheckBox ck_select_all;
	/**
	 * 进度条
	 */
	private ProgressBar pb_refresh;
	/**
	 * 展示数据的布局
	 */
	private LinearLayout ly_show_data;
	/**
	 * 用展示没数据的时候的提示信息
	 */
	private TextView tv_show_nomessage;
	/**
	 * 登录密码
	 */
	private String pwd = "";
	/**
	 * the FormSignDetail
	 */
	private FormSignDetail formSignDetail;
	/**
	 * all checkboxes, keyed by "table index,row index"
	 */
	private Map<String, CheckBox> checkMap;

	// Reads the form id and password from the launching Intent before initView; both are later put
	// into the server URLs and into the extras for AtyFormDetailList.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_form_detail);
		// 获取Intent传过来的表单id
		formId = getIntent().getStringExtra("FORM_ID");
		pwd = getIntent().getStringExtra("LOGIN_PWD");
		initView();
	}

	// Runs on first show and again on every return to this screen, for example after
	// AtyFormDetailList closes, so the form is fetched each time; the spinner stays up and the
	// data area stays hidden until LoadDetailTask.onPostExecute decides what to show.
	@Override
	protected void onResume() {
		super.onResume();
		pb_refresh.setVisibility(View.VISIBLE);
		ly_show_data.setVisibility(View.GONE);
		// 开始加载详细表单信息
		new LoadDetailTask().execute("");
	}

	// Looks up the fixed views and routes the three buttons and the select-all checkbox to this
	// activity's onClick; the table checkboxes do not exist yet and get their own listeners in
	// initData.
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		tv_prompt = (TextView) findViewById(com.chad.library.R.id.tv_prompt);
		tv_show_nomessage = (TextView) findViewById(R.id.tv_show_nomessage);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_refuse = (Button) findViewById(R.id.btn_refuse);
		et_comment = (EditText) findViewById(R.id.et_comment);
		ck_select_all = (CheckBox) findViewById(R.id.ck_select_all);
		pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);
		ly_show_data = (LinearLayout) findViewById(R.id.ly_show_data);
		ly_list = (LinearLayout) findViewById(R.id.ly_list);
		btn_back.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		btn_refuse.setOnClickListener(this);
		ck_select_all.setOnClickListener(this);
	}

	/**
	 * fill data with FormSignDetail
	 */
	@SuppressLint("NewApi")
	private void initData() {
		// Called only after formSignDetail is set. It first resets the comment, the select-all
		// box, the list and checkMap, so a reload replaces the old tables and drops any earlier
		// selection.
		tv_prompt.setText(formSignDetail.getReminder());
		et_comment.setText("");
		ck_select_all.setChecked(false);
		ly_list.removeAllViews();
		checkMap = new HashMap<String, CheckBox>();
		List<CheckBox> checkList = new ArrayList<CheckBox>();
		// one item per form content
		for (int i = 0; i < formSignDetail.getFormContentList().size(); i++) {
			List<String> rowsList = new ArrayList<String>();
			List<FormSignMain> mainList = formSignDetail.getFormContentList()
					.get(i).getSignMains();

			// inflate the top item
			View topItemView = getLayoutInflater().inflate(
					R.layout.pz_aty_form_detail_item, null);
			TextView tv_title = (TextView) topItemView
					.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) topItemView
					.findViewById(R.id.tv_content);
			MyListView lv_sign_main = (MyListView) topItemView
					.findViewById(R.id.lv_sign_main);
			// The top item is added before its table frame, which is appended at the end of this
			// iteration, so ly_list alternates top item and table for each form content.
			ly_list.addView(topItemView);
			// The first sign entry fills the top item's title and content and is then removed from
			// this list, which is the one held by formSignDetail, so the adapter below shows only
			// the remaining entries; the list must hold at least one entry or get(0) throws.
			tv_title.setText(mainList.get(0).getTitle());
			tv_content.setText(mainList.get(0).getContent());
			mainList.remove(0);
			lv_sign_main.setAdapter(new DetailRowAdapter(this, mainList));

			// column number
			final int column = formSignDetail.getFormContentList().get(i)
					.getColumn();

			// the main content layout of top_item
			LinearLayout.LayoutParams lly1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// layout_list stacks the header row, every data row and finally the bottom line, with
			// a horizontal divider drawn between children.
			LinearLayout layout_list = new LinearLayout(this);
			layout_list.setOrientation(LinearLayout.VERTICAL);
			layout_list.setLayoutParams(lly1);
			layout_list
					.setDividerDrawable(getResources().getDrawable(
							R.drawable.pz_layout_divier_hor));
			layout_list.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

			/* top item dividers */
			// the bottom divider of the top item
			View view_bottom = new View(this);
			// A 2-pixel-high line closes the table at the bottom; it is added to layout_list only
			// after the last row.
			LinearLayout.LayoutParams llyHor = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 2);
			view_bottom.setLayoutParams(llyHor);
			view_bottom.setBackgroundColor(getResources().getColor(
					R.color.default_circle_indicator_stroke_color));
			// the left divider of the top item
			View view_left = new View(this);
			LinearLayout.LayoutParams llyVer = new LinearLayout.LayoutParams(2,
					LayoutParams.FILL_PARENT);
			view_left.setLayoutParams(llyVer);
			view_left.setBackgroundColor(getResources().getColor(
					R.color.default_circle_indicator_stroke_color));
			// the right divider of the top item
			View view_right = new View(this);
			// The right line uses FrameLayout params with right gravity so it sits on the frame's
			// right edge, while the left line, with no gravity of its own, stays at the left.
			FrameLayout.LayoutParams framVer = new FrameLayout.LayoutParams(2,
					FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.RIGHT);
			view_right.setLayoutParams(framVer);
			view_right.setBackgroundColor(getResources().getColor(
					R.color.default_circle_indicator_stroke_color));

			/* the frame that holds the expandable table */
			FrameLayout detailLayout = new FrameLayout(this);
			FrameLayout.LayoutParams fram_topLayout = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The frame overlays the left line, the table and the right line; its 10-pixel bottom
			// padding leaves space below the table.
			detailLayout.setLayoutParams(fram_topLayout);
			detailLayout.setPadding(0, 0, 0, 10);
			detailLayout.addView(view_left);
			detailLayout.addView(layout_list);
			detailLayout.addView(view_right);

			// the title that the TableView have
			FormSignTableTitle signTableTitle = formSignDetail
					.getFormContentList().get(i).getSignTableTitle();
			// the table content
			final List<FormSignTableValue> values = formSignDetail
					.getFormContentList().get(i).getSignTableValues();
			// Holds the measured header width of each column from index 1 on: entry 0 is the empty
			// spacer cell and entry m - 1 the header of column m. Data rows reuse these widths so
			// their cells line up under the header.
			List<Integer> columnLenth = new ArrayList<Integer>();
			// 动态生成表格
			for (int j = 0; j <= values.size(); j++) {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.setGravity(Gravity.CENTER_VERTICAL);
				// 设置 LinearLayout 宽高
				layout.setLayoutParams(lly1);
				layout.setDividerDrawable(getResources().getDrawable(
						R.drawable.pz_layout_divier_ver));
				layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

				// when loop = 0 mean the Title of table
				if (j == 0) {
					// Each row has column + 2 cells: n = 0 is a checkbox, n = 1 the icon column,
					// and n = 2 to column + 1 show titles n - 2. With column = 3 the header shows
					// titles 0, 1 and 2, so getTitles() must hold at least column entries.
					for (int n = 0; n <= column + 1; n++) {
						// the first column is the checkbox that selects the whole table
						if (n == 0) {
							View checkView;
							checkView = getLayoutInflater().inflate(
									R.layout.pz_check_box_one, null);
							CheckBox check = (CheckBox) checkView
									.findViewById(R.id.check_box_one);
							// The header checkbox uses a click listener rather than a
							// checked-change one. The row listeners can then set it in code
							// without it in turn setting every row of the table.
							check.setOnClickListener(new SelectRowListener(i,
									values.size()));
							checkMap.put(i + "," + j, check);
							layout.addView(checkView);
							// the second column is an empty cell that gives the icon column its width
						} else if (n == 1) {
							TextView textView = new TextView(this);
							textView.setText("");
							// set the icon_width and the icon_padding
							textView.setPadding(5, 0, 5, 0);
							// measure the width of TextView
							textView.measure(
									MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED),
									MeasureSpec.UNSPECIFIED);
							columnLenth.add(textView.getMeasuredWidth());
							layout.addView(textView);
							// other column will set with LinearLayout.LayoutParams.WRAP_CONTENT
						} else {
							View textView_view = getLayoutInflater().inflate(
									R.layout.pz_text_view_one, null);
							LinearLayout.LayoutParams textView_lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							textView_view.setLayoutParams(textView_lp);
							// set the text of the TextView
							TextView textView = (TextView) textView_view
									.findViewById(R.id.text_view_one);
							textView.setText(signTableTitle.getTitles().get(
									n - 2));
							// measure the width of TextView
							textView_view.measure(
									MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED),
									MeasureSpec.UNSPECIFIED);
							columnLenth.add(textView_view.getMeasuredWidth());
							layout.addView(textView_view);
						}
						// set the backgroundcolor of complete row
						if (!TextUtils.isEmpty(signTableTitle.getBgColor())) {
							layout.setBackgroundColor(Color
									.parseColor(signTableTitle.getBgColor()));
						}
					}
				} else {
					// Data rows use the same cell layout, with k indexing cells the way n does in
					// the header.
					for (int k = 0; k <= column + 1; k++) {
						View cellView;
						// 第一列 返回一个 Check_Box
						if (k == 0) {
							View checkView;
							checkView = getLayoutInflater().inflate(
									R.layout.pz_check_box_one, null);
							CheckBox check = (CheckBox) checkView
									.findViewById(R.id.check_box_one);
							// Each row checkbox reacts to every state change, including changes
							// set in code by SelectRowListener or selectAll, and then recomputes
							// the header and select-all boxes.
							check.setOnCheckedChangeListener(new RowCheckListener(
									values.get(j - 1).getRowId(), i, values.size()));
							checkMap.put(i + "," + j, check);
							cellView = checkView;
							// 第二列 图标
						} else if (k == 1) {
							// 图标
							ImageView imageView = new ImageView(this);
							imageView
									.setImageResource(R.drawable.pz_icon_draft_green);
							// The icon gets the spacer's measured width so the icon column lines
							// up with the empty header cell.
							LinearLayout.LayoutParams llyHorSum = new LinearLayout.LayoutParams(
									columnLenth.get(k - 1),
									LinearLayout.LayoutParams.WRAP_CONTENT);
							imageView.setLayoutParams(llyHorSum);
							cellView = imageView;
						} else {
							// 第K列的 值
							View textView_view = getLayoutInflater().inflate(
									R.layout.pz_text_view_one, null);
							LinearLayout.LayoutParams textView_lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							textView_view.setLayoutParams(textView_lp);
							TextView textView = (TextView) textView_view
									.findViewById(R.id.text_view_one);
							// Cell k shows entry k - 2 of the row's values, reading its "Value"
							// key, so each row must hold at least column entries.
							textView.setText(values.get(j - 1).getValues()
									.get(k - 2).get("Value"));
							// set width for item of list
							textView.setWidth(columnLenth.get(k - 1));
							// set color of text
							if (!TextUtils.isEmpty(values.get(j - 1)
									.getValues().get(k - 2).get("Color"))) {
								textView.setTextColor(Color.parseColor(values
										.get(j - 1).getValues().get(k - 2)
										.get("Color")));
							}
							cellView = textView_view;
						}

						// These ids are captured per cell so the click listener below opens the
						// detail list for exactly this row.
						final FormSignTableValue tableValue = values
								.get(j - 1);
						final String rowId = tableValue.getRowId();
						final String batchId = tableValue.getBatchId();
						final String keyId = tableValue.getKeyId();
						// The checkbox cell gets no such listener, so tapping it only toggles the
						// selection.
						if (k != 0) {
							// 点击打开该行的详细信息
							cellView
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Hands the form id, this row's BatchID, KeyID and
											// RowID, the screen title and the password to
											// AtyFormDetailList.
											Intent intent = new Intent(
													AtyFormDetail.this,
													AtyFormDetailList.class);
											intent.putExtra("FORM_ID",
													formId);
											intent.putExtra("BatchID",
													batchId);
											intent.putExtra("KeyID", keyId);
											intent.putExtra("RowID", rowId);
											intent.putExtra("title", title
													.getText().toString());
											intent.putExtra("LOGIN_PWD",
													pwd);
											startActivity(intent);
										}
									});
						}
						layout.addView(cellView);
						// 设置一行的背景颜色
						if (!TextUtils.isEmpty(values.get(j - 1).getBgColor())) {
							layout.setBackgroundColor(Color
									.parseColor(values.get(j - 1).getBgColor()));
						}
					}
				}
				layout_list.addView(layout);
			}
			// The bottom line is added only after all rows, so it always sits below the last one.
			layout_list.addView(view_bottom);

			// add the expandlayout without animation
			ly_list.addView(detailLayout);
			// set OnClickListener to control the layout of expand
			topItemView.setOnClickListener(new ExpandToggleListener(
					lv_sign_main, detailLayout));
		}
	}

	/**
	 * the ExpandToggleListener shows or hides the sign list and the table of
	 * a top item together
	 */
	private class ExpandToggleListener implements OnClickListener {
		// control the visibility of expand_list
		private MyListView listView;
		// control the visibility of the table frame
		private FrameLayout detailLayout;

		/**
		 * @param listView
		 * @param detailLayout
		 */
		public ExpandToggleListener(MyListView listView,
				FrameLayout detailLayout) {
			this.listView = listView;
			this.detailLayout = detailLayout;
		}

		@Override
		public void onClick(View v) {
			// The list's current visibility decides for both views, so the list and the table
			// always change together; a list that is INVISIBLE matches neither branch and nothing
			// changes.
			int visibility = listView.getVisibility();
			if (visibility == View.VISIBLE) {
				listView.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else if (visibility == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * When a row checkbox changes, the table's header checkbox is checked only
	 * if all its rows are checked, and the select-all checkbox only if every
	 * checkbox is checked.
	 */
	private class RowCheckListener implements OnCheckedChangeListener {
		// the table the row belongs to
		int rowPosition = -1;
		// the number of rows in the table
		int columns = -1;

		/**
		 * @param rowId
		 * @param rowPosition
		 * @param columns
		 */
		public RowCheckListener(String rowId, int rowPosition, int columns) {
			// rowPosition is the table index and columns its row count, matching the checkMap keys
			// rowPosition,1 to rowPosition,columns built in initData.
			this.rowPosition = rowPosition;
			this.columns = columns;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The header becomes checked only if rows 1 to columns are all checked. With 3 rows
			// and row 2 unchecked, the scan stops at i = 2 and the header is cleared. Setting the
			// header here fires no SelectRowListener, since that one listens to clicks.
			if (rowPosition != -1) {
				boolean signalForRow = false;
				for (int i = 1; i <= columns; i++) {
					if (checkMap.get(rowPosition + "," + i).isChecked() == false) {
						signalForRow = true;
						break;
					}
				}
				if (signalForRow == false) {
					checkMap.get(rowPosition + "," + 0).setChecked(true);
				} else {
					checkMap.get(rowPosition + "," + 0).setChecked(false);
				}
			}
			// Every box in checkMap, headers included, is then scanned, and select-all is checked
			// only when none is unchecked. setChecked does not fire click listeners, so this does
			// not run selectAll.
			Collection<CheckBox> checkySet = checkMap.values();
			boolean signalForCheck = false;
			for (CheckBox check : checkySet) {
				if (check.isChecked() == false) {
					signalForCheck = true;
					break;
				}
			}
			if (signalForCheck == false) {
				ck_select_all.setChecked(true);
			} else {
				ck_select_all.setChecked(false);
			}
		}
	}

	/**
	 * the SelectRowListener checks or unchecks all rows of a table when its
	 * header checkbox is clicked
	 */
	private class SelectRowListener implements OnClickListener {
		// the table whose rows are checked or unchecked
		int rowPosition = -1;
		// the number of rows in the table
		int columns = -1;

		/**
		 * @param rowPosition
		 * @param columns
		 */
		public SelectRowListener(int rowPosition, int columns) {
			this.rowPosition = rowPosition;
			this.columns = columns;
		}

		@Override
		public void onClick(View v) {
			// The header has already toggled when the click arrives, so its new state is copied to
			// keys 0 to columns. Each row change runs its RowCheckListener, which may clear the
			// header while later rows are still unchecked. The loop does not re-read the header,
			// and once the last row is set the listener finds all rows checked and checks the
			// header again.
			boolean result = checkMap.get(rowPosition + "," + 0).isChecked();
			if (result) {
				for (int i = 0; i <= columns; i++) {
					checkMap.get(rowPosition + "," + i).setChecked(true);
				}
			} else {
				for (int i = 0; i <= columns; i++) {
					checkMap.get(rowPosition + "," + i).setChecked(false);
				}
			}
		}
	}

	/**
	 * 全选当前单子的时候
	 */
	private void selectAll() {
		// The select-all state is read once before the loop because each row change runs
		// RowCheckListener, which can set ck_select_all again part way through; every header and
		// row box is set to that one state.
		Collection<CheckBox> checkBoxCollection = checkMap.values();
		boolean isChecked = ck_select_all.isChecked();
		if (isChecked) {
			for (CheckBox box : checkBoxCollection) {
				box.setChecked(true);
			}
		} else {
			for (CheckBox box : checkBoxCollection) {
				box.setChecked(false);
			}
		}
	}

	/**
	 * 点击批准或者拒绝
	 */
	private void upload(String use) {
		// A refusal ("1344") with an empty comment stops here with a toast, while an approval may
		// send an empty comment.
		String content = et_comment.getText().toString();
		if (TextUtils.isEmpty(content) && use.equals("1344")) {
			// 如果是点击的是拒绝，内容不可以为空
			ToastUtils.showToast(this, "请填写签核意见!");
		} else {
			// 选择全选的 checkbox 执行的操作
			if (ck_select_all.isChecked()) {
				// With select-all on, the whole batch is sent with empty row-id and key-id lists.
				new UploadTask().execute(formSignDetail.getBatchID(), "", "",
						use, content);
			} else {
				// Otherwise ids are gathered table by table. A checked header adds the table
				// title's row id, each checked row adds its key id, and a checked row adds its own
				// row id only when its header is unchecked. Header plus rows 1 and 2 checked
				// yields the title's row id and the key ids of rows 1 and 2; only row 2 checked
				// yields row 2's row id and key id.
				StringBuffer rowIdBuffer = new StringBuffer();
				StringBuffer keyIdBuffer = new StringBuffer();
				for (int i = 0; i < formSignDetail.getFormContentList().size(); i++) {
					List<FormSignTableValue> values = formSignDetail
							.getFormContentList().get(i).getSignTableValues();
					FormSignTableTitle signTableTitle = formSignDetail
							.getFormContentList().get(i).getSignTableTitle();
					for (int j = 0; j <= values.size(); j++) {
						boolean result = checkMap.get(i + "," + j)
								.isChecked();
						if (result) {
							if (j == 0) {
								rowIdBuffer.append(signTableTitle.getRowId()
										+ ",");
							} else {
								keyIdBuffer
										.append(values.get(j - 1).getKeyId()
												+ ",");
								boolean isCheck = checkMap.get(i + "," + 0)
										.isChecked();
								if (isCheck == false) {
									rowIdBuffer.append(values.get(j - 1).getRowId()
											+ ",");
								}
							}
						}
					}
				}
				// Both lists must be non-empty to submit; otherwise a toast is shown and nothing
				// is sent. For example, a checked header of a table with no rows gives a row id
				// but no key id.
				if (TextUtils.isEmpty(rowIdBuffer) || TextUtils.isEmpty(keyIdBuffer)) {
					ToastUtils.showToast(this, "");
				} else {
					// 开始提交表单，use=1341:批准;use=1344:拒绝;
					String rowId = rowIdBuffer.substring(0, rowIdBuffer.length() - 1);
					String keyId = keyIdBuffer.substring(0, keyIdBuffer.length() - 1);
					new UploadTask().execute(formSignDetail.getBatchID(),
							rowId, keyId , use, content);
				}
			}
		}
	}

	// Refusal takes the same path as approval; upload tells them apart by the code in use.
	private void refuse(String use) {
		upload(use);
	}

	@Override
	public void onClick(View v) {
		// The approve button passes "1341" and refuse passes "1344". The select-all checkbox is
		// handled on click, so its new checked state is already set when selectAll reads it.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_upload:
			upload("1341");
			break;
		case R.id.btn_refuse:
			refuse("1344");
			break;
		case R.id.ck_select_all:
			selectAll();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取详细表单信息的任务
	 */
	protected class LoadDetailTask extends AsyncTask<String, Void, FormSignDetail> {
		@Override
		protected FormSignDetail doInBackground(String... params) {
			// Runs off the main thread. The encrypted, URL-encoded user id, form id and IMEI fill
			// the workflowGwslUrl format, and onPostExecute treats a null result as a server
			// error.
			ServiceUrls su = new ServiceUrls();
			String url = String
					.format(su.workflowGwslUrl,
							URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
							URLEncoder.encode(AppUtil.encrypt(formId)),
							URLEncoder.encode(AppUtil.getEncryptedImei(AtyFormDetail.this)));
			com.zentaria.iportal.pz.api.ResultParser rp = new com.zentaria.iportal.pz.api.ResultParser();
			return rp.parseWaitSignList(url);
		}

		@Override
		protected void onPostExecute(FormSignDetail result) {
			super.onPostExecute(result);
			pb_refresh.setVisibility(View.GONE);
			if (result != null) {
				// isOk "0" shows the server message, "1" stores the result and rebuilds the
				// tables, and "2" shows the message and closes the screen; any other value changes
				// nothing beyond hiding the spinner.
				if (result.getIsOk().equals("0")) {
					ly_show_data.setVisibility(View.GONE);
					tv_show_nomessage.setVisibility(View.VISIBLE);
					tv_show_nomessage.setText(result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					ly_show_data.setVisibility(View.VISIBLE);
					tv_show_nomessage.setVisibility(View.GONE);
					// 数据不为空
					formSignDetail = result;
					initData();
				} else if (result.getIsOk().equals("2")) {
					ly_show_data.setVisibility(View.GONE);
					tv_show_nomessage.setVisibility(View.VISIBLE);
					tv_show_nomessage.setText(result.getMsg());
					finish();
				}
			} else {
				ly_show_data.setVisibility(View.GONE);
				tv_show_nomessage.setVisibility(View.VISIBLE);
				tv_show_nomessage.setText(getString(R.string.server_error));
			}
		}
	}

	/**
	 * 上传任务
	 */
	private class UploadTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Set by submitForm on the background thread from the operation code in params[3], and
		 * shown by handleResult when the submission succeeds.
		 */
		String successMessage = "";

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitForm(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		protected CommonResult submitForm(String... params) {
			if (params[3].equals("1341")) {
				successMessage = "";
			} else {
				if (params[3].equals("1344")) {
					successMessage = "";
				}
			}
			ServiceUrls su = new ServiceUrls();
			// params must be, in order: batch id, row ids, key ids, operation code and comment, as
			// upload passes them. Each is encrypted and URL-encoded into workflowOfsUrl together
			// with device details and the password, and the reply is read as OptFormSignResult.
			String url = String
					.format(su.workflowOfsUrl,
							URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
							URLEncoder.encode(AppUtil.encrypt(formId)),
							URLEncoder.encode(AppUtil.encrypt(params[0])),// BatchID
							URLEncoder.encode(AppUtil.encrypt(params[1])),// RowId
							URLEncoder.encode(AppUtil.encrypt(params[2])),// KeyId
							URLEncoder.encode(AppUtil.encrypt(params[3])),// OptType
							URLEncoder.encode(AppUtil.encrypt(params[4])),// Comment
							URLEncoder.encode(AppUtil.encrypt("")),
							URLEncoder.encode(AppUtil.getEncryptedImei(AtyFormDetail.this)),
							URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyFormDetail.this)),
							URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
							URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
							URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyFormDetail.this)),
							URLEncoder.encode(AppUtil.encrypt(pwd)),
							URLEncoder.encode("Android"));
			ResultParser rp = new ResultParser();
			return rp.getCommonResult(url, "OptFormSignResult");
		}

		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// On success ("1") the form is loaded again, which rebuilds the tables through
				// initData and clears the selection and the comment. "0" and "2" only show the
				// server message, and a null result shows the server error string.
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyFormDetail.this, result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					ToastUtils.showToast(AtyFormDetail.this, successMessage);
					// 重新加载任务
					new LoadDetailTask().execute("");
				} else if (result.getIsOk().equals("2")) {
					ToastUtils.showToast(AtyFormDetail.this, result.getMsg());
				}
			} else {
				ToastUtils.showToast(AtyFormDetail.this, R.string.server_error);
			}
		}
	}

	/**
	 * adapter for lv_sign_main, fills in the FormSignMain rows
	 */
	protected class DetailRowAdapter extends BaseAdapter {
		/**
		 * The sign entries of one top item, without the first entry that initData moved into the
		 * top item's own title and content.
		 */
		private List<FormSignMain> rows;
		private LayoutInflater inflater;

		public DetailRowAdapter(Context context, List<FormSignMain> rows) {
			this.rows = rows;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowViewHolder holder;
			TextView nameView;
			TextView contentView;
			// A view is inflated only when no recycled one is offered; the holder stored in its
			// tag saves repeating the lookups when it is reused.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.pz_item_two_tv_horizontal, null);
				nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				contentView = (TextView) convertView
						.findViewById(R.id.tv_content);

				holder = new RowViewHolder(nameView, contentView);
				convertView.setTag(holder);

			} else {
				holder = (RowViewHolder) convertView.getTag();
				nameView = holder.nameView;
				contentView = holder.contentView;
			}

			FormSignMain detail = rows.get(position);
			nameView.setText(detail.getTitle());
			contentView.setText(detail.getContent());
			// The text color is changed only when the entry gives one, and Color.parseColor throws
			// on a string it cannot parse.
			if (!TextUtils.isEmpty(detail.getColor())) {
				contentView.setTextColor(Color.parseColor(detail.getColor()));
			}
			return convertView;
		}

		class RowViewHolder {
			TextView nameView = null;
			TextView contentView = null;

			RowViewHolder(TextView nameView, TextView contentView) {
				this.nameView = nameView;
				this.contentView = contentView;
			}
		}
	}
}
