/*
 * Lets an employee apply to swap a shoe box they hold for a free one. On creation it sends the
 * encrypted device IMEI and employee number to the server and gets back the work area, the gate, a
 * notice, the boxes the employee holds and the box areas. It then loads the free boxes of the
 * first area into a list nested in a ScrollView. The user can pick another held box from a dialog
 * or another area from a dropdown, and checks one free box; the list adapter copies the checked
 * row's code into exchangeBoxId when it draws that row. Confirming sends both box codes in an
 * ExchangeApplyTask, guarded by a progress dialog and a ten-minute timer.
 */
package com.zentaria.iportal.life.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.QueryChangeShoeBoxAreaResult;
import com.zentaria.iportal.bean.QueryChangeShoeBoxInfo2Result;
import com.zentaria.iportal.bean.ShoeBoxArea;
import com.zentaria.iportal.bean.ShoeCaseInfo;
import com.zentaria.iportal.bean.SimpleKeyValue;
import com.zentaria.iportal.life.bean.BoxLocation;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.ShoeCasePopWindow;
import com.zentaria.iportal.view.SimpleListDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AtyShoesBoxExchangeApply extends AtyBase {
    private TextView emp_no;
    private TextView work_area;
    private TextView gate_site;
    private TextView shoes_box_no;
    private ListView available_shoes_boxs_lv;
    private TextView warming_tips;
    private ImageView img_shoe_case;
    private TextView tv_shoe_case;
    private ScrollView scrollView;
    private TextView title;
    private Button btn_back;
    private Button btn_confirm;
    private RelativeLayout title_bar;
    /**
     * Kept so onDestroy can cancel a running application and close its progress dialog.
     */
    private ExchangeApplyTask exchangeTask = null;
    private LinearLayout ly_shoe_case;
    private BoxListAdapter adapter;
    /**
     * Boxes the employee currently holds, as returned by the area query; each key is a box code
     * and is what the choice dialog lists.
     */
    private List<SimpleKeyValue> datas;
    /**
     * Code of the box being given up: the first entry of datas once areas load, or the key picked
     * in showChoiceDialog; applyExchange sends nothing while it is null.
     */
    public String originalBoxId;
    /**
     * Code of the wanted box; a tap does not set it directly, the adapters' getView does when the
     * checked row is drawn, and ShoeCaseInfoTask resets it to null before each new free-box list.
     */
    public String exchangeBoxId;
    private UrlConfig urlUtil = new UrlConfig();
    private Context context;
    private ShoeBoxAreaTask initAreaTask;
    private ShoeCasePopWindow shoeCasePopWindow;
    /**
     * Filled in place by ShoeBoxAreaTask and handed to the area dropdown; while it is empty,
     * tapping the area row only flips the arrow's selected state.
     */
    List<ShoeBoxArea> shoeBoxAreas = new ArrayList<ShoeBoxArea>();
    /**
     * Plain area code of the last dropdown pick; displayUseableShoeCase encrypts its own parameter
     * copy, so this field keeps the unencrypted code.
     */
    String areaCode;
    ShoeCaseInfoTask initUseableShoeCaseTask = null;
    /**
     * The list availableShoesAdapter is bound to; ShoeCaseInfoTask clears and refills this same
     * instance, so after the first load notifyDataSetChanged is enough.
     */
    List<ShoeCaseInfo> shoeCaseInfos = new ArrayList<ShoeCaseInfo>();
    /**
     * Created on the first successful free-box query and reused for every later one.
     */
    ShoeCaseListAdapter availableShoesAdapter = null;
    private List<ShoeCaseInfo> exchangeInfos = new ArrayList<ShoeCaseInfo>();

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shoescase_exchange_apply);
        // initView must run first: addTopBarRightText reads the title's parent and initData writes
        // into the views found here.
        initView();
        addTopBarRightText();
        initData();
    }

    private void initView() {
        context = this;
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        emp_no = (TextView) findViewById(R.id.emp_no);
        work_area = (TextView) findViewById(R.id.work_area);
        gate_site = (TextView) findViewById(R.id.gate_site);
        shoes_box_no = (TextView) findViewById(R.id.shoes_box_no);
        available_shoes_boxs_lv = (ListView) findViewById(R.id.available_shoes_boxs_lv);
        warming_tips = (TextView) findViewById(R.id.warming_tips);
        scrollView = (ScrollView)findViewById(skin.support.R.id.scrollView);
        ly_shoe_case = (LinearLayout) findViewById(R.id.ly_shoe_case);
        tv_shoe_case = (TextView) findViewById(R.id.tv_shoe_case);
        img_shoe_case = (ImageView) findViewById(R.id.img_shoe_case);
        ly_shoe_case.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        shoes_box_no.setOnClickListener(this);

        // The list sits inside a ScrollView; on finger down the ScrollView is told not to
        // intercept so the list can scroll itself, and on finger up interception is allowed again.
        // Returning false leaves the event to the list's own handling.
        available_shoes_boxs_lv.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://点下去
                            //请求Activity级别的ScrollView不拦截TouchEvent
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            //之后抬手了。
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Registered as the list's empty view; AdapterView toggles its visibility against the
        // list's whenever the adapter has no rows.
        TextView emptyView = new TextView(context);
        emptyView.setText("暂无信息");
        emptyView.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        available_shoes_boxs_lv.setEmptyView(emptyView);
    }

    private void addTopBarRightText() {
        // The title's parent must be a RelativeLayout for this cast and for the alignment rules
        // below to apply.
        title_bar = (RelativeLayout) title.getParent();
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // rightMargin is set in pixels, not dp.
        lp.rightMargin = 20;
        tv.setLayoutParams(lp);
        title_bar.addView(tv);
        tv.setText("表单追踪");
        tv.setTextColor(context.getResources().getColor(R.color.back_bar_text_color_black));
        // This hand-set id is how onClick recognises the tracking link, so it must equal the
        // literal case there.
        tv.setId(0x00001234);
        tv.setOnClickListener(this);
    }

    private void initData() {
        emp_no.setText(app.getEmpNo());
        String tmpTitle = getIntent().getStringExtra("title");
        // Falls back to the default title when the starting Intent carries no or an empty "title"
        // extra.
        title.setText(TextUtils.isEmpty(tmpTitle) ? "调迁申请" : tmpTitle);
        urlUtil = new UrlConfig();
        String imei;
        String emp = "";
        String URL = null;
        try {
            // Each parameter is encrypted with ParamEncoder where needed and then URL-encoded; the
            // format fills the IMEI first and the employee number second.
            imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
            emp = ParamEncoder.encrypt(app.getEmpNo());
            emp = URLEncoder.encode(emp);
            URL = String.format(urlUtil.shoeBoxAreaUrl, imei, emp);
        } catch (InvalidKeyException |UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        // The area query only starts when a network is available; otherwise an error dialog is
        // shown and the screen stays empty.
        if (NetworkUtils.isNetworkAvailable(context)) {
            initAreaTask = new ShoeBoxAreaTask(this);
            initAreaTask.execute(URL);
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Matches the id given to the title-bar text in addTopBarRightText.
            case 0x00001234:
                gotoTrack();
                break;
            case R.id.shoes_box_no:
                showChoiceDialog();
                break;
            case R.id.btn_confirm:
                applyExchange();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // The selected state of img_shoe_case is the open flag of the dropdown: tapping while
            // selected closes it, otherwise it is marked selected and a new popup opens under
            // tv_shoe_case.
            case R.id.ly_shoe_case:
                if (img_shoe_case.isSelected()) {
                    img_shoe_case.setSelected(false);
                    if (shoeCasePopWindow != null) {
                        shoeCasePopWindow.dismiss();
                    }
                } else {
                    img_shoe_case.setSelected(true);
                    // 弹出鞋柜工区
                    if (null != shoeBoxAreas && shoeBoxAreas.size() > 0) {
                        shoeCasePopWindow = new ShoeCasePopWindow(AtyShoesBoxExchangeApply.this, tv_shoe_case, shoeBoxAreas);
                        Drawable bg = skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.shape_round_rect_btn_gray_xlight);
                        shoeCasePopWindow.setListBackground(bg);
                        shoeCasePopWindow.showAsDropDown(tv_shoe_case, 0, 0);

                        // Each item view carries its ShoeBoxArea as its tag; picking one shows its
                        // name, stores its plain code, reloads free boxes for it, closes the
                        // dropdown and clears the open flag.
                        shoeCasePopWindow.setItemClickListener(new ShoeCasePopWindow.ShoeCaseClickListener() {
                            @Override
                            public void onClick(View itemView) {
                                tv_shoe_case.setText(((ShoeBoxArea) itemView.getTag()).getStrAreaName());
                                areaCode = ((ShoeBoxArea) itemView.getTag()).getStrAreaCode();
                                displayUseableShoeCase(areaCode);
                                shoeCasePopWindow.dismiss();
                                img_shoe_case.setSelected(false);
                            }
                        });
                    }
                }
                break;
        }
    }

    //显示可用的鞋柜信息
    private void displayUseableShoeCase(String areaCode) {
        String imie;
        String URL = null;
        try {
            imie = URLEncoder.encode(AppUtil.getEncryptedImei(context));
            // The parameter shadows the field and is overwritten with its encrypted, URL-encoded
            // form, so the field areaCode is not changed here.
            areaCode = URLEncoder.encode(ParamEncoder.encrypt(areaCode));
            URL = String.format(urlUtil.shoeCaseInfoUrl, imie, areaCode);
        } catch (InvalidKeyException |UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        // Every call starts a new ShoeCaseInfoTask and replaces the reference held in
        // initUseableShoeCaseTask.
        if (NetworkUtils.isNetworkAvailable(context)) {
            initUseableShoeCaseTask = new ShoeCaseInfoTask();
            initUseableShoeCaseTask.execute(URL);
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    private void gotoTrack() {
        Intent intent = new Intent();
        intent.setClass(context, AtyShoeCaseExchangeTrack.class);
        // Opens the tracking screen with no extras.
        startActivity(intent);
    }

    private void showChoiceDialog() {
        // Lists datas in a SimpleListDialog; choosing an entry puts its key into both the label
        // and originalBoxId.
        SimpleListDialog dialog = new SimpleListDialog(context, datas);
        dialog.setItemListener(new SimpleListDialog.ItemSelectListener() {

            @Override
            public void onItemSelected(SimpleKeyValue selectedItem) {
                shoes_box_no.setText(selectedItem.getKey());
                originalBoxId = selectedItem.getKey();
            }
        });
        if (!dialog.isShowing()) dialog.show();
    }

    private void applyExchange() {
        // Both codes are required: originalBoxId from the area load or the dialog, exchangeBoxId
        // from a drawn checked row; otherwise only a toast is shown.
        if (originalBoxId != null && exchangeBoxId != null) {
            String imie;
            String emp = app.getEmpNo();
            String URL = null;
            try{
                imie = URLEncoder.encode(AppUtil.getEncryptedImei(context));
                emp = URLEncoder.encode(ParamEncoder.encrypt(emp));
                String originalId = URLEncoder.encode(ParamEncoder.encrypt(originalBoxId));
                String exchangeId = URLEncoder.encode(ParamEncoder.encrypt(exchangeBoxId));
                // The four placeholders are filled in the order IMEI, employee number, held box,
                // wanted box, each encrypted and URL-encoded.
                URL = String.format(urlUtil.exchangeApplyUrl, imie, emp, originalId, exchangeId);
            }catch (InvalidKeyException |UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e){
                e.printStackTrace();
            }

            if (NetworkUtils.isNetworkAvailable(context)) {
                exchangeTask = new ExchangeApplyTask();
                exchangeTask.execute(URL);
            } else {
                new NetworkErrorDialog(context).show();
            }
        } else {
            ToastUtils.showToast(context, "提交信息不完整");
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running request finish but makes AsyncTask end it through
        // onCancelled; handleCancelled is also called at once so the timer stops and the progress
        // dialog is dismissed while the window still exists.
        if (exchangeTask != null) {
            exchangeTask.cancel(false);
            exchangeTask.handleCancelled(null);
        }
        super.onDestroy();
    }

    /**
     * Single-choice adapter over the free boxes: the choice lives in a position-keyed
     * SparseBooleanArray, not on the items, and the checked row copies its box code into
     * exchangeBoxId while it is drawn.
     */
    public class ShoeCaseListAdapter extends BaseAdapter {
        private List<ShoeCaseInfo> shoeCaseList;
        private LayoutInflater inflater;
        private SparseBooleanArray checkedStates;

        public ShoeCaseListAdapter(final Context context, final List<ShoeCaseInfo> shoeCaseList) {
            super();
            if (shoeCaseList == null) {
                throw new NullPointerException("the data canot be null");
            }
            this.shoeCaseList = shoeCaseList;
            this.inflater = LayoutInflater.from(context);
            // 初始化checkbox的状态
            this.checkedStates = new SparseBooleanArray();
            // Every position starts unchecked and then position 0 is checked, so the first free
            // box is the default choice; with an empty list, key 0 is still added.
            for (int i = 0; i < this.shoeCaseList.size(); i++) {
                this.checkedStates.put(i, false);
            }
            checkedStates.put(0, true);
        }

        @Override
        public int getCount() {
            return shoeCaseList == null ? 0 : shoeCaseList.size();
        }

        @Override
        public Object getItem(int position) {
            return shoeCaseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ShoeCaseViewHolder holder;
            // Rows are recycled: a new view is inflated and its children cached in a holder only
            // when none is passed in.
            if (convertView == null) {
                holder = new ShoeCaseViewHolder();
                convertView = this.inflater.inflate(R.layout.exchange_shoecase_item, parent, false);
                holder.checkState = (ImageView) convertView.findViewById(R.id.check_state);
                holder.boxNo = (TextView) convertView.findViewById(R.id.box_no);
                holder.boxArea = (TextView) convertView.findViewById(R.id.box_area);
                holder.boxPosition = (TextView) convertView.findViewById(R.id.box_position);
                holder.boxFloor = (TextView) convertView.findViewById(R.id.box_floor);
                convertView.setTag(holder);
            } else {
                holder = (ShoeCaseViewHolder) convertView.getTag();
            }

            final ShoeCaseInfo item = this.shoeCaseList.get(position);
            holder.boxNo.setText(item.getBox_code());
            holder.boxArea.setText(item.getBox_area());
            holder.boxPosition.setText(item.getBox_position());
            holder.boxFloor.setText(item.getBox_floor());
            // A new listener bound to this position is attached on every bind, so a recycled view
            // never keeps the old position.
            holder.checkState.setOnClickListener(new ShoeCaseItemCheckListener(position));
            // Reset to unchecked first because a recycled row may still show the checked image.
            holder.checkState.setBackgroundResource(R.drawable.item_unchecked);
            // Positions absent from the array read as false. Example: three rows with row 1
            // checked; drawing row 1 sets exchangeBoxId to its box code and shows item_checked,
            // while rows 0 and 2 show item_unchecked.
            if (position >= 0 && position <= this.checkedStates.size()) {
                if (this.checkedStates.get(position)) {
                    exchangeBoxId = this.shoeCaseList.get(position).getBox_code();
                    holder.checkState.setBackgroundResource(R.drawable.item_checked);
                } else {
                    holder.checkState.setBackgroundResource(R.drawable.item_unchecked);
                }
            }
            return convertView;
        }

        /**
         * Makes the tapped row the only checked one and redraws; exchangeBoxId changes only when
         * the redraw reaches that row. E.g. states {0:true,1:false,2:false} and a tap on row 2
         * give {0:false,1:false,2:true}.
         */
        class ShoeCaseItemCheckListener implements View.OnClickListener {
            int position;

            public ShoeCaseItemCheckListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                for (int i = 0; i < checkedStates.size(); i++) {
                    checkedStates.put(i, false);
                }
                checkedStates.put(position, true);
                ShoeCaseListAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Free-box query for one area: ResultParser handles the URL off the main thread and the parsed
     * list is applied on the main thread.
     */
    class ShoeCaseInfoTask extends AsyncTask<String, Void, QueryChangeShoeBoxInfo2Result> {
        private WeakReference<Activity> activityRef;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QueryChangeShoeBoxInfo2Result doInBackground(String... params) {
            return fetchShoeCases(params);
        }

        @Override
        protected void onPostExecute(QueryChangeShoeBoxInfo2Result result) {
            applyShoeCaseResult(result);
        }

        protected QueryChangeShoeBoxInfo2Result fetchShoeCases(String... params) {
            ResultParser parser = new ResultParser();
            // Only the first parameter is read.
            QueryChangeShoeBoxInfo2Result results = parser.parseChangeShoeBoxInfo2Result(params[0]);
            return results;
        }

        protected void applyShoeCaseResult(QueryChangeShoeBoxInfo2Result result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only isOk "1" changes the list; any other value leaves the screen as it was, and
                // a null result shows the server-error toast.
                if (result.getIsOk().equals("1")) {
                    // Cleared before refilling so a code from the previous area cannot be sent; it
                    // is set again when the checked row is drawn, and stays null if the new list
                    // is empty.
                    exchangeBoxId = null;
                    shoeCaseInfos.clear();
                    shoeCaseInfos.addAll(result.getList());
                    // The adapter and its checked positions are built once; later loads reuse
                    // them, so the same row index stays checked after switching areas.
                    if (null == availableShoesAdapter) {
                        availableShoesAdapter = new ShoeCaseListAdapter(AtyShoesBoxExchangeApply.this, shoeCaseInfos);
                        available_shoes_boxs_lv.setAdapter(availableShoesAdapter);
                    } else {
                        availableShoesAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.showToast(AtyShoesBoxExchangeApply.this, getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Shared by both adapters because both inflate exchange_shoecase_item and fill the same five
     * views.
     */
    static class ShoeCaseViewHolder {
        ImageView checkState;
        TextView boxNo;
        TextView boxArea;
        TextView boxPosition;
        TextView boxFloor;
    }

    /**
     * Same single-choice logic as ShoeCaseListAdapter, but over BoxLocation items, copying
     * getBoxNo of the checked row into exchangeBoxId; it reads the activity's context field for
     * its inflater.
     */
    class BoxListAdapter extends BaseAdapter {
        private List<BoxLocation> dataList;
        private LayoutInflater inflater;
        private SparseBooleanArray checkedStates;

        public BoxListAdapter(final List<BoxLocation> data) {
            super();
            if (data == null) {
                throw new NullPointerException("the data canot be null");
            }
            this.dataList = data;
            this.inflater = LayoutInflater.from(context);
            // 初始化checkbox的状态
            this.checkedStates = new SparseBooleanArray();
            for (int i = 0; i < this.dataList.size(); i++) {
                this.checkedStates.put(i, false);
            }
            // Position 0 is the default choice, as in ShoeCaseListAdapter.
            checkedStates.put(0, true);
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ShoeCaseViewHolder holder;
            if (convertView == null) {
                holder = new ShoeCaseViewHolder();
                convertView = this.inflater.inflate(R.layout.exchange_shoecase_item, parent, false);
                holder.checkState = (ImageView) convertView.findViewById(R.id.check_state);
                holder.boxNo = (TextView) convertView.findViewById(R.id.box_no);
                holder.boxArea = (TextView) convertView.findViewById(R.id.box_area);
                holder.boxPosition = (TextView) convertView.findViewById(R.id.box_position);
                holder.boxFloor = (TextView) convertView.findViewById(R.id.box_floor);
                convertView.setTag(holder);
            } else {
                holder = (ShoeCaseViewHolder) convertView.getTag();
            }

            final BoxLocation item = dataList.get(position);
            holder.boxNo.setText(item.getBoxNo());
            holder.boxArea.setText(item.getBoxArea());
            holder.boxPosition.setText(item.getBoxPosition());
            holder.boxFloor.setText(item.getBoxFloor());
            holder.checkState.setOnClickListener(new BoxItemCheckListener(position));
            // Both branches set the background, so a recycled row always shows the state of its
            // own position.
            if (position >= 0 && position <= this.checkedStates.size()) {
                if (this.checkedStates.get(position)) {
                    exchangeBoxId = this.dataList.get(position).getBoxNo();
                    holder.checkState.setBackgroundResource(R.drawable.item_checked);
                } else {
                    holder.checkState.setBackgroundResource(R.drawable.item_unchecked);
                }
            }
            return convertView;
        }

        class BoxItemCheckListener implements View.OnClickListener {
            int position;

            public BoxItemCheckListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Clears keys 0 to size()-1, then checks the tapped position and redraws the list.
                for (int i = 0; i < checkedStates.size(); i++) {
                    checkedStates.put(i, false);
                }
                checkedStates.put(position, true);
                BoxListAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Area query run at start-up; the result is written into the activity's views and lists
     * through a weakly held reference instead of the enclosing instance.
     */
    class ShoeBoxAreaTask extends AsyncTask<String, Void, QueryChangeShoeBoxAreaResult> {
        private WeakReference<Activity> activityRef;

        public ShoeBoxAreaTask(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QueryChangeShoeBoxAreaResult doInBackground(String... params) {
            return fetchArea(params);
        }

        @Override
        protected void onPostExecute(QueryChangeShoeBoxAreaResult result) {
            applyAreaResult(result);
        }

        protected QueryChangeShoeBoxAreaResult fetchArea(String... params) {
            ResultParser parser = new ResultParser();
            QueryChangeShoeBoxAreaResult results = parser.parseChangeShoeBoxAreaResult(params[0]);
            return results;
        }

        protected void applyAreaResult(QueryChangeShoeBoxAreaResult result) {
            super.onPostExecute(result);
            // Fields below are reached through this reference, taken after the request has
            // completed.
            AtyShoesBoxExchangeApply activity = (AtyShoesBoxExchangeApply) activityRef.get();
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    activity.work_area.setText(result.getStrWorkArea());
                    activity.gate_site.setText(result.getStrInOutGate());
                    activity.warming_tips.setText(Html.fromHtml(result.getStrWarmPrompt()));
                    // The held-box list is replaced as a whole; when it has entries, its first key
                    // becomes the default originalBoxId and label.
                    activity.datas = result.getOldShoeBoxList();
                    if (activity.datas != null && activity.datas.size() > 0) {
                        activity.originalBoxId = activity.datas.get(0).getKey();
                        activity.shoes_box_no.setText(activity.datas.get(0).getKey());
                    }
                    //鞋柜区域加载
                    activity.shoeBoxAreas.clear();
                    if (result.getShoeBoxAreaList() != null) {
                        activity.shoeBoxAreas.addAll(result.getShoeBoxAreaList());
                    }
                    // The first area is shown and its free boxes loaded at once, which chains into
                    // ShoeCaseInfoTask; the areaCode field is only set by a dropdown pick.
                    if (result.getShoeBoxAreaList() != null && result.getShoeBoxAreaList().size() > 0) {
                        activity.tv_shoe_case.setText(result.getShoeBoxAreaList().get(0).getStrAreaName());
                        displayUseableShoeCase(result.getShoeBoxAreaList().get(0).getStrAreaCode());
                    }
                }
            } else {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Sends the exchange request behind a progress dialog; a countdown timer cancels the task if
     * no reply arrives within the limit.
     */
    class ExchangeApplyTask extends AsyncTask<String, Void, CommonResult> {
        ProgressDialog progressDialog = null;
        ExchangeCountdownTimer timer;

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            // 600000 ms is ten minutes with a tick each 1000 ms; when it ends, onFinish cancels
            // this task.
            timer = new ExchangeCountdownTimer(600000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("申请中,请稍候...");
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestApply(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleApplyResult(result);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleCancelled(result);
        }

        protected CommonResult requestApply(String... params) {
            ResultParser parser = new ResultParser();
            // The reply is parsed by ResultParser with "SaveChangeShoeBoxByAPPResult" as the
            // result name.
            return parser.getCommonResult(params[0], "SaveChangeShoeBoxByAPPResult");
        }

        protected void handleApplyResult(CommonResult result) {
            // The timer is stopped first so onFinish cannot cancel a task that has already
            // completed.
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    ToastUtils.showToast(context, "申请成功");
                    // On success only the held-box label is cleared; originalBoxId keeps its
                    // value.
                    shoes_box_no.setText("");
                } else {
                    // On refusal the server's own message is shown.
                    ToastUtils.showToast(context, result.getMsg());
                }
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }

        /**
         * Runs from onCancelled and also directly from onDestroy; it only stops the timer and
         * dismisses the dialog.
         */
        protected void handleCancelled(CommonResult result) {
            timer.cancel();
            progressDialog.dismiss();
        }

        class ExchangeCountdownTimer extends CountDownTimer {

            public ExchangeCountdownTimer(long millisInFuture,
                                          long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs whole seconds left, e.g. 599999 ms left logs 599.
                Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt doInBackground; when it returns, AsyncTask
                // calls onCancelled instead of onPostExecute, so the reply is dropped and
                // handleCancelled closes the dialog.
                ExchangeApplyTask.this.cancel(false);
            }
        }
    }
}
