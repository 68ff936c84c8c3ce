/*
 * Lets an employee view a grid of rooms, pick one and submit a request to book it. onCreate binds
 * the views and calls initData, which posts a list request and fills seatList, the list the
 * activity shares by reference with MotherSeatAdapter. Tapping a cell runs SeatClickListener,
 * which leaves at most one item in a selected flag state, stores its bed id and room number in
 * seatId and roomNo, and enables the submit button. Submitting posts at once or first opens a
 * password or face check screen, whose result, back in onActivityResult, calls submitData with the
 * returned credentials. A successful submit reloads the list through initData.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MotherSeatBean;
import com.zentaria.iportal.bean.MotherSeatItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyMotherSeat extends AtyBase {
    /**
     * Used both as the request code for the password screen and as the result code that screen
     * must return before submitData runs.
     */
    private static final int RESULT_AVS = 0x01;
    private TextView title;
    private Button btn_back;
    private GridView gridview;
    private TextView tv_desc;
    private Button btn_submit;
    private ImageView img_ic;
    private TextView tv_show_result;
    private TextView tv_name_suspend;
    /**
     * Created on the first non-empty load; later loads only notify it, because it holds the same
     * seatList object that is cleared and refilled in place.
     */
    private MotherSeatAdapter motherSeatAdapter = null;
    private List<MotherSeatItemBean> seatList = new ArrayList<>();
    /**
     * Hold the bed id and room number of the single selected item, which submitData sends; both
     * are reset to empty at the start of every cell tap.
     */
    private String seatId = "";
    private String roomNo = "";
    /**
     * Non-null only while a request is in flight; showDialog and hideDialog keep it that way.
     */
    private ProgressDialog pDialog;   //显示加载的提示界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_mother_seat);

        // initView must run first: it calls setOnClickListener on the submit button, which makes
        // the view clickable, and initData then switches it back off until a cell is selected.
        initView();
        initData();
    }

    private void initView() {
        title = findViewById(skin.support.R.id.title);
        btn_back = findViewById(R.id.btn_back);
        gridview = findViewById(R.id.gridview);
        tv_desc = findViewById(R.id.tv_desc);
        btn_submit = findViewById(R.id.btn_submit);
        tv_name_suspend = findViewById(R.id.tv_name_suspend);
        tv_show_result = findViewById(R.id.tv_show_result);
        img_ic = findViewById(R.id.img_ic);

        // itemInfo and app are inherited from AtyBase; itemInfo also supplies IsValidClk, which
        // onClick uses to choose the check run before submitting.
        title.setText(itemInfo.getMenuName());
        tv_name_suspend.setText("申请记录");
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_name_suspend.setOnClickListener(this);
    }

    /**
     * Resets the screen to a no-selection state, then posts Bed-GetBedList for the employee number
     * and rebuilds the grid from the reply.
     */
    private void initData() {
        tv_desc.setText("");
        btn_submit.setClickable(false);
        btn_submit.setAlpha(0.5f);
        img_ic.setVisibility(View.GONE);
        tv_show_result.setVisibility(View.GONE);
        gridview.setVisibility(View.GONE);

        showDialog();
        RestClient.builder()
                .params("Func", "Bed-GetBedList")
                .params("EmpNo", app.getEmpNo())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // Only the result field of the raw response is parsed; IsOk "1" means
                        // success, "0" means a failure whose message is toasted, and any other
                        // value just closes the dialog.
                        MotherSeatBean bean = JSON.parseObject(AppUtil.getResultField(response), MotherSeatBean.class);
                        if (TextUtils.equals(bean.getIsOk(), "1")) {
                            // A null or empty list shows the placeholder icon and the "no data"
                            // text instead of the grid.
                            if (bean.getList() != null && bean.getList().size() > 0) {
                                img_ic.setVisibility(View.GONE);
                                tv_show_result.setVisibility(View.GONE);
                                gridview.setVisibility(View.VISIBLE);
                                // Cleared and refilled rather than replaced, so the adapter, which
                                // keeps this same list reference, sees the new items.
                                seatList.clear();
                                seatList.addAll(bean.getList());
                                if (motherSeatAdapter == null) {
                                    motherSeatAdapter = new MotherSeatAdapter(AtyMotherSeat.this, seatList);
                                    gridview.setAdapter(motherSeatAdapter);
                                } else {
                                    motherSeatAdapter.notifyDataSetChanged();
                                }
                            } else {
                                img_ic.setVisibility(View.VISIBLE);
                                tv_show_result.setVisibility(View.VISIBLE);
                                tv_show_result.setText("暂无资料");
                                gridview.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(bean.getIsOk(), "0")) {
                            ToastUtils.show(AtyMotherSeat.this, bean.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(AtyMotherSeat.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(AtyMotherSeat.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Posts Bed-AddRecordDetail with the current seatId and roomNo plus the account id and
     * whatever credential the check produced; password is empty and type is "0" when no check is
     * required.
     */
    private void submitData(String password, String type) {
        showDialog();
        RestClient.builder()
                .params("Func", "Bed-AddRecordDetail")
                .params("EmpNo", app.getEmpNo())
                .params("AccountId", AppPrefs.uid(this))
                .params("BedId", seatId)
                .params("RoomNo", roomNo)
                .params("AccountPwd", password)
                .params("PwdType", type)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // hideDialog has already run, so pDialog is null again and initData's
                        // showDialog can open a fresh dialog for the reload; the reload also
                        // clears the selection text and disables the button.
                        if(TextUtils.equals(result.getIsOk(), "1")){
                            initData();
                            ToastUtils.show(AtyMotherSeat.this, result.getMsg());
                        }else if(TextUtils.equals(result.getIsOk(), "0")){
                            ToastUtils.show(AtyMotherSeat.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.show(AtyMotherSeat.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.show(AtyMotherSeat.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();

    }

    /**
     * 显示加载界面
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        // A dialog that is already showing is reused, so overlapping calls do not stack dialogs.
        if (pDialog == null) {
            // THEME_HOLO_LIGHT needs Honeycomb; older devices get the default-themed dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    /**
     * 隐藏加载界面
     */
    private void hideDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Nulling the field lets the next showDialog create and show a new dialog, and makes
            // extra hideDialog calls do nothing.
            pDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two check flows return here: the password screen (request RESULT_AVS, success result
        // RESULT_AVS) sends its password with type "1", and the face check (request 178, success
        // result 11) supplies both password and type itself. Any other request or result code does
        // nothing.
        switch (requestCode) {
            case RESULT_AVS:
                switch (resultCode) {
                    case RESULT_AVS:
                        submitData(data.getExtras().getString("PWD"), "1");
                        break;
                }
                break;
            case 178:
                if (resultCode == 11) {
                    submitData(data.getStringExtra("password"), data.getStringExtra("type"));
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then handles the three views
        // registered in initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                // IsValidClk picks how the request is verified: 0 submits at once, 1 opens the
                // password screen, 2 opens the face check, 3 opens the face check with
                // NATIVEONLYFACE set; any other value does nothing.
                if (itemInfo.getIsValidClk() == 0) {
                    submitData("", "0");
                } else if (itemInfo.getIsValidClk() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, SalaryPwdLoginActivity.class);
                    intent.putExtra("FLAG", "AtyVacateSubmit");
                    startActivityForResult(intent, RESULT_AVS);
                } else if (itemInfo.getIsValidClk() == 2) {   //验证人脸识别
                    Intent intent = new Intent();
                    intent.putExtra("TYPEFACE", "F-ZMM");
                    intent.setClass(this, AtyCheckFaceLiving.class);
                    startActivityForResult(intent, 178);
                    overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
                } else if (itemInfo.getIsValidClk() == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPEFACE", "F-ZMM");
                    intent.setClass(this, AtyCheckFaceLiving.class);
                    intent.putExtra("NATIVEONLYFACE", true);
                    startActivityForResult(intent, 178);
                    overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
                }

                break;
            case R.id.tv_name_suspend:
                Intent intent = new Intent(this, AtyMotherQuery.class);
                // Started without a result, so returning from the record list does not reload the
                // grid.
                startActivity(intent);
                break;
        }

    }

    /**
     * 妈咪小屋适配器
     */
    class MotherSeatAdapter extends BaseAdapter {
        /**
         * Same list object as the activity's seatList, so SeatClickListener's flag changes and
         * initData's refills both show up on notifyDataSetChanged.
         */
        private List<MotherSeatItemBean> seatList;
        private LayoutInflater inflater;
        private Context context;

        public MotherSeatAdapter(Context context, List<MotherSeatItemBean> moveBeanList) {
            inflater = LayoutInflater.from(context);
            this.seatList = moveBeanList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return seatList.size();
        }

        @Override
        public Object getItem(int position) {
            return seatList.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated and its child views cached in a ViewHolder
            // tag only when no convertView is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.aty_mother_seat_item, null);
                holder = new ViewHolder();
                holder.parentLayout = convertView.findViewById(R.id.ly_parent);
                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.nameText = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MotherSeatItemBean bean = seatList.get(position);
            holder.titleText.setText(bean.getRoomNo());
            holder.nameText.setText(bean.getRoomArea());
            // mutate gives this row its own drawable state, so setColor does not recolor other
            // rows that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) holder.parentLayout.getBackground().mutate();
            // TimeRangeFlag drives the look: "0" (white) and "1" (mother_bg_01) are unselected,
            // "2" and "3" are their selected forms, shown in the theme color with white text. A
            // value outside these four leaves whatever colors the recycled view last had.
            if (TextUtils.equals(bean.getTimeRangeFlag(), "0")) {
                drawable.setColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                holder.titleText.setTextColor(getResources().getColor(R.color.move_04));
                holder.nameText.setTextColor(getResources().getColor(R.color.move_02));
            } else if (TextUtils.equals(bean.getTimeRangeFlag(), "1")) {
                drawable.setColor(getResources().getColor(R.color.mother_bg_01));
                holder.titleText.setTextColor(getResources().getColor(R.color.move_04));
                holder.nameText.setTextColor(getResources().getColor(R.color.move_02));
            } else if (TextUtils.equals(bean.getTimeRangeFlag(), "2") || TextUtils.equals(bean.getTimeRangeFlag(), "3")) {  //选中
                drawable.setColor(getResources().getColor(R.color.theme));
                holder.titleText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
                holder.nameText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            }

            // A new listener is attached on each bind and captures this row's position, so a
            // recycled view always reports the row it currently shows.
            holder.parentLayout.setOnClickListener(new SeatClickListener(position, bean));
            return convertView;
        }

        class ViewHolder {
            LinearLayout parentLayout;
            TextView titleText;
            TextView nameText;
        }

        class SeatClickListener implements View.OnClickListener {
            private int position;
            private MotherSeatItemBean item;

            public SeatClickListener(int position, MotherSeatItemBean item) {
                this.position = position;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Clears the saved selection up front; it is refilled only if this tap selects an
                // item, so a deselect leaves seatId and roomNo empty.
                seatId = "";
                roomNo = "";
                boolean isSelected = false;
                // Walks every item: the tapped one toggles within its pair of states (0↔2, 1↔3),
                // and every other selected item falls back to its unselected state, so at most one
                // item is selected afterwards. For flags [0, 2, 1], tapping index 2 gives [0, 0,
                // 3] with seatId from index 2; tapping index 2 again gives [0, 0, 1] and leaves
                // seatId empty.
                for(int i=0; i<seatList.size(); i++) {
                    if (position == i) {
                        if (TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "0")) {   //未选中 ->选中
                            isSelected = true;
                            seatId = seatList.get(i).getBedId();
                            roomNo = seatList.get(i).getRoomNo();
                            seatList.get(position).setTimeRangeFlag("2");
                        } else if(TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "1")){
                            isSelected = true;
                            seatId = seatList.get(i).getBedId();
                            roomNo = seatList.get(i).getRoomNo();
                            seatList.get(position).setTimeRangeFlag("3");
                        }  else if(TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "2")){
                            seatList.get(position).setTimeRangeFlag("0");
                        } else if(TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "3")){
                            seatList.get(position).setTimeRangeFlag("1");
                        }
                        // Shows the tapped item's end date even on a deselect; the else branch
                        // below then clears it when nothing ended up selected.
                        tv_desc.setText(seatList.get(position).getEndDate());
                    } else {
                        if(TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "2")){
                            seatList.get(i).setTimeRangeFlag("0");
                        } else if(TextUtils.equals(seatList.get(i).getTimeRangeFlag(), "3")){
                            seatList.get(i).setTimeRangeFlag("1");
                        }
                    }
                }
                if(isSelected){
                    btn_submit.setClickable(true);
                    // Enabling swaps in the theme background and full opacity; disabling only dims
                    // the button and blocks clicks.
                    btn_submit.setBackgroundResource(R.drawable.btn_corner_theme);
                    btn_submit.setAlpha(1f);
                } else {
                    btn_submit.setClickable(false);
                    btn_submit.setAlpha(0.5f);
                    tv_desc.setText("");
                }
                // Redraws every cell so the colors follow the new flags.
                motherSeatAdapter.notifyDataSetChanged();
            }
        }
    }
}
