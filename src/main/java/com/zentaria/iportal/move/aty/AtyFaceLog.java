/*
 * Shows one day's work log entries and lets the user add, edit or delete them through the portal's
 * REST endpoints. onCreate reads the date and keyUrl from the Intent and starts two requests: one
 * loads the selectable projects into logItemBeans, the other loads the day's entries into
 * detailItemList, which the lazily created FaceLogAdapter displays. Tapping a row's edit button
 * copies that entry into the editor and sets inRecordid and itemId, so the next submit carries
 * them. A successful save reloads the list, a successful delete trims it, and both set refresh,
 * which onBackPressed hands back to the caller as the "refresh" result extra.
 */
package com.zentaria.iportal.move.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.move.bean.CalendarDetail;
import com.zentaria.iportal.move.bean.CalendarDetailItemBean;
import com.zentaria.iportal.move.bean.FaceLog;
import com.zentaria.iportal.move.bean.LogBean;
import com.zentaria.iportal.move.bean.LogItemBean;
import com.zentaria.iportal.move.view.LogPopupWindow;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyFaceLog extends AtyBase {

    private Button btn_back;
    private TextView title, tx_date, tv_work_title;
    private EditText edit_content;
    private ListView listview;
    private Button btn_submit;
    private ProgressDialog pDialog;
    /**
     * Projects offered in the picker. This stays null unless the project request returns isOk "1"
     * with a non-empty list, and while it is null or empty, tapping tv_work_title does nothing.
     */
    private List<LogItemBean> logItemBeans;
    /**
     * itemId is the chosen project id, set by the picker or by an edit tap, and it must be
     * non-empty before submit. nowDate is the NOWDATE extra; it is shown with "/" replaced by "."
     * and sent without slashes when loading details.
     */
    private String itemId, nowDate;
    private KeyUrl keyUrl;
    /**
     * Id of the entry being edited, sent as InRecordid. It is empty until an edit tap fills it,
     * and it is reset to empty after a successful save.
     */
    private String inRecordid = "";
    /**
     * Created on the first details response that has entries, then reused. It wraps detailItemList
     * itself, so refilling that list in place and calling notifyDataSetChanged updates the rows.
     */
    private FaceLogAdapter logAdapter = null;
    private List<CalendarDetailItemBean> detailItemList = new ArrayList<CalendarDetailItemBean>();
    /**
     * Becomes "refresh" after any successful save or delete and is returned to the caller by
     * onBackPressed; otherwise it stays "no".
     */
    private String refresh = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_face_log);
        // NOWDATE must be present, because initView and loadDetail both call replace on it; keyUrl
        // may be null, and every parse then uses key 0.
        nowDate = getIntent().getStringExtra("NOWDATE");
        keyUrl = (KeyUrl) getIntent().getSerializableExtra("keyUrl");
        initView();
        // The two requests run concurrently. Only initWorkList opens the progress dialog, but
        // loadDetail's success also closes it, so the dialog can disappear before the project list
        // arrives.
        initWorkList();
        loadDetail();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tx_date = (TextView) findViewById(R.id.tx_date);
        tv_work_title = (TextView) findViewById(R.id.tv_work_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        listview = (ListView) findViewById(R.id.listview);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tx_date.setText(nowDate.replace("/", "."));
        title.setText("工作日志");
        btn_back.setOnClickListener(this);
        tv_work_title.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    // 获取负责项目数据
    private void initWorkList() {
        showDialog();
        RestClient.builder()
                .loader(null)
                .requestId("ffff-1629881401618-10195227226-0440")
                .param("Func", "MobileCard-GetRecordItem")
                .param("AccountId", AppPrefs.uid(this))
                .param("EmpNo", app.getEmpNo())
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        // The result payload is extracted using keyUrl's key (0 when keyUrl is
                        // null) and parsed as LogBean. The list is kept only when isOk is "1" and
                        // it has at least one item, so a failed or empty reply leaves logItemBeans
                        // as it was.
                        LogBean b = JSON
                                .parseObject(
                                        AppUtil.getResultFieldWithType(
                                                response,
                                                keyUrl == null ? 0 : keyUrl
                                                        .getKey()),
                                        LogBean.class);
                        if (TextUtils.equals(b.getIsOk(), "1")) {
                            if (b.getList() != null && b.getList().size() > 0) {
                                logItemBeans = b.getList();
                            }
                        }

                    }
                })
                .error(new ErrorCallback() {
                    // Errors and failures only dismiss the dialog, with no message; logItemBeans
                    // stays null, so the project picker will not open.
                    @Override
                    public void onError(int code, String msg) {
                        closeDialog();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        closeDialog();
                    }
                })
                .build()
                .execute();
    }

    // 获取指定日志详情
    private void loadDetail() {
        // This request does not show the dialog itself. WorkDate is nowDate with every "/"
        // removed, and the reply is parsed as CalendarDetail.
        RestClient.builder()
                .loader(null)
                .requestId("ffff-1629881277179-10195227226-0437")
                .param("Func", "MobileCard-GetDetailInfoByDay")
                .param("AccountId", AppPrefs.uid(this)).param("EmpNo", app.getEmpNo())
                .param("WorkDate", nowDate.replace("/", ""))
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        CalendarDetail entity = JSON
                                .parseObject(
                                        AppUtil.getResultFieldWithType(
                                                response,
                                                keyUrl == null ? 0 : keyUrl
                                                        .getKey()),
                                        CalendarDetail.class);
                        if (TextUtils.equals(entity.getIsOk(), "1")) {
                            // Entries come from the second element of the returned list, so at
                            // least two elements are required. With only one element, or a null
                            // inner list, the rows keep their previous content.
                            if (entity.getList() != null
                                    && entity.getList().size() > 1) {
                                if (entity.getList().get(1).getList() != null) {
                                    // 条目列表
                                    detailItemList.clear();
                                    // The list is cleared and refilled in place rather than
                                    // replaced, because the adapter holds a reference to this same
                                    // list object.
                                    detailItemList.addAll(entity.getList()
                                            .get(1).getList());
                                    if (logAdapter == null) {
                                        logAdapter = new FaceLogAdapter(
                                                AtyFaceLog.this, detailItemList);
                                        listview.setAdapter(logAdapter);
                                    } else {
                                        logAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        }

                    }
                })
                .error(new ErrorCallback() {
                    // Errors and failures are ignored here, which leaves the rows unchanged.
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .execute();
    }

    // 保存工作日志
    private void submitData() {
        // Sends the chosen project id, the trimmed editor text and inRecordid. WorkDate here is
        // nowDate as received, without the slash removal used in loadDetail.
        showDialog();
        RestClient.builder()
                .loader(null)
                .requestId("ffff-1629881682778-10195227226-0446")
                .param("Func", "MobileCard-AddDailyRecord")
                .param("AccountId", AppPrefs.uid(this))
                .param("EmpNo", app.getEmpNo())
                .param("InRecordid", inRecordid)
                .param("WorkDate", nowDate).param("ItemId", itemId)
                .param("Content", edit_content.getText().toString().trim())
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        FaceLog f = JSON
                                .parseObject(
                                        AppUtil.getResultFieldWithType(
                                                response,
                                                keyUrl == null ? 0 : keyUrl
                                                        .getKey()),
                                        FaceLog.class);
                        // On success, the editor is cleared and inRecordid is reset so the next
                        // save is not tied to the edited entry, and then loadDetail reloads the
                        // rows. itemId and the shown project title are kept. The server message is
                        // shown as a toast whether or not the save succeeded.
                        if (TextUtils.equals(f.getIsOk(), "1")) {
                            refresh = "refresh";
                            inRecordid = "";
                            edit_content.setText("");
                            loadDetail();
                        }
                        ToastUtils.showToast(AtyFaceLog.this, f.getMsg());
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        closeDialog();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        closeDialog();
                    }
                })
                .build()
                .execute();
    }

    // 删除日志
    private void delData(final int position, String recordId) {
        // position is the row index captured when the row was bound. recordId is read from
        // detailItemList at that index when the delete icon is tapped.
        showDialog();
        RestClient.builder()
                .loader(null)
                .requestId("ffff-1629881766950-10195227226-0449")
                .param("Func", "MobileCard-DelDailyRecord")
                .param("AccountId", AppPrefs.uid(this)).param("EmpNo", app.getEmpNo())
                .param("RecordId", recordId)
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        CommonResult c = JSON
                                .parseObject(
                                        AppUtil.getResultFieldWithType(
                                                response,
                                                keyUrl == null ? 0 : keyUrl
                                                        .getKey()),
                                        CommonResult.class);
                        if (TextUtils.equals(c.getIsOk(), "1")) {
                            refresh = "refresh";
                            // The loop removes the element at position once, provided position is
                            // inside the list. For example, with three items and position 1, it
                            // removes at i = 1, the size drops to 2, and the loop ends at i = 2.
                            for (int i = 0; i < detailItemList.size(); i++) {
                                if (i == position) {
                                    detailItemList.remove(position);
                                }
                            }
                            // logAdapter is non-null here because delete taps can only come from
                            // rows it created.
                            logAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(AtyFaceLog.this, c.getMsg());
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        closeDialog();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        closeDialog();
                    }
                })
                .build()
                .execute();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        // Only one dialog exists at a time: a call while one is showing does nothing, and
        // closeDialog clears the field so the next call builds a new one. From API 11 the holo
        // light theme is applied.
        if (pDialog == null) {
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                pDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    /**
     * Does nothing when no dialog is open, so several callbacks can call it in any order.
     */
    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives refresh in the "refresh" extra. The back button is routed here as well.
        setResult(RESULT_OK, new Intent().putExtra("refresh", refresh));
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_work_title:
                // The picker opens only when the project list has loaded. The keyboard is hidden
                // first; the popup reads logItemBeans through getItems and writes the user's
                // choice into itemId and the title view.
                if (logItemBeans != null && logItemBeans.size() > 0) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                    LogPopupWindow popup = new LogPopupWindow(this);
                    popup.setCallback(new LogPopupWindow.LogSelectionCallback() {
                        @Override
                        public void onItemSelected(LogItemBean selectedItem) {
                            itemId = selectedItem.getId();
                            tv_work_title.setText(selectedItem.getItemName());
                        }

                        @Override
                        public List<LogItemBean> getItems() {
                            return logItemBeans;
                        }
                    });
                    popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.btn_submit:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                // The checks run in order: a project must be chosen, and then the trimmed content
                // must be non-empty. Only when both pass is submitData called.
                if (TextUtils.isEmpty(itemId)) {
                    ToastUtils.showToast(this, "请选择负责项目!");
                } else if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入日志内容!");
                } else {
                    submitData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Displays the detailItemList entries, one per row, with the project value as the title and
     * the work content as the body, plus an edit button and a delete icon on each row.
     */
    class FaceLogAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CalendarDetailItemBean> items;

        public FaceLogAdapter(Context context, List<CalendarDetailItemBean> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            LogItemHolder holder;
            // A row is inflated once and its child views are cached in a LogItemHolder stored as
            // the tag; recycled rows read them back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_face_log_item, null);
                holder = new LogItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.closeView = (ImageView) convertView.findViewById(R.id.img_close);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                holder.editButton = (Button) convertView.findViewById(R.id.btn_edit);
                convertView.setTag(holder);
            } else {
                holder = (LogItemHolder) convertView.getTag();
            }

            CalendarDetailItemBean bean = items.get(position);
            holder.titleView.setText(bean.getValue());
            holder.contentView.setText(bean.getWorkContent());
            // Both listeners are replaced on every bind, because a recycled row may now be showing
            // a different position.
            holder.editButton.setOnClickListener(new EditClickListener(position));
            holder.closeView.setOnClickListener(new DeleteClickListener(position));
            return convertView;
        }

        class LogItemHolder {
            TextView titleView;
            ImageView closeView;
            TextView contentView;
            Button editButton;
        }

        class EditClickListener implements View.OnClickListener {

            private int position;

            public EditClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // Loads the entry into the editor: its content and project title, its record id
                // into inRecordid and its item id into itemId, so the next submit sends this
                // entry's ids. The title view is also made non-focusable.
                CalendarDetailItemBean item = items.get(position);
                edit_content.setText(item.getWorkContent());
                tv_work_title.setText(item.getValue());
                tv_work_title.setFocusable(false);
                inRecordid = item.getRecordId();
                itemId = item.getRecordItemId();
            }
        }

        class DeleteClickListener implements View.OnClickListener {

            private int position;

            public DeleteClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {

                // The record id is looked up at tap time from the shared list, using the position
                // captured at bind time.
                delData(position, detailItemList.get(position).getRecordId());

            }
        }
    }
}
