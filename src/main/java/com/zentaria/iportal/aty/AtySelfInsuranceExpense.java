/*
 * Shows one month of self-insurance claims for the user id held by App in a list, and opens a
 * detail screen for a tapped claim. onCreate binds the views and sets up the RecyclerView, then
 * fetchData posts that user id and a yyyyMM month through RestClient. The success callback copies
 * the returned items into selfInsuranceItems, which ExpenseAdapter holds by reference, so clearing
 * and refilling that list and then calling notifyDataSetChanged redraws the rows. The month
 * buttons set addMonth and refetch, and fetchData steps the shared calendar. A row click reads the
 * row's position from its tag and passes that item to AtySelfInsuranceExpenseDetail.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.SelfInsuranceMain;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

public class AtySelfInsuranceExpense extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.bt_up_month)
    Button bt_up_month;
    @BindView(R.id.tv_show_month)
    TextView tv_show_month;
    @BindView(R.id.bt_next_month)
    Button bt_next_month;
    @BindView(R.id.user)
    TextView user;
    @BindView(R.id.rv_expense)
    RecyclerView rv_expense;
    private ExpenseAdapter expenseAdapter;
    private Context context;
    private Calendar calendar;
    /**
     * Direction for the next fetch: -1 steps back, 1 steps forward and 0 leaves the calendar as it
     * is. It is never reset, but only the first fetch from onCreate runs with 0, because every
     * later fetch comes from a month button that sets it first.
     */
    private int addMonth = 0;
    /**
     * Backing list shared with ExpenseAdapter. It is only cleared and refilled, never reassigned,
     * so the adapter always reads the current rows.
     */
    private List<SelfInsuranceMain.SelfInsuranceItem> selfInsuranceItems = new ArrayList<>();


    /**
     * Row click handler given to ExpenseAdapter; the clicked view carries its adapter position as
     * a tag.
     */
    private ExpenseAdapter.ItemClickListener myListener=new ExpenseAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view) {
            // The tag is the Integer set in onBindViewHolder, unboxed here, and it indexes the
            // same list the adapter drew from.
            int position= (int) view.getTag();
            SelfInsuranceMain.SelfInsuranceItem selfInsuranceItem=selfInsuranceItems.get(position);
            Intent intent=new Intent(AtySelfInsuranceExpense.this,AtySelfInsuranceExpenseDetail.class);
            Bundle bundle=new Bundle();
            // AtySelfInsuranceExpenseDetail.initData reads the item back under this exact key.
            bundle.putSerializable("selfInsuranceItem",selfInsuranceItem);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * The single loading dialog. It is null whenever none is showing, and showDialog relies on
     * that to avoid stacking dialogs.
     */
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_self_insurance_expense);
        ButterKnife.bind(this);
        // context must be set before initView and fetchData, which both use it.
        context = this;
        initData();
        initView();
        fetchData();
    }

    private void initData() {

    }

    private void initView() {
        title.setText("自保报销");
        tv_name_suspend.setVisibility(View.VISIBLE);
        tv_name_suspend.setText("报销政策");
        // calendar starts at the current moment and is the state the month buttons move; fetchData
        // formats it for each request.
        calendar = Calendar.getInstance();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_expense.setLayoutManager(linearLayoutManager);
        // A zero change duration removes the change animation when rows are refreshed.
        rv_expense.getItemAnimator().setChangeDuration(0);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.gray_linear_decoration));
        rv_expense.addItemDecoration(dividerItemDecoration);
    }

    private void fetchData() {
        // When getNetworkstate reports false, fetchData shows no dialog and sends no request.
        if (getNetworkstate()) {
            showDialog();

            // Moves the calendar according to addMonth. A value of 0, as on the first load,
            // matches no case, so the current calendar is used unchanged.
            switch (addMonth) {
                case -1:
                    calendar = DateUtils.previousPeriodStart(calendar);
                    break;
                case 1:
                    // Example: if the current month index is 2 and the step lands on 3 in the same
                    // year, the check below is true. getYear and getMonth use the same offsets on
                    // both sides, so 1900-based years and 0-based months do not change the result.
                    calendar = DateUtils.nextPeriodStart(calendar);
                    // months after the current one cannot be queried
                    if (calendar.getTime().getYear() > Calendar.getInstance().getTime().getYear()
                            || (calendar.getTime().getYear() == Calendar.getInstance().getTime().getYear()
                            && calendar.getTime().getMonth() > Calendar.getInstance().getTime().getMonth())) {
                        //需要重新赋值
                        calendar = DateUtils.previousPeriodStart(calendar);
                        // The calendar was already stepped back just above. The return below skips
                        // the request and leaves tv_show_month showing the month from before the
                        // tap.
                        ToastUtils.showToast(context, "您还查不到以后的信息");
                        // The dialog opened at the start of fetchData must also be dismissed on
                        // this early exit.
                        hideDialog();
                        return;
                    }
                    break;
            }
            // The request month is the calendar formatted as yyyyMM, and the same string becomes
            // the visible month label.
            String ApplyDate = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyyMM");
            tv_show_month.setText(ApplyDate);
            WeakHashMap<String, Object> params = new WeakHashMap();
            params.put("EmpNo", App.getInstance().getUserId());
            params.put("ApplyDate", ApplyDate);
            // Func selects the server operation. The detail screen sends the same EmpNo and Func
            // fields, with its own operation name and an Id.
            params.put("Func", "SelfInsurance-GetPaymentMain");
            RestClient.builder().params(params).success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    // Every callback dismisses the dialog first, whatever the outcome.
                    hideDialog();
                    // AppUtil.getResultField extracts the payload that fastjson maps onto
                    // SelfInsuranceMain; a null result takes the server-error branch below.
                    SelfInsuranceMain selfInsuranceMain = JSON.parseObject(AppUtil.getResultField(response), SelfInsuranceMain.class);
                    if (selfInsuranceMain != null) {
                        // Only an IsOk of "1" counts as success. Any other value shows the
                        // server's Msg and hides the list.
                        if (selfInsuranceMain.getIsOk().equals("1")) {
                            user.setText("工号： " + selfInsuranceMain.getEmpNo() + "    姓名： " + selfInsuranceMain.getEmpName());
                            // A missing or empty item list clears the rows left from the
                            // previous fetch.
                            if (selfInsuranceMain.getItems() != null && selfInsuranceMain.getItems().size() > 0) {
                                selfInsuranceItems.clear();
                                selfInsuranceItems.addAll(selfInsuranceMain.getItems());
                                // An earlier unsuccessful response may have hidden the list, so it
                                // is shown again when rows arrive.
                                rv_expense.setVisibility(View.VISIBLE);
                                // The adapter is created only on the first non-empty result.
                                // Because it shares selfInsuranceItems, later fetches need only
                                // the notify call below.
                                if (expenseAdapter == null) {
                                    expenseAdapter = new ExpenseAdapter(context, selfInsuranceItems, myListener);
                                    rv_expense.setAdapter(expenseAdapter);
                                }
                                expenseAdapter.notifyDataSetChanged();
                            } else {
                                selfInsuranceItems.clear();
                                // No adapter exists until a first non-empty result creates one, so
                                // before that there are no rows to refresh.
                                if (expenseAdapter != null) {
                                    expenseAdapter.notifyDataSetChanged();
                                }
                            }
                        }else {
                            ToastUtils.showToast(context, selfInsuranceMain.getMsg());
                            rv_expense.setVisibility(View.GONE);
                        }
                    } else {
                        rv_expense.setVisibility(View.GONE);
                        //示错误
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                }
            }).failure(new FailureCallback() {
                // The month label was set before the request was sent, but on failure or error the
                // rows from the previous fetch stay on screen.
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                }
            }).build().post();
        }
    }

    @Override
    @OnClick({R.id.btn_back, R.id.tv_name_suspend, R.id.bt_up_month, R.id.bt_next_month, R.id.img_suspend})
    public void onClick(View view) {
        // The month buttons only set addMonth; fetchData performs the calendar step, so each tap
        // triggers one step and one request.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_up_month:
                addMonth = -1;
                fetchData();
                break;
            case R.id.bt_next_month:
                addMonth = 1;
                fetchData();
                break;
            case R.id.img_suspend:
                break;
            case R.id.tv_name_suspend:
                Intent intent = new Intent(AtySelfInsuranceExpense.this, AtySelfInsuranceExpensePolicy.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        // While a dialog exists, further calls do nothing, so overlapping fetches share one
        // dialog.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // Dismissing the dialog by any path also clears the field, so the next showDialog
            // builds a fresh one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // Does nothing when no dialog is showing, which lets every callback call it
        // unconditionally.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Draws each claim as a row and forwards row clicks, with the row position in the clicked
     * view's tag, to the ItemClickListener passed in.
     */
    public static class ExpenseAdapter extends BaseAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * The caller's list itself, not a copy; the activity changes it and then calls
         * notifyDataSetChanged.
         */
        private final List<SelfInsuranceMain.SelfInsuranceItem> insuranceItems;
        private final Context context;

        private ItemClickListener listener;


        @Override
        public void setItems(List<?> items) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from BaseAdapter.
            View view = getInflater().inflate(R.layout.insurance_item, parent, false);
            return new InsuranceHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelfInsuranceMain.SelfInsuranceItem selfInsuranceItem = insuranceItems.get(position);
            // onCreateViewHolder only ever returns InsuranceHolder, so this check always passes.
            // The position tag is rewritten on every bind because holders are recycled for other
            // positions.
            if (holder instanceof InsuranceHolder) {
                ((InsuranceHolder) holder).tv_process.setText(selfInsuranceItem.getAccountProcess());
                ((InsuranceHolder) holder).tv_date.setText(selfInsuranceItem.getApplyDate());
                ((InsuranceHolder) holder).tv_type.setText(selfInsuranceItem.getAccountType());
                ((InsuranceHolder) holder).constraint.setOnClickListener(this);
                ((InsuranceHolder) holder).constraint.setTag(position);

            }
        }

        @Override
        public int getItemCount() {
            return insuranceItems.size();
        }

        public interface ItemClickListener {
            void onItemClick(View view);
        }
        public ExpenseAdapter(Context context, List<SelfInsuranceMain.SelfInsuranceItem> selfInsuranceItems, ItemClickListener listener) {
            super(context);
            this.context = context;
            this.insuranceItems = selfInsuranceItems;
            this.listener=listener;
        }

        /**
         * Row holder whose four views are filled by the matching _ViewBinding class when
         * ButterKnife.bind runs in the constructor.
         */
        public class InsuranceHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_process)
            TextView tv_process;
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.tv_type)
            TextView tv_type;
            @BindView(R.id.constraint)
            ConstraintLayout constraint;

            public InsuranceHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

        /**
         * The adapter is the click listener for every row. It passes the clicked view on
         * unchanged, so the receiver reads the position tag itself.
         */
        @Override
        public void onClick(View view) {
            listener.onItemClick(view);
        }
    }
}
