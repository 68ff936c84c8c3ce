package com.zentaria.iportal.aty;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FormCodesApi;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CornersWebView;
import com.zentaria.iportal.view.EditTextDialog;
import com.zentaria.iportal.view.SlowViewPager;
import com.zentaria.iportalandroidspeed.R;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows pending forms one per ViewPager page and signs the current form, or all forms, as
 * confirmed or rejected, optionally filtered by a search key.
 */
public class AtyMOFormSignInfoNew extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.viewPager)
    SlowViewPager viewPager;
    @BindView(R.id.form_num)
    TextView form_num;
    @BindView(R.id.img_clear)
    ImageView img_clear;
    @BindView(R.id.form_serach)
    TextView form_serach;
    @BindView(skin.support.R.id.search_bar)
    EditText search_bar;
    @BindView(R.id.et_form_sugg)
    EditText et_form_sugg;
    @BindView(R.id.search_cancel)
    TextView search_cancel;
    @BindView(R.id.tv_form_reject)
    TextView tv_form_reject;
    @BindView(R.id.tv_form_confirm)
    TextView tv_form_confirm;
    @BindView(R.id.ll_search_bar)
    LinearLayout ll_search_bar;
    @BindView(R.id.ll_tick_search)
    LinearLayout ll_tick_search;
    @BindView(R.id.ll_form_sugg)
    LinearLayout ll_form_sugg;
    @BindView(skin.support.R.id.checkbox)
    CheckBox checkbox;

    /**
     * Page number passed to fetchData. A value of 1 makes insertVP reset the counter and the
     * current form.
     */
    private int mPageIndex;
    private List<View> mPagerList;

    RecyclerView.RecycledViewPool mPool;
    private FormPagerAdapter viewPagerAdapter;
    private Context context;
    /**
     * Form code sent as FormCode. It is empty in select-all mode.
     */
    private String ids = "";
    private FormCodesApi formCodesApi;
    private FormDetail result;
    private FormDetail.Form nowForm;
    /**
     * Starts at Integer.MAX_VALUE. The code here only ever decrements it, once per single-form
     * sign.
     */
    private int FORM_CNT = 0x7FFFFFFF;
    private String isall = "0";
    /**
     * Index in mPagerList of the form being signed. The success path uses it to pick the page to
     * animate and remove.
     */
    private int nowPos;

    /**
     * Holds three ints, with flag starting at 0.
     */
    class CellSizes {
        public CellSizes(int first, int second, int third) {
            super();
            this.first = first;
            this.second = second;
            this.third = third;
            this.flag = 0;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }

        int first;
        int second;
        int third;
        int flag;
    }


    /**
     * Serves pre-built page views from a list.
     */
    public class FormPagerAdapter extends PagerAdapter {

        private List<View> views;

        public FormPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The views list is held by reference, not copied. Pages added to it by the caller
            // appear after notifyDataSetChanged.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages.
            // Pages are removed from the middle of the list after signing, and without this the
            // ViewPager would keep showing the removed page at its old position.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return arg0 == arg1;
        }
    }


    /**
     * 向viewpager插入数据并刷新viewpager
     *
     * @param forms
     */
    @SuppressLint("JavascriptInterface")
    private void insertVP(List<FormDetail.Form> forms) {
        for (int i = 0; i < forms.size(); i++) {
            LinearLayout pager = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.form_info_new, viewPager, false);
            RecyclerView recyclerView = (RecyclerView) pager.findViewById(R.id.rv_form_slice);

            String[] formPro02s = null;
            // split takes a regex, so the bar is escaped. "A|B|url" gives the list-view label, the
            // web-view label and the URL to preview. Any other number of parts hides the toggle.
            formPro02s = forms.get(i).getFormPro02().split("\\|");

            LinearLayout ll_button = (LinearLayout) pager.findViewById(R.id.ll_button);
            CornersWebView wv_preview = (CornersWebView) pager.findViewById(R.id.wb_preview);
            RelativeLayout rl_preview = (RelativeLayout) pager.findViewById(R.id.rl_preview);

            if (formPro02s != null && formPro02s.length == 3) {
                final Button tv_view = (Button) pager.findViewById(R.id.tv_view);
                final Button tv_webview = (Button) pager.findViewById(R.id.tv_webview);

                ll_button.setVisibility(View.VISIBLE);
                tv_view.setText(formPro02s[0] + "");
                tv_webview.setText(formPro02s[1] + "");
                wv_preview.settting(this);
                wv_preview.setRadius(DensityUtils.dip2px(this, 15.0F), DensityUtils.dip2px(this, 15.0F), DensityUtils.dip2px(this, 15.0F), DensityUtils.dip2px(this, 15.0F));
                tv_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.setVisibility(View.VISIBLE);
                        wv_preview.setVisibility(View.GONE);
                        rl_preview.setVisibility(View.GONE);
                        tv_view.setTextColor(Color.WHITE);
                        tv_view.setBackgroundResource(R.drawable.form_sign_off_view_cheched);
                        tv_webview.setTextColor(Color.BLACK);
                        tv_webview.setBackgroundResource(R.drawable.form_sign_off_webview_unchecked);

                    }
                });
                // A final copy for capture by the anonymous listener.
                final String[] finalFormPro02s = formPro02s;
                tv_webview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is loaded again on every tap.
                        wv_preview.loadUrl(finalFormPro02s[2] + "");
                        recyclerView.setVisibility(View.GONE);
                        wv_preview.setVisibility(View.VISIBLE);
                        rl_preview.setVisibility(View.VISIBLE);
                        tv_view.setTextColor(Color.BLACK);
                        tv_view.setBackgroundResource(R.drawable.form_sign_off_view_unchecked);
                        tv_webview.setTextColor(Color.WHITE);
                        tv_webview.setBackgroundResource(R.drawable.form_sign_off_webview_checked);

                        if (wv_preview.getUrl() != null && "".equals(wv_preview.getUrl())) {
                        }
                    }
                });
            } else {
                ll_button.setVisibility(View.GONE);
                wv_preview.setVisibility(View.GONE);
                rl_preview.setVisibility(View.GONE);
            }

            List<FormDetail.Field> fields = forms.get(i).getList();

            // This appends the signing history as an extra section titled "签核明细". Each key packs
            // four parts and each val three, joined by "%&&%", and every key part after the first
            // ends with a space. fields is the form's own list, so the extra section is also
            // visited by the field loop in checkStatus.
            if (forms.get(i).getList2() != null && forms.get(i).getList2().size() > 0) {
                FormDetail.Field field = new FormDetail.Field();
                field.setTitle("签核明细");
                List<FormDetail.KVMV> kvmvs = new ArrayList<>();
                for (FormDetail.SigningProcess signingProcess : forms.get(i).getList2()) {
                    String key = signingProcess.getRouteFlag() + "%&&%" + signingProcess.getRouteName() + " %&&%" + signingProcess.getOptTime() + " %&&%" + signingProcess.getOptExplain() + " ";
                    String val = signingProcess.getSigningStepColor() + "%&&%" + signingProcess.getSigningTimeColor() + "%&&%" + signingProcess.getSigningOpinionColor();
                    FormDetail.KVMV kvmv = new FormDetail.KVMV();
                    kvmv.setKey(key);
                    kvmv.setVal(val);
                    kvmvs.add(kvmv);
                }
                field.setList(kvmvs);
                fields.add(field);
            }


            DataPageListHolder pagerAdapter = new DataPageListHolder(context, fields, forms.get(i).getFormCode());
            if (mPool != null) {
                recyclerView.setRecycledViewPool(mPool);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Children go back to the shared pool when this RecyclerView is detached, so other
            // pages can reuse them.
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(pagerAdapter);

            // The tag carries the form, so nowForm can be read back from the page view.
            pager.setTag(forms.get(i));
            mPagerList.add(pager);
            // Called once per added page. With POSITION_NONE, each call rebuilds every page.
            viewPagerAdapter.notifyDataSetChanged();
        }
        // Runs even when forms is empty.
        ProgressDialogUtil.dismiss();
        // Only the first page sets the counter and the current form. mPagerList must hold at least
        // one page at this point, or get(0) throws.
        if (mPageIndex == 1) {//第一页加载完成时初始化计数
            nowPos = 0;//重置当前页位置
            nowForm = (FormDetail.Form) mPagerList.get(0).getTag();
            ids = nowForm.getFormCode();

            form_num.setText(castSBString("全选 (" + mPageIndex + "/" + FORM_CNT + ")"));
        }
    }

    /**
     * 将表单计数文字中数字变为主题色
     */
    private SpannableStringBuilder castSBString(String finalStr) {
        SpannableString str = new SpannableString(finalStr);
        // Colors only the text between "(" and "/". For "全选 (3/10)", "(" is at index 3, so the
        // span covers index 4 up to 5, which is just "3". The string must contain "(" before "/".
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme)), finalStr.indexOf("(") + 1, finalStr.indexOf("/"), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(str);
        return sb;
    }

    @OnClick({R.id.btn_back, R.id.et_form_sugg, R.id.form_serach, R.id.search_cancel, R.id.img_clear, R.id.tv_form_confirm, R.id.tv_form_reject})
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_form_sugg:
                // Each edit in the dialog is copied back into the reason field.
                EditTextDialog dialog = new EditTextDialog(this, et_form_sugg.getText().toString());
                dialog.setTextChangeListener(new EditTextDialog.TextChangeListener() {
                    @Override
                    public void onTextChanged2(CharSequence s) {
                        et_form_sugg.setText(s);
                    }
                });
                dialog.show();
                break;
            case R.id.form_serach:
                search();
                break;
            case R.id.search_cancel:
                ll_search_bar.setVisibility(View.GONE);
                ll_tick_search.setVisibility(View.VISIBLE);
                ll_form_sugg.setVisibility(View.VISIBLE);
                search_bar.setText("");
                KeyboardUtils.hideKeyboard(context.getApplicationContext(), search_bar);

                // Pages are cleared before reloading so that the first page of the new result
                // becomes nowForm. The search text is emptied before the request.
                mPageIndex = 1;//回置签核页面计数重置为1
                mPagerList.clear();
                viewPagerAdapter.notifyDataSetChanged();
                fetchData(mPageIndex + "");
                break;
            case R.id.img_clear:
                search_bar.setText("");
                break;
            case R.id.tv_form_confirm:
                confirmForm();
                break;
            case R.id.tv_form_reject:
                rejectForm();
                break;
            default:
                break;
        }
    }

    /**
     * 打开搜索栏
     */
    private void search() {
        ll_search_bar.setVisibility(View.VISIBLE);
        ll_tick_search.setVisibility(View.GONE);
        ll_form_sugg.setVisibility(View.GONE);
        KeyboardUtils.showKeyboard(context.getApplicationContext(), search_bar);

        // setOnEditorActionListener replaces any earlier listener, while addTextChangedListener
        // adds another watcher each time the search bar opens. All of these watchers set the same
        // visibility.
        search_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Same reset as cancelling the search, but the search bar stays visible.
                        // Because of that, signing the last form does not close the activity.
                        mPageIndex = 1;
                        mPagerList.clear();
                        viewPagerAdapter.notifyDataSetChanged();
                        fetchData(mPageIndex + "");

                        ll_form_sugg.setVisibility(View.VISIBLE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        search_bar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(search_bar.getText().toString())) {
                    img_clear.setVisibility(View.VISIBLE);
                } else {
                    img_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 确认签核
     */
    private void confirmForm() {
        checkStatus("1");
    }

    /**
     * 拒签签核
     */
    private void rejectForm() {
        checkStatus("0");
    }

    /**
     * 开始向服务器请求数据
     *
     * @param flag 1为确认,0为拒签
     */
    private void checkStatus(String flag) {
        // When select-all is checked, FormCode is sent empty and IsAll as "1". Otherwise nowForm
        // must already be set, because its code is read here.
        if (checkbox.isChecked()) {
            ids = "";
            isall = "1";
        } else {
            ids = nowForm.getFormCode();
            isall = "0";
        }
        // Nothing is sent while no pages are loaded. Only a reject requires a reason.
        if (mPagerList.size() > 0) {
            if ("0".equals(flag)) {
                if (TextUtils.isEmpty(et_form_sugg.getText().toString())) {
                    ToastUtils.show(context, "请填写拒绝原因");
                    return;
                }
            }
            /**
             * 收集表单中需要提交的字段值
             */
            String s = "";
            try {
                JSONArray jsonarray = new JSONArray();
                JSONObject jsonobj = new JSONObject();
                // Values come only from nowForm, even in select-all mode. Items whose submitId is
                // "" are left out. Any exception leaves s as "".
                for (int j = 0; j < nowForm.getList().size(); j++) {
                    for (int i = 0; i < nowForm.getList().get(j).getList().size(); i++) {
                        if (!"".equals(nowForm.getList().get(j).getList().get(i).getSubmitId())) {
                            jsonobj.put(nowForm.getList().get(j).getList().get(i).getSubmitId(), nowForm.getList().get(j).getList().get(i).getSelectedValue());
                        }
                    }
                }
                jsonarray.put(jsonobj);
                s = jsonarray.toString();
            } catch (Exception e) {
            }

            /**
             * 根据JSONARRAY.toString()返回值处理
             */
            if (!"".equals(s)) {
                // Strips the array brackets, so "[{"a":"1"}]" becomes "{"a":"1"}". An empty object
                // then turns into "" below.
                s = s.substring(1, s.length() - 1);
            }

            /**
             * 处理JSONOBJECT.toString()返回值是"{}"
             */
            if ("{}".equals(s)) {
                s = "";
            }

            checkFormFunc(ids, flag, isall, s);
        }

    }

    /**
     * 联网请求表单批量签核结果
     */
    private void checkFormFunc(String ids, String flag, String isall, String s) {
        WeakHashMap<String, Object> headers = new WeakHashMap<>();//请求参数
        headers.put("EmpNo", getSysUserID());
        headers.put("FormCode", ids);
        headers.put("SearchKey", search_bar.getText().toString());
        headers.put("SignFlag", flag);
        headers.put("Reason", et_form_sugg.getText().toString());
        headers.put("FormId", formCodesApi.getFormType());
        headers.put("IsAll", isall);
        headers.put("InputContent", s);
        headers.put("Func", "HR-FormSign2");
        RestClient.builder().send(keyUrl)
                .params(headers)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Falls back to key 0 when keyUrl is null. A null result is ignored
                        // without a message.
                        CommonResult c = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), CommonResult.class);
                        if (c != null) {
                            if (c.getIsOk().equals("1")) {
                                if (!CollectionUtils.isEmpty(mPagerList)) {
                                    // Shrinks the current page toward its top-left corner and
                                    // fades it to half opacity over 1000 ms. The listener is added
                                    // after start, but the end callback still arrives because the
                                    // animation finishes on a later frame.
                                    final LinearLayout l = (LinearLayout) mPagerList.get(nowPos);
                                    l.setPivotX(0);
                                    l.setPivotY(0);
                                    ObjectAnimator tranAnim = ObjectAnimator.ofFloat(l, "TranslationX", 1, 0);
                                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(l, "ScaleY", 1, 0);
                                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(l, "ScaleX", 1, 0);
                                    ObjectAnimator al = ObjectAnimator.ofFloat(l, "alpha", 1, 0.5f);
                                    AnimatorSet animSet = new AnimatorSet();
                                    animSet.playTogether(scaleYAnim, tranAnim, scaleXAnim, al);
                                    animSet.setDuration(1000);
                                    animSet.start();
                                    animSet.addListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // Single-form mode removes the signed page. For
                                            // example, with 3 pages and nowPos 2, the size drops
                                            // to 2, so nowPos steps back to 1 and the counter
                                            // reads "(2/…)". Otherwise the next page moves into
                                            // nowPos. FORM_CNT is not decremented when the list
                                            // becomes empty.
                                            if (!checkbox.isChecked()) {
                                                if (!CollectionUtils.isEmpty(mPagerList)) {
                                                    mPagerList.remove(nowPos);
                                                    viewPagerAdapter.notifyDataSetChanged();
                                                }
                                                if (mPagerList.size() == 0) {//如果签核完毕只剩余0张表单的时候
                                                    viewPager.setVisibility(View.GONE);
                                                    form_num.setText(castSBString("全选 (0/0)"));
                                                    // The activity closes only when the search bar is
                                                    // hidden. While a search is open, an emptied list
                                                    // leaves the activity open.
                                                    if (ll_search_bar.getVisibility() == View.GONE) {
                                                        setResult(RESULT_OK);
                                                        finish();
                                                    }
                                                } else if (nowPos == mPagerList.size()) {//如果签核的是当前页面最后一张单据的时候
                                                    nowPos--;
                                                    FORM_CNT--;
                                                    form_num.setText(castSBString("全选 (" + (nowPos + 1) + "/" + FORM_CNT + ")"));
                                                    nowForm = (FormDetail.Form) mPagerList.get(nowPos).getTag();
                                                    viewPager.setCurrentItem(nowPos);
                                                } else {
                                                    FORM_CNT--;
                                                    form_num.setText(castSBString("全选 (" + (nowPos + 1) + "/" + FORM_CNT + ")"));
                                                    nowForm = (FormDetail.Form) mPagerList.get(nowPos).getTag();
                                                    viewPager.setCurrentItem(nowPos);
                                                }
                                            } else { //如果全选
                                                form_num.setText(castSBString("全选 (0/0)"));
                                                if (ll_search_bar.getVisibility() == View.GONE) {
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                                viewPager.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                }

                                // Clears the reason after every successful sign.
                                et_form_sugg.setText("");
                            } else {
                                ToastUtils.show(context, c.getMsg());
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets RESULT_OK before finishing, then still passes the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * flag 1 highlights the left button and 2 the right one. Any other value leaves both in the
     * plain theme style.
     */
    private void changeBoolViewButton(TextView tv_left_button, TextView tv_right_button, int flag) {

        tv_left_button.setTextColor(getResources().getColor(R.color.theme));
        tv_left_button.setBackground(null);

        tv_right_button.setTextColor(getResources().getColor(R.color.theme));
        tv_right_button.setBackground(null);

        if (flag == 1) {
            tv_left_button.setTextColor(Color.WHITE);
            tv_left_button.setBackgroundResource(R.drawable.bg_form_item_bool_left);
        } else if (flag == 2) {
            tv_right_button.setTextColor(Color.WHITE);
            tv_right_button.setBackgroundResource(R.drawable.bg_form_item_bool_right);
        }
    }

}
