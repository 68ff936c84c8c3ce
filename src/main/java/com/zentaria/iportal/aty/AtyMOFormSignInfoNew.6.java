package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.view.ExpandTextView3;
import com.zentaria.iportal.view.ImagePreviewDialog;
import com.zentaria.iportalandroidspeed.R;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AtyMOFormSignInfoNew extends AtyBase {

	private static final String SAVEPATH = AppContants.AppDirs.SPFILE_DIR;
	private AtyMOFormSignInfoNew aty;
	private Context context;
	private ProgressDialog pDialog;

	/**
	 * Downloads one URL into filePath on a background thread and reports to handler: what 16 with
	 * the path once the body is fully written, what 8 with the path on any failure other than
	 * SocketException. The progress dialog is held in the outer pDialog field.
	 */
	public class FileDownloadThread extends Thread {
		private String filePath;
		private String url;

		public FileDownloadThread(String filePath, String url) {
			this.filePath = filePath;
			this.url = url;
			// The dialog is created and shown in the constructor, so the thread must be built on
			// the UI thread; run() only dismisses it.
			pDialog = new ProgressDialog(context, 3);
			pDialog.setMessage("正在下载");
			pDialog.show();
			pDialog.setCancelable(false);
		}

		@Override
		public void run() {
			super.run();
			RandomAccessFile os = null;
			try {
				URL url = new URL(this.url);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setRequestMethod("GET");
				// Only the read timeout is set: 5 * 1000 = 5000 ms.
				urlConn.setReadTimeout(5 * 1000);
				int sCode = urlConn.getResponseCode();
				// The directory is made before the file is opened, so a missing parent under
				// SAVEPATH doesn't make the open fail.
				File sPath = new File(SAVEPATH);
				if (!sPath.exists()) {
					sPath.mkdirs();
				}
				// Any status other than 200 writes nothing and sends no message; the finally block
				// still dismisses the dialog.
				if (sCode == 200) {
					InputStream is = urlConn.getInputStream();
					// "rwd" writes each chunk's content synchronously to storage.
					os = new RandomAccessFile(filePath, "rwd");
					int len = -1;
					// Each read takes at most 3 * 1024 = 3072 bytes.
					byte[] buff = new byte[1024 * 3];
					while ((len = is.read(buff)) != -1) {
						if (len < 0) {
							System.out.println("len = " + len);

						}
						os.write(buff, 0, len);
					}
					// The success message goes out only after the whole stream has been copied, so
					// the handler can use the file at once.
					Message msg = Message.obtain();
					// download finished
					msg.what = 16;
					msg.obj = filePath;
					handler.sendMessage(msg);

					if (is != null) {
						is.close();
					}
					if (os != null) {
						os.close();
					}

				}
			} catch (SocketException e) {
				// A dropped connection only closes the dialog; the handler gets no message for it.
				e.printStackTrace();
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				// download failed
				msg.what = 8;
				msg.obj = filePath;
				handler.sendMessage(msg);
			} finally {
				// Runs on every path, so the file is closed and the dialog dismissed whether the
				// copy succeeded, failed or never started.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			}
		}
	}


	private class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public class DualValueViewHolder extends RecyclerView.ViewHolder {
			private TextView key;

			private TextView leftValue;

			private TextView rightValue;
			private LinearLayout item;

			public DualValueViewHolder(View view) {
				super(view);
				key = (TextView) view.findViewById(R.id.key);
				leftValue = (TextView) view.findViewById(R.id.value_left);
				rightValue = (TextView) view.findViewById(R.id.value_right);
				item = (LinearLayout) view.findViewById(R.id.item);
			}
		}

		CellSizes cellSizes;

	}
	class AttachmentHolder extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private String[] photoUrls;

		public AttachmentHolder(Context context, String[] photoUrls) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.photoUrls = photoUrls;
		}

		@Override
		public int getCount() {
			return photoUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return photoUrls[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView photo = null;

			// Rows are recycled; the ImageView is kept in the tag so findViewById runs once per
			// row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.forms_track_photo_list_gridview_item, null);

				photo = (ImageView) convertView.findViewById(R.id.img_pic);

				convertView.setTag(new PhotoViewHolder(photo));
			} else {
				PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
				photo = holder.photo;
			}

			String url = photoUrls[position];

			System.out.println("------------" + url);
			Glide.with(context).load(url).into(photo);
			System.out.println("------------" + url + "------------");

			// The listener is replaced on every bind, so a recycled row opens the URL of its
			// current position.
			photo.setOnClickListener(new PhotoClickListener(url));
			return convertView;
		}

		class PhotoViewHolder {
			ImageView photo = null;

			public PhotoViewHolder(ImageView photo) {
				super();
				this.photo = photo;
			}
		}

		/**
		 * 图片点击事件监听器
		 */
		private class PhotoClickListener implements OnClickListener {

			private String url;

			public PhotoClickListener(String url) {
				this.url = url;
			}

			@Override
			public void onClick(View v) {
				// Opens a preview of this row's URL in the activity.
				new ImagePreviewDialog(AtyMOFormSignInfoNew.this, url).show();
			}

		}
	}

	private class FormStepAdapter extends RecyclerView.Adapter {

		private Context context;

		private List<FormDetail.KVMV> items;

		public FormStepAdapter(Context context, List<FormDetail.KVMV> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateHolder(parent, viewType);

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((StepViewHolder) holder, position);

		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public StepViewHolder inflateHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(this.context).inflate(R.layout.form_sign_list_item, parent, false);
			return new StepViewHolder(view);
		}

		public void bindHolder(StepViewHolder holder, int position) {
			final FormDetail.KVMV detail = items.get(position);
			// The connector above the first step and below the last step is hidden, so the
			// timeline starts and ends at a node.
			if (position == 0) {
				holder.upView.setVisibility(View.INVISIBLE);
				holder.downView.setVisibility(View.VISIBLE);
			} else if (position == items.size() - 1) {
				holder.downView.setVisibility(View.INVISIBLE);
				holder.upView.setVisibility(View.VISIBLE);
			} else {
				holder.downView.setVisibility(View.VISIBLE);
				holder.upView.setVisibility(View.VISIBLE);
			}

			// key and value are both split on "%&&%"
			String[] key = detail.getKey().split("%&&%");
			String[] val = detail.getVal().split("%&&%");
			// key[0] is the step state: "0" draws line and node black, "1" draws the node in the
			// theme colour with black above and gray below, "2" draws everything gray.
			if ("0".equals(key[0])) {
				holder.upView.setBackgroundColor(getResources().getColor(R.color.form_black));
				((GradientDrawable) holder.middleView.getBackground()).setColor(getResources().getColor(R.color.form_black));
				holder.downView.setBackgroundColor(getResources().getColor(R.color.form_black));
			} else if ("1".equals(key[0])) {
				holder.upView.setBackgroundColor(getResources().getColor(R.color.form_black));
				((GradientDrawable) holder.middleView.getBackground()).setColor(getResources().getColor(R.color.theme));
				holder.downView.setBackgroundColor(getResources().getColor(R.color.form_gray));
			} else if ("2".equals(key[0])) {
				holder.upView.setBackgroundColor(getResources().getColor(R.color.form_gray));
				((GradientDrawable) holder.middleView.getBackground()).setColor(getResources().getColor(R.color.form_gray));
				holder.downView.setBackgroundColor(getResources().getColor(R.color.form_gray));
			}

			// Hidden first because holders are recycled; each field is shown again only when its
			// text is present.
			holder.stepName.setVisibility(View.GONE);
			holder.optTime.setVisibility(View.GONE);
			holder.optExplain.setVisibility(View.GONE);
			// key needs at least four parts and val at least three, matched by index: val[0]
			// colours key[1], val[1] colours key[2], val[2] colours key[3]. Color.parseColor
			// throws on a string it can't parse.
			if (!TextUtils.isEmpty(key[1].trim().toString())) {
				holder.stepName.setTextColor(Color.parseColor(val[0]));
				holder.stepName.setVisibility(View.VISIBLE);
				holder.stepName.configure(aty, true, "");
				holder.stepName.setText(ToDBC(stringFilter(key[1])), false, new ExpandTextView3.ExpandStateCallback() {

					@Override
					public void onExpanded() {
						holder.unfoldLayout.setVisibility(View.VISIBLE);
						holder.unfoldText.setText("收起");
						holder.arrowIcon.setBackgroundResource(R.drawable.ic_arrow_up_form);
						detail.setExpanded(detail.isExpanded());
						holder.stepName.setChanged(detail.isExpanded());
					}

					@Override
					public void onTruncated() {
						holder.unfoldLayout.setVisibility(View.VISIBLE);
						holder.unfoldText.setText("展开");
						holder.arrowIcon.setBackgroundResource(R.drawable.ic_arrow_down_form);
						detail.setExpanded(detail.isExpanded());
						holder.stepName.setChanged(detail.isExpanded());
					}

					@Override
					public void onShortText() {
						holder.unfoldLayout.setVisibility(View.GONE);
					}
				});

				// The expanded flag lives on the item, not the holder, so it survives recycling;
				// this passes it into the freshly bound view.
				detail.setExpanded(detail.isExpanded());
				holder.stepName.setChanged(detail.isExpanded());

				holder.unfoldLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap flips the stored flag and passes the new value to the view.
						detail.setExpanded(!detail.isExpanded());
						holder.stepName.setChanged(detail.isExpanded());
					}
				});
			}

			if (!TextUtils.isEmpty(key[2].trim().toString())) {
				holder.optTime.setText(key[2]);
				holder.optTime.setTextColor(Color.parseColor(val[1]));
				holder.optTime.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(key[3].trim().toString())) {
				holder.optExplain.setText(key[3]);
				holder.optExplain.setTextColor(Color.parseColor(val[2]));
				holder.optExplain.setVisibility(View.VISIBLE);
			}
		}

		public class StepViewHolder extends RecyclerView.ViewHolder {
			private View upView;
			private View middleView;
			private View downView;
			private ExpandTextView3 stepName;
			private TextView optTime;
			private TextView optExplain;
			private TextView unfoldText;
			private ImageView arrowIcon;
			private LinearLayout unfoldLayout;

			public StepViewHolder(View view) {
				super(view);
				upView = view.findViewById(R.id.viewUp);
				middleView = view.findViewById(R.id.viewMiddle);
				downView = view.findViewById(R.id.viewDown);
				stepName = (ExpandTextView3) view.findViewById(R.id.tv_step_name);
				optTime = (TextView) view.findViewById(R.id.tv_opt_time);
				optExplain = (TextView) view.findViewById(R.id.tv_opt_explain);
				unfoldText = (TextView) view.findViewById(R.id.tv_unfold);
				arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
				unfoldLayout = (LinearLayout) view.findViewById(R.id.ll_unfold);
			}
		}
	}


	// mulchoice
	private class MultiSelectAdapter extends BaseAdapter {

		FormDetail.KVMV formValue;

		class ChoiceViewHolder {
			TextView title;
			LinearLayout layout;

		}

		Context context;
		List<String> keys;
		List<String> values;

		List<ChoiceItem> items;
		String[] selectedKeys;

		/**
		 * keys and values are parallel lists of equal length. A key may carry a ":" suffix; only
		 * the part before it is shown as the key and stored. selectedKey is a "|"-joined list of
		 * those codes, e.g. "A|C" checks A and C; it must not be null.
		 */
		public MultiSelectAdapter(Context context, List<String> keys, List<String> values, String selectedKey, FormDetail.KVMV formValue) {
			this.keys = keys;
			this.values = values;
			this.context = context;
			this.formValue = formValue;
			items = new ArrayList<ChoiceItem>();
			// split takes a regex, so the pipe is escaped; a bare "|" would split between every
			// character.
			selectedKeys = selectedKey.split("\\|");
			for (int i = 0; i < keys.size(); i++) {
				items.add(new ChoiceItem(keys.get(i).split(":")[0], values.get(i), "N"));
				for (int j = 0; j < selectedKeys.length; j++) {
					if (selectedKeys[j].equals(keys.get(i).split(":")[0])) {
						items.get(i).setChecked("Y");
						break;
					}
				}
			}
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
		public View getView(final int position, View view, ViewGroup parent) {
			ChoiceViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(AtyMOFormSignInfoNew.this.mContext)
						.inflate(R.layout.item_form_select_block_recyclerview, parent, false);
				holder = new ChoiceViewHolder();
				holder.title = (TextView) view.findViewById(R.id.tv);
				holder.layout = (LinearLayout) view.findViewById(R.id.ll_item);
				view.setTag(holder);
			} else {
				holder = (ChoiceViewHolder) view.getTag();
			}
			holder.title.setText(items.get(position).getValue());
			// checked holds "Y" or "N"; the comparison ignores case.
			if (items.get(position).getChecked().equalsIgnoreCase("N")) {
				holder.title.setTextColor(Color.BLACK);
				holder.layout.setBackgroundResource(R.drawable.bg_et_input_paragraph);
			} else {
				holder.title.setTextColor(Color.WHITE);
				holder.layout.setBackgroundResource(R.drawable.bg_et_input_paragraph_green);
			}
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (items.get(position).getChecked().equalsIgnoreCase("N")) {
						items.get(position).setChecked("Y");
					} else {
						items.get(position).setChecked("N");
					}
					// The result is rebuilt from all items in list order, not click order:
					// checking C and then A still gives "A|C".
					String selectedResult = "";
					for (int i = 0; i < items.size(); i++) {
						if ("Y".equalsIgnoreCase(items.get(i).getChecked())) {
							selectedResult += items.get(i).getKey() + "|";
						}
					}

					// Drops the trailing "|"; with nothing checked the stored value is "".
					if (!selectedResult.equals("")) {
						selectedResult = selectedResult.substring(0, selectedResult.length() - 1);
					}
					formValue.setSelectedValue(selectedResult);
					MultiSelectAdapter.this.notifyDataSetChanged();

				}
			});

			return view;
		}

		class ChoiceItem {
			String key;
			String value;
			String checked;

			public ChoiceItem(String key, String value, String checked) {
				this.key = key;
				this.value = value;
				this.checked = checked;
			}

			public String getKey() {
				return key;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getChecked() {
				return checked;
			}

			public void setChecked(String checked) {
				this.checked = checked;
			}

		}
	}

	class CellSizes {
		int first = 0;
		int second = 0;
		int third = 0;
		int flag = 0;

		public int getFlag() {
			return flag;
		}

		public void setFlag(int flag) {

			this.flag = flag;
		}

		public int getFirst() {
			return first;
		}

		public void setFirst(int first) {
			this.first = first;
		}

		public int getSecond() {
			return second;
		}

		public void setSecond(int second) {
			this.second = second;
		}

		public int getThird() {
			return third;
		}

		public void setThird(int third) {
			this.third = third;
		}

		public CellSizes(int first, int second, int third) {
			super();
			this.first = first;
			this.second = second;
			this.third = third;
			flag = 0;
		}
	}
	/**
	 * 单选
	 */
	private class DropDownHolder extends BaseAdapter {

		FormDetail.KVMV formValue;

		class RadioViewHolder {
			TextView title;
			ImageView icon;
			LinearLayout touchLayout;

		}

		Context context;
		List<String> keys;
		List<String> values;
		List<RadioItem> items;
		String color;
		String selectedKey;

		/**
		 * Single choice: at most one item is "Y". Here selectedKey is compared to the whole key
		 * with no ":" split, and must not be null. color is a colour string parsed for every row.
		 */
		public DropDownHolder(String color, Context context, List<String> keys, List<String> values, String selectedKey, FormDetail.KVMV formValue) {
			this.keys = keys;
			this.values = values;
			this.context = context;
			this.color = color;
			this.selectedKey = selectedKey;
			this.formValue = formValue;
			items = new ArrayList<RadioItem>();

			for (int i = 0; i < keys.size(); i++) {
				if (selectedKey.equals(keys.get(i))) {
					items.add(new RadioItem(keys.get(i), values.get(i), "Y"));
				} else {
					items.add(new RadioItem(keys.get(i), values.get(i), "N"));
				}
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewgroup) {
			RadioViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(AtyMOFormSignInfoNew.this.mContext)
						.inflate(R.layout.item_form_radio_recyclerview, viewgroup, false);
				holder = new RadioViewHolder();
				holder.title = (TextView) view.findViewById(R.id.tv);
				holder.icon = (ImageView) view.findViewById(R.id.iv);
				holder.touchLayout = (LinearLayout) view.findViewById(R.id.ll_touch);

				view.setTag(holder);
			} else {
				holder = (RadioViewHolder) view.getTag();
			}
			holder.title.setText(items.get(i).getValue());
			holder.title.setTextColor(Color.parseColor(color));
			if (items.get(i).getChecked().equalsIgnoreCase("N")) {
				holder.icon.setBackgroundResource(R.drawable.ydqh_button_xzyuan_normal);
			} else {
				holder.icon.setBackgroundResource(R.drawable.ydqh_button_xzyuan_sel);
			}
			holder.touchLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Choosing an unchecked item clears all others first; tapping the checked item
					// again unchecks it and stores "".
					if (items.get(i).getChecked().equalsIgnoreCase("N")) {
						for (int j = 0; j < items.size(); j++) {
							items.get(j).setChecked("N");
						}
						items.get(i).setChecked("Y");
						formValue.setSelectedValue(items.get(i).getKey());
					} else {
						items.get(i).setChecked("N");
						formValue.setSelectedValue("");
					}
					DropDownHolder.this.notifyDataSetChanged();

				}
			});

			return view;
		}

		class RadioItem {
			String key;
			String value;
			String checked;

			public RadioItem(String key, String value, String checked) {
				this.key = key;
				this.value = value;
				this.checked = checked;
			}

			public String getKey() {
				return key;
			}

			public void setKey(String key) {
				this.key = key;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getChecked() {
				return checked;
			}

			public void setChecked(String checked) {
				this.checked = checked;
			}

		}
	}

}
