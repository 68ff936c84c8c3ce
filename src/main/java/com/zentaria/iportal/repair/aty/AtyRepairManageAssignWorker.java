/*
 * Loads the repair workers for a repair type from the server, shows them in a single-choice list,
 * and posts the chosen worker's id with the order numbers to assign those orders. onCreate reads
 * the intent extras, builds the views, then initData fills the shared list that WorkerAdapter
 * renders. Tapping a row checks only that item. Tapping the header action finds the checked item
 * and calls submitData. Both requests read the same response shape: IsOk "1" is success, "5" opens
 * a LogoutDialog, and any other value toasts the server message.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.ManageOrderAssignWorker;
import com.zentaria.iportal.repair.bean.ManageOrderAssignWorkerItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 指派维修工
 */
public class AtyRepairManageAssignWorker extends AtyBase implements
        View.OnClickListener {

    private Button btn_back = null;
    private TextView title = null;
    /**
     * This header text view is reused as the submit action: initView makes it visible, labels it,
     * and routes its clicks to onClick.
     */
    private TextView tv_name_suspend = null;
    private ListView listview = null;
    private WorkerAdapter adapter = null;

    /**
     * Sent unchanged as the OrderNos parameter in submitData; onCreate overwrites the empty
     * default with the intent extra, which is null when the extra is absent.
     */
    private String orderNos = "";
    private String typeId = "";
    /**
     * The same list instance is handed to WorkerAdapter, so it is refilled in place with
     * clear/addAll rather than reassigned, which would detach it from the adapter. The checked
     * flags set by row taps live on these items, and onClick reads them to find the selected
     * worker.
     */
    private List<ManageOrderAssignWorkerItem> list = new ArrayList<ManageOrderAssignWorkerItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_repair_manage_assign_worker);

        // The caller must supply both extras: ORDERNOS is only forwarded on submit, and TYPEID
        // filters the worker query.
        orderNos = getIntent().getStringExtra("ORDERNOS");
        typeId = getIntent().getStringExtra("TYPEID");

        app = App.getInstance();
        // Registering with App lets finishAllActivities close this screen; onBackPressed removes
        // it again.
        app.addActivity(this);
        initView();

        // Must run after initView because the success callback sets the adapter on listview.
        initData();

    }

    private void initView() {

        // The title is looked up through the skin library's resource ids, not the app's R.
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        listview = (ListView) findViewById(R.id.listview);
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        tv_name_suspend.setVisibility(View.VISIBLE);
        tv_name_suspend.setText("指派");

        title.setText("指派维修工");
        btn_back.setOnClickListener(this);
        tv_name_suspend.setOnClickListener(this);
    }

    /**
     * Posts Repair-GetRepairWorker with TYPEID and repopulates the list from the response; it runs
     * once, from onCreate.
     */
    private void initData() {
        RestClient
                .getInstance()
                .addParam("Func", "Repair-GetRepairWorker")
                .addParam("TypeId", typeId)
                .setCallback(new StringCallback() {
                    public void onSuccess(String result) {
                        ManageOrderAssignWorker worker = JSON.parseObject(AppUtil.getResultField(result), ManageOrderAssignWorker.class);
                        if (TextUtils.equals(worker.getIsOk(), "1")) {
                            // An empty or missing worker list only shows a toast and leaves any
                            // rows already loaded in place.
                            if (worker.getList() != null && worker.getList().size() > 0) {
                                list.clear();
                                list.addAll(worker.getList());
                                // The adapter is created on the first non-empty result, so the
                                // ListView has no adapter until then; later loads only notify it.
                                if (adapter == null) {
                                    adapter = new WorkerAdapter(
                                            AtyRepairManageAssignWorker.this, list);
                                    listview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtils.show(AtyRepairManageAssignWorker.this, "暂无维修工数据", Toast.LENGTH_LONG);
                            }
                        } else if (TextUtils.equals(worker.getIsOk(), "5")) {
                            // On confirm, every activity registered with App is finished; cancel
                            // leaves this screen open.
                            LogoutDialog logoutDialog = new LogoutDialog(AtyRepairManageAssignWorker.this, worker.getMsg());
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
                        } else {
                            ToastUtils.show(AtyRepairManageAssignWorker.this, worker.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    // HTTP errors and transport failures both show the generic server_error text
                    // and leave the list unchanged.
                    public void onError(int code, String msg) {

                        ToastUtils.show(AtyRepairManageAssignWorker.this, R.string.server_error,
                                Toast.LENGTH_LONG);

                    }
                }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyRepairManageAssignWorker.this, R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    /**
     * Sends the logged-in account id, the order numbers from the intent and the chosen worker id
     * to Repair-AssignRepairWorker.
     */
    private void submitData(String worderId) {
        RestClient
                .getInstance()
                .addParam("Func", "Repair-AssignRepairWorker")
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("OrderNos", orderNos)
                .addParam("WorkerId", worderId)
                .setCallback(new StringCallback() {
                    public void onSuccess(String result) {
                        ManageOrderAssignWorker worker = JSON.parseObject(AppUtil.getResultField(result), ManageOrderAssignWorker.class);
                        if (TextUtils.equals(worker.getIsOk(), "1")) {
                            ToastUtils.show(AtyRepairManageAssignWorker.this, worker.getMsg(), Toast.LENGTH_LONG);
                            // Result code 11 is set before onBackPressed finishes the activity, so
                            // the caller receives it; set afterwards, it would be lost.
                            setResult(11);
                            onBackPressed();
                        } else if (TextUtils.equals(worker.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(AtyRepairManageAssignWorker.this, worker.getMsg());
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
                        } else {
                            ToastUtils.show(AtyRepairManageAssignWorker.this, worker.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    public void onError(int code, String msg) {

                        ToastUtils.show(AtyRepairManageAssignWorker.this, R.string.server_error,
                                Toast.LENGTH_LONG);

                    }
                }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyRepairManageAssignWorker.this, R.string.server_error,
                        Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    /**
     * Shared by the back button and by a successful assignment; super finishes the activity, then
     * it is removed from the App registry.
     */
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        // Lets AtyBase handle the click first, then handles this screen's two views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_name_suspend:
                String worderId = "";
                // Takes the first checked item. WorkerClickListener leaves at most one checked, so
                // tapping the third row then the action sends that row's worker id.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        worderId = list.get(i).getWorkerId();
                        break;
                    }
                }

                // Covers both no row tapped and a checked worker whose id is empty; either way no
                // request is sent.
                if (TextUtils.isEmpty(worderId)) {
                    ToastUtils.show(AtyRepairManageAssignWorker.this, "请指派维修工", Toast.LENGTH_LONG);
                    return;
                }
                submitData(worderId);
                break;
            default:
                break;
        }
    }

    /**
     * Renders the activity's list by reference, so changes to that list show up after
     * notifyDataSetChanged.
     */
    protected class WorkerAdapter extends BaseAdapter {

        private Context context;
        private List<ManageOrderAssignWorkerItem> workers;
        private LayoutInflater inflater;

        public WorkerAdapter(Context context, List<ManageOrderAssignWorkerItem> workers) {
            this.context = context;
            this.workers = workers;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return workers.size();
        }

        @Override
        public Object getItem(int position) {
            return workers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, not worker ids.
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            ViewHolder holder = null;
            TextView nameView = null;
            TextView receiveNumView = null;
            TextView repairNumView = null;
            TextView locationView = null;
            ImageView checkIcon = null;
            RelativeLayout itemLayout = null;
            LinearLayout locationLayout = null;
            View divider = null;
            // Inflates a new row only when no recycled view is given and caches its child views in
            // a ViewHolder tag; recycled rows take their views from that tag.
            if (converView == null) {
                converView = inflater.inflate(R.layout.aty_repair_manage_assign_worker_item, null);
                nameView = (TextView) converView.findViewById(R.id.tv_name);
                receiveNumView = (TextView) converView.findViewById(R.id.tv_receive_num);
                repairNumView = (TextView) converView.findViewById(R.id.tv_repair_num);
                locationView = (TextView) converView.findViewById(R.id.tv_repair_worker_location);
                checkIcon = (ImageView) converView.findViewById(R.id.img_yes);
                itemLayout = (RelativeLayout) converView.findViewById(R.id.rl_01);
                locationLayout = (LinearLayout) converView.findViewById(R.id.ly_01);
                divider = converView.findViewById(R.id.view_01);
                converView.setTag(new ViewHolder(nameView, receiveNumView, repairNumView,
                        locationView, checkIcon, itemLayout, locationLayout, divider));
            } else {
                holder = (ViewHolder) converView.getTag();
                nameView = holder.nameView;
                receiveNumView = holder.receiveNumView;
                repairNumView = holder.repairNumView;
                locationView = holder.locationView;
                checkIcon = holder.checkIcon;
                itemLayout = holder.itemLayout;
                locationLayout = holder.locationLayout;
                divider = holder.divider;
            }

            final ManageOrderAssignWorkerItem item = workers.get(position);
            // For example, a worker named Li with number 07 shows as "Li(07) : ".
            nameView.setText(item.getWorkerName() + "(" + item.getWorkerNo() + ") : ");
            receiveNumView.setText("待接单:" + item.getReceiveNum());
            // The leading "、" joins this text to the pending-pickup count so the two read as one
            // phrase.
            repairNumView.setText("、待维修:" + item.getRepairNum());
            // Both branches set visibility because a recycled row may still carry the previous
            // item's state.
            if (TextUtils.isEmpty(item.getLocation())) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                locationView.setText(item.getLocation());
            }
            // Like the location row, the check icon must be reset on every bind for recycled rows.
            if (item.isChecked()) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }

            // A new listener is bound on every call so a recycled row reports its current
            // position, not the one it was first built for.
            itemLayout.setOnClickListener(new WorkerClickListener(item, position));
            return converView;
        }

        /**
         * Caches one row's child views so findViewById runs only when the row is first inflated.
         */
        class ViewHolder {
            TextView nameView;
            TextView receiveNumView;
            TextView repairNumView;
            TextView locationView;
            ImageView checkIcon;
            RelativeLayout itemLayout;
            LinearLayout locationLayout;
            View divider;

            public ViewHolder(TextView nameView, TextView receiveNumView,
                              TextView repairNumView, TextView locationView,
                              ImageView checkIcon, RelativeLayout itemLayout,
                              LinearLayout locationLayout, View divider) {
                super();
                this.nameView = nameView;
                this.receiveNumView = receiveNumView;
                this.repairNumView = repairNumView;
                this.locationView = locationView;
                this.checkIcon = checkIcon;
                this.itemLayout = itemLayout;
                this.locationLayout = locationLayout;
                this.divider = divider;
            }
        }

        /**
         * Holds the position of the row it was bound to and uses it to make that item the only
         * checked one.
         */
        private class WorkerClickListener implements View.OnClickListener {

            private ManageOrderAssignWorkerItem workerItem;
            private int position;

            public WorkerClickListener(ManageOrderAssignWorkerItem workerItem,
                                       int position) {
                super();
                this.workerItem = workerItem;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // only the tapped worker stays checked
                for (int i = 0; i < workers.size(); i++) {
                    if (i == position) {
                        workers.get(i).setChecked(true);
                    } else {
                        workers.get(i).setChecked(false);
                    }
                }
                // Redraws all rows so the icon moves to the tapped worker. Tapping the checked row
                // again keeps it checked, so a selection can be changed but not cleared.
                adapter.notifyDataSetChanged();
            }

        }

    }

}
