/*
 * Lists a course's reference files and, when one is tapped, downloads it and opens it. initData
 * posts a Train-GetCourseFile request for the course number passed in the intent and fills the
 * list from the reply. Each row click starts a DownloadThread, which writes the file under
 * SAVEPATH and reports to the main-thread handler. The handler opens PDFs in DocumentActivity and
 * Word, Excel or PowerPoint files in an external app. A single pDialog field is shared by the load
 * dialog, the download dialog, the thread and the handler; it is null whenever no dialog is
 * showing.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.CoursePDF;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.pz.api.FileHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.List;

public class AtyCoursePDFList extends AtyBase implements View.OnClickListener {

	private ListView listview;
	private Button btn_back;
	private TextView title;
	private ImageView img_close;
	private ProgressDialog pDialog;
	private String courseId;
	/**
	 * The download path is built by plain string joining, so this value's trailing separator
	 * decides whether files land inside the folder.
	 */
	private static final String SAVEPATH = AppContants.AppDirs.SPFILE_DIR;
	/**
	 * Holds the most recently started download; each tap replaces it.
	 */
	DownloadThread downloadThread = null;
	/**
	 * The two values DownloadThread sends to the handler; msg.obj carries the local file path in
	 * both.
	 */
	protected static final int DOWNLOAD_SUCCESS = 0x10;
	protected static final int DOWNLOAD_ERROR = 0x08;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_course_pdflist);
		// Sent unchanged as the CourseNo request parameter.
		courseId = getIntent().getStringExtra("CourseId");
		initView();
		// Views must exist first, because the success callback sets the adapter on listview.
		initData();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		title.setText("参考资料");
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	private void initData() {
		// Each of the three callbacks closes this dialog first, so it never outlives the request.
		showDialog();
		RestClient
				.builder()
				.params("Func", "Train-GetCourseFile")
				.params("CourseNo", courseId)
				.success(new StringCallback() {

					@Override
					public void onSuccess(String response) {
						AtyCoursePDFList.this.closeDialog();
						// The response is unwrapped by AppUtil.getResultField before parsing. When
						// IsOk is "1" but the list is null or empty, the list stays blank and no
						// message is shown.
						CoursePDF coursePDF = JSON.parseObject(
								AppUtil.getResultField(response),
								CoursePDF.class);
						if (TextUtils.equals(coursePDF.getIsOk(), "1")) {
							if (coursePDF.getList() != null
									&& coursePDF.getList().size() > 0) {
								PdfListAdapter pdfListAdapter = new PdfListAdapter(
										AtyCoursePDFList.this,
										coursePDF.getList());
								listview.setAdapter(pdfListAdapter);
							}
						} else {
							ToastUtils.showToast(AtyCoursePDFList.this,
									coursePDF.getMsg(), Toast.LENGTH_LONG);
						}
					}

				}).error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						AtyCoursePDFList.this.closeDialog();
						ToastUtils.showToast(AtyCoursePDFList.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}

				}).failure(new FailureCallback() {

					@Override
					public void onFailure() {
						AtyCoursePDFList.this.closeDialog();
						ToastUtils.showToast(AtyCoursePDFList.this,
								R.string.server_error, Toast.LENGTH_LONG);
					}

				}).builder().post();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		// This does nothing while a dialog exists, so repeated calls never stack dialogs;
		// closeDialog nulls the field so the next call builds a fresh one.
		if (pDialog == null) {
			// The themed constructor is only used from Honeycomb on; older systems get the default
			// dialog.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				pDialog = new ProgressDialog(this,
						AlertDialog.THEME_HOLO_LIGHT);
			} else {
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		// AtyBase gets the click first; the cases below add this screen's own buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.img_close:
			// Unlike btn_back, which closes only this screen, this asks the application to exit
			// the module named by this package string.
			app.exitModule("com.zentaria.iportal.microclass");
			break;
		default:
			break;
		}
	}

	protected class PdfListAdapter extends BaseAdapter {

		private Context context;
		private List<CoursePDF.CoursePDFItem> items;
		private LayoutInflater inflater;

		public PdfListAdapter(Context context, List<CoursePDF.CoursePDFItem> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled. A new row inflates its views once and keeps them in a holder
			// stored as the view's tag, and a reused row reads the holder back.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.aty_course_pdflist_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.parentLayout = (LinearLayout) convertView
						.findViewById(R.id.ly_parent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final CoursePDF.CoursePDFItem item = items.get(position);

			holder.nameView.setText(item.getFileName());

			// A fresh listener is bound on every call, so a recycled row always opens the item it
			// currently shows.
			holder.parentLayout.setOnClickListener(new ItemClickListener(item));

			return convertView;
		}

		class ViewHolder {
			TextView nameView = null;
			LinearLayout parentLayout = null;
		}

		private class ItemClickListener implements View.OnClickListener {

			private CoursePDF.CoursePDFItem item;

			public ItemClickListener(CoursePDF.CoursePDFItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// The extension is the text after the last dot. For ".../notes.pdf" this gives
				// "pdf" and a path of SAVEPATH + "12345.pdf", where the number is the current time
				// in milliseconds. A URL with no dot makes lastIndexOf return -1, so the whole URL
				// becomes the extension.
				String fileName = item.getFilePath().substring(
						item.getFilePath().lastIndexOf(".") + 1);
				String path = SAVEPATH + System.currentTimeMillis() + "."
						+ fileName;
				downloadThread = new DownloadThread(path, item.getFilePath());
				downloadThread.start();
			}

		}

	}

	public class DownloadThread extends Thread {
		private String filePath;
		private String url;

		/**
		 * Runs on the caller's thread, which is the main thread for row clicks, so the dialog is
		 * created and shown there. It overwrites whatever pDialog held.
		 */
		public DownloadThread(String filePath, String url) {
			this.filePath = filePath;
			this.url = url;
			pDialog = new ProgressDialog(AtyCoursePDFList.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("正在下载");
			pDialog.show();
			pDialog.setCancelable(false);
		}

		@Override
		public void run() {
			super.run();

			RandomAccessFile raf = null;
			try {
				URL url_ = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) url_
						.openConnection();
				connection.setRequestMethod("GET");
				// Read timeout in milliseconds.
				connection.setReadTimeout(5000);
				int code = connection.getResponseCode();
				// The folder is created before the status code is checked, so it exists even when
				// the download is refused.
				File fileDir = new File(SAVEPATH);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// Any other status sends no message; only the dialog closed in finally signals the
				// end.
				if (code == 200) {
					// 文件下载流
					InputStream is = connection.getInputStream();
					// The "rwd" mode makes each write of file content reach storage synchronously.
					raf = new RandomAccessFile(filePath, "rwd");// 创建
					// 准备好一个字节数组，然后用来存储
					byte[] buffer = new byte[1024 * 3];
					int len = -1;// 记录每次读取的size
					while ((len = is.read(buffer)) != -1) {// 如果每次读取的size,等于-1就表示读取结束
						if (len < 0) {
							System.out.println("len = " + len);
						}
						raf.write(buffer, 0, len);

					}

					// Success is reported before the streams close, and the handler acts on it
					// later on the main thread.
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_SUCCESS;
					msg.obj = filePath;
					handler.sendMessage(msg);
					is.close();
					raf.close();
				}
			} catch (SocketException e) {
				e.printStackTrace();
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = DOWNLOAD_ERROR;
				msg.obj = filePath;
				handler.sendMessage(msg);
			} finally {
				// Reached on every path, so the file is also closed when an exception skipped the
				// close above.
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Closed on the main thread, after any message sent above, so the handler and this
				// thread never check and clear the dialog field at once.
				handler.post(new Runnable() {
					@Override
					public void run() {
						closeDialog();
					}
				});
			}
		}
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates it; this field initializer
	 * runs while the activity is constructed on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_SUCCESS:
				// The dialog is dismissed before a viewer opens; the closeDialog posted from
				// finally then finds null and does nothing.
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
				String path = (String) msg.obj;
				File file = new File(path);
				// The type is matched by substring. "/dir/123.pdf" goes to DocumentActivity, and
				// "123.docx" or "123.xlsx" also contains ".doc" or ".xls", so it takes the Office
				// branch. Files matching none of these are saved but nothing opens them.
				if (path.contains(".pdf")) {// 支持pdf
					Intent target = new Intent(AtyCoursePDFList.this,
							DocumentActivity.class);
					target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					target.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					target.setData(uri);
					// 是否开启水印
					target.putExtra("waterMark", false);// 是否有水印
					startActivity(target);
				} else if (file.getName().contains(".doc")
						|| file.getName().contains(".xls")
						|| file.getName().contains(".ppt")) {
					FileHelper fileHelper = new FileHelper();

					// A Word view intent serves as the probe for all three Office types; without a
					// capable app, a prompt replaces the launch.
					if (fileHelper
							.canHandleIntent(
									AtyCoursePDFList.this,
									FileHelper.createWordViewIntent(file
											.getAbsolutePath()))) {
						try {
							Intent target = new Intent(Intent.ACTION_VIEW);
							target.addCategory(Intent.CATEGORY_DEFAULT);
							target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri uri = null;
							if (Build.VERSION.SDK_INT >= 24) {
								uri = FileProvider.getUriForFile(
										AtyCoursePDFList.this,
										"com.zentaria.iportalandroidspeed.camera.fileprovider",
										file);
								target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							} else {
								uri = Uri.fromFile(file);
							}

							// The checks follow the same order as the branch test above, so the
							// MIME type matches the substring that selected this branch.
							if (file.getName().contains(".doc")) {
								target.setDataAndType(uri,
										"application/msword");
							} else if (file.getName().contains(".xls")) {
								target.setDataAndType(uri,
										"application/vnd.ms-excel");
							} else if (file.getName().contains(".ppt")) {
								target.setDataAndType(uri,
										"application/vnd.ms-powerpoint");
							}

							AtyCoursePDFList.this.startActivity(target);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtils
								.showMessage(AtyCoursePDFList.this,
										"请安装wps或能够查看office文档的相关app");
					}

				}
				break;
			// The file path in msg.obj is not used here; only a short toast is shown.
			case DOWNLOAD_ERROR:
				Toast.makeText(AtyCoursePDFList.this, "下载失败！",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
