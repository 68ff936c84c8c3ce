/*
 * Collects a handwritten signature in a dialog and uploads it as a bitmap, choosing the upload by
 * the type string given at construction. showDialog inflates the layout and binds the signature
 * view and buttons, so it must run before any click or reset. Saving takes the bitmap, checks the
 * network and starts one of four AsyncTasks. Each task uploads through ResultParser on a
 * background thread and handles the CommonResult on the UI thread. A success closes the dialog and
 * notifies a listener, while a failure shows a message and resets the signature so the user can
 * sign again.
 */
package com.zentaria.iportal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

@SuppressLint("ShowToast")
public class SignatureDialog implements View.OnClickListener {
	private Context context;
    private WebWriteView signatureView;
    private Button cancelButton;
    private Button saveButton;
    private Button backButton;
    private Dialog dialog;
    
    private TextView mTextView;
    /**
     * mode starts as "" so the label check in showDialog works with the constructors that do not
     * set it; only the value "yes" selects the confirm-style labels.
     */
    private String type, mode = "";
    private String account;
    /**
     * formId is set only by the four-argument constructor and read by ManualSignTask; billId and
     * billType are set only by the six-argument constructor and read by SecondaryManualSignTask.
     */
    private String formId, billId,billType;
    /**
     * Called only by DocumentSignTask, with the server message on success.
     */
    private OnSubmitListener submitListener;
    
    /**
     * Called with true by SalaryReceiptTask, ManualSignTask and SecondaryManualSignTask on
     * success; none of them calls it with false.
     */
    private OnResultListener resultListener; // 操作完成的回调
    
    public SignatureDialog(Context context, String account, String type) {
        this.context = context;
        this.type = type;
        this.account = account;
        // Each constructor creates the Dialog up front but shows nothing; content is attached in
        // showDialog.
        this.dialog = new Dialog(context, R.style.affirmdialog);
    }
    
    public SignatureDialog(Context context, String formId, String account, String type) { 
    	
        this.context = context;
        this.type = type;
        this.account = account;
        this.formId = formId;
        this.dialog = new Dialog(context, R.style.affirmdialog);
    }
    
    public SignatureDialog(Context context,  String account, String type,String billId,String BillType,String mode) { 
        this.context = context;
        this.type = type;
        this.account = account;
        this.billId = billId;
        this.billType = BillType;
        this.mode = mode;
        this.dialog = new Dialog(context, R.style.affirmdialog);
    }

    /**
     * 显示签名对话框
     */
    public void showDialog() {
        // A new view tree is inflated on every call and replaces the dialog content, so the view
        // fields refer to the views of the most recent showDialog.
        View rootView = LayoutInflater.from(context).inflate(R.layout.aty_overtime_agree_write, null);
        dialog.setContentView(rootView);
        signatureView = (WebWriteView) rootView.findViewById(R.id.overtime_writeView);
        backButton = (Button) rootView.findViewById(R.id.overtime_btn_back);
        cancelButton = (Button) rootView.findViewById(R.id.overtime_btn_cancel);
        saveButton = (Button) rootView.findViewById(R.id.overtime_btn_save);
        mTextView = (TextView) rootView.findViewById(R.id.overtime_tx_show);
        // With mode "yes" the extra text view is shown and the buttons read cancel/confirm;
        // otherwise the text is hidden and the buttons read cancel signature/save signature.
        if(mode.equals("yes")) {
        	mTextView.setVisibility(View.VISIBLE);
        	cancelButton.setText("取消");
        	saveButton.setText("确认");
        } else {
        	mTextView.setVisibility(View.GONE);
        	cancelButton.setText("取消签名");
        	saveButton.setText("保存签名");
        }

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        dialog.show();
    }
    
    /**
     * Calls setSize on the signature view with its current measured width and height; used by the
     * back button and after an empty or failed submit.
     */
    private void resetSignature() {
        int width = signatureView.getWidth();
        int height = signatureView.getHeight();
        signatureView.setSize(width, height);
    }

    private void submit() {
        // A null bitmap is treated as nothing signed: the user is told the signature is empty and
        // the view is reset.
        Bitmap bitmap = signatureView.getBitmap();
        if (bitmap != null) {
            // Without a network connection no task starts, and the dialog stays open with a
            // network error toast.
            if (AppPrefs.networkState(context)) {
            	
            	// Routing by type: "D" goes to DocumentSignTask, "TDK" to SecondaryManualSignTask,
            	// "SALARY" to SalaryReceiptTask, and any other value to ManualSignTask.
            	if (type.equals("D")) {
            		new DocumentSignTask().execute(bitmap);
            	}else if(type.equals("TDK")){
            		new SecondaryManualSignTask().execute(bitmap);
				}else if(type.equals("SALARY")){
					new SalaryReceiptTask().execute(bitmap);
            	} else {
            			new ManualSignTask().execute(bitmap);
            		}
            } else {
                ToastUtils.showToast(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT);
            }
        } else {
        	Toast.makeText(context, "签名不能为空，请签名！", Toast.LENGTH_SHORT).show();
            resetSignature();
        }
    }

    @Override
    public void onClick(View v) {
        // Back resets the signature, cancel closes the dialog without uploading, and save runs
        // submit.
        switch (v.getId()) {
            case R.id.overtime_btn_back:
                resetSignature();
                break;
            case R.id.overtime_btn_cancel:
                dialog.dismiss();
                break;
            case R.id.overtime_btn_save:
                submit();
                break;
        }
    }

    public OnResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    
    /**
     * Uploads through uploadPhoto with the type and account; this is the only task that reports
     * through OnSubmitListener.
     */
    protected class DocumentSignTask extends AsyncTask<Bitmap, Integer, CommonResult> {
        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            // doInBackground runs on a worker thread, so only the upload happens here; all view
            // and dialog work is in onPostExecute on the UI thread.
            return upload(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            onUploadResult(result);
        }

        protected CommonResult upload(Bitmap... params) {
            return new ResultParser().uploadPhoto(type, params[0], account);
        }

        protected void onUploadResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // An isOk of "1" counts as success; any other value shows the server message and
                // keeps the dialog open for a new signature.
                if (result.getIsOk().equals("1")) {
                    if (submitListener != null) submitListener.onSubmitted(result.getMsg());
                    dialog.dismiss();
                } else {
                    ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                    resetSignature();
                }
            } else {
                // A null result is shown as a server error, and the signature is reset.
                ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                resetSignature();
            }
        }
    }

    
    
    protected class SalaryReceiptTask extends AsyncTask<Bitmap, Integer, CommonResult> {
		/**
         * 进度框
         */
        UpdateDialogView progressDialog = new UpdateDialogView(context, "薪资单领取回执");

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            onUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            progressDialog.setCheckingText("正在提交");
            progressDialog.simulateProgress();
        }

        protected CommonResult upload(Bitmap... params) {
            // Only the account and bitmap are sent; type, formId and the bill fields are not used
            // here.
            return new ResultParser().uploadSalaryConfirm(account, params[0]);
        }

        protected void onUploadResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    progressDialog.showFinish("提交成功");
                    if(resultListener != null) resultListener.onFinished(true);
                    dialog.dismiss();
                } else {
                	progressDialog.showFinish("提交失败，请重新签名");
                	resetSignature();
                } 
            } else {
            	progressDialog.showFinish("提交失败，请重新签名");
            	resetSignature();
            
            }
            
            // The progress dialog is dismissed on every path, after showFinish has set the outcome
            // text.
            progressDialog.dismiss();
        }
    
	}
    
    
    /**
     * 加班单签名异步提交
     */
    protected class ManualSignTask extends AsyncTask<Bitmap, Integer, CommonResult> {

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            onUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult upload(Bitmap... params) {
            // Sends formId, type, the bitmap, account and the encrypted IMEI from AppUtil; formId
            // is null unless the four-argument constructor was used.
            return new ResultParser().uploadAgreeOverTime(formId,type, params[0], account,
					AppUtil.getEncryptedImei(context));
        }

        protected void onUploadResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // TextUtils.equals also accepts a null isOk, which then falls through to the
                // failure branch and shows the server message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.showToast(context, "手签提交成功", Toast.LENGTH_SHORT);
                    if (resultListener != null) {
                        resultListener.onFinished(true);
                    }
                    dialog.dismiss();
                } else if (TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
					// Returns without resetting the signature or dismissing, so the signature
					// dialog stays open behind the logout dialog.
					return;
				} else {
                    ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                    resetSignature();
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                resetSignature();
            }
        }
    }
    
    /**
     * TDK 类型签名异步提交
     */
    protected class SecondaryManualSignTask extends AsyncTask<Bitmap, Integer, CommonResult> {

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            return upload(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            onUploadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected CommonResult upload(Bitmap... params) {
            // Same flow as ManualSignTask, but uploads through submitScore with billId and
            // billType, which only the six-argument constructor sets.
            return new ResultParser().submitScore(billId, billType, params[0], account, AppUtil.getEncryptedImei(context));
        }

        protected void onUploadResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.showToast(context, "手签提交成功", Toast.LENGTH_SHORT);
                    if (resultListener != null) {
                    	resultListener.onFinished(true);
                    }
                    dialog.dismiss();
                } else if (TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
					return;
				} else {
                    ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                    resetSignature();
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                resetSignature();
            }
        }
    }
    
    public OnSubmitListener getSubmitListener() {
        return submitListener;
    }

    public void setSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Single-method callback that receives DocumentSignTask's success message.
     */
    public interface OnSubmitListener {
        void onSubmitted(String msg);
    }
    
   

    /**
     * Success callback used by the other three upload tasks.
     */
    public interface OnResultListener {
        void onFinished(boolean succeed);
    }
}
