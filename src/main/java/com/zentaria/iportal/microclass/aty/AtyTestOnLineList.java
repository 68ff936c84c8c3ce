/*
 * Shows a list screen. On creation it inflates its layout and wires the back and close buttons to
 * the activity's own onClick. It then starts LoadDataTask when getNetworkstate reports a
 * connection, or shows a NetworkErrorDialog when it does not. The back button finishes only this
 * activity, while the close button goes through the shared app object.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

public class AtyTestOnLineList extends AtyBase {
    private Context context;
    private Button btn_back;
    private ImageView img_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_online_list);
        // Stored before initData runs, because the network error dialog is built with it.
        context = this;
        // initView must follow setContentView, since findViewById searches the inflated layout and
        // finds nothing before it.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button)findViewById(R.id.btn_back);
        img_close = (ImageView)findViewById(R.id.img_close);
        // Both listeners are the activity itself, so clicks arrive in onClick and are told apart
        // by view id.
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    private void initData() {
        if (getNetworkstate()) {
            new LoadDataTask().execute();
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_close:
                // Hands the microclass package name to the app object's finishActivitiesByName,
                // unlike btn_back, which finishes only this activity.
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
            default:
                break;
        }
    }

    class LoadDataTask extends AsyncTask<String, Object, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread and forwards the params unchanged to runTask, whose return
            // value becomes the task result.
            return runTask(params);
        }

        protected Void runTask(String... params) {
            return null;
        }

    }

    class TestOnlineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

    }
}
