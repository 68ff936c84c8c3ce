/*
 * Shows one consent document for a salary month: selected header rows from the mould passed in the
 * intent, a month calendar fetched from the server, an optional image, and an agree button.
 * onCreate reads the intent extras, initView builds the header list and styling from them, and
 * initData requests the calendar data, which loadDeatil pads into a Monday-first grid for
 * CalendarAdapter. Tapping agree goes through checkPwd to a face check or password screen. Only a
 * matching code in onActivityResult calls initSubmit, which posts the confirmation and hides the
 * button on success.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AtyMouldItemBean;
import com.zentaria.iportal.bean.AtyMouldListBean;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.MouldBookBean;
import com.zentaria.iportal.bean.MouldBookItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 同意书
 */
public class AtyMouldBook extends AtyBase implements View.OnClickListener{

    /**
     * Used both as the request code for the password screen and as the result code that screen
     * must return before the submit runs.
     */
    private static final int RESULT_AFFIRM = 1;

    private MyListView mould_listView_item;
    private MyGridView mould_gridview;
    private ImageView img_01;
    private Button btn_agree,btn_back;
    private View view_01;
    private TextView title,tv_month;


    private ProgressDialog progressDialog;
    private KeyUrl keyUrl;
    private String menuName = "";
    /**
     * Sent as the Type parameter in both the detail and submit requests.
     */
    private String mouldType = "";
    /**
     * Sent as Func when loading the calendar, and also appended to the face check's TYPEFACE
     * extra.
     */
    private String funNameDetail = "";
    private String funNameSubmit = "";
    /**
     * Holds the 1-based numbers of the mould rows to list; rows are picked by substring match, not
     * by parsing numbers.
     */
    private String cows = "";
    /**
     * The mould from the intent; initView reads it without a null check, so the launching intent
     * must carry the "Mould" extra.
     */
    private AtyMouldItemBean itemBean;

    /**
     * Rows of itemBean picked by cows, in their original order; filled once in initView.
     */
    private List<AtyMouldListBean> itemList = new ArrayList<AtyMouldListBean>();


    private AtyMouldBook.CalendarAdapter calenderAdapter;
    /**
     * Created on the first load and cleared on later loads, so the grid never keeps cells from an
     * earlier response.
     */
    private List<MouldBookItemBean> calenderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_mould_book);

        menuName = getIntent().getStringExtra("MenuName");
        mouldType = getIntent().getStringExtra("mouldType");
        funNameDetail = getIntent().getStringExtra("FunNameDetail");
        funNameSubmit = getIntent().getStringExtra("FunNameSubmit");
        cows = getIntent().getStringExtra("Cows");
        itemBean = (AtyMouldItemBean) getIntent().getSerializableExtra("Mould");
        keyUrl = (KeyUrl) getIntent().getSerializableExtra("keyUrl");

        initView();
        initData();
    }

    private void initView(){
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        title = (TextView)findViewById(skin.support.R.id.title);
        mould_gridview = (MyGridView)findViewById(R.id.mould_gridview);
        img_01 = (ImageView)findViewById(R.id.img_01);
        tv_month = (TextView)findViewById(R.id.tv_month);
        mould_listView_item = (MyListView)findViewById(R.id.mould_listView_item);
        view_01 = findViewById(R.id.view_01);

        // The agree button appears only while isConfirm is "0". Its background is cast to
        // GradientDrawable and tinted with the theme colour, so the layout must give it a shape
        // drawable.
        if (TextUtils.equals(itemBean.getIsConfirm(),"0")){
            ((GradientDrawable)btn_agree.getBackground()).setColor(Color.parseColor(itemBean.getThemeColor()));
            btn_agree.setVisibility(View.VISIBLE);
        }else{
            btn_agree.setVisibility(View.GONE);
        }

        // An empty or missing MenuName falls back to the default title.
        if (!TextUtils.isEmpty(menuName)){
            title.setText(menuName);
        }else{
            title.setText("同意书");
        }

        tv_month.setText(itemBean.getSalaryMonth());

        btn_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);

        ((GradientDrawable)view_01.getBackground()).setColor(Color.parseColor(itemBean.getThemeColor()));

        // Row i is kept when cows contains the text of i+1. For example, a cows value of "12"
        // keeps rows 1, 2 and 12, because each of "1", "2" and "12" is a substring.
        if (!TextUtils.isEmpty(cows)){
            for (int i=0;i<itemBean.getList().size();i++){
                if (cows.contains(Integer.toString(i+1))){
                    itemList.add(itemBean.getList().get(i));
                }
            }
            // If cows is empty or matches no row, the list gets no adapter and stays empty.
            if (itemList.size() > 0){
                MouldListAdapter adapter = new MouldListAdapter(this,itemList);
                mould_listView_item.setAdapter(adapter);
            }
        }
    }

    private void initData(){

        // Posts the detail function with the user id, salary month and type. The success callback
        // parses the result, builds the calendar and loads the image. Error and failure both show
        // the generic server error.
        RestClient.builder().param("Func", funNameDetail).param("EmpNo", AppPrefs.userId(AtyMouldBook.this))
                .param("Month", itemBean.getSalaryMonth()).param("Type", mouldType).keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // With no keyUrl, key 0 is passed when extracting the result field.
                        MouldBookBean mouldBookBean = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), MouldBookBean.class);
                        if(TextUtils.equals(mouldBookBean.getIsOk(),"1")){
                            // The calendar is built only when the list is non-empty; otherwise the
                            // grid keeps whatever adapter it had.
                            if (mouldBookBean.getList() != null && mouldBookBean.getList().size() > 0){
                                loadDeatil(mouldBookBean.getList());
                            }
                            // Remarks is treated as an image location for Glide; an empty value
                            // hides the image.
                            if (TextUtils.isEmpty(mouldBookBean.getRemarks())) {
                                img_01.setVisibility(View.GONE);
                            } else {
                                img_01.setVisibility(View.VISIBLE);
                                Glide.with(AtyMouldBook.this).load(mouldBookBean.getRemarks()).into(img_01);
                            }
                        }else {
                            ToastUtils.show(AtyMouldBook.this, mouldBookBean.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // The server's code and message are not shown; the user sees only the generic
                // server error string.
                ToastUtils.showRes(AtyMouldBook.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showRes(AtyMouldBook.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).build().request();
    }

    private void initSubmit(){
        // The dialog cannot be cancelled, so the user cannot tap again while the submit is in
        // flight. Each of the three callbacks dismisses it.
        progressDialog = new ProgressDialog(AtyMouldBook.this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在提交，请稍候……");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sends the same parameters as initData, except that Func is the submit function.
        RestClient.builder().param("Func", funNameSubmit).param("EmpNo", AppPrefs.userId(AtyMouldBook.this))
                .param("Month", itemBean.getSalaryMonth()).param("Type", mouldType).keyUrl(keyUrl)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        CommonResult commonResult = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()),CommonResult.class);
                        if(TextUtils.equals(commonResult.getIsOk(),"1")){
                            // Hiding the button after a successful confirmation prevents a second
                            // submit. On a rejected result the button stays and only the message
                            // is shown.
                            btn_agree.setVisibility(View.GONE);
                            ToastUtils.show(AtyMouldBook.this, commonResult.getMsg(), Toast.LENGTH_SHORT);
                        }else {
                            ToastUtils.show(AtyMouldBook.this, commonResult.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ToastUtils.showRes(AtyMouldBook.this, R.string.server_error, Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ToastUtils.showRes(AtyMouldBook.this,R.string.server_error, Toast.LENGTH_LONG);
            }
        }).build().request();
    }

    /**
     * Lays the days out in a 7-column grid that starts on Monday. The first entry's work date is
     * treated as the first day of the month, and placeholder cells are added before and after it
     * to fill whole weeks.
     */
    private void loadDeatil(List<MouldBookItemBean> list){
        String dateItem = list.get(0).getWorkDate();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            // Slashes are stripped so the date fits the yyyyMMdd pattern. A date that still does
            // not parse throws ParseException, which is caught below, and the grid is left
            // unchanged.
            cal.setTime(sdf.parse(dateItem.replace("/", "")));
            int i = 0;
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Sunday needs 6 leading blanks; any
            // other day needs week-2, so Monday (2) gives 0, Wednesday (4) gives 2 and Saturday
            // (7) gives 5.
            int week = cal.get(Calendar.DAY_OF_WEEK);
            // 以周一为每行第一天，补齐月初前的空格
            if (week == 1) {
                i = 6;
            } else {
                week = week - 2;
                i = week;
            }
            if (calenderList == null){
                calenderList = new ArrayList<MouldBookItemBean>();
            }else{
                calenderList.clear();
            }
            // Placeholders are plain beans with isDay false, which CalendarAdapter draws as empty
            // cells.
            for (int j=0;j<i;j++){
                MouldBookItemBean mouldBookItemBean = new MouldBookItemBean();
                mouldBookItemBean.isDay = false;
                calenderList.add(mouldBookItemBean);
            }

            calenderList.addAll(list);

            // 补齐最后一行的空格
            int lastValue = 7 - (calenderList.size() % 7) == 7 ? 0 : 7 - (calenderList.size() % 7);
            for (int k=0;k<lastValue;k++){
                MouldBookItemBean mouldBookItemBean = new MouldBookItemBean();
                mouldBookItemBean.isDay = false;
                calenderList.add(mouldBookItemBean);
            }

            // A fresh adapter is set on each load, wrapping the shared calenderList.
            calenderAdapter = new AtyMouldBook.CalendarAdapter(AtyMouldBook.this, calenderList);
            mould_gridview.setAdapter(calenderAdapter);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Lists the selected header rows as title/value pairs, with an optional per-row colour and
     * bold flag.
     */
    class MouldListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AtyMouldListBean> items;

        public MouldListAdapter(Context context, List<AtyMouldListBean> items){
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
            ListItemHolder holder = null;
            TextView title = null;
            TextView value = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_mould_item_list,null);
                title = (TextView)convertView.findViewById(R.id.tv_title);
                value = (TextView)convertView.findViewById(R.id.tv_value);
                holder = new ListItemHolder(title,value);
                convertView.setTag(holder);
            } else{
                holder = (ListItemHolder)convertView.getTag();
                title = holder.titleView;
                value = holder.valueView;
            }
            AtyMouldListBean item = items.get(position);
            title.setText(item.getTitle());
            value.setText(item.getValue());

            // Recycled rows must get their colour reset. Rows with no font colour go back to the
            // defaults the holder captured when the row view was first inflated.
            if (!TextUtils.isEmpty(item.getFontColor())){
                title.setTextColor(Color.parseColor(item.getFontColor()));
                value.setTextColor(Color.parseColor(item.getFontColor()));
            }else{
                title.setTextColor(holder.titleColors);
                value.setTextColor(holder.valueColors);
            }

            // Bold is set both ways for the same reason: a recycled view would otherwise keep the
            // previous row's bold state.
            if (TextUtils.equals(item.getIsBold(),"1")){
                title.getPaint().setFakeBoldText(true);
                value.getPaint().setFakeBoldText(true);
            }else{
                title.getPaint().setFakeBoldText(false);
                value.getPaint().setFakeBoldText(false);
            }

            return convertView;
        }

        /**
         * Besides the two views, it keeps their original text colours, read before any row colour
         * is applied.
         */
        class ListItemHolder{
            TextView titleView = null;
            TextView valueView = null;
            ColorStateList titleColors = null;
            ColorStateList valueColors = null;
            public ListItemHolder(TextView title, TextView value) {
                this.titleView = title;
                this.valueView = value;
                this.titleColors = title.getTextColors();
                this.valueColors = value.getTextColors();
            }
        }
    }

    /**
     * Draws each grid cell from a MouldBookItemBean: padding cells are blank, and day cells show
     * the day number and an optional value.
     */
    class CalendarAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<MouldBookItemBean> days;

        public CalendarAdapter(Context context,List<MouldBookItemBean> days){
            this.inflater = LayoutInflater.from(context);
            this.days = days;
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DayViewHolder holder = null;
            TextView dayTV = null;
            TextView valueTV = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_mould_book_item, null);
                dayTV = (TextView) convertView.findViewById(R.id.tv_01);
                valueTV = (TextView) convertView.findViewById(R.id.tv_02);
                holder = new DayViewHolder();
                holder.dayView = dayTV;
                holder.valueView = valueTV;
                convertView.setTag(holder);
            } else {
                holder = (DayViewHolder) convertView.getTag();
                dayTV = holder.dayView;
                valueTV = holder.valueView;
            }
            MouldBookItemBean mouldBookItemBean = days.get(position);
            if (mouldBookItemBean.isDay){
                // The cell shows only the last slash-separated part of the work date, the day of
                // month.
                dayTV.setText(mouldBookItemBean.getWorkDate().split("/")[mouldBookItemBean.getWorkDate().split("/").length - 1]);
                dayTV.setVisibility(View.VISIBLE);
                // Work date type "1" is drawn black; any other type, including null, is drawn red.
                if (TextUtils.equals(mouldBookItemBean.getWorkDateType(),"1")){
                    dayTV.setTextColor(getResources().getColor(R.color.black));
                }else{
                    dayTV.setTextColor(getResources().getColor(R.color.red));
                }

                // A value of "0" or an empty value hides the second line. INVISIBLE rather than
                // GONE keeps every cell the same height.
                if (TextUtils.equals(mouldBookItemBean.getDateValue(), "0") || TextUtils.isEmpty(mouldBookItemBean.getDateValue())){
                    valueTV.setText("");
                    valueTV.setVisibility(View.INVISIBLE);
                }else{
                    valueTV.setText(mouldBookItemBean.getDateValue());
                    valueTV.setVisibility(View.VISIBLE);
                }
            }else{
                // Padding cells hide both texts but keep their space, so the real days stay under
                // the right weekday column.
                dayTV.setVisibility(View.INVISIBLE);
                valueTV.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }


        class DayViewHolder {
            TextView dayView;
            TextView valueView;
        }
    }

    /**
     * Requires identity verification before submitting. If the face recognition menu code contains
     * "1", the face check screen is opened with request code 178; otherwise the salary password
     * screen is opened with RESULT_AFFIRM.
     */
    private void checkPwd(){
        if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {

            Intent intent = new Intent();
            intent.putExtra("TYPEFACE", "F-" + funNameDetail);
            intent.setClass(this, AtyCheckFaceLiving.class);
            startActivityForResult(intent, 178);
            overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);

        } else {
            Intent intent = new Intent();
            intent.setClass(this, SalaryPwdLoginActivity.class);
            intent.putExtra("FLAG", "AtyAffirmAgreeBook");
            startActivityForResult(intent, RESULT_AFFIRM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // initSubmit runs only on the specific result code paired with each request. Any other
        // result, such as a cancelled check, leaves the agree button in place with nothing sent.
        switch (requestCode) {
            case RESULT_AFFIRM://确认密码
                switch (resultCode) {
                    case RESULT_AFFIRM:
                        initSubmit();
                        break;
                }
                break;
            case 178://人脸识别
                switch (resultCode) {
                    case 11:
                        initSubmit();
                        break;
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the activity is removed from app whether back
        // came from the key or the on-screen button.
        app.removeActivity(AtyMouldBook.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_agree:
                checkPwd();
                break;
            case R.id.btn_back:
                // The on-screen back button goes through onBackPressed, so it also performs the
                // app.removeActivity step.
                onBackPressed();
                break;
        }
    }
}
