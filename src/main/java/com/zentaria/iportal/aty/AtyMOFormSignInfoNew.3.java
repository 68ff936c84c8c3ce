package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FormDetail;
import com.zentaria.iportal.bean.GetSurveyNoPageEmpBean;
import com.zentaria.iportal.bean.RvDataPageListAdapterBean;
import com.zentaria.iportal.bean.RvDataPageListSinglePageBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtyMOFormSignInfoNew extends AtyBase {

    private Context context;
    private FormDetail result;

    private ProgressDialog dialogTem = null;
    /**
     * Static, so every instance of this activity shares this flag.
     */
    public static boolean keyboardIsShown = false;

    /**
     * Mutable paging state handed to the request callbacks. getDataPageList uses first as the
     * shown position, second as the total and third as the PageIndex sent. flag starts at 0.
     */
    class CellSizes {
        int first;
        int second;
        int third;
        int flag;

        public CellSizes(int first, int second, int third) {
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
    }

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
            container.addView(views.get(position));
            return views.get(position);
        }

        /**
         * POSITION_NONE makes the ViewPager destroy and recreate every page on
         * notifyDataSetChanged, so a changed view list is fully rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing identities is enough.
            return view == object;
        }
    }

    private void getDataPageList(List<RvDataPageListSinglePageBean> rvDataPageListSinglePageBeanList,
                                 TextView tv,
                                 String empNo,
                                 String formCode,
                                 String func,
                                 RecyclerView rv,
                                 TextView tv_at_present_index,
                                 CellSizes dataPageListPageIndex,
                                 LinearLayout ll_touch,
                                 CellSizes AlldataPageListPageIndex,
                                 List<RvDataPageListSinglePageBean> AllrvDataPageListSinglePageBeanList,
                                 String dataLength) {
        // first is the position shown in tv_at_present_index, second is the total (0 until the
        // first reply), and third is the PageIndex sent. When first has run past a known total,
        // first and third each drop by one and no request is sent. For example, with a total of 4,
        // first 5 becomes 4.
        if (dataPageListPageIndex.getSecond() != 0 && dataPageListPageIndex.getSecond() < dataPageListPageIndex.getFirst()) {
            dataPageListPageIndex.setThird(dataPageListPageIndex.getThird() - 1);
            dataPageListPageIndex.setFirst(dataPageListPageIndex.getFirst() - 1);
            return;
        }
        // showDialogTem creates nothing while a dialog is already held, so a call made from
        // another request's callback reuses that dialog.
        showDialogTem(context);

        // The keys are string literals, which are interned and stay strongly reachable, so the
        // WeakHashMap does not drop these entries.
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpNo", empNo);
        weakHashMap.put("FormCode", formCode);
        weakHashMap.put("PageIndex", dataPageListPageIndex.getThird());
        weakHashMap.put("Func", func);

        RestClient.builder()
                .url(keyUrl)
                .params(weakHashMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialogTem();
                        RvDataPageListAdapterBean bean = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), RvDataPageListAdapterBean.class);//转换为javabean
                        // Success needs IsOk "1" and a non-empty list. Anything else shows Msg,
                        // detaches the adapter and hides ll_touch.
                        if ("1".equals(bean.getIsOk()) && bean.getList() != null && bean.getList().size() != 0) {
                            ll_touch.setVisibility(View.VISIBLE);
                            String btnApi = bean.getBtnApi();
                            if (!CollectionUtils.isEmpty((Collection) bean.getList())) {
                                //按ModuleNum中小数点前的部分分组，每组为一页
                                int end;
                                // Splits the flat server list into pages: each run of adjacent
                                // items whose ModuleNum shares the part before the first '.'
                                // becomes one RvDataPageListSinglePageBean. For example,
                                // ModuleNums 1.1, 1.2, 2.1 give two pages, [1.1, 1.2] and [2.1].
                                // Only adjacent items are merged, so 1.1, 2.1, 1.2 gives three
                                // pages. After the inner loop, end is the last index of the
                                // current run, so start = end + 1 begins the next run.
                                for (int start = 0; start < bean.getList().size(); start = end + 1) {
                                    List<RvDataPageListSinglePageBean.ListBean> list = new ArrayList<>();
                                    end = start;
                                    while (true) {
                                        // This is reached only when start is the last index.
                                        // Setting end back to start makes start = end + 1 equal
                                        // the size, which ends the outer loop.
                                        if (end >= bean.getList().size()) {
                                            end = start;
                                            break;
                                        }
                                        RvDataPageListAdapterBean.ListBean item = bean.getList().get(end);
                                        if (end != start) {
                                            if (!item.getModuleNum().split("\\.")[0].equals(bean.getList().get(end - 1).getModuleNum().split("\\.")[0])) {
                                                // Step back so end points at the last item of this
                                                // run, not at the first item of the next one.
                                                end--;
                                                break;
                                            }
                                            list.add(new RvDataPageListSinglePageBean.ListBean(item.getKey(), item.getVal(), item.getModuleNum(), item.getValColor(), item.getKeyType(), item.getIsItmeColor()));
                                            if (end == bean.getList().size() - 1) {
                                                break;
                                            }
                                        } else {
                                            list.add(new RvDataPageListSinglePageBean.ListBean(item.getKey(), item.getVal(), item.getModuleNum(), item.getValColor(), item.getKeyType(), item.getIsItmeColor()));
                                        }
                                        end++;
                                    }
                                    // Pages are appended and never replaced, so this list keeps
                                    // the pages from every earlier request. Callers clear it
                                    // before reloading from page 1.
                                    rvDataPageListSinglePageBeanList.add(new RvDataPageListSinglePageBean(btnApi, list));
                                }
                            }
                            tv.setText("/" + bean.getFormCnt());
                            // Once second is nonzero, the bound check at the top of this method
                            // applies.
                            dataPageListPageIndex.setSecond(Integer.parseInt(bean.getFormCnt()));
                            if (dataPageListPageIndex.getThird() == 1) {
                                ShowRvDataPageList(rvDataPageListSinglePageBeanList.get(0), rv, formCode, func, tv, tv_at_present_index, ll_touch, AlldataPageListPageIndex, AllrvDataPageListSinglePageBeanList, dataLength);
                                tv_at_present_index.setText("" + dataPageListPageIndex.getFirst());
                            } else {
                                // Relies on each earlier request having added PageSize pages to
                                // the shared list. The first page of request number third then
                                // sits at (third - 1) * PageSize; for example, third 3 with
                                // PageSize 5 shows index 10. A non-numeric PageSize or FormCnt
                                // throws NumberFormatException.
                                ShowRvDataPageList(rvDataPageListSinglePageBeanList.get((dataPageListPageIndex.getThird() - 1) * Integer.parseInt(bean.getPageSize())), rv, formCode, func, tv, tv_at_present_index, ll_touch, AlldataPageListPageIndex, AllrvDataPageListSinglePageBeanList, dataLength);
                                tv_at_present_index.setText("" + dataPageListPageIndex.getFirst());
                            }
                        } else {
                            ToastUtils.showToast(context, "" + bean.getMsg());
                            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                            rv.setLayoutManager(manager);
                            rv.setAdapter(null);
                            ll_touch.setVisibility(View.GONE);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.data_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    private void ShowRvDataPageList(RvDataPageListSinglePageBean rvDataPageListSinglePageBean,
                                    RecyclerView rv,
                                    String mFormCode,
                                    String getValue,
                                    TextView tv_page_num,
                                    TextView tv_index,
                                    LinearLayout ll_touch,
                                    CellSizes AlldataPageListPageIndex,
                                    List<RvDataPageListSinglePageBean> AllrvDataPageListSinglePageBeanList,
                                    String dataLength) {
        // Each call builds a new layout manager and adapter that show exactly one page bean.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DataPageListAdapter adapter = new DataPageListAdapter(context, rvDataPageListSinglePageBean, mFormCode, getValue, tv_page_num, rv, tv_index, ll_touch, AlldataPageListPageIndex, AllrvDataPageListSinglePageBeanList, dataLength);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
    }

    private void FormPageGetSurveyNoPageEmp(String empNo, String formCode, String func, RecyclerView rv, String dataLength) {
        showDialogTem(context);

        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpNo", empNo);
        weakHashMap.put("FormCode", formCode);
        weakHashMap.put("Func", func);

        RestClient.builder()
                .url(keyUrl)
                .params(weakHashMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialogTem();
                        GetSurveyNoPageEmpBean bean = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), GetSurveyNoPageEmpBean.class);//转换为javabean
                        if (bean != null) {
                            if ("1".equals(bean.getIsOk())) {

                                GetSurveyNoPageEmpBean serlist = new GetSurveyNoPageEmpBean();

                                // An empty list detaches the adapter so that no earlier rows stay
                                // on screen.
                                if (bean.getList() == null || bean.getList().size() == 0) {
                                    LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    rv.setLayoutManager(manager);
                                    rv.setAdapter(null);
                                } else {
                                    serlist.setFormCnt(bean.getFormCnt());
                                    serlist.setBtnApi(bean.getBtnApi());

                                    // temLine is the number of items per form; for example, 12
                                    // items with FormCnt 3 gives 4. FormCnt must be between 1 and
                                    // the item count, otherwise the division or the modulo below
                                    // throws ArithmeticException.
                                    int temLine = bean.getList().size() / Integer.parseInt(bean.getFormCnt());

                                    if (bean.getList() != null && bean.getList().size() != 0) {
                                        List<GetSurveyNoPageEmpBean.ListBean> list = new ArrayList<>();
                                        for (int i = 0; i < bean.getList().size(); i++) {
                                            GetSurveyNoPageEmpBean.ListBean sbean = new GetSurveyNoPageEmpBean.ListBean();
                                            sbean.setKey(bean.getList().get(i).getKey());
                                            sbean.setKeyType(bean.getList().get(i).getKeyType());
                                            sbean.setModuleNum(bean.getList().get(i).getModuleNum());
                                            sbean.setVal(bean.getList().get(i).getVal());
                                            sbean.setValColor(bean.getList().get(i).getValColor());
                                            sbean.setIsItmeColor(bean.getList().get(i).getIsItmeColor());

                                            list.add(sbean);

                                            //添加分界线
                                            if (i != bean.getList().size() - 1) {
                                                // A "dpf_line" divider item follows every temLine-th
                                                // item except the last. So 12 items in 3 forms
                                                // become 14 rows, with dividers after items 4 and 8.
                                                if ((i + 1) % temLine == 0) {
                                                    sbean = new GetSurveyNoPageEmpBean.ListBean();
                                                    sbean.setKey("dpf_line");
                                                    sbean.setKeyType("dpf_line");
                                                    sbean.setModuleNum("dpf_line");
                                                    sbean.setVal("dpf_line");
                                                    sbean.setValColor("dpf_line");
                                                    list.add(sbean);
                                                }
                                            }
                                        }

                                        serlist.setList(list);
                                    }

                                    LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                    FormDataAdapter adapter = new FormDataAdapter(context, serlist, rv, formCode, func, dataLength);
                                    rv.setLayoutManager(manager);
                                    rv.setAdapter(adapter);
                                }


                            } else {
                                // An IsOk other than "1" only shows the server message and leaves
                                // the current rows as they are. A null bean does nothing beyond
                                // closing the dialog.
                                ToastUtils.showToast(context, bean.getMsg());
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.data_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    private void FormPageCancelByIdForNoPage(String empNo, String id, String func, String mFormCode, String getVal, RecyclerView rv, String inputStr, String dataLength) {
        showDialogTem(context);

        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpNo", empNo);
        weakHashMap.put("Id", id);
        weakHashMap.put("ReasonDesc", inputStr);
        weakHashMap.put("Func", func);

        RestClient.builder()
                .url(keyUrl)
                .params(weakHashMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), CommonResult.class);//转换为javabean

                        if (result != null) {
                            // The dialog is not hidden on this path. The reload calls
                            // showDialogTem, which keeps the open dialog, and the reload's own
                            // callbacks dismiss it. The reload uses getSysUserID() rather than the
                            // empNo passed in.
                            if (result.getIsOk().equals("1")) {
                                FormPageGetSurveyNoPageEmp(getSysUserID(), mFormCode, getVal, rv, dataLength);
                                ToastUtils.showToast(context, result.getMsg());
                            } else {
                                hideDialogTem();
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        } else {
                            hideDialogTem();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    private void FormPageCancelByIdForHavePage(String empNo,
                                               String id, String func,
                                               String mFormCode,
                                               String getVal,
                                               TextView tv_page_num, RecyclerView rv_data_page_list, TextView tv_index, LinearLayout ll_touch, CellSizes dataPageListPageIndex, List<RvDataPageListSinglePageBean> allrvDataPageListSinglePageBeanList, String inputStr, String dataLength) {
        showDialogTem(context);

        WeakHashMap<String, Object> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("EmpNo", empNo);
        weakHashMap.put("Id", id);
        weakHashMap.put("ReasonDesc", inputStr);
        weakHashMap.put("Func", func);

        RestClient.builder()
                .url(keyUrl)
                .params(weakHashMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), CommonResult.class);//转换为javabean

                        if (result != null) {
                            if (result.getIsOk().equals("1")) {
                                // Resets paging to the start. second 0 marks the total as unknown,
                                // so the bound check in getDataPageList is skipped. first and
                                // third go back to 1, and the accumulated pages are cleared so
                                // that index 0 is the new first page.
                                dataPageListPageIndex.setFlag(0);
                                dataPageListPageIndex.setSecond(0);
                                dataPageListPageIndex.setFirst(1);
                                dataPageListPageIndex.setThird(1);
                                allrvDataPageListSinglePageBeanList.clear();

                                // The same CellSizes and the same list are passed for both the
                                // current and the All arguments. As on the no-page path, the open
                                // dialog is left for this reload to dismiss.
                                getDataPageList(allrvDataPageListSinglePageBeanList, tv_page_num, getSysUserID(), mFormCode, getVal, rv_data_page_list, tv_index, dataPageListPageIndex, ll_touch, dataPageListPageIndex, allrvDataPageListSinglePageBeanList, dataLength);
                                ToastUtils.showToast(context, result.getMsg());
                            } else {
                                hideDialogTem();
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        } else {
                            hideDialogTem();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialogTem();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Creates and shows a dialog only when none is held, so overlapping calls share one dialog.
     */
    private void showDialogTem(Context context) {
        if (dialogTem == null) {
            dialogTem = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            dialogTem.setMessage("努力加载中，请稍后");
            dialogTem.show();
        }
    }

    /**
     * Clears the reference after dismissing, so the next showDialogTem builds a new dialog.
     */
    private void hideDialogTem() {
        if (dialogTem != null && dialogTem.isShowing()) {
            dialogTem.dismiss();
            dialogTem = null;
        }
    }

    /**
     * Character code 12288 becomes 32. Codes strictly between 65280 and 65375 are shifted down by
     * 65248; for example, 65281 becomes 33. All other characters are kept.
     */
    public String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Maps 【】！： to [ ] ! :, removes 『 and 』, then trims leading and trailing whitespace.
     */
    public String stringFilter(String str) {
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");
        String regEx = "[『』]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. The edges count as outside because the comparisons are strict. Any other view
     * returns false.
     */
    private boolean isShouldHideInput(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only ACTION_DOWN, and hides the keyboard only while the static keyboardIsShown is
     * set. The event is always passed on to super, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                if (keyboardIsShown) {
                    hideSoftInput(v.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
