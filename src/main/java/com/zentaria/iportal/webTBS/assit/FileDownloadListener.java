/*
 * Downloads files that the embedded web view hands off, after the user confirms, and then offers
 * to install or open them. onDownloadStart records the reported length and shows a confirmation
 * dialog. Confirming starts one DownloadTask, which picks a file name from the Content-Disposition
 * header or the URL and streams an HTTP GET into DOWNLOAD_DIR on a background thread. Its result
 * goes back on the UI thread to onDownloadComplete or onDownloadFailed. The downloadTask field
 * lets only one download run at a time, and partialFile lets a failed download be deleted.
 */
package com.zentaria.iportal.webTBS.assit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.utils.AppUtil;
import com.tencent.smtt.sdk.DownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileDownloadListener implements com.tencent.smtt.sdk.DownloadListener {

    /**
     * Used for the confirm dialog, toasts, progress dialogs and FileProvider URIs; the completion
     * dialogs use the current activity instead.
     */
    private Context context;

    /**
     * Byte length reported by the web view, or -1 until a download starts; only used to size the
     * horizontal progress bar in kilobytes.
     */
    private long contentLength = -1;

    private ProgressDialog progressDialog = null;

    /**
     * Non-null while a download is running, which blocks a second one; cleared by
     * onDownloadComplete and onDownloadFailed.
     */
    private DownloadTask downloadTask = null;

    /**
     * File the current task has started writing, so a failure can delete it; reset to null at the
     * start of each download.
     */
    private File partialFile = null;

    /**
     * Applied to the HttpClient request only, together with READ_TIMEOUT as the socket timeout.
     */
    private static final int CONNECT_TIMEOUT = 5 * 1000;

    private static final int READ_TIMEOUT = 5 * 1000;

    /**
     * Every download is written here, and isInsideDownloadDir measures target paths against its
     * canonical form.
     */
    private static final String DOWNLOAD_DIR = AppContants.AppDirs.FILE_DIR;

    public FileDownloadListener(Context mContext){
        this.context = mContext ;
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.contentLength = contentLength;
        showDownloadDialog(url);

        System.out.println("-------------"+url) ;
    }



    @TargetApi(11)
    private void showDownloadDialog(final String url) {
        // When external storage is not mounted, nothing is shown and nothing is downloaded.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String temp = "";

            String fileName = "" ;

            if(url.substring(url.lastIndexOf("/") + 1).contains("?")){
                temp = url.substring(url.lastIndexOf("/") + 1).substring(0, url.substring(url.lastIndexOf("/") + 1).indexOf("?")) ;
            }else {
                temp = url.substring(url.lastIndexOf("/") + 1) ;
            }

            fileName = temp;

            AlertDialog.Builder builder = (Build.VERSION.SDK_INT >= 11) ? new AlertDialog.Builder(context, 3) : new AlertDialog.Builder(context);
            final String capturedName = fileName;

            // fileExists also creates the download directory when missing, so the folder exists
            // before any task writes into it.
            String msg = fileExists(fileName) ? "文件已存在。是否重新下载 " : "是否下载此文件! ";
            builder.setMessage(msg).setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Runs on the UI thread, so this check and the assignment below cannot race
                    // with another click; a second confirm while downloading only shows a toast.
                    if(downloadTask == null) {
                        downloadTask = new DownloadTask();
                        // The URL-derived name goes along as the fallback in case the server sends
                        // no usable Content-Disposition name.
                        downloadTask.execute(new String[]{url, capturedName});
                    } else {
                        Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
                    }
                }
            }).setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setTitle("确认下载").create().show();
        }

    }

    /**
     * Compares canonical paths, so "..", "." and symlinks are resolved first. The separator is
     * appended so a sibling such as "/sdcard/x/filesX/a" does not pass as inside
     * "/sdcard/x/files". May throw IOException, which downloadFile catches as a failure.
     */
    private boolean isInsideDownloadDir(File file) throws IOException {
        String base = new File(DOWNLOAD_DIR).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Has a side effect: a missing directory is created and false is returned, since no file can
     * exist in it yet.
     */
    private boolean fileExists(String fileName) {
        File downloadDir = new File(DOWNLOAD_DIR);
        if(!downloadDir.exists()) {
            downloadDir.mkdirs();
            return false;
        } else {
            File fileToDownload = new File(downloadDir, fileName);
            return fileToDownload.exists();
        }
    }

    /**
     * Finds "filename=" case-insensitively, cuts at the next ';', trims and removes quotes.
     * Example: 'attachment; filename="Q3 plan.xlsx"; size=10' gives "Q3 plan.xlsx". Returns null
     * for an empty header or one without "filename=".
     */
    private String parseDispositionName(String disposition) {
        if(TextUtils.isEmpty(disposition)) {
            return null;
        }
        int idx = disposition.toLowerCase(Locale.US).indexOf("filename=");
        if(idx < 0) {
            return null;
        }
        String name = disposition.substring(idx + "filename=".length());
        int end = name.indexOf(';');
        if(end >= 0) {
            name = name.substring(0, end);
        }
        return name.trim().replace("\"", "");
    }

    /**
     * Takes {url, fallbackName}. The fileName field ends up holding the name actually written,
     * which handleResult reads on the UI thread after doInBackground returns.
     */
    class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        String url = null;
        String fileName = null;

        DownloadTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();

            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        }

        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        /**
         * A cancelled task never reaches onPostExecute, so the progress dialog is closed here.
         */
        protected void onCancelled() {
            super.onCancelled();
            dismissProgressDialog();
        }

        /**
         * Runs on the UI thread, where the dialogs and toasts in the result handlers are allowed.
         */
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        protected void onProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }


        /**
         * Background-thread work: resolve the file name, fetch the body with HttpClient, and copy
         * it to disk. It returns true only when a 200 response was fully written; every other
         * outcome returns false.
         */
        protected Boolean downloadFile(String... params) {
            url = params[0];
            fileName= params[1];
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, READ_TIMEOUT);
            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpGet request = new HttpGet(url);
            FileOutputStream fos = null;
            InputStream is = null;
            Boolean result = false;
            // Cleared before anything is written, so a failure before the file is opened cannot
            // delete a file left by an earlier download.
            partialFile = null;
            try {

                URL durl = new URL(url);

                // Reading a header from this URLConnection makes it connect, so the name lookup is
                // a request of its own, separate from the HttpClient GET below.
                URLConnection con = durl.openConnection();

                // prefer the server-supplied name, fall back to the one taken from the URL
                fileName = parseDispositionName(con.getHeaderField("Content-Disposition"));

                if(!TextUtils.isEmpty(fileName)){
                    // Keeps only the last path component, so "../../x.apk" becomes "x.apk" and
                    // "a/b/c.pdf" becomes "c.pdf".
                    fileName = new File(fileName).getName();
                }

                // Names that are empty or would point at the directory itself fall back to the
                // name taken from the URL.
                if(TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)){
                    fileName = params[1] ;
                }

                HttpResponse response = httpClient.execute(request);
                // A status other than 200 creates no file and leaves result false, which leads to
                // the failure path.
                if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                    File file = new File(DOWNLOAD_DIR, fileName);
                    // The check runs before the output file is opened, so a rejected name never
                    // creates a file; the thrown IOException is caught below and the task returns
                    // false.
                    if(!isInsideDownloadDir(file)) {
                        is.close();
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    fos = new FileOutputStream(file);
                    // Recorded as soon as the file exists, so an exception during the copy lets
                    // onDownloadFailed remove the truncated file.
                    partialFile = file;
                    byte[] buffer = new byte[2048];
                    int numRead = 0;
                    // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                    while((numRead = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, numRead);
                    }
                    fos.close();
                    is.close();
                    result = true;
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
                // Closes both streams on every path; closing the FileOutputStream a second time
                // after the explicit close above is a no-op.
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if(is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Releases the client's connections whether the download succeeded or not.
                httpClient.getConnectionManager().shutdown();

            }
            return Boolean.valueOf(result);
        }

        /**
         * Uses the task's resolved fileName, which can differ from the URL-derived one, so the
         * completion dialog and the file it opens match what was written.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(Boolean.valueOf(result));
            if (result) {
                onDownloadComplete(fileName);
            } else {
                onDownloadFailed(fileName);
            }


        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadFile(params);
        }
    }

    @TargetApi(11)
    private void showPreparingProgress() {
        // Only builds a dialog when none exists; the user can cancel it with back or an outside
        // touch.
        if(progressDialog == null) {
            progressDialog = Build.VERSION.SDK_INT >= 11 ? new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT) : new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //设置圆形进度条
            progressDialog.setMessage("Prepare to download");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

    @TargetApi(11)
    private void updateProgress(int progress) {
        if(progressDialog == null) {
            progressDialog = Build.VERSION.SDK_INT >= 11?new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT):new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax((int)(this.contentLength / 1024L));
            progressDialog.setProgress(progress);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * The field is cleared only after dismiss succeeds; if dismiss throws, the exception is
     * printed and the reference is kept.
     */
    private void dismissProgressDialog() {

        if(progressDialog != null) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @RequiresApi(api = 17)
    private void onDownloadComplete(final String fileName) {
        downloadTask = null;
        String ext = getFileExtension(fileName);

        // 下载完成后，跟据文件类型选择打开方式。
        // 1. 安装包文件，询问是否立即安装。
        if(this.context != null && ext != null && ("apk".equalsIgnoreCase(ext))) {
            // When there is no current activity, or it is destroyed, the file stays on disk and no
            // prompt is shown.
            final Activity activity = AppUtil.getCurrentActivity();
            if(activity == null || activity.isDestroyed()){
                return ;
            }
            (Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(activity, 3) : new AlertDialog.Builder(activity)).setMessage(fileName + " 下载完成. 是否立即安装?")
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File downloadFile = new File(DOWNLOAD_DIR, fileName);
                        Intent i = buildOpenIntent(downloadFile);
                        activity.startActivity(i);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
            }).create().show();
            // 2.选择文档类的文件，询问打开。
        } else if ("doc".equalsIgnoreCase(ext) || "docx".equalsIgnoreCase(ext) ||
                "xls".equalsIgnoreCase(ext) || "ppt".equalsIgnoreCase(ext) || "DOC".equalsIgnoreCase(ext) || "DOCX".equalsIgnoreCase(ext) ||
                "XLS".equalsIgnoreCase(ext) || "pdf".equalsIgnoreCase(ext) || "PPT".equalsIgnoreCase(ext)){

            final Activity activity = AppUtil.getCurrentActivity();
            if(activity == null || activity.isDestroyed()){
                return ;
            }
         (Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(activity, 3) : new AlertDialog.Builder(activity))
             .setMessage("存储路径:Iportal/file/" + fileName).setPositiveButton("打开",
             new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();

                     final Intent intent = new Intent();
                     intent.setAction(Intent.ACTION_VIEW);

                     File downloadFile = new File(DOWNLOAD_DIR, fileName);

                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     }
                     if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
                         Uri fileUri = FileProvider.getUriForFile(activity,
                             "com.zentaria.iportalandroidspeed.camera.fileprovider",
                             downloadFile);

                         // setFlags replaces the flags added above, which is why the
                         // read-permission grant is added again on the next line.
                         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                         intent.setDataAndType(fileUri, getMimeType(downloadFile));
                     } else {
                         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         intent.setDataAndType(Uri.fromFile(downloadFile), getMimeType(downloadFile));
                     }
                     intent.setAction(Intent.ACTION_VIEW);

                     activity.startActivity(intent);
                 }
             })
             .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                 }
         }).setTitle("下载完成").create().show();
        }
        else {
            // A null extension also ends here, because equalsIgnoreCase(null) is false for every
            // check above.
            Toast.makeText(this.context, fileName + " 下载完成", Toast.LENGTH_SHORT).show();
        }

    }

    private Intent buildOpenIntent(File target) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context, "com.zentaria.iportalandroidspeed.camera.fileprovider", target);
        } else {
            fileUri = Uri.fromFile(target);
        }
        String type = getMimeType(target);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(fileUri, type);

        return intent;
    }

    private String getMimeType(File file) {
        String fileName = file.getName();
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        if(extension.equalsIgnoreCase("pdf")) {
            return "application/pdf";
        } else if(extension.equalsIgnoreCase("doc")) {
            return "application/msword";
        } else if(extension.equalsIgnoreCase("docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if(extension.equalsIgnoreCase("xls")) {
            return "application/vnd.ms-excel";
        } else if(extension.equalsIgnoreCase("ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if(extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("mid")
                || extension.equalsIgnoreCase("xmf") || extension.equalsIgnoreCase("ogg") || extension.equalsIgnoreCase("wav")) {
            return "audio/*";
        } else if(extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("mp4")) {
            return "video/*";
        } else if(extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("bmp")) {
            return "image/*";
        } else {
            return extension.equalsIgnoreCase("apk")?"application/vnd.android.package-archive":"*/*";
        }
    }

    /**
     * Returns null when the name has no dot, and "" for a name ending in a dot such as "archive.",
     * because substring at the string's length is allowed.
     */
    private String getFileExtension(String fileName) {
        String extension = null;
        if(fileName != null && fileName.contains(".")) {
            try {
                 extension = fileName.substring(fileName.lastIndexOf(".") + 1);
             } catch (IndexOutOfBoundsException ignored) {
             }
        }
        return extension;
    }

    public void release() {

    }

    public boolean canDownload() {
        return true;
    }

     /**
      * The same check showDownloadDialog makes before offering a download.
      */
     public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Dismisses the dialog and clears downloadTask so another download can start. When a name is
     * known, it shows a toast and deletes the file that was being written, so no truncated copy
     * stays under that name.
     */
    private void onDownloadFailed(final String fileName) {
        dismissProgressDialog();
        downloadTask = null;
        if(fileName != null) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            downloadTask = null;
            final File downloadFile = partialFile;
            partialFile = null;
            if(downloadFile != null && downloadFile.exists()) {
                downloadFile.delete();
            }
        }

    }

}
