/*
 * Handles downloads the WebView hands off. onDownloadStart records the reported length and asks
 * the user to confirm; a DownloadTask then fetches the URL on a background thread into the
 * download directory. Back on the UI thread it offers to install or open the file, or shows a
 * toast. downloadTask doubles as a busy flag, so only one download runs at a time, and it is
 * cleared on both completion and failure. partialFile and progressDialog are shared between the
 * task and the listener, and the saved name can come from the server's Content-Disposition header.
 */
package com.zentaria.iportal.web.assit;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.zentaria.iportal.app.AppContants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * WebView文件下载监听器
 */
public class FileDownloadListener implements DownloadListener {

	/**
	 * Every download is written to this directory, and isInDownloadDir checks each target against
	 * its canonical path.
	 */
	private static final String DOWNLOAD_DIR = AppContants.AppDirs.FILE_DIR;

	private ProgressDialog progressDialog;

	/**
	 * Both limits are in milliseconds: one for connection setup, one for waiting on socket data.
	 */
	private static final int CONNECT_TIMEOUT_MS = 5000;
	private static final int SO_TIMEOUT_MS = 5000;

	private Context context;

	/**
	 * Byte length reported by the WebView, -1 until a download starts; updateProgress turns it
	 * into a maximum in kilobytes.
	 */
	private long contentLength = -1;

	/**
	 * Non-null while a download runs, so the confirm button will not start a second task until
	 * this is cleared.
	 */
	private DownloadTask downloadTask;

	/**
	 * True once the output file has been opened for writing, so a failure deletes only a file this
	 * run created or overwrote.
	 */
	private boolean partialFile = false;

	public FileDownloadListener(Context mContext) {
		this.context = mContext;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The length is stored before the dialog because the transfer starts later, from the
		// dialog's button.
		this.contentLength = contentLength;
		confirmDownload(url);
		System.out.println("-------------" + url);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void confirmDownload(final String url) {
		String storageState = Environment.getExternalStorageState();
		// Without mounted external storage the download is dropped without any dialog or message.
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		String fileName = null;
		if (url.substring(url.lastIndexOf("/") + 1).contains("?")) {
			String url_tmp = (url.substring(url.lastIndexOf("/") + 1));
			fileName = (url_tmp.substring(0, url_tmp.indexOf("?")));
		} else {
			fileName = (url.substring(url.lastIndexOf("/") + 1));
		}

		final String downloadName = fileName;

		// 显示确认提示框
		AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(context);
		// Only the wording changes when the file already exists; confirming overwrites it.
		String msg = fileExists(downloadName) ? "文件已存在。是否重新下载 " : "是否下载此文件! ";

		builder.setMessage(msg).setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 启动下载任务
				if (downloadTask == null) {
					// A new AsyncTask is built for each download because an AsyncTask instance can
					// execute only once.
					downloadTask = new DownloadTask();
					downloadTask.execute(url, downloadName);
				} else {
					Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
				}
			}
		}).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setTitle("确认下载").create().show();
	}

	private boolean isInDownloadDir(File file) throws IOException {
		// Canonical paths resolve .. segments and links; the separator added to the base keeps a
		// sibling such as /data/files2/x from passing for base /data/files.
		String base = new File(DOWNLOAD_DIR).getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	private boolean fileExists(String fileName) {
		File dir = new File(DOWNLOAD_DIR);
		// Creates the directory on first use and reports false, since a directory just made holds
		// no files.
		if (!dir.exists()) {
			dir.mkdirs();
			return false;
		}
		File file = new File(dir, fileName);
		return file.exists();
	}

	public boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		return storageState.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 下载失败调用
	 * 
	 * @param fileName
	 *            下载失败的文件名
	 */
	private void onDownloadFailed(String fileName) {
		dismissProgress();

		// Clearing the task first lets the user start another download even when no message
		// follows.
		downloadTask = null;

		// A null name, set when the target fell outside the download directory, skips both the
		// toast and the delete.
		if (fileName != null) {
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();

			downloadTask = null;

			File file = new File(DOWNLOAD_DIR, fileName);
			// Only a file this run began writing is removed, so an earlier complete copy survives
			// failures that happen before the write.
			if (partialFile && file.exists()) {
				file.delete();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showPrepareProgress() {
		// Shows a spinner only when no dialog exists; an existing dialog is left as it is.
		if (progressDialog == null) {
			progressDialog = (Build.VERSION.SDK_INT >= 11) ? new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT) : new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Prepare to download");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.show();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateProgress(int progress) {
		if (progressDialog == null) {
			progressDialog = (Build.VERSION.SDK_INT >= 11) ? new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT) : new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The maximum is the length in kilobytes, e.g. 3,145,728 bytes gives 3072, so progress
			// values must be in kilobytes too; a length of -1 gives 0.
			progressDialog.setMax((int) (contentLength / 1024));
			progressDialog.setProgress(progress);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
		} else {
			progressDialog.setProgress(progress);
		}
	}

	/**
	 * 下载完成后调用
	 * 
	 * @param fileName
	 *            下载完成的文件名
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void onDownloadComplete(final String fileName) {
		// Clearing the task before any dialog allows new downloads right away.
		downloadTask = null;

		// The extension picks the follow-up: apk offers installation; doc, docx, xls, ppt and pdf
		// offer to open; anything else, including no extension, only shows a toast. All
		// comparisons ignore case.
		String s = getFileExtension(fileName);
		System.out.println("--------" + s);
		if ((this.context != null) && (s != null) && ("apk".equalsIgnoreCase(s))) {
			// 显示确认提示
			((Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(context)).setMessage(fileName + " 下载完成. 是否立即安装?")
					.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// install the file(APK)
							File file = new File(DOWNLOAD_DIR, fileName);
							// The file is rebuilt from the directory and the final name, which is
							// the server-supplied name when one was sent.
							Intent i = createOpenFileIntent(file);
							context.startActivity(i);
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		} else if ("doc".equalsIgnoreCase(s) || "docx".equalsIgnoreCase(s) || "xls".equalsIgnoreCase(s) || "ppt".equalsIgnoreCase(s) || "DOC".equalsIgnoreCase(s)
				|| "DOCX".equalsIgnoreCase(s) || "XLS".equalsIgnoreCase(s) || "pdf".equalsIgnoreCase(s) || "PPT".equalsIgnoreCase(s)) {

			// 显示确认提示
			((Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT) : new AlertDialog.Builder(context)).setMessage("存储路径:Iportal/file/" + fileName)
					.setPositiveButton("打开", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 创建打开的Intent
							File file = new File(DOWNLOAD_DIR, fileName);
							Intent openFileIntent = new Intent();
							String type = getMimeType(file);
							openFileIntent.setAction(Intent.ACTION_VIEW);
							if (Build.VERSION.SDK_INT >= 24) {
								openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}
							// From API 24 a FileProvider content URI replaces the file URI, and
							// since setFlags overwrites every flag the read grant is added again
							// after it.
							if (Build.VERSION.SDK_INT >= 24) {
								Uri contentUri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", file);
								openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								openFileIntent.setDataAndType(contentUri, type);
							} else {
								openFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								openFileIntent.setDataAndType(Uri.fromFile(file), type);
							}

							openFileIntent.setAction(Intent.ACTION_VIEW);
							context.startActivity(openFileIntent);
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setTitle("下载完成").create().show();
		} else {
			Toast.makeText(this.context, fileName + " 下载完成", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 创建打开Inent
	 * 
	 * @param f
	 *            要打开的文件
	 * @return 打开文件的Intent
	 */
	private Intent createOpenFileIntent(File f) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri u;
		// From API 24 the file is shared as a content URI with a read grant instead of a file URI.
		if (Build.VERSION.SDK_INT >= 24) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			u = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", f);
		} else {
			u = Uri.fromFile(f);
		}

		String t = getMimeType(f);

		intent.addCategory("android.intent.category.DEFAULT");
		// The new-task flag lets the activity start from a context that need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setDataAndType(u, t);
		return intent;
	}

	/**
	 * Get MimeType of the file
	 * 
	 * @param f
	 *            the file
	 * @return the MimeType
	 */
	private String getMimeType(File f) {
		String type = "";
		String fileName = f.getName();
		String ext = fileName.substring(fileName.lastIndexOf(".") + 1);

		if (ext.equalsIgnoreCase("pdf"))
			return "application/pdf";
		// Document types return exact types, and docx shares the doc type.
		if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx"))
			return "application/msword";
		if (ext.equalsIgnoreCase("xls"))
			return "application/vnd.ms-excel";
		if (ext.equalsIgnoreCase("ppt"))
			return "application/vnd.ms-powerpoint";

		if (ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("xmf") || ext.equalsIgnoreCase("ogg")
				|| ext.equalsIgnoreCase("wav")) {
			type = "audio";
		} else if (ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("mp4")) {
			type = "video";
		} else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("bmp")) {
			type = "image";
		} else if (ext.equalsIgnoreCase("apk"))
			return "application/vnd.android.package-archive";
		else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	private String getFileExtension(String fileName) {
		String extension = null;
		// Returns null for a null name or one without a dot; a trailing dot, as in file., gives an
		// empty string.
		if (fileName != null) {
			if (fileName.contains(".")) {
				try {
					extension = fileName.substring(fileName.lastIndexOf(".") + 1);
				} catch (IndexOutOfBoundsException iobe) {
					// do nothing
				}
			}
		}
		return extension;
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			try {
				this.progressDialog.dismiss();
				// The field is cleared only after a successful dismiss, so the next progress
				// update builds a new dialog.
				this.progressDialog = null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void release() {
		// do nothing
	}

	public boolean isCancellable() {
		return true;
	}

	// DOWNLOAD TASK START
	class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		String url = null;
		/**
		 * Holds the final name, possibly replaced by the server's, for onPostExecute to report.
		 */
		String fileName = null;

		@Override
		protected Boolean doInBackground(final String... params) {
			// Runs on the background thread; its Boolean reaches onDownloadResult on the UI
			// thread.
			return downloadFile(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDownloadResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			reportProgress(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		}

		protected void reportProgress(final Integer... args) {
			super.onProgressUpdate(args);
		}

		protected Boolean downloadFile(String... args) {
			FileOutputStream outs = null;
			InputStream input = null;
			// Reset on each run, so a failure before the file is opened never deletes an existing
			// file.
			partialFile = false;
			url = args[0];
			fileName = args[1];
			// 设置连接、读取超时
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_MS);
			HttpClient client = new DefaultHttpClient(params);
			HttpGet get = new HttpGet(url);
			try {
				// A separate URLConnection is used only to read the Content-Disposition header;
				// reading a header connects, so the URL is requested twice.
				URL url1 = new URL(url);
				URLConnection conn1 = url1.openConnection();
				String disposition = conn1.getHeaderField("Content-Disposition");
				// 从Content-Disposition中取出文件名
				fileName = null;
				if (disposition != null && disposition.contains("filename=")) {
					// For the header attachment; filename="dir\a.pdf"; size=10, the value up to
					// the next semicolon is "dir\a.pdf", quotes are stripped, the backslash
					// becomes a slash and getName keeps a.pdf.
					fileName = disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0].replace("\"", "").trim();
					fileName = new File(fileName.replace('\\', '/')).getName();
				}
				// Empty, . and .. cannot name a file, so the name taken from the URL is used
				// instead.
				if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
					fileName = args[1];
				}
				HttpResponse response = client.execute(get);
				int sc = response.getStatusLine().getStatusCode();
				// Any status other than 200 falls through to return false with the name still set,
				// so the failure toast appears.
				if (HttpStatus.SC_OK == sc) {
					HttpEntity entity = response.getEntity();
					input = entity.getContent();
					File file = new File(DOWNLOAD_DIR, fileName);
					// The path check runs before the file is opened, so nothing is created outside
					// the directory; the null name then suppresses the failure toast.
					if (!isInDownloadDir(file)) {
						input.close();
						fileName = null;
						return false;
					}
					outs = new FileOutputStream(file);
					partialFile = true;
					// Copies in 2,048-byte chunks until read returns -1 at the end of the stream.
					byte[] buf = new byte[2048];
					int len = -1;
					while ((len = input.read(buf)) != -1) {
						outs.write(buf, 0, len);
					}
					outs.close();
					input.close();
					// Returning inside try still runs finally, which closes both streams again and
					// shuts down the connection manager.
					return true;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outs != null) {
					try {
						outs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The client is created per call, so shutting down its connection manager releases
				// its connections on every path.
				client.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Cancellation only closes the progress dialog.
			dismissProgress();
		}

		protected void onDownloadResult(Boolean result) {
			super.onPostExecute(result);
			// Uses the task's fileName, which may differ from the name passed to execute when the
			// server supplied one, or be null after a rejected path.
			if (result) {
				onDownloadComplete(fileName);
			} else {
				onDownloadFailed(fileName);
			}
		}
	}
	// DOWNLOAD TASK END
}
