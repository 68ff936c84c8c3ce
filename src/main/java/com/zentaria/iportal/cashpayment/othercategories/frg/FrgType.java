/*
 * Collects an "other category" cash payment. It loads the employee's details and the category
 * list, lets the user pick a category and enter an amount, a reason and, for category "10", a
 * remark, then posts the payment. onCreateView inflates the layout once and calls requestBaseInfo.
 * The response goes into baseInfo, fills the header and preselects the first category. Tapping
 * submit runs validateInput, then a confirmation dialog, then submitOrder. A successful reply
 * opens the result activity with request code 666, and a result code of 222 clears the form.
 * categoryId is shared by the picker, the validation and the request.
 */
package com.zentaria.iportal.cashpayment.othercategories.frg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.cashpayment.brandreplacement.adapter.OptionsPopAdapter;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.OpitonsPopBean;
import com.zentaria.iportal.cashpayment.othercategories.aty.AtyOtherCategoriesPaymentResult;
import com.zentaria.iportal.cashpayment.othercategories.bean.GetBaseInfoBean;
import com.zentaria.iportal.cashpayment.othercategories.bean.InsertOtherPaymentBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.WindowUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

@SuppressLint("ValidFragment")
public class FrgType extends FrgBase {
  /**
   * Choosing this category id shows the remark row and makes the remark required before
   * submitting.
   */
  private static final String OTHER_TYPE_ID = "10";

  /**
   * validateInput and submitOrder read these views by index, so the id order above fixes which
   * index holds which value.
   */
  @BindViews({R.id.tv_01_value, R.id.tv_02_value, R.id.tv_03_value})
  List<TextView> tvBaseInfo;//01-empno, 02-empname, 03-dept
  @BindView(R.id.tv_04_value)
  TextView tv_04_value;//04-类别
@BindView(R.id.ll_04_item)
  LinearLayout ll_04_item;
  @BindView(R.id.et_05_value)
  EditText et_05_value;//05-金额
  @BindView(R.id.et_06_value)
  EditText et_06_value;//06-缴费理由
  @BindView(R.id.et_tv_note_value)
  EditText et_tv_note_value;//类型为其他是显示并填写备注信息
  @BindView(R.id.tv_pay_price)
  TextView tv_pay_price;
  @BindView(R.id.tv_submit)
  TextView tv_submit;
  @BindView(R.id.rl_note)
  RelativeLayout rl_note;

  private Context context;

  private View rootView;
  private Unbinder unbinder;

  private GetBaseInfoBean baseInfo; //员工信息及类型选择
  /**
   * Stays empty until setCategory runs; validateInput blocks submission while it is empty.
   */
  private String categoryId = "";//类型选择id
  private String remark = "";

  /**
   * Passed unchanged to the result page as the MenuId extra.
   */
  private String menuId = "";

  public FrgType() {
  }

  @SuppressLint("ValidFragment")
  public FrgType(Context context, String menuId) {
    this.context = context;
    this.menuId = menuId;
  }

  @Nullable
  @Override
  @androidx.annotation.Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable @androidx.annotation.Nullable ViewGroup container, @Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
    // The first call inflates the layout, sets up the amount view and starts the request. Later
    // calls rebind to the kept view, restoring the fields that onDestroyView nulled without
    // requesting the data again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.frg_type, null);
      unbinder = ButterKnife.bind(this, rootView);
      initAmountView();
      loadData();
    } else {
      unbinder = ButterKnife.bind(this, rootView);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the bound fields, but rootView stays so the next onCreateView can reuse it.
    if (unbinder != null && unbinder != Unbinder.EMPTY) {
      unbinder.unbind();
      unbinder = null;
    }
  }

  //初始化金额
  private void initAmountView() {
    tv_pay_price.setText("0");
    // Mode 0 makes the watcher mirror the amount field into tv_pay_price.
    watchAmount(et_05_value, 0);
  }

  private void watchAmount(EditText text, final int mode) {
    text.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Other modes register a watcher that does nothing. For example, typing "12.5" shows 12.5,
        // and clearing the field shows "0".
        if (mode == 0) {
          tv_pay_price.setText(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  private void loadData() {
    requestBaseInfo();
  }

  //基础信息数据请求
  private void requestBaseInfo() {
    // Each of the three callbacks below dismisses this dialog, whatever the outcome.
    ProgressDialogUtil.show(getActivity());
    String url = new UrlConfig().otherPaymentUrl;
    WeakHashMap<String, Object> params = new WeakHashMap<>();
    params.put("EmpNo", App.getInstance().getUserId());
    params.put("Func", "其他類繳款-getBaseInfo");
    RestClient.builder()
            .url(url)
            .appId("YOUR_BASE_INFO_APP_ID")
            .appKey("YOUR_APP_KEY")
            .secretKey("YOUR_SECRET_KEY")
            .params(params)
            .success(new StringCallback() {
              @Override
              public void onSuccess(String response) {
                ProgressDialogUtil.dismiss();
                // The result field is taken from the response and parsed by fastjson. baseInfo is
                // stored even when isOK is not "1", and showSelectPop later reads its category
                // list.
                String orderInfo = AppUtil.getResultFieldWithKey(response, "YOUR_SECRET_KEY");
                baseInfo = JSON.parseObject(orderInfo, GetBaseInfoBean.class);
                if (baseInfo != null) {
                  if ("1".equals(baseInfo.getIsOK())) {
                    fillBaseInfo(baseInfo);
                  } else {
                    showToast(baseInfo.getMsg());
                  }
                } else {
                  // Passing an empty text makes showToast fall back to the server_error string.
                  showToast("");
                }
              }
            })
            .failure(new FailureCallback() {
              @Override
              public void onFailure() {
                ProgressDialogUtil.dismiss();
                showToast("");
              }
            })
            .error(new ErrorCallback() {
              @Override
              public void onError(int code, String msg) {
                ProgressDialogUtil.dismiss();
                showToast("");
              }
            })
            .build()
            .post();
  }

  private void showToast(String text) {
    try {
      // Exceptions are swallowed, e.g. when getActivity() returns null because the fragment has
      // been detached by the time a network callback arrives.
      ToastUtils.show(getActivity(), TextUtils.isEmpty(text) ? getActivity().getResources().getString(R.string.server_error) : text);
    } catch (Exception e) {
    }
  }

  //填充基础信息
  private void fillBaseInfo(GetBaseInfoBean baseInfo) {
    // The employee number comes from the app's user id, not from the response.
    tvBaseInfo.get(0).setText(App.getInstance().getUserId());
    try {
      // Each try block stands alone: a missing or empty list leaves only its own fields blank.
      // Blank fields then make validateInput reject the submission.
      GetBaseInfoBean.List2DTO empInfo = baseInfo.getList2().get(0);
      tvBaseInfo.get(1).setText(empInfo.getEmpName());
      tvBaseInfo.get(2).setText(empInfo.getDeptName());
    } catch (Exception e) {
    }
    try {
      GetBaseInfoBean.ListDTO category = baseInfo.getList().get(0);
      // The first category in the list is preselected.
      setCategory(category.getCategory(), category.getId());
    } catch (Exception e) {
    }
  }

  private void setCategory(String category, String id) {
    tv_04_value.setText(category);
    categoryId = id;
    // The remark is cleared on every category change, so a remark typed for category "10" is not
    // sent with another category.
    rl_note.setVisibility(id.equals(OTHER_TYPE_ID) ? View.VISIBLE : View.GONE);
    et_tv_note_value.setText("");
  }

  private void showConfirmDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog_view_frg_type, null);
    TextView one = (TextView) view.findViewById(R.id.tv_one);
    Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
    Button btnDetermine = (Button) view.findViewById(R.id.btn_determine);
    one.setText("请同相关责任人确认类型及金额\n是否准确");

    final Dialog dialog = builder.create();
    // The custom view is put on the dialog's window after show(), replacing the AlertDialog's own
    // content.
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(view);
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    btnDetermine.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the confirm button leads to submission; cancel just closes the dialog.
        dialog.dismiss();
        submitOrder();
      }
    });
  }

  //用户提交订单
  private void submitOrder() {
    ProgressDialogUtil.show(getActivity());
    String url = new UrlConfig().otherPaymentUrl;
    WeakHashMap<String, Object> params = new WeakHashMap<>();
    // Values are read back from the displayed views and trimmed; the three Lp fields are always
    // sent empty.
    params.put("EmpNo", tvBaseInfo.get(0).getText().toString().trim());
    params.put("EmpName", tvBaseInfo.get(1).getText().toString().trim());
    params.put("Dept", tvBaseInfo.get(2).getText().toString().trim());
    params.put("Category", categoryId);
    params.put("CategoryRemark", et_tv_note_value.getText().toString().trim());
    params.put("Reason", et_06_value.getText().toString().trim());
    params.put("LpNo", "");
    params.put("LpName", "");
    params.put("LpDept", "");
    // The amount is sent as the trimmed text the user typed; it is not parsed as a number here.
    params.put("Amount", et_05_value.getText().toString().trim());
    params.put("Func", "其他類繳款-insertOtherPayment");
    RestClient.builder()
            .url(url)
            .appId("YOUR_INSERT_PAYMENT_APP_ID")
            .appKey("YOUR_APP_KEY")
            .secretKey("YOUR_SECRET_KEY")
            .params(params)
            .success(new StringCallback() {
              @Override
              public void onSuccess(String response) {
                ProgressDialogUtil.dismiss();
                String orderInfo = AppUtil.getResultFieldWithKey(response, "YOUR_SECRET_KEY");
                InsertOtherPaymentBean insertInfo = JSON.parseObject(orderInfo, InsertOtherPaymentBean.class);

                // Only an isOK of "1" opens the result page. Any other reply shows the server's
                // message, or server_error when it has none.
                if (insertInfo != null && "1".equals(insertInfo.getIsOK())) {
                  openResultPage(insertInfo.getOtherPaymentNo(),
                          menuId,
                          tv_04_value.getText().toString().trim(),
                          et_05_value.getText().toString().trim(),
                          String.format("%s|%s|%s|%s|%s", "", "",
                                  tv_04_value.getText().toString().trim(),
                                  et_06_value.getText().toString().trim(),
                                  et_tv_note_value.getText().toString().trim()),
                          tvBaseInfo.get(0).getText().toString().trim(),
                          tvBaseInfo.get(1).getText().toString().trim(),
                          "yes");
                } else {
                  showToast(insertInfo != null ? insertInfo.getMsg() : "");
                }
              }
            })
            .failure(new FailureCallback() {
              @Override
              public void onFailure() {
                ProgressDialogUtil.dismiss();
                showToast("");
              }
            })
            .error(new ErrorCallback() {
              @Override
              public void onError(int code, String msg) {
                ProgressDialogUtil.dismiss();
                showToast("");
              }
            })
            .build()
            .post();
  }

  /**
   * The first parameter receives the payment number from the reply, and each argument goes into an
   * intent extra with a fixed key.
   */
  private void openResultPage(String socialsecurityno, String menuId, String orderInfo, String totalPrice, String extraParam, String empNo, String name, String needToPay) {
    Intent intent = new Intent(context, AtyOtherCategoriesPaymentResult.class);
    intent.putExtra("socialsecurityno", socialsecurityno);
    intent.putExtra("MenuId", menuId);
    intent.putExtra("OrderInfo", orderInfo);
    intent.putExtra("TotalPrice", totalPrice);
    intent.putExtra("ExtraParam", extraParam);
    intent.putExtra("empNo", empNo);
    intent.putExtra("name", name);
    intent.putExtra("needtopay", needToPay);
    // onActivityResult matches this request code.
    startActivityForResult(intent, 666);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 222 for request 666 clears the form. The employee fields and the chosen
    // category stay as they are.
    if (requestCode == 666 && resultCode == 222) {
      resetForm();
      initAmountView();
    }
  }

  //Clear form data, called back with the result of submitting the order
  private void resetForm() {
    remark = "";
    et_05_value.setText("");
    et_tv_note_value.setText("");
    et_06_value.setText("");
    tv_pay_price.setText("0");
  }

  /**
   * Bound to the submit view; nothing is sent unless validation passes and the user confirms.
   */
  @OnClick(R.id.tv_submit)
  void submit() {
    if (validateInput()) {
      showConfirmDialog();
    }
  }

  private boolean validateInput() {
    boolean valid = true;
    // The checks run in order, and only the first failure is toasted. Missing employee data or a
    // missing category means the base info did not load, so the user is told to exit and try
    // again.
    if (TextUtils.isEmpty(tvBaseInfo.get(0).getText().toString().trim()) ||
            TextUtils.isEmpty(tvBaseInfo.get(1).getText().toString().trim()) ||
            TextUtils.isEmpty(tvBaseInfo.get(2).getText().toString().trim()) ||
            TextUtils.isEmpty(categoryId)) {
      Toast.makeText(context, R.string.cash_payment_other_categories_please_exit_and_try_again, Toast.LENGTH_SHORT).show();
      valid = false;
    } else if (categoryId.equals(OTHER_TYPE_ID) && TextUtils.isEmpty(et_tv_note_value.getText().toString().trim())) {
      Toast.makeText(context, R.string.cash_payment_other_categories_please_enter_category_remarks, Toast.LENGTH_SHORT).show();
      valid = false;
    } else if (TextUtils.isEmpty(et_05_value.getText().toString().trim())) {
      Toast.makeText(context, R.string.cash_payment_other_categories_please_enter_the_amount_of_payment, Toast.LENGTH_SHORT).show();
      valid = false;
    } else if (TextUtils.isEmpty(et_06_value.getText().toString().trim())) {
      Toast.makeText(context, R.string.cash_payment_other_categories_please_enter_the_reason_for_payment, Toast.LENGTH_SHORT).show();
      valid = false;
    }
    return valid;
  }

  @OnClick({R.id.tv_04_value})
  void showSelectPop() {
    try {
      View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_brand_replacement, null, false);
      // The focusable popup, together with the background set below, lets a touch outside the
      // popup dismiss it.
      final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      popupWindow.setAnimationStyle(R.style.take_photo_anim);
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          // Restores the full brightness that was dimmed to 0.5 when the popup opened.
          WindowUtils.setBackgroundAlpha(1.0f, getActivity());
        }
      });
      popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
      WindowUtils.setBackgroundAlpha(0.5f, getActivity());
      // The popup slides in at the bottom of the fragment's root view.
      popupWindow.showAtLocation(rootView.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
      TextView title = (TextView) contentView.findViewById(R.id.tv_title);
      title.setText(R.string.cash_payment_other_categories_type_select);

      RecyclerView rvOptions = (RecyclerView) contentView.findViewById(R.id.rv_options);
      rvOptions.setLayoutManager(new LinearLayoutManager(getActivity()));
      final List<OpitonsPopBean> options = new ArrayList<>();
      for (int i = 0; i < baseInfo.getList().size(); i++) {
        // Each option's key is the category label and its value is the id. The option is marked
        // selected when its id equals the current categoryId.
        OpitonsPopBean bean = new OpitonsPopBean(baseInfo.getList().get(i).getCategory(), baseInfo.getList().get(i).getId(), baseInfo.getList().get(i).getId().equals(categoryId));
        options.add(bean);
      }

      final OptionsPopAdapter adapter = new OptionsPopAdapter(getActivity(), options);
      adapter.setOnItemClickListener(new OptionsPopAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
          // The form is updated first, then the flags are reset so that only the tapped row is
          // marked before the popup closes.
          setCategory(options.get(position).getKey(), options.get(position).getValue());
          for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelect(i == position);
          }
          adapter.notifyDataSetChanged();
          popupWindow.dismiss();
        }
      });
      rvOptions.setAdapter(adapter);
      // Lists longer than eight rows are capped at eight rows' height.
      limitListHeight(rvOptions, 8);
    } catch (Exception e) {
    }
  }

  // Caps the list height at count rows once the first row has been laid out
  private void limitListHeight(final RecyclerView recyclerView, final int count) {
    // Posting defers the work until after layout, when the first row has a height. For example,
    // with 10 items and 120 px rows the list becomes 960 px tall; with 8 or fewer items it keeps
    // its height. The cast below requires the list's parent to be a LinearLayout.
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > count) {
          View firstChild = recyclerView.getChildAt(0);
          if (firstChild != null) {
            int singleHeight = firstChild.getHeight();
            int realHeight = singleHeight * count;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = realHeight;
            recyclerView.setLayoutParams(layoutParams);
          }
        }
      }
    });
  }
}
