/*
 * Shows one unassigned repair order, fetched by its order number, and lets a manager change its
 * type, item and fault description, reject it, or pass it on to a worker-assignment screen.
 * onCreate reads the order number, binds the views, then initData posts a request whose success
 * callback fills the shared fields (repairManageDetail, typeId, itemId, listType, listDetail) and
 * the views. The type and item pickers both go through showDialog, and currentTaskId tells
 * dispatcherChoiceItem which kind of choice came back. Assigning a worker is allowed only while
 * type, item and description still match the loaded order, so edits must first be sent by
 * changeOrder. Both requests treat isOk "1" as success, "5" as a dialog that ends all activities
 * on confirm, and any other value as a message to show.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.frg.FrgHeadView;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairManageDetail;
import com.zentaria.iportal.repair.bean.RepairType;
import com.zentaria.iportal.repair.bean.RepairTypeDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the clickable views in initView, and onClick routes
 * each view id to one action.
 */
public class AtyRepairManageDetail extends AtyBase implements
        View.OnClickListener {

    /**
     * ly_type and ly_item open the pickers, ly_change sends edits, ly_to opens worker assignment
     * and ly_back opens the reject dialog. ly_worker_back holds the worker-return details and is
     * shown only when the order reports a return.
     */
    private LinearLayout ly_back, ly_change, ly_to, ly_type, ly_item,
            ly_worker_back;
    private Button btn_back;
    private TextView title, tv_emp_no, tv_emp_name, tv_emp_phone,
            tv_repair_time, tv_repair_type, tv_repair_item, tv_change, 
            tv_back_time;
    private ImageView img_type,  img_pic_url;

    private EditText edt_back_reason, edt_location, edt_error_desc;

    /**
     * Stays null until initData succeeds with isOk "1". Its type, item and description are the
     * baseline that ly_to and ly_change compare the current selection against.
     */
    private RepairManageDetail repairManageDetail;
    /**
     * Replaced by the server's list on load. listDetail is instead filled in place with addAll and
     * clear, so it always holds the items of the currently selected type.
     */
    private List<RepairType> listType = new ArrayList<>();
    private List<RepairTypeDetail> listDetail = new ArrayList<>();
    /**
     * Zero until a picker opens. It is set to 11 or 12 just before showDialog, so
     * dispatcherChoiceItem knows whether a type or an item was picked.
     */
    private int currentTaskId = 0;
    /**
     * Besides tagging the type picker, the value 11 is the result code handed to setResult after a
     * successful change or reject.
     */
    public final int req_maintype11 = 11;
    public final int req_maintype12 = 12;
    /**
     * Downloaded during load and kept so a tap on the picture can write it to imgPath. The tap
     * does nothing while it is null.
     */
    private Bitmap bit;
    /**
     * typeId and itemId are the current selection. They start as the order's own values and change
     * only through the pickers.
     */
    private String typeId;
    private String itemId;
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * One fixed file under the cache directory, overwritten on each picture tap and read by the
     * full-screen viewer through its "bitmapPath" argument.
     */
    private String imgPath = cachePath + "TempBrand/repair.jpg";
    private String orderNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_repair_manage_detail);

        // The order number is sent with both requests and passed on to the assignment screen and
        // the reject dialog.
        orderNo = getIntent().getStringExtra("ORDERNO");
        app = App.getInstance();
        // Registered here and removed in onBackPressed, so the app-wide list that
        // finishAllActivities closes includes this screen while it is open.
        app.addActivity(this);

        // initView must run first because the load callback writes straight into the bound views.
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_emp_no = (TextView) findViewById(R.id.tv_emp_no);
        tv_emp_name = (TextView) findViewById(R.id.tv_emp_name);
        tv_emp_phone = (TextView) findViewById(R.id.tv_emp_phone);
        tv_repair_time = (TextView) findViewById(R.id.tv_repair_time);
        tv_repair_type = (TextView) findViewById(R.id.tv_repair_type);
        tv_repair_item = (TextView) findViewById(R.id.tv_repair_item);
        tv_change = (TextView) findViewById(R.id.tv_change);
        btn_back = (Button) findViewById(R.id.btn_back);

        ly_type = (LinearLayout) findViewById(R.id.ly_type);
        ly_item = (LinearLayout) findViewById(R.id.ly_item);
        ly_to = (LinearLayout) findViewById(R.id.ly_to);
        ly_change = (LinearLayout) findViewById(R.id.ly_change);
        ly_back = (LinearLayout) findViewById(R.id.ly_back);

        img_type = (ImageView) findViewById(R.id.img_type);
        img_pic_url = (ImageView) findViewById(R.id.img_pic_url);

        edt_location = (EditText) findViewById(R.id.edt_location);
        edt_error_desc = (EditText) findViewById(R.id.edt_error_desc);

        ly_worker_back = (LinearLayout) findViewById(R.id.ly_worker_back);
        edt_back_reason = (EditText) findViewById(R.id.edt_back_reason);
        tv_back_time = (TextView) findViewById(R.id.tv_back_time);

        title.setText("指派管理");
        btn_back.setOnClickListener(this);
        ly_to.setOnClickListener(this);
        ly_change.setOnClickListener(this);
        ly_back.setOnClickListener(this);
        ly_type.setOnClickListener(this);
        ly_item.setOnClickListener(this);

        img_pic_url.setOnClickListener(this);
    }

    /**
     * Loads the order once. On "1" it stores the order, copies its type and item ids into the
     * selection, seeds listDetail and fills every view.
     */
    private void initData() {
            RestClient.builder()
                    .params("Func", "Repair-GetUnassignOrderDetail")
                    .params("OrderNo", orderNo)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Parses the result part of the response into the same bean used for
                            // every reply, so isOk and msg are read the same way for each outcome.
                            final RepairManageDetail repair = JSON.parseObject(AppUtil.getResultField(response), RepairManageDetail.class);
                            if (TextUtils.equals(repair.getIsOk(), "1")){

                                repairManageDetail = repair;

                                typeId = repairManageDetail.getTypeId();
                                itemId = repairManageDetail.getItemId();

                                listType = repairManageDetail.getList();

                                // Seeds the item picker with the items of the order's own type.
                                // For example, with types of id "3" and "7" and an order whose
                                // type is "7", listDetail gets the second type's items. If no id
                                // matches, listDetail stays empty.
                                if (listType != null && listType.size() > 0) {
                                    for (int i=0; i<listType.size();i++){
                                        if (TextUtils.equals(listType.get(i).getId(),repairManageDetail.getTypeId())){
                                            listDetail.addAll(listType.get(i).getList());
                                            break;
                                        }
                                    }
                                }

                                tv_emp_no.setText(repairManageDetail.getEmpNo());
                                tv_emp_name.setText(repairManageDetail.getEmpName());
                                tv_emp_phone.setText(repairManageDetail.getEmpPhone());
                                tv_repair_time.setText(repairManageDetail.getRepairTime());
                                tv_repair_type.setText(repairManageDetail.getRepairType());
                                tv_repair_item.setText(repairManageDetail.getRepairItem());
                                edt_location.setText(repairManageDetail.getRepairLocation());
                                edt_error_desc.setText(repairManageDetail.getRepairErrordec());

                                // When isDorm is "1", the type text turns black, the type icon is
                                // hidden and the change button gets one label. Otherwise the type
                                // is drawn in the theme color with its icon and the button gets
                                // the other label.
                                if (TextUtils.equals(repairManageDetail.getIsDorm(),"1")){
                                    tv_repair_type.setTextColor(getResources().getColor(R.color.black));
                                    img_type.setVisibility(View.GONE);
                                    tv_change.setText("修改报修信息");
                                }else {
                                    tv_repair_type.setTextColor(getResources().getColor(R.color.theme));
                                    img_type.setVisibility(View.VISIBLE);
                                    tv_change.setText("转派管理窗口");
                                }

                                // The worker-return block is shown, with its time and reason, only
                                // when isWorkerBack is "1"; otherwise it is hidden.
                                if (TextUtils.equals(repairManageDetail.getIsWorkerBack(),"1")){
                                    ly_worker_back.setVisibility(View.VISIBLE);
                                    tv_back_time.setText(repairManageDetail.getBackTime());
                                    edt_back_reason.setText(repairManageDetail.getBackReason());
                                }else {
                                    ly_worker_back.setVisibility(View.GONE);
                                }

                                // The picture is fetched twice: once as a Bitmap kept in bit for
                                // the full-screen viewer, and once by Glide, which draws it into
                                // the thumbnail.
                                HttpUtil  httpUtil = new HttpUtil();
                                bit = httpUtil.loadBitmap(repairManageDetail.getRepairPicurl());
                                Glide.with(AtyRepairManageDetail.this).load(repairManageDetail.getRepairPicurl()).into(img_pic_url);
                            }else if (TextUtils.equals(repair.getIsOk(), "5")){
                                LogoutDialog dialog = new LogoutDialog(AtyRepairManageDetail.this, repair.getMsg());
                                dialog.setListener(new LogoutDialog.LogoutListener() {
                                    @Override
                                    public void onConfirm() {
                                        App.getInstance().finishAllActivities();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                dialog.show();
                            }else {
                                // Any other code only shows the server's message, and the views
                                // stay empty.
                                ToastUtils.show(AtyRepairManageDetail.this, repair.getMsg(), Toast.LENGTH_LONG);
                            }

                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            // Error and failure callbacks show the same server_error text, so the
                            // user cannot tell them apart.
                            ToastUtils.showRes(AtyRepairManageDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showRes(AtyRepairManageDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                        }
                    })
                    .builder()
                    .post();


    }

    /**
     * Sends the current typeId, itemId and trimmed description with the account id and order
     * number. On "1" it shows the message, reports result code 11 and closes. Other codes behave
     * as in initData.
     */
    private void changeOrder(){
        RestClient.builder()
                .params("Func", "Repair-AssignRepairTypeInfo")
                .params("AccountId", AppPrefs.uid(AtyRepairManageDetail.this))
                .params("OrderNo", orderNo)
                .params("NewTypeId", typeId)
                .params("NewItemId", itemId)
                .params("NewErrorDesc",edt_error_desc.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        final RepairManageDetail repair = JSON.parseObject(AppUtil.getResultField(response), RepairManageDetail.class);
                        if (TextUtils.equals(repair.getIsOk(), "1")){
                            ToastUtils.show(AtyRepairManageDetail.this, repair.getMsg(), Toast.LENGTH_LONG);
                            setResult(req_maintype11);
                            onBackPressed();
                        }else if (TextUtils.equals(repair.getIsOk(), "5")){
                            LogoutDialog dialog = new LogoutDialog(AtyRepairManageDetail.this, repair.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        }else {
                            ToastUtils.show(AtyRepairManageDetail.this, repair.getMsg(), Toast.LENGTH_LONG);
                        }

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showRes(AtyRepairManageDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showRes(AtyRepairManageDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Wraps either picker list in one dialog as a raw List. The picked object goes to
     * dispatcherChoiceItem, which uses currentTaskId to know what it is.
     */
    private void showDialog(Object list) {
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, (List) list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

            @Override
            public void onItemSelected(Object item) {
                dispatcherChoiceItem(item);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A pick whose class does not fit the current task is ignored, because each case checks
     * instanceof first.
     */
    protected void dispatcherChoiceItem(Object item) {
        switch (currentTaskId) {
            case req_maintype11:
                if (item instanceof RepairType) {
                    RepairType type = (RepairType) item;

                    // Picking the current type again keeps the current item. A different type
                    // refills listDetail with that type's items and makes its first item the
                    // selection, or clears it when the type has none, so typeId and itemId always
                    // belong together.
                    if (!TextUtils.equals(type.getId(), typeId)){
                        tv_repair_type.setText(type.getType());
                        typeId = type.getId();

                        listDetail.clear();
                        for (int i=0; i<listType.size(); i++){

                            if (TextUtils.equals(typeId, listType.get(i).getId())){
                                listDetail.addAll(listType.get(i).getList());
                                if (!listDetail.isEmpty()) {
                                    // A type whose items have sids "21" and "22" makes "21" the
                                    // selected item and shows its name.
                                    tv_repair_item.setText(listDetail.get(0).getItem());
                                    itemId = listDetail.get(0).getSid();
                                } else {
                                    tv_repair_item.setText("");
                                    itemId = null;
                                }
                                break;
                            }
                        }
                    }
                }
                break;

            case req_maintype12:
                // An item pick changes only itemId. typeId stays as it is, because listDetail only
                // ever holds the current type's items.
                if (item instanceof RepairTypeDetail) {
                    RepairTypeDetail detail = (RepairTypeDetail) item;
                    tv_repair_item.setText(detail.getItem());
                    itemId = detail.getSid();
                }
                break;
        }
    }

    /**
     * Every way of leaving this screen goes through here: the back button, a successful change, a
     * reject and a result of 11. Each one also removes the screen from the app's activity list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked. Any screen started from here that returns 11 makes this
        // screen return 11 as well and close. The only one started here uses request code 10.
        if (resultCode == 11){
            setResult(11);
            onBackPressed();
        }
    }

    /**
     * The viewer gets the file path, not the bitmap. This is why the picture tap saves bit to
     * imgPath before calling this.
     */
    private void showHeadFullScreen() {
        Bundle args = new Bundle();
        args.putString("bitmapPath", imgPath);
        FrgHeadView frgHeadView = FrgHeadView.getInstance(args);
        frgHeadView.show(getSupportFragmentManager(), "1");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, before the switch below.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.img_pic_url:
                // detail is only available after the order has loaded
                if (repairManageDetail != null && bit != null && !TextUtils.isEmpty(repairManageDetail.getRepairPicurl())){
                    try {
                        // The full-screen viewer reads the file at imgPath, so the bitmap is
                        // written there before showHeadFullScreen. If the write fails, the
                        // exception is only printed and the viewer does not open.
                        AppUtil.saveBitmapAsJpeg(bit, imgPath);
                        showHeadFullScreen();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.ly_type:
                // The task id is set before the dialog opens, so the pick that comes back is read
                // as a type.
                currentTaskId = req_maintype11;
                showDialog(listType);
                break;
            case R.id.ly_item:
                // The item picker shows listDetail as it is now, so it lists the items of
                // whichever type was last chosen.
                currentTaskId = req_maintype12;
                showDialog(listDetail);
                break;


            case R.id.ly_back:
                // The reject dialog gets the order number and the "Mng" argument. When it reports
                // isLoad true, the screen returns 11 and closes; false leaves it open.
                RejectDialog rejectDialog = new RejectDialog(this, orderNo,"Mng");
                rejectDialog.setListener(new RejectDialog.RejectListener() {
                    @Override
                    public void onResult(boolean isLoad) {
                        if (isLoad){
                            setResult(req_maintype11);
                            onBackPressed();
                        }
                    }
                });
                rejectDialog.show();
                break;


            case R.id.ly_to:
                // Ignored until the order has loaded, since the comparison below needs the
                // baseline.
                if (repairManageDetail == null) {
                    break;
                }
                // Opens assignment only when nothing has been edited. For example, if the
                // description changed from "leak" to "leak under sink", a toast asks for the
                // change to be sent first. The assignment screen gets the order number and the
                // order's flag.
                if (TextUtils.equals(typeId, repairManageDetail.getTypeId())&&
                        TextUtils.equals(itemId, repairManageDetail.getItemId())&&
                        TextUtils.equals(edt_error_desc.getText().toString().trim(), repairManageDetail.getRepairErrordec())){
                    Intent intent = new Intent(this, AtyRepairManageAssignWorker.class);
                    intent.putExtra("ORDERNOS", orderNo);
                    intent.putExtra("TYPEID", repairManageDetail.getFlag());
                    startActivityForResult(intent, 10);
                }else {
                    ToastUtils.show(this, "内容已变更，请先进行转派管理窗口动作", Toast.LENGTH_LONG);
                }
                break;


            case R.id.ly_change:
                // The checks run in order: type chosen, item chosen, description not empty, then
                // something actually changed. Only the last branch sends a request, and an
                // unchanged form shows a toast instead.
                if (TextUtils.isEmpty(typeId)){
                    ToastUtils.show(this, "请选择报修项目", Toast.LENGTH_LONG);
                }else if (TextUtils.isEmpty(itemId)){
                    ToastUtils.show(this, "请选择报修类别", Toast.LENGTH_LONG);
                }else if (TextUtils.isEmpty(edt_error_desc.getText().toString().trim())){
                    ToastUtils.show(this, "请填写故障描述", Toast.LENGTH_LONG);
                }else if (TextUtils.equals(typeId, repairManageDetail.getTypeId())&&
                        TextUtils.equals(itemId, repairManageDetail.getItemId())&&
                        TextUtils.equals(edt_error_desc.getText().toString().trim(), repairManageDetail.getRepairErrordec())){
                    ToastUtils.show(this, "没有可修改的项目", Toast.LENGTH_LONG);
                }else {
                    changeOrder();
                }

                break;
        }
    }


}
