/*
 * Shows a fragment listing hot courses. onCreateView inflates the layout and finds the ListView.
 * loadHotLessons posts a request and fills the list from the parsed reply. It is public and not
 * called from onCreateView, so the list stays empty until a caller invokes it after the view
 * exists, since it uses listView and appInstance. The lessons list is cleared and refilled in
 * place, and the adapter holds that same list, so notifyDataSetChanged is enough after the first
 * load. Each row's button text and fill color come from the server. A click on an enabled button
 * opens the course URL in AtyWebView02.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.FrgHotLessonBean;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class FrgHotLessonOnlineCAA extends FrgBase {
	private View rootView;
	private App appInstance;
	private ListView listView;
	private LessonAdapter adapter = null;
	private List<HomeLesson> lessons = new ArrayList<>();

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so it must
	 * stay.
	 */
	public FrgHotLessonOnlineCAA(){};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_hot_lesson_online_caa, container, false);
		appInstance = App.getInstance();
		initListView();
		return rootView;
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.listview_lesson);
	}

	/**
	 * 查询热门课程的内容
	 */
	public void loadHotLessons() {
		// Sends the function name, the current user id as EmpNo and a TeachType of 3. Success,
		// error and failure each get their own callback.
		RestClient.builder().param("Func", "Train-getHotCourseList").param("EmpNo", appInstance.getUserId()).param("TeachType", "3").success(new StringCallback() {
			@Override
			public void onSuccess(String response) {
				// The response first passes through AppUtil.getResultField, and the result is
				// parsed by fastjson into FrgHotLessonBean. An isOk of "1" marks success.
				FrgHotLessonBean bean = JSON.parseObject(AppUtil.getResultField(response), FrgHotLessonBean.class);
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					// A null or empty list changes nothing, so an empty reply keeps whatever
					// lessons were already shown.
					if (bean.getList() != null && bean.getList().size() > 0) {
						lessons.clear();
						lessons.addAll(bean.getList());
						// Created and bound on the first success only. Later loads reuse it
						// because it holds the same lessons object that was just refilled.
						if (adapter == null) {
							adapter = new LessonAdapter(FrgHotLessonOnlineCAA.this.getContext(), lessons);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// On any isOk other than "1", the server's own message is shown.
					ToastUtils.showToast(FrgHotLessonOnlineCAA.this.getContext(), bean.getMsg(), Toast.LENGTH_LONG);
				}
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// Error and failure both show the same server_error message, and the list is left
				// unchanged.
				ToastUtils.showToast(FrgHotLessonOnlineCAA.this.getContext(), R.string.server_error,Toast.LENGTH_LONG);
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(FrgHotLessonOnlineCAA.this.getContext(), R.string.server_error,Toast.LENGTH_LONG);
			}
		}).build().post();
	}
	
	protected class LessonAdapter extends BaseAdapter {

		private Context context;
		private List<HomeLesson> lessons;
		private LayoutInflater inflater;

		public LessonAdapter(Context context, List<HomeLesson> lessons) {
			this.context = context;
			// Stores a reference, not a copy, so the fragment's clear and addAll show up here
			// after notifyDataSetChanged.
			this.lessons = lessons;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return lessons.size();
		}

		@Override
		public Object getItem(int position) {
			return lessons.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LessonViewHolder viewHolder = null;
			// A view is inflated only when no recycled row is offered; recycled rows reuse the
			// holder kept in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_hot_lesson_online_caa_item, null);
				RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_01);
				ImageView icon = (ImageView) convertView.findViewById(R.id.img_type);
				TextView name = (TextView) convertView.findViewById(R.id.tv_name);
				TextView object = (TextView) convertView.findViewById(R.id.tv_object);
				TextView address = (TextView) convertView.findViewById(R.id.tv_address);
				Button button = (Button) convertView.findViewById(R.id.btn_agree);
				viewHolder = new LessonViewHolder(layout, icon, name, object, address, button);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (LessonViewHolder) convertView.getTag();
			}
			HomeLesson lesson = lessons.get(position);
			Glide.with(context).load(lesson.getCourseTypeImg()).into(viewHolder.icon);
			viewHolder.name.setText(lesson.getName());
			viewHolder.object.setText(lesson.getApplyObject());
			viewHolder.address.setText(lesson.getStudyAddress());
			viewHolder.button.setText(lesson.getEnrollStatus());
			// mutate gives this button its own drawable state, so the color does not spread to
			// other rows sharing the background. The cast requires the background to be a
			// GradientDrawable. For example, a btnColor of FF8800 becomes "#FF8800" for
			// parseColor.
			GradientDrawable drawable = (GradientDrawable) viewHolder.button.getBackground().mutate();
			drawable.setColor(Color.parseColor("#" + lesson.getBtnColor()));
			// Recycled rows may still hold a listener for an earlier lesson, so it is cleared when
			// clickStatus is not "Y".
			if (TextUtils.equals(lesson.getClickStatus(), "Y")) {
				// A new listener is made at each bind so it captures this row's lesson.
				viewHolder.button.setOnClickListener(new LessonClickListener(lesson, viewHolder.button));
			} else {
				viewHolder.button.setOnClickListener(null);
			}
			return convertView;
		}

		class LessonViewHolder {
			RelativeLayout layout = null;
			ImageView icon = null;
			TextView name = null;
			TextView object = null;
			TextView address = null;
			Button button = null;

			public LessonViewHolder(RelativeLayout layout, ImageView icon, TextView name, TextView object, TextView address, Button button) {
				this.layout = layout;
				this.icon = icon;
				this.name = name;
				this.object = object;
				this.address = address;
				this.button = button;
			}
		}

		protected class LessonClickListener implements View.OnClickListener {
			private HomeLesson lesson;
			private Button button;

			public LessonClickListener(HomeLesson lesson, Button button) {
				this.button = button;
				this.lesson = lesson;
			}
			@Override
			public void onClick(View v) {
				// The listener is only ever attached to the btn_agree button, so this case is the
				// one that runs.
				switch (v.getId()) {
					case R.id.btn_agree:
						// Nothing happens when the course URL is empty. Otherwise the URL, the
						// menu name and flag 1 travel to AtyWebView02 in itemInfo.
						if (!TextUtils.isEmpty(lesson.getOnlineCourseUrl())) {
							Intent it = new Intent(context, AtyWebView02.class);
							GridViewItemInfo itemInfo = new GridViewItemInfo();
							itemInfo.setWebURL(lesson.getOnlineCourseUrl());
							itemInfo.setMenuName("CAA");
							itemInfo.setFlag(1);
							it.putExtra("itemInfo", itemInfo);
							// Started through the adapter's context, which came from the
							// fragment's getContext when the adapter was built.
							context.startActivity(new Intent(context, AtyWebView02.class).putExtra("itemInfo", itemInfo));
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
