/*
 * Shows the declaration records for one employee number. onCreate reads the number from the
 * intent, sets up a vertical RecyclerView with dividers, then posts a DeclareList request through
 * RestClient. On success the result is parsed into BankDeclare, and its DeclareList entries go to
 * the inner RecordAdapter, whose RecordHolder rows each show one record under a numbered title. A
 * progress dialog is opened before the request and closed first in each of the three callbacks.
 * The back button finishes the activity.
 */
package com.zentaria.iportal.salary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BankDeclare;
import com.zentaria.iportal.bean.DeclareList;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class SalaryIDCardResultRecordAty extends AtyBase {

  @BindView(R.id.btn_back)
  Button btn_back;
  @BindView(R.id.rv_record)
  RecyclerView rv_record;
  @BindView(skin.support.R.id.title)
  TextView title;

  private Context context;
  private String empNo;
  private RecordAdapter recordAdapter;
  /**
   * Non-null only while a progress dialog is open; showDialog, hideDialog and the dismiss listener
   * keep it in step with the dialog.
   */
  private ProgressDialog pDialog;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.salary_idcard_result__record_aty);
    ButterKnife.bind(this);
    context = this;
    initData();
    initView();
    // fetchData runs last because its callbacks use context and rv_record, which the earlier steps
    // set up.
    fetchData();
  }

  private void initData() {
    // If the extra is absent, empNo is null and is still put into the request parameters
    // unchecked.
    empNo = getIntent().getStringExtra("empNo");
  }

  private void initView() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    title.setText("申报记录");
    rv_record.setLayoutManager(layoutManager);
    // A zero change duration removes the change animation, so an updated row redraws at once.
    rv_record.getItemAnimator().setChangeDuration(0);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.gray_linear_decoration));
    rv_record.addItemDecoration(itemDecoration);
  }

  private void fetchData() {
    // When getNetworkstate() returns false, nothing is requested and no dialog or message appears,
    // so the list stays empty.
    if (getNetworkstate()) {
      showDialog();
      WeakHashMap<String, Object> params = new WeakHashMap<>();
      params.put("EmpNo", empNo);
      // EmpNo and Func are the only parameters set here; Func names the server operation.
      params.put("Func", "BankDeclare-DeclareList");
      RestClient.builder()
              .params(params)
              .success(new StringCallback() {

                @Override
                public void onSuccess(String response) {
                  // The dialog is closed before parsing, so it goes away even if parsing below
                  // throws.
                  hideDialog();
                  BankDeclare bankDeclare = JSONObject.parseObject(AppUtil.getResultField(response),
                          BankDeclare.class);
                  // Only an isOk of "1" shows the list; any other value leaves rv_record unchanged
                  // and shows no message.
                  if (bankDeclare.getIsOk().equals("1")) {
                    rv_record.setVisibility(View.VISIBLE);
                    // The adapter is created and attached once, on the first successful response.
                    if (recordAdapter == null) {
                      recordAdapter = new RecordAdapter(context, bankDeclare.getDeclareLists());
                      rv_record.setAdapter(recordAdapter);
                    }
                    // An empty list still gets an adapter whose getItemCount returns 0, so this
                    // toast is the only feedback.
                    if (bankDeclare.getDeclareLists().size() == 0) {
                      ToastUtils.showMessage(context, "目前还没您的申报记录");
                    }

                  }
                }
              })
              .failure(new FailureCallback()

              {
                @Override
                public void onFailure() {
                  hideDialog();
                  ToastUtils.showError(context, getResources().getString(R.string.server_error));
                }
              })
              .error(new ErrorCallback()

              {
                @Override
                public void onError(int code, String msg) {
                  hideDialog();
                  ToastUtils.showError(context, getResources().getString(R.string.server_error));
                }
              })
              .build()
              .post();
    }
  }

  @OnClick(R.id.btn_back)
  @Override

  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.btn_back:
        finish();
        break;

    }
  }

  private void showDialog() {
    // A dialog that is already open is reused, so repeated calls never stack dialogs.
    if (pDialog == null) {
      // 显示等待进度条
      pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
      pDialog.setMessage("努力加载中，请稍后");
      pDialog.show();
      pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
          // Clearing the field when the dialog is dismissed any other way, such as by the back
          // key, lets the next showDialog build a new one.
          pDialog = null;
        }
      });
    }
  }

  private void hideDialog() {
    // The isShowing check means a dialog that is already gone is not dismissed twice.
    if (pDialog != null && pDialog.isShowing()) {
      pDialog.dismiss();
      pDialog = null;
    }
  }

  public class RecordAdapter extends BaseAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DeclareList> recordItems;


    public RecordAdapter(Context context, List<DeclareList> data) {
      super(context);
      this.context = context;
      this.recordItems = data;
    }

    /**
     * Ignores its argument, so the rows come only from the list given to the constructor.
     */
    @Override
    public void setItems(List<?> items) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View viewItem =
              LayoutInflater.from(context).inflate(R.layout.salary_card_record_item, parent, false);

      return new RecordHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The check guards the cast; onCreateViewHolder only ever returns RecordHolder.
      if (holder instanceof RecordAdapter.RecordHolder) {
        RecordHolder recordHolder = (RecordHolder) holder;
        DeclareList item = recordItems.get(position);
        recordHolder.tv_empno.setText(item.getEmpNo());
        recordHolder.tv_idcard.setText(item.getEmpIdCard());
        recordHolder.tv_idcard_bank.setText(item.getBank());
        recordHolder.tv_idcard_number.setText(item.getBankAccount());
        recordHolder.tv_legalperson.setText(item.getLp());
        recordHolder.tv_name.setText(item.getEmpName());
        // Numbers rows from 1 with at least two digits: position 0 gives 01, position 9 gives 10,
        // and position 99 gives 100.
        recordHolder.title.setText("申报记录" + String.format("%02d", (position + 1)));
        recordHolder.tv_idcard_time.setText(item.getDeclareTime());
      }
    }

    @Override
    public int getItemCount() {
      // A null list counts as zero rows.
      return recordItems == null ? 0 : recordItems.size();
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
      @BindView(skin.support.R.id.title)
      TextView title;
      @BindView(R.id.tv_legalperson)
      TextView tv_legalperson;
      @BindView(R.id.tv_empno)
      TextView tv_empno;
      @BindView(R.id.tv_name)
      TextView tv_name;
      @BindView(R.id.tv_idcard)
      TextView tv_idcard;
      @BindView(R.id.tv_idcard_number)
      TextView tv_idcard_number;
      @BindView(R.id.tv_idcard_bank)
      TextView tv_idcard_bank;
      @BindView(R.id.tv_idcard_time)
      TextView tv_idcard_time;

      public RecordHolder(View viewItem) {
        super(viewItem);
        // Fills the eight text views through RecordHolder's view binding, once for each inflated
        // row.
        ButterKnife.bind(this, viewItem);
      }
    }


  }


}
