/*
 * Shows a single-choice list of user types and returns the chosen one to the calling activity.
 * onCreate reads the preselected type ID from the intent, and initData starts LoadUserTypesTask,
 * whose result fills the shared list that UserTypeAdapter displays. Each bean's isSelect flag ("1"
 * or "0") is the only selection state: showResult seeds it from typeId, item clicks rewrite it,
 * and the back button reads it. Both exits set result code 101 with the bean under "USERTYPE", or
 * 102 when nothing is marked, and then close through onBackPressed.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.PerfectBean;
import com.zentaria.iportal.bean.PerfectUserTypeBean;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyPerfectUserType extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private TextView title;
    private ListView listview_type;

    /**
     * The adapter holds this same list, so showResult refills it in place with clear/addAll, and
     * the adapter shows the change after notifyDataSetChanged.
     */
    private List<PerfectUserTypeBean> list = new ArrayList<PerfectUserTypeBean>();
    /**
     * ID of the type to preselect, from the "TYPEID" extra; when it is null or empty, the parsed
     * isSelect flags are left untouched.
     */
    private String typeId;

    /**
     * Created on the first successful load and reused afterwards; ItemClickListener also calls it,
     * which is safe only because rows exist only once it is set.
     */
    private UserTypeAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_perfect_user_type);
        // Must be read before initData, because the task's result handler compares the list
        // entries against it.
        typeId=getIntent().getStringExtra("TYPEID");
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview_type = (ListView) findViewById(R.id.listview_type);
        title.setText("\u9009\u62e9\u7528\u6237\u7c7b\u578b");
        btn_back.setOnClickListener(this);

    }

    private void initData() {
        try {
            // The user ID is encoded with ParamEncoder, URL-encoded and substituted into the URL
            // template, and the whole string becomes the task's single parameter. Any exception
            // here is only logged, and the list stays empty.
            String strURL = String.format(new UrlConfig().perfectUserTypeUrl, URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(this))));
            // Offline, no task runs and the list stays empty; only the error dialog is shown.
            if (getNetworkstate()) {
                new LoadUserTypesTask().execute(strURL);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters this activity from the app's activity registry after the normal back
        // handling.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
            	// the last selected type is returned; 102 means none was selected
            	PerfectUserTypeBean newUserType = null;
            	// Every entry is scanned without breaking, so if several carry "1", the one with
            	// the highest index wins.
            	for(int i=0; i<list.size(); i++){
                	if(list.get(i).getIsSelect().equals("1")){
                		newUserType = list.get(i);
                	}
                }
            	if(newUserType!=null){
            		Intent in = new Intent();
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("USERTYPE", newUserType);
                	in.putExtras(bundle);
                	// 101 tells the caller that the bundle holds a PerfectUserTypeBean under
                	// "USERTYPE".
                	setResult(101, in);
            	}else{
            		setResult(102);
            	}
            	// setResult has to come before this call, because onBackPressed finishes the
            	// activity.
            	onBackPressed();
    		break;
            default:
                break;
        }
    }

    /**
     * Binds each bean to a row showing its name: a visible check icon and theme text color when
     * isSelect is "1", and a hidden icon with black text otherwise.
     */
    protected class UserTypeAdapter extends BaseAdapter {
        private Context context;
        private List<PerfectUserTypeBean> data;
        private LayoutInflater inflater;

        public UserTypeAdapter(Context context, List<PerfectUserTypeBean> list) {
            this.context = context;
            this.data = list;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            RelativeLayout layout = null;
            ImageView selectIcon = null;
            TextView nameText = null;
            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows take their views from that tag instead of calling findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.aty_perfect_user_type_item, null);
                layout = (RelativeLayout) view.findViewById(R.id.rl_01);
                selectIcon = (ImageView) view.findViewById(R.id.img_select);
                nameText = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(new ViewHolder(layout, selectIcon, nameText));
            } else {
                holder = (ViewHolder) view.getTag();
                layout = holder.layout;
                selectIcon = holder.selectIcon;
                nameText = holder.nameText;
            }
            PerfectUserTypeBean type = data.get(position);
            nameText.setText(type.getTypeName());
            if (type.getIsSelect().equals("1")) {
                selectIcon.setVisibility(View.VISIBLE);
                nameText.setTextColor(getResources().getColor(R.color.theme));
            } else {
                selectIcon.setVisibility(View.GONE);
                nameText.setTextColor(getResources().getColor(R.color.black));
            }
            // A fresh listener is attached on every bind, because a recycled row may now show a
            // different position.
            layout.setOnClickListener(new ItemClickListener(position));
            return view;
        }

        class ViewHolder {
            RelativeLayout layout = null;
            ImageView selectIcon = null;
            TextView nameText = null;

            public ViewHolder(RelativeLayout layout, ImageView selectIcon, TextView nameText) {
                this.layout = layout;
                this.selectIcon = selectIcon;
                this.nameText = nameText;
            }
        }

        private class ItemClickListener implements View.OnClickListener {
            /**
             * Position captured when the row was bound; it indexes data directly.
             */
            private int position;

            public ItemClickListener(int pos) {
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                // mark only the clicked item as selected and return it
                for (int i = 0; i < data.size(); i++) {
                    if (i == position) {
                        // Example: with three types and position 1, the flags become "0", "1",
                        // "0".
                        data.get(i).setIsSelect("1");
                    } else {
                        data.get(i).setIsSelect("0");
                    }
                }
                // Refreshes the rows before the activity closes; the caller receives the bean
                // carrying the updated flag.
                adapter.notifyDataSetChanged();
                Intent in=new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("USERTYPE", data.get(position));
                in.putExtras(bundle);
                setResult(101, in);
                onBackPressed();
            }
        }
    }

    /**
     * Runs the user type parsing off the UI thread and shows a progress dialog meanwhile, then
     * applies the PerfectBean in showResult or cleans up in handleCancel.
     */
    class LoadUserTypesTask extends AsyncTask<String, Void, PerfectBean> {
        TimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected PerfectBean doInBackground(String... params) {
            return fetchPerfectBean(params);
        }

        @Override
        protected void onCancelled(PerfectBean result) {
            handleCancel(result);
        }

        @Override
        protected void onPostExecute(PerfectBean result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, so the task gets ten minutes before cancellation, with a
            // tick every second.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(AtyPerfectUserType.this, 3);
            progressDialog.setMessage("");
            // The user can close the dialog, but that stops neither the task nor its timer.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected PerfectBean fetchPerfectBean(String... params) {
            String strJson = params[0];
            // An empty parameter yields null, which showResult reports as a server error.
            if (TextUtils.isEmpty(strJson)) {
                return null;
            }
            return new ResultParser().parseUserTypeList(strJson);
        }

        protected void showResult(PerfectBean result) {
            super.onPostExecute(result);
            // Stopping the timer here keeps it from cancelling a task that has already delivered
            // its result.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                // isOk "1" means success; a null or empty type list is ignored, leaving the
                // previous list and adapter unchanged.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    if (result.getUserTypeList() != null && result.getUserTypeList().size() > 0) {
                        list.clear();
                        list.addAll(result.getUserTypeList());
                        // Only the entry whose type ID equals typeId is marked. With no match,
                        // every entry becomes "0", and the back button then returns 102.
                        if(typeId!=null&&!typeId.equals("")){
                        	for(int i=0; i<list.size(); i++){
                            	if(typeId.equals(list.get(i).getTypeID())){
                            		list.get(i).setIsSelect("1");
                            	}else{
                            		list.get(i).setIsSelect("0");
                            	}
                            }
                        }
                        if (adapter == null) {
                            adapter = new UserTypeAdapter(AtyPerfectUserType.this, list);
                            listview_type.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Code "5" asks the user to log out; confirming closes every activity through
                    // App, while cancelling only dismisses the dialog.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyPerfectUserType.this, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    // Code "2" and any other value both show the server's message as a short
                    // toast.
                    ToastUtils.showToast(AtyPerfectUserType.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(AtyPerfectUserType.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null result from an empty parameter or from the parser falls back to the
                // generic server error string.
                ToastUtils.showToast(AtyPerfectUserType.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs instead of showResult once cancel has been called. AsyncTask delivers it on the UI
         * thread only after doInBackground returns, so the dialog stays up until then.
         */
        protected void handleCancel(PerfectBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // cancels the request when it runs longer than the timeout
        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // Passing false lets doInBackground run on uninterrupted; only the delivery
                // switches to onCancelled.
                LoadUserTypesTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, for example 599 after the first tick.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

        }

    }

}
