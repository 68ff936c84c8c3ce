/*
 * Lists the memos for one date, grouped into colored time periods on a timeline. initData turns
 * the "str_date" extra into a request URL, cancels any running NotesTask and starts a new one.
 * That task fetches and parses the JSON off the main thread and, through a weak reference, copies
 * the periods into calendarNoteList for NoteAdapter. Each period row holds a nested list of its
 * memos plus one trailing add entry, and tapping either opens AtyNewMemorandum with request code
 * 1. A "refresh" result from that screen reloads the list, and pressing back returns a "refresh"
 * result to the caller.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.MyCalendarNoteResult;
import com.zentaria.iportal.bean.MyCalendarNoteResult.MyCalendarNote;
import com.zentaria.iportal.bean.MyCalendarNoteResult.MyCalendarNoteDetail;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportal.view.PlusView;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyMemorandumList extends AtyBase {
	private TextView title;
	private Button btn_back; 
	private String str_date;
	private TextView tv_note_date;
	private NotesTask task;
	/**
	 * Backing list shared with noteAdapter; initData replaces it and NotesTask.showNotes refills
	 * it in place.
	 */
	private List<MyCalendarNote> calendarNoteList;
	private NoteAdapter noteAdapter;
	private ListView lv_note_list;
	private View headerView;
	/**
	 * Date string from the last successful response, shown in the header.
	 */
	private String current_date;
	private View first_connect_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_memorandum_list);
		initView();
		initData();
	}

	private void initData() {
		
		str_date = getIntent().getStringExtra("str_date");
		// Slashes become hyphens before the date is encoded into the request.
		str_date = str_date.replace("/", "-");
		String datas = null;
		//请求服务器接口，取日历笔记详细列表，发送String类型的各种日期字符，然后按照接口上得格式定义好，以便请求服务器
		try {
			UrlConfig config = new UrlConfig();
			// Fills memoListByDateUrl in order with the user id, the date and the uid, each passed
			// through ParamEncoder and then URLEncoder.
			datas = String.format(config.memoListByDateUrl,URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(str_date)),
					URLEncoder.encode(ParamEncoder.encode(App.getUid())));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Cancels an unfinished earlier load before reloading. A cancelled AsyncTask never reaches
		// onPostExecute, so a stale response cannot overwrite newer data.
		closeTask(task);
		task = new NotesTask(this);
		task.execute(datas);
		// Creating these after execute still works: onPostExecute is posted to the main thread,
		// which is busy in this method until it returns, so showNotes always finds the new list
		// and adapter.
		calendarNoteList = new ArrayList<MyCalendarNoteResult.MyCalendarNote>();
		noteAdapter = new NoteAdapter(this, calendarNoteList);
		lv_note_list.setAdapter(noteAdapter);
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_note_list = (ListView) findViewById(R.id.lv_note_list);
		title.setText("备忘录列表");
		headerView = LayoutInflater.from(this).inflate(R.layout.memo_list_header, null);
		tv_note_date = (TextView) headerView.findViewById(R.id.tv_note_date);
		// The header stays invisible until showNotes gets a successful result.
		headerView.setVisibility(View.INVISIBLE);
		lv_note_list.addHeaderView(headerView);
		btn_back.setOnClickListener(this);
	}

	private void closeTask(AsyncTask task) {
		// Only a task that exists and has not finished is cancelled; cancel(true) also interrupts
		// its worker thread.
		if (task != null
				&& !AsyncTask.Status.FINISHED.equals(task.getStatus()))
			task.cancel(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void showToast(String msg) {
		
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 matches NoteClickListener's startActivityForResult. The list reloads only
		// when the result's "refresh" extra equals "refresh".
		if(resultCode == RESULT_OK&&requestCode == 1&&data!=null){
			if(!TextUtils.isEmpty(data.getStringExtra("refresh"))&&"refresh".equals(data.getStringExtra("refresh"))){
				initData();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back reports RESULT_OK with the same "refresh" extra that this screen reloads on.
		setResult(RESULT_OK, new Intent().putExtra("refresh", "refresh"));
		finish();
	}

	/**
	 * The class is static and holds only a weak reference, so a pending task does not keep the
	 * activity alive. showNotes casts the referent back to AtyMemorandumList.
	 */
	static class NotesTask extends AsyncTask<String, Void, MyCalendarNoteResult>{
		private WeakReference<Activity> activityRef;

		protected MyCalendarNoteResult fetchNotes(String... params) {
			// params[0] is the request URL. ResultParser.requestServer returns the raw body, and
			// parseNotes converts it.
			String datas = params[0];
			ResultParser parser = new ResultParser();
			String result = parser.requestServer(datas);
			return parseNotes(result);
		}
		
		@Override
		protected void onPostExecute(MyCalendarNoteResult result) {
			showNotes(result);
		}
		
		public NotesTask(Activity activity) {
			this.activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		protected MyCalendarNoteResult doInBackground(String... params) {
			return fetchNotes(params);
		}

		protected void showNotes(MyCalendarNoteResult result) {
			// Runs on the main thread and writes directly into the activity's fields. On IsOK "1"
			// it shows the header with CurrentDate, swaps the list contents in place and notifies
			// the adapter.
			AtyMemorandumList activity = (AtyMemorandumList) activityRef.get();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					activity.headerView.setVisibility(View.VISIBLE);
					activity.current_date = result.getCurrentDate();
					activity.tv_note_date.setText(activity.current_date);
					activity.calendarNoteList.clear();
					activity.calendarNoteList.addAll(result.getNoteList());
					activity.noteAdapter.notifyDataSetChanged();
				} else {
					activity.showToast(result.getMsg());
				}
			} else {
				// A null result covers both a null body and a JSON error in parseNotes.
				activity.showToast("~服务器连接异常~");
			}
		}
		
		private MyCalendarNoteResult parseNotes(String result){
			// Reads GetMemoInfoListByDateResult, with IsOK, CurrentDate and TimePeriodInfoList
			// entries (BeginTime, EndTime, TimePeriodColorValue, MemoTimePeriodMessageList). Any
			// missing key throws JSONException and the method returns null. When IsOK is not "1",
			// only IsOk is set.
			try {
				MyCalendarNoteResult jsonResult = null;
				if(result != null){
					jsonResult = new MyCalendarNoteResult();
					JSONObject json = new JSONObject(result);
					JSONObject memoJson= json.getJSONObject("GetMemoInfoListByDateResult");
					jsonResult.setIsOk(memoJson.getString("IsOK"));
						if ("1".equals(jsonResult.getIsOk())) {
							jsonResult.setCurrentDate(memoJson.getString("CurrentDate"));
							List<MyCalendarNote> calendarNoteList = new ArrayList<MyCalendarNote>();
							JSONArray timePeriodInfoList = memoJson.getJSONArray("TimePeriodInfoList");
							for (int i = 0; i < timePeriodInfoList.length(); i++) {
								MyCalendarNote note = new MyCalendarNote();
								JSONObject timePeriodJson = timePeriodInfoList.getJSONObject(i);
								note.setStart_time(timePeriodJson.getString("BeginTime"));
								note.setEnd_time(timePeriodJson.getString("EndTime"));
								note.setTimeColorValue(timePeriodJson.getString("TimePeriodColorValue"));
								
								JSONArray memoTimePeriodMessageList = timePeriodJson.getJSONArray("MemoTimePeriodMessageList");
								List<MyCalendarNoteDetail> noteDetailList = new ArrayList<MyCalendarNoteDetail>();
								for (int j = 0; j < memoTimePeriodMessageList.length(); j++) {
									JSONObject noteDetailJson = memoTimePeriodMessageList.getJSONObject(j);
									MyCalendarNoteDetail noteDetail = new MyCalendarNoteDetail();
									noteDetail.setBellTypeFlag(noteDetailJson.getString("BellTypeFlag"));
									noteDetail.setContent(noteDetailJson.getString("MemoContent"));
									noteDetail.setTime(noteDetailJson.getString("CreateTime"));
									noteDetail.setMemoId(noteDetailJson.getString("MemoId"));
									noteDetail.setMorningOrAfternoon(noteDetailJson.getString("Morning_Afternoon"));
									noteDetail.setDayTime(noteDetailJson.getString("DayTime"));
									noteDetailList.add(noteDetail);
								}
								//每一个笔记都在最后添加一个menoId为空的空对象，用于显示时间线上的添加按钮
								noteDetailList.add(new MyCalendarNoteDetail());
								// A period with two memos therefore ends with three details, the
								// last with no fields filled from JSON; bindItem renders that last
								// one as the add button.
								note.setNoteDetailList(noteDetailList);
								calendarNoteList.add(note);
							}
							jsonResult.setNoteList(calendarNoteList);
						}
					}
				return jsonResult;
			}catch(JSONException e){
				e.printStackTrace();
				return null;
			}
		}

	}
	
	class NoteAdapter extends BaseAdapter {
		private List<MyCalendarNote> noteList;
		private LayoutInflater inflater;
		public NoteAdapter(Context context,List<MyCalendarNote> noteList) {
			this.noteList = noteList;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			
			return noteList == null ? 0 : noteList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return noteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// View-holder reuse: each inflated row's views are looked up once and cached in its
			// tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.memo_period_item, null);
				holder.nodeImage = ((ImageView)convertView.findViewById(R.id.img_node));
				 holder.line = convertView.findViewById(com.king.zxing.R.id.line);

				holder.timeText = (TextView)convertView.findViewById(R.id.tv_time_peroid);
				holder.detailList = ((NestFullListView)convertView.findViewById(R.id.nestlv_note_detail));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final MyCalendarNote note = noteList.get(position);
			// TimePeriodColorValue must be a string Color.parseColor accepts, such as "#3F8EFC".
			// It tints the time text, the node and the add button.
			final int color = Color.parseColor(note.getTimeColorValue());
			holder.timeText.setTextColor(color);
			// mutate() gives this row its own drawable state, so recoloring it does not change the
			// same resource drawn in other rows.
			GradientDrawable nodeDrawable = (GradientDrawable)holder.nodeImage.getDrawable().mutate();
			nodeDrawable.setColor(color);
			holder.nodeImage.setBackground(nodeDrawable);
			
			GradientDrawable shape = (GradientDrawable)holder.timeText.getBackground().mutate();
			// Prefixes alpha 0x26 to the period color for a faint fill: "#3F8EFC" becomes
			// "#263F8EFC", about 15% opaque (38/255).
			String background_color="#26"+note.getTimeColorValue().split("#")[1];
			shape.setColor(Color.parseColor(background_color));
			holder.timeText.setBackground(shape);
			holder.timeText.setText(note.getStart_time()+"——"+note.getEnd_time());
			// A new binder is set on every getView, bound to this period's details, including the
			// trailing add entry.
			holder.detailList.setAdapter(new AbstractItemBinder<MyCalendarNoteDetail>(R.layout.memo_detail_item, note.getNoteDetailList()){

				@Override
				public void bindItem(int position, MyCalendarNoteDetail data,com.zentaria.iportal.holder.ViewHolder viewHolder) {
					//最后一个数据用于展示添加按钮
					if(position == note.getNoteDetailList().size() -1){
						// The last entry is the empty detail appended in parseNotes; it shows the
						// plus button in the period color instead of memo text.
						viewHolder.setVisible(R.id.ll_memo_detail, false);
						((PlusView)viewHolder.findView(R.id.plusView)).setBgColor(color);
						viewHolder.setVisible(R.id.rl_memo_add, true);
						viewHolder.setOnClickListener2(R.id.rl_memo_add, new NoteClickListener(position, note));
					} else{
						// Real memos show their content and creation time. Both branches pass the
						// position, so the listener picks the matching detail.
						viewHolder.setVisible(R.id.ll_memo_detail, true);
						viewHolder.setVisible(R.id.rl_memo_add, false);
						viewHolder.setText2(R.id.memo_content, data.getContent());
						viewHolder.setText2(R.id.memo_date, data.getTime());
						viewHolder.setOnClickListener2(R.id.ll_memo_detail, new NoteClickListener(position, note));
						
					}
					// The detail node is always tinted with the skin's gray_node_color,
					// independent of the period color.
					ImageView imageView = (ImageView)viewHolder.findView(R.id.img_detail_node);
					GradientDrawable drawable = (GradientDrawable)imageView.getDrawable();
					drawable.setColor(skin.support.content.res.SkinCompatResources.getInstance().getColor(R.color.gray_node_color));
					imageView.setImageDrawable(drawable);
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView nodeImage;
			View line;
			TextView timeText;
			NestFullListView detailList;
		}
		
		/**
		 * 笔记详细点击事件监听器
		 *
		 */
		class NoteClickListener implements View.OnClickListener {
			private MyCalendarNote note;
			private MyCalendarNoteDetail detail;
			public NoteClickListener(int item,MyCalendarNote note) {
				this.note = note;
				// Captures the detail at index item of the period's list when the listener is
				// created.
				this.detail = note.getNoteDetailList().get(item);
			}
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AtyMemorandumList.this, AtyNewMemorandum.class);
				// With a memo id, the existing memo opens by id. For the add entry, start and end
				// are the header's date text, a space, and the period's BeginTime or EndTime.
				if(detail.getMemoId() != null){
					intent.putExtra("memoId", detail.getMemoId());
				} else {
					String date = tv_note_date.getText()+" ";
					intent.putExtra("start_time", date+note.getStart_time());
					intent.putExtra("end_time", date+note.getEnd_time());
				}
				// Request code 1 is what onActivityResult checks before reloading.
				startActivityForResult(intent, 1);
			}
		}
		
		/**
		 * dip转px
		 * @param context
		 * @param dpValue
		 * @return
		 */
		public int dp2px(Context context,float dpValue){
			final float scale = context.getResources().getDisplayMetrics().density;
			// Rounds to the nearest pixel: 11dp at density 1.5 is 16.5px, and adding 0.5 before
			// the cast gives 17.
			return (int)(dpValue*scale+0.5f);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending load so no result reaches a destroyed activity.
		closeTask(task);
	}

}
