/*
 * Uploads one file, plus optional text fields, as a multipart POST on a background thread while a
 * horizontal progress dialog shows the percent sent. execute takes four positional arguments: URL
 * string, File, HashMap of fields (may be null) and Handler. A counting stream reports each
 * written byte total to a listener, which turns it into a percent and publishes it to the dialog.
 * When the task ends, onPostExecute sends UPLOAD_SUCCESS with a map holding "resultJson" or
 * UPLOAD_FAILED with an error message to the handler, then dismisses the dialog.
 */
package com.icbc.ifop.idcard.ocr.component.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.icbc.ifop.idcard.ocr.component.R;
import com.icbc.ifop.idcard.ocr.component.pojo.HttpRespEntity;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 图片上传的提交服务接口，为提交的动作开启另外一个线程
 */
public class AsyncTaskUploadServices extends AsyncTask<Object, String, HttpRespEntity> {

    /**
     * Values of Message.what sent to the caller's handler.
     */
    public static final int UPLOAD_SUCCESS = 0;
    public static final int UPLOAD_FAILED = 1;
    /**
     * Set by upload once all parts are added and read by the progress listener while the body is
     * written.
     */
    private long totalSize = 0;

    /**
     * Assigned in doInBackground from the fourth argument and used in onPostExecute on the main
     * thread.
     */
    private Handler handler;
    private ProgressDialog progressDialog;

    /**
     * The dialog is built here but only shown in onPreExecute. Its max of 100 matches the percent
     * values published during upload.
     */
    public AsyncTaskUploadServices(Context context, String title, String msg) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);// 进度条动画
        progressDialog.setCancelable(false);// 用户是否可以取消
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setIcon(R.drawable.small_icon);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected HttpRespEntity doInBackground(Object... paramTemp) {
        // This failed result is returned if an argument cast throws. upload catches its own
        // exceptions and returns its own result.
        HttpRespEntity resp = new HttpRespEntity(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
        try {
            String urlString = (String) paramTemp[0];
            File file = (File) paramTemp[1];
            HashMap<String, String> param = (HashMap<String, String>) paramTemp[2];
            handler = (Handler) paramTemp[3];
            resp = upload(urlString, file, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    protected void onPostExecute(HttpRespEntity resp) {
        // Result types other than OK and FAILED send no message, but the dialog is still
        // dismissed.
        switch (resp.getResult()) {
        case HTTP_REQUEST_OK:
            Message m = Message.obtain();
            m.what = UPLOAD_SUCCESS;
            m.obj = resp.getResultHashMap();
            handler.sendMessage(m);
            break;
        case HTTP_REQUEST_FAILED:
            Message m2 = Message.obtain();
            m2.what = UPLOAD_FAILED;
            m2.obj = resp.getErrorMessage();
            handler.sendMessage(m2);
            break;
        default:
            break;
        }
        progressDialog.dismiss();
        super.onPostExecute(resp);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // The string is the percent built in the listener, for example "25".
        progressDialog.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * 上传
     */
    public HttpRespEntity upload(String urlString, File file, HashMap<String, String> param) {
        HttpRespEntity resp;
        // A new client is made for each call, and its connection manager is shut down in finally
        // on both success and failure.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpContext httpContext = new BasicHttpContext();

            HttpPost post = new HttpPost(urlString);
            CustomMultipartEntity custommultipartEntity = new CustomMultipartEntity(new ProgressListener() {
                @Override
                public void transferred(long num) {
                    // For 250000 of 1000000 bytes, 100 * 250000 / 1000000 gives "25". The 100L
                    // keeps the product in long range for large files. Values repeat because this
                    // runs on every write.
                    publishProgress("" + (int) (100L * num / totalSize));
                }
            });
            ContentBody  fileBody = new FileBody(new File(file.getAbsolutePath()));
            // The file part is named after the file's own name.
            custommultipartEntity.addPart(file.getName(), fileBody);

            if (param != null) {
                if (param.size() > 0) {
                    // 设置用户自定义参数
                    Set<String> keys = param.keySet();
                    for (String key : keys) {
                      // Each field becomes a UTF-8 text part named by its key.
                      ContentBody stringBody = new StringBody(param.get(key), Charset.forName(HTTP.UTF_8));
                      custommultipartEntity.addPart(key,stringBody);
                    }
                }
            }
            // Must be computed after every part is added and before execute, since the listener
            // divides by it while execute writes the body.
            totalSize = custommultipartEntity.getContentLength();// 获取文件总大小
            // 提交数据到服务器
            post.setEntity(custommultipartEntity);
            HttpResponse response = httpClient.execute(post, httpContext);
            // Any status other than 200 is thrown so it falls into the catch, which, like every
            // other exception, yields the single message "上传失败！".
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                throw new Exception("返回码不是200");
            // The whole body is kept as a string under "resultJson", the key the upload service's
            // handler reads.
            final String serverResponse = EntityUtils.toString(response.getEntity());
            resp = new HttpRespEntity(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_OK);
            resp.setResultHashMap(new HashMap<String, String>() {
                private static final long serialVersionUID = 1415411040889912010L;
                {
                    put("resultJson", serverResponse);
                }
            });
        } catch (Exception e) {
            resp = new HttpRespEntity(HttpRespEntity.HttpRespResultType.HTTP_REQUEST_FAILED);
            resp.setErrorMessage("上传失败！");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resp;
    }

    /**
     * Receives the running byte total, not the size of the latest write.
     */
    public static interface ProgressListener {
        void transferred(long num);
    }

    /**
     * Wraps the output stream passed to writeTo so every byte of the multipart body is counted. As
     * an inner class, it needs an enclosing task instance.
     */
    public class CustomMultipartEntity extends MultipartEntity {

        private final ProgressListener listener;

        public CustomMultipartEntity(final ProgressListener listener) {
            super();
            this.listener = listener;
        }

        public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
            super(mode);
            this.listener = listener;
        }

        public CustomMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
            super(mode, boundary, charset);
            this.listener = listener;
        }

        @Override
        public void writeTo(final OutputStream outstream) throws IOException {
            super.writeTo(new CountingOutputStream(outstream, this.listener));
        }

    }

    /**
     * FilterOutputStream's write(byte[]) forwards to write(b, off, len), so the two overrides
     * count every write path.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Bytes are counted after the underlying write succeeds. Writes of 4096 and then 1000
            // bytes report 4096 and then 5096.
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
