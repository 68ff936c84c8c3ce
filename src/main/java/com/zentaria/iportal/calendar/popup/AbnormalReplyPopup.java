/*
 * Shows a popup form for filing an attendance-exception request for the logged-in employee and
 * sends it to the server. bind must run first: it inflates the views, then starts two asynchronous
 * loads, one filling the header for the work date and one supplying the card-type and reason lists
 * with their first entries preselected. Date, time and list pickers write straight into the form's
 * TextViews, and once date, time and card type are all filled a server check runs. Submitting
 * validates the form, then either posts at once or opens a password or face screen, whose callback
 * reaches this popup through static listener fields and then posts the form.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.SimpleTextAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.OutForWorkApplyHwt;
import com.zentaria.iportal.bean.SwipingItem;
import com.zentaria.iportal.bean.SwipingResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;
import java.util.List;

/**
 * One instance serves as the click handler, the dismiss listener, the face-check result listener
 * and the password-screen listener, so every callback lands on the same form state.
 */
public class AbnormalReplyPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,
        AtyCheckFaceLiving.FaceResultListener, SalaryPwdLoginActivity.CalendarListener {

    /**
     * Passed to startActivityForResult when opening the password screen; the verified password
     * comes back through onVerified rather than through a result handler in this class.
     */
    private static final int PWD_REQUEST_CODE = 1;
    private View contentView;
    private Activity activity;

    private ScrollView scrollView;
    private TextView scrollHintText;

    // header fields
    private ImageView closeImage;
    private TextView empNoText;
    private TextView nameText;
    private TextView deptText;
    private TextView workDateText;
    private TextView hwtCodeText;
    private TextView hwtDetailText;

    // labels
    private TextView tvEmpNoLabel, tvNameLabel, tvDeptLabel, tvHwtLabel;

    // form fields
    private TextView exceptionDateText;
    private TextView exceptionTimeText;
    private TextView reasonText;
    private EditText remarkEdit;
    private Button submitButton;
    private TextView cardTypeText;

    /**
     * Read once in the constructor; setupWindow uses it only to take one density unit off the
     * popup width.
     */
    private float displayDensity;
    private ResultParser formHelper = new ResultParser();

    private KeyUrl keyUrl;
    private String workDate;
    private AbnormalAttendanceInfo abnormalAttendance = null;
    private AbnormalWorkTypeInfo abnormalWorkType = null;

    private String pendingTime = "";

    /**
     * Server ids for the chosen card type and reason. They start empty, take the first list entry
     * when loadBaseInfo succeeds and change on each list pick. If the base info never arrives they
     * are sent as empty strings.
     */
    private String cardTypeId = "";
    private String reasonId = "";
    /**
     * Both stay null until loadBaseInfo succeeds, so onClick checks null and size before opening a
     * picker on them.
     */
    private List<SwipingItem> cardTypeItems;
    private List<SwipingItem> reasonItems;
    private List<SwipingItem> swipingItems;
    private SimpleTextAdapter<CardType> cardTypeAdapter;
    private SimpleTextAdapter<AbnormalReason> reasonAdapter;

    /**
     * Compared as a string against "0", "1", "-1", "2" and "3" in submit3; any other value passes
     * validation and then does nothing.
     */
    private String submitMode;
    private AbnormalDataSource listener;
    /**
     * Replaced with DateUtils.parseTime on every time pick; only its millis are read back to
     * format the time field.
     */
    private Calendar selectedTime = Calendar.getInstance();

    /**
     * Set by onClick just before a list picker opens and read later by onPicked, so one shared
     * callback can tell which list the picked item came from.
     */
    public int selectType = 0;
    /**
     * Final ints with constant initializers count as constant expressions, which is what lets
     * onPicked use them as case labels.
     */
    public  final int cardTypeRequestCode = 11;
    public final int reasonRequestCode = 12;

    /**
     * Credential pair sent with createForm. submit3 sets it for the direct mode, while onVerified
     * and onFaceResult set it for the password and face modes.
     */
    private String pwdType;
    private String password = "";

    /**
     * Stores the arguments and reads the display density but builds no views; bind must be called
     * before the popup is shown.
     */
    public AbnormalReplyPopup(Activity activity, KeyUrl url, String submitMode) {
        super(activity);
        this.activity = activity;
        this.keyUrl = url;
        this.submitMode = submitMode;
        displayDensity = activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * With a null source nothing happens: no views are inflated and the window keeps its default
	 * size and behavior.
	 */
	public void bind(AbnormalDataSource listener) {
        this.listener = listener;
		if (this.listener != null) {
            workDate = this.listener.getWorkDate();

            // The views must exist before the date texts are set or the loads start, because the
            // network callbacks write into these same views.
            initViews(activity);
            workDateText.setText(workDate);
            exceptionDateText.setText(workDate);
            // Both loads are asynchronous, so the header and the preselected card type and reason
            // fill in some time after bind returns.
            loadAbnormalInfo(workDate);
            loadBaseInfo();

			// Runs last because it attaches a touch listener to contentView, which initViews
			// creates.
			setupWindow();
		}
	}

    @SuppressLint("InflateParams")
	private void initViews(Activity activity) {
        // Inflated with no parent; setContentView below hands the view to the popup window.
        contentView = activity.getLayoutInflater().inflate(R.layout.aty_calendar_abnormal_popupwindow, null);
        closeImage = (ImageView) contentView.findViewById(R.id.img_popup_close);
        empNoText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_01);
        nameText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_02);
        deptText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_03);
        workDateText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_04);
        cardTypeText = (TextView) contentView.findViewById(R.id.sp_abnormal_reply_form_05);
        hwtCodeText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_06);
        hwtDetailText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_07);
        reasonText = (TextView) contentView.findViewById(R.id.sp_abnormal_reply_form_12);
        exceptionDateText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_13);
        exceptionTimeText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_14);
        remarkEdit = (EditText) contentView.findViewById(R.id.et_abnormal_reply_form_15);
        submitButton = (Button) contentView.findViewById(R.id.btn_submit);
        scrollHintText = (TextView) contentView.findViewById(R.id.tv_s);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView_abnormal);

        submitButton.setOnClickListener(this);
        workDateText.setOnClickListener(this);
        exceptionDateText.setOnClickListener(this);
        exceptionTimeText.setOnClickListener(this);
        cardTypeText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // Static fields, so whichever popup registered last receives password and face results;
        // showAtLocation registers again in case another instance took them over.
        SalaryPwdLoginActivity.calendarListener = this;
        AtyCheckFaceLiving.faceListener = this;

        // Listens for keyboard height changes so the remark box stays usable while typing.
        KeyboardHeightWatcher keyboardHeightWatcher = new KeyboardHeightWatcher(activity);
        keyboardHeightWatcher.setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Shows the hint, scrolls to the bottom where the remark field is, and gives that
                // field focus.
                scrollHintText.setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                remarkEdit.setFocusable(true);
                remarkEdit.setFocusableInTouchMode(true);
                remarkEdit.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int keyHeight) {
                // Only the hint is hidden; the scroll position stays where it is.
                scrollHintText.setVisibility(View.GONE);
            }
        });
		setContentView(contentView);
	}

    /**
     * Asks the server for the employee's exception-attendance header on the given day. Only the
     * first list entry is used, and an IsOk of "0" shows the server message.
     */
    private void loadAbnormalInfo(String workDate) {
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(activity))
                .params("WorkDate", workDate)
                .params("Func", "WorkFlow-GetFrmExceptionAttendInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // The response is passed through AppUtil.getResultField before JSON
                            // parsing into the typed result.
                            OutForWorkApplyHwt result = JSON.parseObject(AppUtil.getResultField(response), OutForWorkApplyHwt.class);
                            if (result.getIsOk().equals("1")) {
                                if (result.getList().size() > 0) {
                                    empNoText.setText(result.getList().get(0).getEmpNo());
                                    // The name comes from stored preferences, not from the
                                    // response, while employee number, department and the two hwt
                                    // fields come from the first entry.
                                    nameText.setText(AppPrefs.userName(activity));
                                    deptText.setText(result.getList().get(0).getDeptName());
                                    hwtCodeText.setText(result.getList().get(0).getHwtCode());
                                    hwtDetailText.setText(result.getList().get(0).getHwtDetail());
                                }
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(activity,result.getMsg());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .build().execute();
    }

    /**
     * Fetches both choice lists in one call: list feeds the card types and list2 feeds the
     * reasons.
     */
    private void loadBaseInfo() {
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(activity))
                .params("Func", "WorkFlow-GetFrmExceptionBaseInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            SwipingResult result = JSON.parseObject(AppUtil.getResultField(response), SwipingResult.class);
                            if (result.getIsOk().equals("1")) {
                                cardTypeItems = result.getList();
                                reasonItems = result.getList2();

                                // Preselects the first entry so that a submit without any picking
                                // still sends a valid id; an empty list leaves the id and the text
                                // unchanged.
                                if (cardTypeItems != null && cardTypeItems.size() > 0) {
                                    cardTypeId = cardTypeItems.get(0).getTypeId();
                                    cardTypeText.setText(cardTypeItems.get(0).getTypeName());
                                }

                                if (reasonItems != null && reasonItems.size() > 0) {
                                    reasonId = reasonItems.get(0).getTypeId();
                                    reasonText.setText(reasonItems.get(0).getTypeName());
                                }
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(activity,result.getMsg());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .build().execute();
    }

    /**
     * Sends the chosen date and time, joined by one space, plus the card-type id to the server for
     * a check. The callers start it only once date, time and card type are all non-empty.
     */
    private void checkException() {
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(activity))
                .params("ExceptionTime", (exceptionDateText.getText().toString() + " " + exceptionTimeText.getText().toString()))
                .params("ExceptionType", cardTypeId)
                .params("Func", "WorkFlow-CheckFrmExceptionInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // Together the two tests pass only when IsOk is "0"; a passing check
                            // gives no feedback.
                            if (!result.getIsOk().equals("1") && result.getIsOk().equals("0")) {
                                ToastUtils.show(activity,result.getMsg());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .build().execute();
    }

	/**
	 * The id is handed to TimeWheelDialog; the picked time always goes into exceptionTimeText.
	 */
	private void showTimePicker(int id) {
        TimeWheelDialog timeDialog = new TimeWheelDialog(activity,id);
		timeDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int hour, int minutes) {
                // Built without zero padding, for example hour 9 and minute 5 give "9:5". It is
                // then parsed and re-rendered with the "HH:mm" pattern before it is shown.
                String time = Integer.toString(hour)+":"+Integer.toString(minutes);
                selectedTime = DateUtils.parseTime(time);
                exceptionTimeText.setText(DateUtils.formatMillisWithPattern(selectedTime.getTimeInMillis(), "HH:mm"));
                // Runs the server check only when the date and card type are already filled,
                // matching the check in the other pickers.
                if(!TextUtils.isEmpty(exceptionDateText.getText().toString())) {
                    if(!TextUtils.isEmpty(cardTypeText.getText().toString())) {
                        checkException();
                    }
                }
			}
		});
        timeDialog.show();
	}

    /**
     * Used for the work-date field: the picked day is written as year-month-day without padding
     * and the header is reloaded for that day. The exception date field is left unchanged.
     */
    private void showDatePicker(TextView textView) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                String date = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
                textView.setText(date);
                loadAbnormalInfo(date);
            }
        });
        datePickerDialog.show();
    }

    /**
     * Used for the exception date: writes the date and runs the server check if the time and card
     * type are already set.
     */
    private void showDatePickerAndCheck(TextView textView) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
        datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                String date = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
                textView.setText(date);
                if(!TextUtils.isEmpty(exceptionTimeText.getText().toString())) {
                    if(!TextUtils.isEmpty(cardTypeText.getText().toString())) {
                        checkException();
                    }
                }
            }
        });
        datePickerDialog.show();
    }

    /**
     * Only the work date and the remark are checked here. Card type, reason and exception time are
     * sent as they stand.
     */
    private void submit3() {
        String workDate = workDateText.getText().toString().trim();
        String workReason = remarkEdit.getText().toString().trim();
        String exceptionTime = exceptionDateText.getText().toString().trim() + " " + exceptionTimeText.getText().toString().trim();
        if (TextUtils.isEmpty(workDate)) {
            ToastUtils.show(activity, "请选择工作日期");
        } else if (TextUtils.isEmpty(workReason)) {
            ToastUtils.show(activity, "请填写备注");
        } else {
            // Mode "0" posts at once with an empty password and PwdType "0".
            if(TextUtils.equals(submitMode,"0")) {
                password = "";
                pwdType = "0";
                createForm();
            } else if(TextUtils.equals(submitMode,"1") || TextUtils.equals(submitMode,"-1")) {
                //密码
                Intent intent=new Intent();
                // The "FLAG" extra is sent as the string the password screen receives;
                // verification ends in onVerified.
                intent.setClass(activity, SalaryPwdLoginActivity.class);
                intent.putExtra("FLAG", "AtyVacateSubmit");
                activity.startActivityForResult(intent, PWD_REQUEST_CODE);
            } else if(TextUtils.equals(submitMode,"2")) {
                Intent intent=new Intent();
                intent.putExtra("TYPEFACE", "F-WPXYC");
                intent.setClass(activity, AtyCheckFaceLiving.class);
                activity.startActivity(intent);
            }else if(TextUtils.equals(submitMode,"3")) {
                Intent intent=new Intent();
                intent.putExtra("TYPEFACE", "F-WPXYC");
                intent.setClass(activity, AtyCheckFaceLiving.class);
                intent.putExtra("NATIVEONLYFACE", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Posts the whole form, reading every value straight from the views at call time, together
     * with the credential pair prepared by the caller.
     */
    private void createForm() {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(activity))
                .params("PwdType", pwdType)
                .params("AccountPwd", password)
                .params("EmpNo", AppPrefs.userId(activity))
                .params("WorkDate", workDateText.getText().toString().trim())
                .params("PushCardTime", (exceptionDateText.getText().toString().trim() + " " + exceptionTimeText.getText().toString().trim()))
                .params("PushCardType", cardTypeId)
                .params("UnusualReason", reasonId)
                .params("OtherDesc", remarkEdit.getText().toString().trim())
                .params("Func", "WorkFlow-CreateFrmExceptionForm")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            // On success the form is cleared and the server message is shown as a
                            // success toast; the popup stays open.
                            if (result.getIsOk().equals("1")) {
                                clearForm();
                                ToastUtils.showSuccess(activity, result.getMsg());
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(activity,result.getMsg());
                            }
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.server_error));
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(activity , activity.getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(activity, activity.getString(R.string.server_error));
                    }
                })
                .build().execute();
    }

	/**
	 * Empties the dates, time, remark and hwt fields but keeps the card type, reason and employee
	 * header. A second submit therefore fails the work-date check until a date is picked again.
	 */
	private void clearForm() {
        workDateText.setText("");
        hwtCodeText.setText("");
        hwtDetailText.setText("");
        exceptionDateText.setText("");
        exceptionTimeText.setText("");
        remarkEdit.setText("");
	}

    /**
     * Supplies the popup's initial work date. Within this class only getWorkDate is called, once,
     * in bind.
     */
    public interface AbnormalDataSource {
        int getFormType();
		String getWorkDate();
		void onFormTypeChanged(int formType);
	}

	/**
	 * Sizes the popup, makes it focusable and dismissible from outside, and adds the transparent
	 * background, animation and dismiss listener.
	 */
	private void setupWindow() {
        // If the width lookup throws, the method returns at once, so the height, focus, touch
        // handler, background and dismiss listener are all left unset.
        try {
            // Width is the first index-list entry less one density unit, for example 1080 with
            // density 3.0 gives (int)1077.0 = 1077.
            setWidth((int) (App.getInstance().getIndexList().get(0) - 1 * displayDensity));
        } catch (Exception e) {
            return;
        }
        // Integer division comes first, so an entry of 1920 gives 1920 / 5 * 4 = 384 * 4 = 1536.
        setHeight(App.getInstance().getIndexList().get(1) / 5 * 4);
		setFocusable(true);
		setOutsideTouchable(true);
		contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted above the top of the ll_share view closes the popup, acting as a
				// tap-outside region inside the content view.
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
                        dismiss();
					}
				}
				// Returns true for every event on the content view, so touches are consumed there
				// whether or not they dismiss.
				return true;
			}
		});
		setAnimationStyle(R.style.take_photo_anim);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(this);
	}

	/**
	 * Dims the activity to 0.6 before the popup appears; onDismiss restores it.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		setWindowAlpha(0.6f);
		if (contentView != null) {
			// Registers again on each show so that results go to this instance, even if another
			// popup took over the static fields after initViews.
			SalaryPwdLoginActivity.calendarListener = this;
			AtyCheckFaceLiving.faceListener = this;
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Restores full brightness and clears each static listener only if it still points here, so a
	 * listener set by another popup is not wiped.
	 */
	@Override
	public void onDismiss() {
		setWindowAlpha(1f);
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

    /**
     * Changes the host activity's window, not the popup's. Exactly 1f removes the dim-behind flag
     * and every other value sets it.
     */
    public void setWindowAlpha(final float alpha) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The raw List cast lets one dialog show either item list; the picked item goes to onPicked,
     * which uses selectType to decide where it belongs.
     */
    private void showListPicker(Object data) {
        List item = (List) data;
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(activity, item);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                onPicked(item);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Items that are not SwipingItem are ignored. A card-type pick also runs the server check when
     * date and time are already set, while a reason pick only updates the reason.
     */
    private void onPicked(Object data) {
        switch (selectType) {
            case cardTypeRequestCode:
                // 刷卡類型
                if (data instanceof SwipingItem) {
                    SwipingItem selectedItem = (SwipingItem) data;
                    cardTypeText.setText(selectedItem.getTypeName());
                    cardTypeId = selectedItem.getTypeId();

                    if(!TextUtils.isEmpty(exceptionDateText.getText().toString())) {
                        if(!TextUtils.isEmpty(exceptionTimeText.getText().toString())) {
                            checkException();
                        }
                    }
                }
                break;

            case reasonRequestCode:
                // 异常原因
                if (data instanceof SwipingItem) {
                    SwipingItem selectedItem = (SwipingItem) data;
                    reasonText.setText(selectedItem.getTypeName());
                    reasonId = selectedItem.getTypeId();
                }
                break;
            default:
                break;
        }
    }

	@Override
	public void onClick(View v) {
        // Routes each tapped view to its action. The list fields do nothing until loadBaseInfo has
        // filled their items.
        switch (v.getId()) {
            case R.id.btn_submit:
                submit3();
                break;

            case R.id.img_popup_close:
                dismiss();
                break;

            case R.id.tv_abnormal_reply_form_04: // 工作日期
                showDatePicker(workDateText);
                break;

            case R.id.sp_abnormal_reply_form_05: // 刷卡类型
                if (cardTypeItems != null && cardTypeItems.size() > 0) {
                    selectType = cardTypeRequestCode;
                    showListPicker(cardTypeItems);
                }
                break;

            case R.id.tv_abnormal_reply_form_13:  // 刷卡时间日期
                showDatePickerAndCheck(exceptionDateText);
                break;

            case R.id.tv_abnormal_reply_form_14: // 刷卡时间时分
                showTimePicker(R.id.tv_abnormal_reply_form_14);
                break;

            case R.id.sp_abnormal_reply_form_12:
                if (reasonItems != null && reasonItems.size() > 0) {
                    selectType = reasonRequestCode;
                    showListPicker(reasonItems);
                }
                break;
            default:
                break;
        }
	}

    /**
     * The first argument becomes the password and the second the PwdType, and then the form is
     * posted at once.
     */
    @Override
    public void onFaceResult(String type, String typeface) {
        type.split(",");
        password = type;
        pwdType = typeface;
        createForm();
    }

    /**
     * Empty: nothing in the form changes when this callback fires.
     */
    @Override
    public void onDismissed() {

    }

    /**
     * Called after the password screen verifies; sends the entered password with PwdType "1".
     */
    @Override
    public void onVerified(String psw) {
        password = psw;
        pwdType = "1";
        createForm();
    }
}
