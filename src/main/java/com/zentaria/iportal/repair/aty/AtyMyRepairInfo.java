/*
 * Shows one repair order without editing it. onCreate reads the order number from the launching
 * intent and binds the widgets. It then posts a Repair-GetRepairOrderDetail request, and the
 * success callback fills the header fields, shows or hides the progress, send-back and check
 * sections by string flags, and passes the step list to StepListAdapter. The callback also stores
 * the photo URL and the bitmap from HttpUtil.loadBitmap in fields; a tap on the photo later writes
 * that bitmap to a cache file and opens FrgHeadView on it. Result code "5" opens a logout dialog,
 * and other codes toast the server message.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.frg.FrgHeadView;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairOrderDetail;
import com.zentaria.iportal.repair.bean.RepairOrderDetailList2;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.io.IOException;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 报修单信息
 */

public class AtyMyRepairInfo extends AtyBase implements
        View.OnClickListener {

    private TextView title, tv_emp_no, tv_emp_name, tv_emp_phone,
            tv_repair_time, tv_repair_type, tv_status, tv_begin_time,
            tv_check_result, tv_order_complete, tv_rating_01, tv_rating_02,
            tv_rating_03;
    private EditText edt_location, edt_error_desc, edt_decrip, edt_meterial,
            edt_back_reason;
    private LinearLayout ly_check_info, ly_repair_progress, ly_no_back,
            ly_yes_back;
    private Button btn_back;
    private ImageView img_pic_url;
    private MyListView listview;
    /**
     * Order number from the ORDERNO intent extra, sent as the OrderNo request parameter; null if
     * the extra is absent.
     */
    private String orderNo;
    /**
     * Bitmap kept from the detail callback; the photo click writes it to imgPath.
     */
    private Bitmap bit;
    private RatingBar ratingBar01, ratingBar02, ratingBar03;
    /**
     * Photo URL from the detail response. It stays empty until a successful response sets it, and
     * while it is empty the photo click does nothing.
     */
    private String repairPicurl = "";
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * Cache file that the tapped photo is saved to, passed to FrgHeadView as bitmapPath.
     */
    private String imgPath = "";

    public AtyMyRepairInfo() {
        // Built from the cache directory constant, so every instance of this screen uses the same
        // TempBrand/repair.jpg path.
        imgPath = cachePath + "TempBrand/repair.jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_repair_info);
        // Must be read before initData, because the request parameter is taken from this field.
        orderNo = getIntent().getStringExtra("ORDERNO");
        app = App.getInstance();
        // Registers with the App activity list. onBackPressed removes it again, and the logout
        // dialog's finishAllActivities closes it along with the rest.
        app.addActivity(this);
        // Views are bound before the request is sent, because the response callback writes
        // straight into these fields.
        this.initView();
        this.initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The header title id comes from the skin support library's R rather than the app's own.
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_emp_no = (TextView) findViewById(R.id.tv_emp_no);
        tv_emp_name = (TextView) findViewById(R.id.tv_emp_name);
        tv_emp_phone = (TextView) findViewById(R.id.tv_emp_phone);
        tv_repair_time = (TextView) findViewById(R.id.tv_repair_time);
        tv_repair_type = (TextView) findViewById(R.id.tv_repair_type);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_check_result = (TextView) findViewById(R.id.tv_check_result);
        tv_rating_01 = (TextView) findViewById(R.id.tv_rating_01);
        tv_rating_02 = (TextView) findViewById(R.id.tv_rating_02);
        tv_rating_03 = (TextView) findViewById(R.id.tv_rating_03);
        tv_order_complete = (TextView) findViewById(R.id.tv_order_complete);
        edt_location = (EditText) findViewById(R.id.edt_location);
        edt_error_desc = (EditText) findViewById(R.id.edt_error_desc);
        edt_decrip = (EditText) findViewById(R.id.edt_decrip);
        edt_meterial = (EditText) findViewById(R.id.edt_meterial);
        img_pic_url = (ImageView) findViewById(R.id.img_pic_url);
        btn_back = (Button) findViewById(R.id.btn_back);
        ratingBar01 = (RatingBar) findViewById(R.id.ratingBar01);
        ratingBar02 = (RatingBar) findViewById(R.id.ratingBar02);
        ratingBar03 = (RatingBar) findViewById(R.id.ratingBar03);
        listview = (MyListView) findViewById(R.id.listview);
        ly_check_info = (LinearLayout) findViewById(R.id.ly_check_info);
        ly_repair_progress = (LinearLayout) findViewById(R.id.ly_repair_progress);
        ly_no_back = (LinearLayout) findViewById(R.id.ly_no_back);
        ly_yes_back = (LinearLayout) findViewById(R.id.ly_yes_back);
        edt_back_reason = (EditText) findViewById(R.id.edt_back_reason);
        title.setText("报修单信息");
        // Both listeners route to this activity's onClick, which tells them apart by view id.
        btn_back.setOnClickListener(this);
        img_pic_url.setOnClickListener(this);
    }

    private void initData() {
        // The success callback reads the server's own result code from isOk. Error and failure
        // both show only the generic server_error toast.
        RestClient.builder().param("Func", "Repair-GetRepairOrderDetail")
                .param("OrderNo", orderNo).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // AppUtil.getResultField narrows the raw response to its result part before
                // fastjson maps it onto RepairOrderDetail.
                RepairOrderDetail bean = JSON.parseObject(AppUtil.getResultField(response), RepairOrderDetail.class);
                // "1" means the order came back. "5" and every other value go to the branches
                // further down.
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    tv_emp_no.setText(bean.getEmpNo());
                    tv_emp_name.setText(bean.getEmpName());
                    tv_emp_phone.setText(bean.getEmpPhone());
                    tv_repair_time.setText(bean.getRepairTime());
                    tv_repair_type.setText(bean.getRepairType());
                    edt_location.setText(bean.getRepairLocation());
                    edt_error_desc.setText(bean.getRepairErrordec());
                    HttpUtil httpUtil = new HttpUtil();
                    // This bitmap is what the photo click saves. Glide loads the same URL
                    // separately for the on-screen thumbnail.
                    bit = httpUtil.loadBitmap(bean.getRepairPicurl());
                    repairPicurl = bean.getRepairPicurl();
                    Glide.with(AtyMyRepairInfo.this).load(bean.getRepairPicurl())
                            .into(img_pic_url);
                    // RepairProgress "0" hides the whole progress block. Any other value shows it,
                    // and IsBack then picks between the repair details ("0") and the send-back
                    // reason (anything else).
                    if (TextUtils.equals(bean.getRepairProgress(), "0")) {
                        ly_repair_progress.setVisibility(View.GONE);
                    } else {
                        ly_repair_progress.setVisibility(View.VISIBLE);
                        tv_status.setText(bean.getRepairStatus());
                        tv_begin_time.setText(bean.getRepairBeginTime());
                        if (TextUtils.equals(bean.getIsBack(), "0")) {
                            ly_no_back.setVisibility(View.VISIBLE);
                            ly_yes_back.setVisibility(View.GONE);
                            edt_decrip.setText(bean.getRepairDecrip());
                            edt_meterial.setText(bean.getRepairMaterial());
                        } else {
                            ly_no_back.setVisibility(View.GONE);
                            ly_yes_back.setVisibility(View.VISIBLE);
                            edt_back_reason.setText(bean.getBackReason());
                        }
                    }
                    // IsCheck "0" hides the evaluation block. Otherwise the three scores arrive as
                    // strings and are parsed to floats, so "4" becomes a rating of 4.0.
                    if (TextUtils.equals(bean.getIsCheck(), "0")) {
                        ly_check_info.setVisibility(View.GONE);
                    } else {
                        ly_check_info.setVisibility(View.VISIBLE);
                        tv_check_result.setText(bean.getCheckResult());
                        ratingBar01.setRating(Float.parseFloat(bean
                                .getScoreTime()));
                        ratingBar02.setRating(Float.parseFloat(bean
                                .getScoreEffect()));
                        ratingBar03.setRating(Float.parseFloat(bean
                                .getScoreService()));
                        tv_rating_01.setText(bean.getScoreTimeDec());
                        tv_rating_02.setText(bean.getScoreEffectDec());
                        tv_rating_03.setText(bean.getScoreServiceDec());
                    }
                    // Only the background differs between the branches: gray when OrderComplete is
                    // "0" and orange for any other value. The label text is the same in both.
                    if (TextUtils.equals(bean.getOrderComplete(), "0")) {
                        tv_order_complete.setBackgroundDrawable(SkinCompatResources.getInstance()
                                .getDrawable(R.drawable.repair_gray_circle_solid));
                        tv_order_complete.setText("完成");
                    } else {
                        tv_order_complete.setBackgroundDrawable(SkinCompatResources.getInstance()
                                .getDrawable(R.drawable.repair_orange_circle_solid));
                        tv_order_complete.setText("完成");
                    }
                    // The adapter is set only for a non-empty step list, so an order without steps
                    // leaves the list with no adapter.
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        StepListAdapter adapter = new StepListAdapter(AtyMyRepairInfo.this, bean.getList());
                        listview.setAdapter(adapter);
                    }
                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    // Code "5": the dialog shows the server message. Confirming finishes every
                    // registered activity, and cancelling leaves the screen as it is.
                    LogoutDialog myDlg = new LogoutDialog(AtyMyRepairInfo.this, bean.getMsg());
                    myDlg.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                    myDlg.show();
                } else {
                    // Any other code shows the server message as a long toast, and the views keep
                    // their layout defaults.
                    ToastUtils.show(AtyMyRepairInfo.this, bean.getMsg(), Toast.LENGTH_LONG);
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // The error code and message are not shown, only the generic string.
                ToastUtils.show(AtyMyRepairInfo.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtyMyRepairInfo.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).build().post();

    }

    /**
     * 显示大图
     */
    private void showHeadFullScreen() {
        // Only the file path is passed, not the bitmap, so the file at imgPath has to be written
        // before this is called; onClick does that.
        Bundle args = new Bundle();
        args.putString("bitmapPath", imgPath);
        FrgHeadView fragment = FrgHeadView.getInstance(args);
        fragment.show(getSupportFragmentManager(), "1");
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and then it is dropped from the App list.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Reuses onBackPressed so the removal from the App list also runs.
                this.onBackPressed();
                break;
            case R.id.img_pic_url://查看大图，转向FrgHeadView页面
                // An empty URL means no successful response has set a photo yet, so the tap is
                // ignored. If saving throws an IOException, the trace is printed and the viewer
                // still opens.
                if (!TextUtils.isEmpty(repairPicurl)) {
                    try {
                        AppUtil.saveBitmapAsJpeg(bit, imgPath);// 将图片保存到缓存文件夹中
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showHeadFullScreen();
                }
                break;
        }
    }

    /**
     * Builds the repair-step timeline. Each row shows the step name with an optional duration, its
     * date, a gray or orange dot, and connector lines above and below.
     */
    protected class StepListAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        /**
         * Step list from the detail response. getCount, getItem and getView all read it directly.
         */
        private List<RepairOrderDetailList2> steps;
        private Context context;

        public StepListAdapter(Context context,
                               List<RepairOrderDetailList2> steps) {
            this.context = context;
            this.steps = steps;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return steps.size();// 返回列表的长度
        }

        public Object getItem(int position) {
            return steps.get(position);
        }

        /**
         * The row id is simply the position.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one row's child views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        class StepViewHolder {
            TextView contentView = null;
            TextView timeView = null;
            View lineTop = null;
            View lineBottom = null;
            ImageView iconView = null;

            public StepViewHolder(TextView contentView, TextView timeView,
                                  View lineTop, View lineBottom, ImageView iconView) {
                super();
                this.contentView = contentView;
                this.timeView = timeView;
                this.lineTop = lineTop;
                this.lineBottom = lineBottom;
                this.iconView = iconView;
            }

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            StepViewHolder holder;
            // A null convertView means a new row: it is inflated and a new holder is stored in its
            // tag. A recycled row reuses the holder stored when it was first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_my_repair_info_item,
                        null);
                TextView contentView = (TextView) convertView
                        .findViewById(R.id.tv_content);
                TextView timeView = (TextView) convertView
                        .findViewById(R.id.tv_time);
                View lineTop = convertView.findViewById(R.id.view01);
                View lineBottom = convertView.findViewById(R.id.view02);
                ImageView iconView = (ImageView) convertView.findViewById(R.id.img_01);
                holder = new StepViewHolder(contentView, timeView, lineTop,
                        lineBottom, iconView);
                convertView.setTag(holder);
            } else {
                holder = (StepViewHolder) convertView.getTag();
            }
            // 文字
            RepairOrderDetailList2 bean = steps.get(position);
            // 步骤名称【持续时间】
            if (TextUtils.isEmpty(bean.getDuration())) {
                holder.contentView.setText(bean.getStepName());
            } else {
                // A step named "Dispatch" with duration "2h" shows as "Dispatch【2h】".
                holder.contentView.setText(bean.getStepName() + "【" + bean.getDuration() + "】");
            }
            // 时间
            holder.timeView.setText(bean.getStepDate());
            // Only the exact string "0" gives the gray dot; any other value, null included, gives
            // orange.
            if (TextUtils.equals(bean.getIsComplete(), "0")) {//1 完成   0  未完成
                holder.iconView.setBackgroundDrawable(SkinCompatResources.getInstance()
                        .getDrawable(R.drawable.repair_circle_gray));
            } else {
                holder.iconView.setBackgroundDrawable(SkinCompatResources.getInstance()
                        .getDrawable(R.drawable.repair_circle_orange));
            }

            // The last row (position 4 of 5 steps) hides its bottom connector so the line ends at
            // the final dot. Every other row shows both connectors, which also resets a recycled
            // row that was last before.
            if (steps.size() == position + 1) {
                holder.lineBottom.setVisibility(View.INVISIBLE);
            } else {
                holder.lineTop.setVisibility(View.VISIBLE);
                holder.lineBottom.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

}
