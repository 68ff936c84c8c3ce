/*
 * Runs a phone top-up screen as a fragment hosted by AtyRecharge. A number can be prefilled from
 * the device, typed, or picked from contacts. PhoneNumberWatcher spaces it as "xxx xxxx xxxx", and
 * at 11 digits queryRegion asks the server for the number's region and amount choices.
 * RegionAsyncTask loads those choices into choiceList, the single list behind ChoiceAdapter, and
 * chooseMode decides how each grid cell draws and whether it can be tapped. Tapping an amount runs
 * OrderAsyncTask, hands the order to PaymentHelper, and the payment callback starts
 * RechargeAsyncTask. Separately, onCreateView fetches exchange items and sale banners; every
 * reply's isOk code routes "1" to the success path, "5" to a logout dialog and anything else to a
 * toast.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RechargeBean;
import com.zentaria.iportal.bean.RechargeChangeBean;
import com.zentaria.iportal.bean.RechargeChangeListBean;
import com.zentaria.iportal.bean.RechargeChoiceBean;
import com.zentaria.iportal.bean.RechargeSaleBean;
import com.zentaria.iportal.bean.RechargeSaleListBean;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值界面
 */
public class AtyRechargePhoneForFrg extends FrgBase {

    private View rootView;
    /**
     * Host activity captured in onCreateView; the keyboard listener, the URL builders and the
     * async tasks all read it later, so none of them may run before onCreateView.
     */
    private Context activityContext;
    private App app;

    /**
     * Focus sink: the keyboard listener makes it focusable and focuses it so that phoneEdit loses
     * focus.
     */
    private RelativeLayout containerLayout;

    /**
     * Request code given to startActivityForResult for the contact picker and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_CONTACT = 0;
    private Button peopleListButton;
    private EditText phoneEdit;
    private TextView regionText;

    private TextView firstTitleText;
    private TextView secondTitleText;
    private MyGridView moreGrid;
    private MyGridView phoneGrid;

    private LinearLayout changeListLayout;
    private RelativeLayout changeLayout;

    private ImageView bannerImage;
    /**
     * Shared by the fixed banner image, the exchange item icons and the sale pages. An empty or
     * failed URL shows life_default_bg, and views are reset before loading so a recycled view does
     * not keep showing an older picture.
     */
    private DisplayImageOptions imageOptions;

    private FrameLayout bannerLayout;
    private ViewFlow bannerFlow;
    private CircleFlowIndicator flowIndicator;

    /**
     * Created by whichever of initViews, showRegion or refreshChoiceList first needs it and bound
     * to phoneGrid once; later updates only call notifyDataSetChanged.
     */
    private ChoiceAdapter choiceAdapter = null;
    /**
     * The adapter keeps a reference to this same list object, so every update clears and refills
     * it in place and then notifies the adapter. Assigning a new list to this field would leave
     * the grid showing the old contents.
     */
    private List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
    /**
     * Replaced in initViews by the eight fixed price labels from buildDefaultChoices; copied into
     * choiceList whenever there are no server choices to show.
     */
    private List<RechargeChoiceBean> defaultChoices = new ArrayList<RechargeChoiceBean>();

    /**
     * Grid drawing mode read by ChoiceAdapter.getView at bind time. "1" shows grey price labels
     * that cannot be tapped (the defaults). "2" shows price, cost and an optional badge, and
     * tapping places an order. "3" shows price and cost in grey with taps disabled.
     */
    private String chooseMode = "1";
    /**
     * True only after a successful region lookup returned a non-empty list; refreshChoiceList uses
     * it to choose greyed server choices ("3") over the defaults ("1").
     */
    private boolean hasChoiceList = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.aty_recharge_phone_for_frg, container, false);
        activityContext = getActivity();
        app=App.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // initViews must run before loadData, because loadBanner uses bannerFlow and rootView
        // lookups that are set up there.
        initViews();
        loadData();
        return rootView;
    }

    /**
     * Starts the exchange list and sale banner requests; each one updates its own views when its
     * task finishes, independently of the other.
     */
    private void loadData() {
        loadChangeList();
        loadBanner();
    }

    @Override
    public void onAttach(Activity activity) {
        // Registered with the host before super.onAttach, so the cast requires the host to be an
        // AtyRecharge. The listener reads activityContext and containerLayout when a touch
        // arrives, not when it is created; both are assigned in onCreateView.
        AtyRecharge.KeyboardHideListener listener = new AtyRecharge.KeyboardHideListener() {
            @Override
            public boolean shouldHideKeyboard(MotionEvent event) {
                View view = ((Activity) activityContext).getCurrentFocus();
                if (isOutsideEditText(view, event)) {
                    // Moving focus to the container takes it away from phoneEdit, which runs
                    // phoneEdit's focus listener with hasFocus false. Leaving the field this way
                    // therefore validates the number or starts the region lookup.
                    containerLayout.setFocusable(true);
                    containerLayout.setFocusableInTouchMode(true);
                    containerLayout.requestFocus();
                    InputMethodManager im = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null) {
                        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // Returns false in every case, including after the keyboard has been hidden.
                return false;
            }
        };
        ((AtyRecharge) getActivity()).setOnHideKeyboardListener(listener);
        super.onAttach(activity);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside the
     * rectangle that view occupies in the window. A null or non-EditText focus returns false, so
     * the keyboard is left alone. For example, with an EditText at (100,200) sized 300×80, a touch
     * at (150,250) gives false and one at (50,250) gives true. Because the comparisons are strict,
     * a touch exactly on an edge counts as outside.
     */
    public boolean isOutsideEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {// 当前焦点是EditText时
            int[] leftTopLocation = {0, 0};
            view.getLocationInWindow(leftTopLocation);// 获取EditText左上角坐标
            int left = leftTopLocation[0];
            int top = leftTopLocation[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击在EditText内，不需要隐藏键盘
                return false;
            } else {// 不在EditText中
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the views, sizes the banner areas, attaches the listeners and fills the grid for the
     * first time.
     */
    private void initViews() {
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.relative);
        peopleListButton = (Button) rootView.findViewById(R.id.btn_people_list);
        phoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
        regionText = (TextView) rootView.findViewById(R.id.tv_region);
        firstTitleText = (TextView) rootView.findViewById(R.id.tv_first_title);
        secondTitleText = (TextView) rootView.findViewById(R.id.tv_second_title);
        moreGrid = (MyGridView) rootView.findViewById(R.id.gridview_more);
        phoneGrid = (MyGridView) rootView.findViewById(R.id.gridview_phone);
        changeListLayout = (LinearLayout) rootView.findViewById(R.id.ly_change_list);
        changeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_change);

        bannerImage = (ImageView) rootView.findViewById(R.id.img_show_g);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        // Height is the first index-list value × 89 / 561, truncated by the cast. For example,
        // 1080 gives 1080 / 561 × 89 ≈ 171.3, so 171.
        int itemHeight = (int) (((double) app.getIndexList().get(0).intValue() / 561) * 89);
        imageParams.height = itemHeight;

        bannerLayout = (FrameLayout) rootView.findViewById(R.id.fl_banner);
        // The banner frame and the ViewFlow both get a quarter of the second index-list value
        // using integer division; 1920 gives 480. Multiplying by 1 does not change the result.
        LinearLayout.LayoutParams bannerItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, App.getInstance().getIndexList().get(1) / 4 * 1);
        bannerLayout.setLayoutParams(bannerItemParams);
        bannerFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        FrameLayout.LayoutParams viewFlowParams = (FrameLayout.LayoutParams) bannerFlow.getLayoutParams();
        viewFlowParams.height = App.getInstance().getIndexList().get(1) / 4 * 1;

        flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);

        // Both clicks go to this fragment's onClick, which dispatches on the view id.
        changeLayout.setOnClickListener(this);
        peopleListButton.setOnClickListener(this);

        // Attached before the setText at the end of this method, so the prefilled number is spaced
        // by the watcher too.
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher());

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the region label is cleared. If clickable server choices are
                // showing ("2"), refreshChoiceList greys them to "3", so no order can be placed
                // while the number is being edited until a new lookup succeeds.
                if (hasFocus) {
                    regionText.setText("");
                    if (chooseMode.equals("2")) {
                        refreshChoiceList();
                    }

                } else {
                    // On losing focus, spaces are removed and the digit count decides the outcome.
                    // 0 clears the label, 1–10 shows a red prompt, and exactly 11 starts the
                    // region lookup. Counts above 11 match no branch and change nothing.
                    String str = phoneEdit.getText().toString().replaceAll(" ", "");
                    if (str.length() == 0) {
                        regionText.setText("");
                    } else if (str.length() < 11) {
                        regionText.setText("请输入正确的手机号码");
                        regionText.setTextColor(getResources().getColor(R.color.red));
                    } else if (str.length() == 11) {
                        phoneEdit.clearFocus();
                        queryRegion();
                    }
                }

            }
        });

        // moreGrid gets a single "more" item, but the grid and both titles are hidden here.
        // showRegion still writes the title texts, so they are ready if the views are made
        // visible.
        List<RechargeChoiceBean> moreflowList = new ArrayList<RechargeChoiceBean>();
        RechargeChoiceBean mItem;
        mItem = new RechargeChoiceBean();
        mItem.setPrice("充流量");
        moreflowList.add(mItem);
        moreGrid.setAdapter(new MoreFlowAdapter(activityContext, moreflowList));
        moreGrid.setVisibility(View.GONE);
        secondTitleText.setVisibility(View.GONE);
        firstTitleText.setVisibility(View.GONE);

        // Built before the number is read, because the empty-number branch below, as well as later
        // calls to showRegion and refreshChoiceList, copy these defaults into choiceList.
        defaultChoices = buildDefaultChoices();

        // A non-empty device number triggers a region lookup. Otherwise the grid shows the
        // defaults in mode "1" with hasChoiceList false.
        String str = AppUtil.getPhoneNumber(activityContext);
        phoneEdit.setText(str);
        if (!str.equals("")) {
            queryRegion();
        } else {
            hasChoiceList = false;
            chooseMode = "1";
            choiceList.clear();
            choiceList.addAll(defaultChoices);
            if (choiceAdapter == null) {
                choiceAdapter = new ChoiceAdapter(activityContext, choiceList);
                phoneGrid.setAdapter(choiceAdapter);
            } else {
                choiceAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The URL template is filled in this order: encrypted IMEI, encoded user id, encoded platform
     * "Android" and encoded phone digits, each URL-encoded. Offline, a NetworkErrorDialog is shown
     * and no task starts. An exception while building the URL is printed and the lookup is
     * dropped.
     */
    private void queryRegion() {
        String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        try {
            String url = String.format(new UrlConfig().rechargeRegionUrl, URLEncoder
                            .encode(AppUtil.getEncryptedImei(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phone)));
            if (NetworkUtils.isNetworkAvailable(activityContext)) {
                new RegionAsyncTask().execute(url);
            } else {
                new NetworkErrorDialog(activityContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the payment callback with the order id returned by OrderAsyncTask. It fills the
     * template with the same first four parameters as queryRegion, then billNo. The phone is read
     * from phoneEdit at the moment this method runs.
     */
    private void submitRecharge(String billNo) {
        String phone = phoneEdit.getText().toString().replaceAll(" ", "");
        try {
            String url = String.format(new UrlConfig().rechargeSubmitUrl, URLEncoder
                            .encode(AppUtil.getEncryptedImei(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(ParamEncoder.encode(phone)),
                    URLEncoder.encode(ParamEncoder.encode(billNo))
            );
            if (NetworkUtils.isNetworkAvailable(activityContext)) {
                new RechargeAsyncTask().execute(url);
            } else {
                new NetworkErrorDialog(activityContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps phoneEdit in the "xxx xxxx xxxx" form. At 11 digits it hides the keyboard and clears
     * focus, so the number gets looked up. All state lives in fields shared between the three
     * callbacks and the nested pass caused by setText.
     */
    class PhoneNumberWatcher implements TextWatcher {
        /**
         * Length of the text, spaces included, just before the edit; onTextChanged compares the
         * new length with it.
         */
        private int lastLength = 0;
        private boolean shouldFormat = true;
        /**
         * Set when the digit string reaches 11; it is a field, so a nested pass started by setText
         * can consume it before the outer pass checks it.
         */
        private boolean shouldSubmit = false;
        private int newLength = 0;
        /**
         * Number of spaces in the text before the edit, counted so the cursor can be shifted by
         * however many spaces the reformat adds.
         */
        private int spaceCount = 0;
        private int spaceInserted = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
            spaceCount = 0;
            for (int i = 0; i < s.toString().length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount += 1;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newLength = s.length();
            // Formatting runs only when the length changed and exceeds 3 characters, because up to
            // 3 digits need no space. An unchanged length is also what stops the nested pass
            // triggered by setText below.
            if (newLength != lastLength && newLength > 3) {
                shouldFormat = true;
            } else {
                shouldFormat = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (shouldFormat) {
                // Captured before setText, because replacing the text resets the selection.
                int pos = phoneEdit.getSelectionEnd();
                String nums = s.toString().replaceAll(" ", "");
                // More than 11 digits drops the final digit of the string. For example,
                // "138123456789" becomes "13812345678". In both this branch and the exact-11
                // branch, the keyboard is then hidden below.
                if (nums.length() > 11) {
                    nums = nums.substring(0, nums.length() - 1);
                    shouldSubmit = true;
                } else if (nums.length() == 11) {
                    shouldSubmit = true;
                }
                StringBuffer stringBuilder = new StringBuffer(nums);
                spaceInserted = 0;
                int count = 1;
                // Spaces are inserted at index i + count, which places one after the 3rd digit and
                // one after the 7th. Since count grows by one after each insert, the earlier space
                // is accounted for: "13812345678" becomes "138 1234 5678".
                for (int i = 0; i < nums.length(); ++i) {
                    if ((i == 2) || (i == 6)) {
                        stringBuilder.insert(i + count, " ");
                        ++count;
                        spaceInserted += 1;
                    }
                }
                String result = stringBuilder.toString();

                // With exactly 3 or 7 digits, the loop puts a space after the last digit. For
                // example, "1381234" becomes "138 1234 ", which is trimmed to "138 1234".
                if (result.endsWith(" ")) {
                    result = result.substring(0, result.length() - 1);
                }
                // setText re-enters this watcher. The nested pass sees a changed length, reformats
                // the already spaced text to the same string, and its own setText then leaves the
                // length unchanged, so formatting stops there.
                phoneEdit.setText(result);

                // The cursor moves right by the number of spaces added. Typing "1" after "138"
                // gives pos 4; the result "138 1" has 1 inserted space against 0 before, so pos
                // becomes 5.
                if (spaceInserted > spaceCount) {
                    pos = (pos + (spaceInserted - spaceCount));
                }
                // A position past the end, or exactly one before it, snaps to the end. For
                // example, pos 4 in "138 1" (length 5) becomes 5.
                if (pos > result.length() || ((pos + 1) == result.length())) {
                    pos = result.length();
                } else if (pos < 0) {
                    pos = 0;
                }
                phoneEdit.setSelection(pos);
                shouldFormat = false;
                // Runs once per edit: if the nested pass already handled 11 digits, it has reset
                // the shared shouldSubmit to false.
                if (shouldSubmit) {
                    InputMethodManager im = (InputMethodManager) activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0); //强制隐藏键盘
                    // Read before clearFocus, because clearing focus fires phoneEdit's focus
                    // listener, which starts the lookup for an 11-digit number.
                    boolean hadFocus = phoneEdit.hasFocus();
                    phoneEdit.clearFocus();
                    shouldSubmit = false;
                    // With focus, the focus listener has already looked the number up.
                    if (!hadFocus) {
                        queryRegion();
                    }
                }
            }
        }
    }

    /**
     * Renders choiceList in phoneGrid. Each cell's look and clickability depend on chooseMode at
     * bind time, so a mode change shows only after notifyDataSetChanged.
     */
    protected class ChoiceAdapter extends BaseAdapter {

        private Context context;
        private List<RechargeChoiceBean> choices;
        private LayoutInflater inflater;

        public ChoiceAdapter(Context context, List<RechargeChoiceBean> choices) {
            this.context = context;
            this.choices = choices;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return choices.size();
        }

        @Override
        public Object getItem(int pos) {
            return choices.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout layout = null;
            TextView priceView = null;
            TextView costView = null;
            TextView defaultView = null;
            TextView favorableView = null;
            // A new cell stores its five child views in a ChoiceViewHolder tag; a recycled cell
            // takes them back from the tag instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_phone_item, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.lly1);
                priceView = (TextView) convertView.findViewById(R.id.tv_price);
                costView = (TextView) convertView.findViewById(R.id.tv_cost);
                defaultView = (TextView) convertView.findViewById(R.id.tv_default);
                favorableView = (TextView) convertView.findViewById(R.id.tv_favorable);
                convertView.setTag(new ChoiceViewHolder(layout, priceView, costView, defaultView, favorableView));
            } else {
                ChoiceViewHolder viewHolder = (ChoiceViewHolder) convertView.getTag();
                layout = viewHolder.layout;
                priceView = viewHolder.priceView;
                costView = viewHolder.costView;
                defaultView = viewHolder.defaultView;
                favorableView = viewHolder.favorableView;
            }
            RechargeChoiceBean bean = choices.get(position);


            // The badge is shifted 15 pixels right and 15 pixels up from its layout position.
            favorableView.setTranslationX(15);
            favorableView.setTranslationY(-15);

            // Hidden first so that a recycled cell does not keep a badge from another position;
            // mode "2" shows it again only when favorable text is present.
            favorableView.setVisibility(View.GONE);
            if (chooseMode.equals("1")) {
                //defaultList
                defaultView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                costView.setVisibility(View.GONE);
                if (bean.getPrice() != null) {
                    defaultView.setText(bean.getPrice());
                }
                defaultView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));
                // The listener is cleared because a recycled cell may still carry a
                // ChoiceClickListener from an earlier mode "2" binding.
                layout.setOnClickListener(null);
            } else if (chooseMode.equals("2")) {
                //choiceList
                defaultView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                costView.setVisibility(View.VISIBLE);
                if (bean.getPrice() != null) {
                    priceView.setText(bean.getPrice());
                }
                if (bean.getCost() != null) {
                    costView.setText(bean.getCost());
                }
                // The badge shows only for non-null, non-empty favorable text; otherwise its text
                // is cleared and it is hidden.
                if (bean.getFavorable() != null && !bean.getFavorable().equals("")) {
                    favorableView.setText(bean.getFavorable());
                    favorableView.setVisibility(View.VISIBLE);
                } else {
                    favorableView.setText("");
                    favorableView.setVisibility(View.GONE);
                }

                priceView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));
                costView.setTextColor(getResources().getColorStateList(R.color.recharge_flow_tv));

                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_show));

                // The listener stores the position and looks the bean up in choices on click, so
                // it uses the list's contents at that moment.
                layout.setOnClickListener(new ChoiceClickListener(position, layout, priceView, costView));
            } else if (chooseMode.equals("3")) {
                // 显示可选项但置灰，不可点击
                defaultView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                costView.setVisibility(View.VISIBLE);
                if (bean.getPrice() != null) {
                    priceView.setText(bean.getPrice());
                }
                if (bean.getCost() != null) {
                    costView.setText(bean.getCost());
                }
                priceView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                costView.setTextColor(getResources().getColor(R.color.recharge_gray_bg));
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.aty_recharge_gray_bg));

                layout.setOnClickListener(null);
            }

            return convertView;
        }

        /**
         * Only mode "2" cells get this listener, and mode "2" is set only together with a
         * server-supplied list. The order URL carries the item's id after the IMEI, user id,
         * platform and phone, and the order is placed through OrderAsyncTask.
         */
        private class ChoiceClickListener implements View.OnClickListener {
            private int position;
            private RelativeLayout layout;
            private TextView priceView;
            private TextView costView;

            public ChoiceClickListener(int position, RelativeLayout layout, TextView priceView, TextView costView) {
                this.position = position;
                this.layout = layout;
                this.priceView = priceView;
                this.costView = costView;
            }

            @Override
            public void onClick(View v) {
                RechargeChoiceBean bean = choices.get(position);
                String phone = phoneEdit.getText().toString().replaceAll(" ", "");
                try {
                    String url = String.format(new UrlConfig().rechargeOrderUrl, URLEncoder
                                    .encode(AppUtil.getEncryptedImei(context)),
                            URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                            URLEncoder.encode(ParamEncoder.encode("Android")),
                            URLEncoder.encode(ParamEncoder.encode(phone)),
                            URLEncoder.encode(ParamEncoder.encode(bean.getId()))
                    );
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        new OrderAsyncTask().execute(url);
                    } else {
                        new NetworkErrorDialog(context).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class ChoiceViewHolder {
            RelativeLayout layout = null;
            TextView priceView = null;
            TextView costView = null;
            TextView defaultView = null;
            TextView favorableView = null;

            public ChoiceViewHolder(RelativeLayout layout, TextView priceView, TextView costView, TextView defaultView, TextView favorableView) {
                this.layout = layout;
                this.priceView = priceView;
                this.costView = costView;
                this.defaultView = defaultView;
                this.favorableView = favorableView;
            }
        }

        /**
         * Shows a non-cancelable progress dialog and starts a 10-minute timer. If the timer runs
         * out first, cancel(false) routes the task to onCancelled(result), and cancelOrder closes
         * the dialog instead of showOrderResult running.
         */
        class OrderAsyncTask extends AsyncTask<String, Integer, RechargeBean> {
            OrderTimer timer;
            ProgressDialog progressDialog;

            @Override
            protected RechargeBean doInBackground(String... params) {
                return fetchOrder(params);
            }

            @Override
            protected void onCancelled(RechargeBean result) {
                cancelOrder(result);
            }

            @Override
            protected void onPostExecute(RechargeBean result) {
                showOrderResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 10 × 60 × 1000 = 600000 ms overall, with a tick every 1000 ms.
                timer = new OrderTimer(10 * 60 * 1000, 1000);
                timer.start();
                progressDialog = new ProgressDialog(context, 3);
                progressDialog.setMessage("正在加载，请稍候……");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            protected RechargeBean fetchOrder(final String... args) {
                String url = args[0];
                if (!TextUtils.isEmpty(url)) {
                    // Runs on the background thread; a null result is handled as a server error in
                    // showOrderResult.
                    return new ResultParser().parseInsertRechargePhoneBill(url);
                } else {
                    return null;
                }
            }

            protected void showOrderResult(final RechargeBean result) {
                super.onPostExecute(result);
                // The countdown is stopped first, so it stops logging and can no longer try to
                // cancel this task.
                timer.cancel();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    if (TextUtils.equals(result.getIsOk(), "1")) {
                        // Payment starts only with a non-empty order id; a "1" reply without an id
                        // just closes the dialog.
                        if (result.getOrderId() != null && !result.getOrderId().equals("")) {
                            // The Order carries the order id, the description, an empty third
                            // value and the price from the reply.
                            Order order = new Order(result.getOrderId(), result.getOrderDesc(), "", result.getOrderPrice());
                            PaymentHelper h = new PaymentHelper(context, order, 2);
                            // When PaymentHelper calls back, the same order id is passed to
                            // submitRecharge, which starts RechargeAsyncTask.
                            h.pay(new PaymentHelper.PaymentCallback() {
                                @Override
                                public void onResult(String s) {
                                    //submit recharge
                                    submitRecharge(result.getOrderId());
                                }
                            });

                        }

                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        // Confirming finishes every activity through App; cancelling leaves the
                        // screen as it is.
                        LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                    } else if (TextUtils.equals(result.getIsOk(), "2")) {
                        // Code "2" and any other code show the server's message the same way.
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null parse result shows the generic server_error string.
                    ToastUtils.show(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Stops the timer and closes the dialog without showing any message.
             */
            protected void cancelOrder(final RechargeBean result) {
                timer.cancel();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            /**
             * Logs the seconds left on each tick. When it finishes, it cancels the task without
             * interrupting the worker thread.
             */
            class OrderTimer extends CountDownTimer {

                public OrderTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long left = millisUntilFinished / 1000;
                    Logger2.debug(getClass(), "left time : " + left);
                }

                @Override
                public void onFinish() {
                    OrderAsyncTask.this.cancel(false);
                }
            }
        }

    }

    /**
     * Sends the paid order for recharge. Unlike the other tasks it has no timeout timer, so its
     * dialog stays until a result arrives.
     */
    class RechargeAsyncTask extends AsyncTask<String, Integer, RechargeBean> {
        ProgressDialog progressDialog;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return fetchRecharge(params);
        }

        @Override
        protected void onCancelled(RechargeBean result) {
            cancelRecharge(result);
        }

        @Override
        protected void onPostExecute(RechargeBean result) {
            showRechargeResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activityContext, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected RechargeBean fetchRecharge(final String... args) {
            String url = args[0];
            if (!TextUtils.isEmpty(url)) {
                return new ResultParser().parseUpdateRechargePhoneOrder(url);
            } else {
                return null;
            }
        }

        protected void showRechargeResult(final RechargeBean result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                // Success shows a fixed toast; any other code shows the server's message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.show(activityContext, "充值成功", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(activityContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelRecharge(final RechargeBean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

    /**
     * Looks up the number's region and amount choices behind a non-cancelable dialog, with the
     * same 10-minute timer pattern as OrderAsyncTask.
     */
    class RegionAsyncTask extends AsyncTask<String, Integer, RechargeBean> {
        RegionTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected RechargeBean doInBackground(String... params) {
            return fetchRegion(params);
        }

        @Override
        protected void onCancelled(RechargeBean result) {
            cancelRegion(result);
        }

        @Override
        protected void onPostExecute(RechargeBean result) {
            showRegion(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new RegionTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(activityContext, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected RechargeBean fetchRegion(final String... args) {
            String url = args[0];
            if (!TextUtils.isEmpty(url)) {
                return new ResultParser().parseRechargePhoneBill(url);
            } else {
                return null;
            }
        }

        /**
         * On "1", the region label shows the region in light grey and the two titles are filled
         * in; the choice list then decides the grid mode.
         */
        protected void showRegion(final RechargeBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    regionText.setText("默认号码(" + result.getRegion() + ")");
                    regionText.setTextColor(getResources().getColor(R.color.bar_light_gray));
                    firstTitleText.setText(result.getFirstTitle());
                    secondTitleText.setText(result.getSecondTitle());
                    // A missing or empty list resets the grid to the eight defaults in mode "1"
                    // and clears hasChoiceList.
                    if (result.getChoiceList() == null || result.getChoiceList().size() == 0) {
                        hasChoiceList = false;
                        chooseMode = "1";
                        choiceList.clear();
                        choiceList.addAll(defaultChoices);
                        if (choiceAdapter == null) {
                            choiceAdapter = new ChoiceAdapter(activityContext, choiceList);
                            phoneGrid.setAdapter(choiceAdapter);
                        } else {
                            choiceAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-empty list replaces choiceList and switches to mode "2", where
                        // tapping a cell places an order.
                        hasChoiceList = true;
                        chooseMode = "2";
                        choiceList.clear();
                        choiceList.addAll(result.getChoiceList());
                        if (choiceAdapter == null) {
                            choiceAdapter = new ChoiceAdapter(activityContext, choiceList);
                            phoneGrid.setAdapter(choiceAdapter);
                        } else {
                            choiceAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Every failure path, including a null result, calls refreshChoiceList, so a
                    // previous server list stays but greyed ("3"), or the defaults show if there
                    // was none.
                    refreshChoiceList();
                    LogoutDialog dialog = new LogoutDialog(activityContext, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    refreshChoiceList();
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    refreshChoiceList();
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                refreshChoiceList();
                ToastUtils.show(activityContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelRegion(final RechargeBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * On timeout the grid is greyed through refreshChoiceList before the task is cancelled;
         * cancelRegion then closes the dialog.
         */
        class RegionTimer extends CountDownTimer {

            public RegionTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                Logger2.debug(getClass(), "left time : " + left);
            }

            @Override
            public void onFinish() {
                refreshChoiceList();
                RegionAsyncTask.this.cancel(false);
            }
        }
    }

    /**
     * Chooses "3" when a server list was loaded, otherwise "1". An empty choiceList forces the
     * defaults with "1". For example, after a lookup returned 6 choices, a failed retry keeps
     * those 6 greyed; on a first run with an empty list, the 8 defaults appear.
     */
    private void refreshChoiceList() {
        if (hasChoiceList) {
            chooseMode = "3";
        } else {
            chooseMode = "1";
        }

        if (choiceList.size() == 0) {
            chooseMode = "1";
            choiceList.clear();
            choiceList.addAll(defaultChoices);
        }
        if (choiceAdapter == null) {
            choiceAdapter = new ChoiceAdapter(activityContext, choiceList);
            phoneGrid.setAdapter(choiceAdapter);
        } else {
            choiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds eight items carrying only a price label, from 10 to 500 yuan; they have no id or
     * cost, so they are shown only in mode "1".
     */
    private List<RechargeChoiceBean> buildDefaultChoices() {
        List<RechargeChoiceBean> choiceList = new ArrayList<RechargeChoiceBean>();
        for (int i = 0; i < 8; i++) {
            RechargeChoiceBean mItem = new RechargeChoiceBean();
            if (i == 0) {
                mItem.setPrice("10元");
            } else if (i == 1) {
                mItem.setPrice("20元");
            } else if (i == 2) {
                mItem.setPrice("30元");
            } else if (i == 3) {
                mItem.setPrice("50元");
            } else if (i == 4) {
                mItem.setPrice("100元");
            } else if (i == 5) {
                mItem.setPrice("200元");
            } else if (i == 6) {
                mItem.setPrice("300元");
            } else {
                mItem.setPrice("500元");
            }
            choiceList.add(mItem);
        }
        return choiceList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the system contact picker; the chosen contact comes back in onActivityResult
            // under REQUEST_PICK_CONTACT.
            case R.id.btn_people_list:
                Intent peopleIntent = new Intent();
                peopleIntent.setAction(Intent.ACTION_PICK);
                peopleIntent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(peopleIntent, REQUEST_PICK_CONTACT);
                break;
            case R.id.rl_change:
                Intent mIntent = new Intent(activityContext, AtyRechargeConvert.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PICK_CONTACT:
                        if (data != null) {
                            Uri contactData = data.getData();
                            if (contactData != null) {
                                Cursor cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);
                                String phoneNumber = null;
                                // Reads the first row of the picked contact. Phone rows are
                                // queried only when HAS_PHONE_NUMBER is "1".
                                if (cursor.moveToFirst()) {
                                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                    boolean isHas = Boolean.parseBoolean((hasPhone.equalsIgnoreCase("1")) ? "true" : "false");
                                    if (isHas) {

                                        // Phone rows are matched by CONTACT_ID; the loop
                                        // overwrites phoneNumber each time, so the last row's
                                        // number is kept.
                                        Cursor c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + "=" + id, null, null);
                                        while (c.moveToNext()) {
                                            phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        }
                                        c.close();
                                    }
                                }
                                cursor.close();
                                // Non-digits are removed. For example, "+86 138-0000-0000" becomes
                                // "8613800000000", 13 digits, and the branch below keeps the last
                                // 11, "13800000000".
                                if (phoneNumber != null && phoneNumber.length() > 0) {
                                    //过滤掉非数字字符
                                    String phone = "";
                                    for (int i = 0; i < phoneNumber.length(); i++) {
                                        if (Character.isDigit(phoneNumber.charAt(i))) {
                                            phone = phone + phoneNumber.charAt(i);
                                        }
                                    }
                                    // Setting the text runs the phone watcher when the length
                                    // differs from before. It spaces the digits and, at 11 digits,
                                    // looks up the region. Emptying first makes the length change.
                                    phoneEdit.setText("");
                                    if (phone.length() < 11) {
                                        phoneEdit.setText(phone);
                                    } else if (phone.length() > 11) {
                                        phoneEdit.setText(phone.substring(phone.length() - 11));
                                    } else {
                                        phoneEdit.setText(phone);
                                    }
                                }
                                super.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * This template takes the arguments in a different order from the recharge URLs: IMEI,
     * platform, encrypted app version, user id, then the literal "1". The order must match the
     * template's placeholders.
     */
    private void loadChangeList() {
        try {
            String url = String.format(new UrlConfig().rechargeChangeUrl, URLEncoder
                            .encode(AppUtil.getEncryptedImei(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    "1");
            if (NetworkUtils.isNetworkAvailable(activityContext)) {
                new ChangeAsyncTask().execute(url);
            } else {
                new NetworkErrorDialog(activityContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads exchange items in the background with no dialog; a 10-minute timer cancels the task if
     * it has not finished by then.
     */
    class ChangeAsyncTask extends AsyncTask<String, Integer, RechargeChangeBean> {
        ChangeTimer timer;

        @Override
        protected RechargeChangeBean doInBackground(String... params) {
            return fetchChange(params);
        }

        @Override
        protected void onCancelled(RechargeChangeBean result) {
            cancelChange(result);
        }

        @Override
        protected void onPostExecute(RechargeChangeBean result) {
            showChange(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new ChangeTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected RechargeChangeBean fetchChange(final String... args) {
            String url = args[0];
            if (!TextUtils.isEmpty(url)) {
                return new ResultParser().parseDdmExchangeList(url);
            } else {
                return null;
            }
        }

        protected void showChange(final RechargeChangeBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // Old items are removed only when the new list is non-empty, so an empty reply
                    // keeps whatever was shown before.
                    if (result.getList() != null && result.getList().size() > 0) {

                        changeListLayout.removeAllViews();

                        for (int i = 0; i < result.getList().size(); i++) {
                            // Only indices 0, 1 and 2 are added, so at most three items appear
                            // however long the list is.
                            if (i <= 2) {
                                changeListLayout.addView(createChangeItemView(result.getList().get(i)));
                            }
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(activityContext, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(activityContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelChange(final RechargeChangeBean result) {
            timer.cancel();
        }

        class ChangeTimer extends CountDownTimer {

            public ChangeTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                Logger2.debug(getClass(), "left time : " + left);
            }

            @Override
            public void onFinish() {
                ChangeAsyncTask.this.cancel(false);
            }
        }

    }

    /**
     * Builds one exchange item view whose width is a third of the first index-list value after
     * subtracting 20. For example, 1080 gives (1080 − 20) / 3 = 353 with integer division.
     */
    private View createChangeItemView(RechargeChangeListBean changeBean) {
        View changeView = getActivity().getLayoutInflater().inflate(R.layout.aty_recharge_phone_change, null);

        changeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout layout = (LinearLayout) changeView.findViewById(R.id.ly_01);
        ImageView icon = (ImageView) changeView.findViewById(R.id.img_icon);
        TextView ddmView = (TextView) changeView.findViewById(R.id.tv_ddm);
        int width = (App.getInstance().getIndexList().get(0).intValue() - 10 * 2) / 3;
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The icon loads asynchronously with the shared imageOptions; the amount label is set
        // right away.
        ImageLoader.getInstance().displayImage(changeBean.getImg(), icon, imageOptions);
        ddmView.setText("叮当币:" + changeBean.getDdm());
        // Only the icon responds to taps, not the whole item.
        icon.setOnClickListener(new ChangeClickListener(changeBean));

        return changeView;
    }

    /**
     * Opens the item's page in AtyWebView when connectUrl is non-empty; otherwise a tap does
     * nothing.
     */
    private class ChangeClickListener implements View.OnClickListener {
        private RechargeChangeListBean bean;

        public ChangeClickListener(RechargeChangeListBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(bean.getConnectUrl())) {
                Intent intent = new Intent(activityContext, AtyWebView.class);
                GridViewItemInfo info = new GridViewItemInfo();
                info.setFlag(1);
                info.setMenuName(bean.getTitle());
                try {
                    // "CID=" is appended directly to connectUrl with no separator, followed by
                    // "&UserNo="; both values are encoded with ParamEncoder and then URL-encoded.
                    String url = bean.getConnectUrl() + "CID="
                            + URLEncoder.encode(ParamEncoder.encode(bean.getDdmId())) + "&UserNo="
                            + URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
                    info.setWebURL(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("itemInfo", info);
                startActivity(intent);
            }
        }
    }

    /**
     * Configures the auto-scrolling ViewFlow and its indicator, then requests the sale list; the
     * flow gets its adapter only later, in showSale.
     */
    private void loadBanner() {
        CircleFlowIndicator indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indic.getLayoutParams();
        indic.setLayoutParams(params);
        bannerFlow.setmSideBuffer(3);
        bannerFlow.setFlowIndicator(indic);
        bannerFlow.setTimeSpan(3000);
        bannerFlow.setSelection(1000);
        bannerFlow.startAutoFlow();

        try {
            String url = String.format(new UrlConfig().rechargeSaleUrl, URLEncoder
                            .encode(AppUtil.getEncryptedImei(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(activityContext)),
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())));
            if (NetworkUtils.isNetworkAvailable(activityContext)) {
                new SaleAsyncTask().execute(url);
            } else {
                new NetworkErrorDialog(activityContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the sale banner data in the background with no dialog, using the same 10-minute timer
     * pattern as ChangeAsyncTask.
     */
    class SaleAsyncTask extends AsyncTask<String, Integer, RechargeSaleBean> {
        SaleTimer timer;

        @Override
        protected RechargeSaleBean doInBackground(String... params) {
            return fetchSale(params);
        }

        @Override
        protected void onCancelled(RechargeSaleBean result) {
            cancelSale(result);
        }

        @Override
        protected void onPostExecute(RechargeSaleBean result) {
            showSale(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new SaleTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        protected RechargeSaleBean fetchSale(final String... args) {
            String url = args[0];
            if (!TextUtils.isEmpty(url)) {
                return new ResultParser().parseFoxSaleList(url);
            } else {
                return null;
            }
        }

        protected void showSale(final RechargeSaleBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // The single image goes to the fixed bannerImage, separate from the scrolling
                    // flow, and only when a URL is present.
                    if (!TextUtils.isEmpty(result.getImg())) {
                        ImageLoader.getInstance().displayImage(result.getImg(), bannerImage, imageOptions);
                    }
                    // An adapter is set only for a non-empty list; otherwise the flow keeps
                    // whatever it had.
                    if (result.getList() != null && result.getList().size() > 0) {
                        SaleAdapter saleAdapter = new SaleAdapter(activityContext, result.getList());
                        bannerFlow.setAdapter(saleAdapter);
                    }

                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(activityContext, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(activityContext, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(activityContext, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void cancelSale(final RechargeSaleBean result) {
            timer.cancel();
        }

        class SaleTimer extends CountDownTimer {

            public SaleTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                Logger2.debug(getClass(), "left time : " + left);
            }

            @Override
            public void onFinish() {
                SaleAsyncTask.this.cancel(false);
            }
        }

    }

    /**
     * Backs the hidden moreGrid; each cell shows the item's price text and opens the data top-up
     * screen when tapped.
     */
    protected class MoreFlowAdapter extends BaseAdapter {

        private Context context;
        private List<RechargeChoiceBean> choices;
        private LayoutInflater inflater;

        public MoreFlowAdapter(Context context, List<RechargeChoiceBean> choices) {
            this.context = context;
            this.choices = choices;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return choices.size();
        }

        @Override
        public Object getItem(int pos) {
            return choices.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout = null;
            TextView label = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_phone_more_item, null);
                layout = (LinearLayout) convertView.findViewById(R.id.lout_flow);
                label = (TextView) convertView.findViewById(R.id.tv_flow);
                convertView.setTag(new MoreFlowViewHolder(layout, label));
            } else {
                MoreFlowViewHolder viewHolder = (MoreFlowViewHolder) convertView.getTag();
                layout = viewHolder.layout;
                label = viewHolder.label;
            }
            label.setText(choices.get(position).getPrice());
            // A new listener is attached on every bind, replacing any left on a recycled cell.
            layout.setOnClickListener(new MoreFlowClickListener(layout, label));
            return convertView;
        }

        private class MoreFlowClickListener implements View.OnClickListener {
            private LinearLayout layout;
            private TextView label;

            public MoreFlowClickListener(LinearLayout layout, TextView label) {
                this.layout = layout;
                this.label = label;
            }

            @Override
            public void onClick(View v) {
                // Passes the digits with spaces removed and the region label exactly as shown,
                // which may be empty or the red prompt.
                Intent intent = new Intent(context, AtyRechargeFlow.class);
                intent.putExtra("PHONE", phoneEdit.getText().toString().replaceAll(" ", ""));
                intent.putExtra("REGION", regionText.getText().toString());
                startActivity(intent);
            }
        }

        class MoreFlowViewHolder {
            LinearLayout layout = null;
            TextView label = null;

            public MoreFlowViewHolder(LinearLayout layout, TextView label) {
                this.layout = layout;
                this.label = label;
            }
        }
    }

    /**
     * Feeds bannerFlow with one image per sale item; each image opens that item's page when
     * tapped.
     */
    protected class SaleAdapter extends BaseAdapter {

        private Context context;
        private List<RechargeSaleListBean> saleItems;
        private LayoutInflater inflater;

        public SaleAdapter(Context context, List<RechargeSaleListBean> saleItems) {
            this.context = context;
            this.saleItems = saleItems;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return saleItems.size();
        }

        @Override
        public Object getItem(int pos) {
            return saleItems.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_recharge_change_sale, null);
                imageView = (ImageView) convertView.findViewById(R.id.img_icon);
                convertView.setTag(new SaleViewHolder(imageView));
            } else {
                SaleViewHolder viewHolder = (SaleViewHolder) convertView.getTag();
                imageView = viewHolder.imageView;
            }
            RechargeSaleListBean bean = saleItems.get(position);
            // Each bind starts an asynchronous load into the holder's ImageView and replaces its
            // click listener with one for the current position's bean.
            ImageLoader.getInstance().displayImage(bean.getImg(), imageView, imageOptions);
            imageView.setOnClickListener(new SaleClickListener(bean));
            return convertView;
        }

        class SaleViewHolder {
            ImageView imageView = null;

            public SaleViewHolder(ImageView imageView) {
                this.imageView = imageView;
            }
        }

        /**
         * connectUrl is used as it is, with no added parameters; an empty URL makes the tap do
         * nothing.
         */
        private class SaleClickListener implements View.OnClickListener {

            private RechargeSaleListBean bean;

            public SaleClickListener(RechargeSaleListBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getConnectUrl())) {
                    Intent intent = new Intent(context, AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(bean.getTitle());
                    info.setWebURL(bean.getConnectUrl());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                }
            }
        }
    }
}
