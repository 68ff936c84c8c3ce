/*
 * Collects the recipient's phone and name, a send date and the sender's name, then stores them on
 * the send activity and opens SendThemeDelegate. The phone can be typed or filled from a picked
 * contact: onTong checks READ_CONTACTS and either launches the picker or requests the permission
 * with code 55, and onRequestPermissionsResult launches the same picker once it is granted.
 * onActivityResult reads the contact's numbers, keeps only the digits and trims them to 11. The
 * date field takes no typing after initView and is filled by a picker, and onClickNext runs only
 * when validateInput finds all four fields filled.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SendToDelegate extends BaseDelegate {


    /**
     * Matched in onActivityResult; it is separate from the permission request code 55 used by
     * askPermissions.
     */
    public static final int PICK_CONTACT_REQUEST = 0;

    @BindView(R.id.et_send_to_tel)
    EditText et_send_to_tel = null;

    @BindView(R.id.et_send_to_name)
    EditText et_send_to_name = null;

    @BindView(R.id.et_send_time)
    EditText et_send_time = null;

    @BindView(R.id.et_send_name)
    EditText et_send_name = null;

    @BindView(R.id.img_tong_xun_lu)
    ImageView img_tong_xun_lu = null;

    @OnClick(R.id.img_tong_xun_lu)
    void onTong() {
        if (hasPermissions(Manifest.permission.READ_CONTACTS)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT_REQUEST);
        } else {
            // The picker is not opened here; onRequestPermissionsResult opens it if the user
            // grants the permission.
            askPermissions(55, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true when all are granted or
     * none are passed.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void askPermissions(int requestCode, String... permissions) {
        // The request is asynchronous, so the toast shows at once whatever the user later answers.
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        ToastUtils.show(getContext(), "如果拒绝授权,会导致应用无法正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 55:
                // Only the first result is checked because a single permission is requested; an
                // empty array, as on an interrupted request, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, PICK_CONTACT_REQUEST);
                } else {
                    ToastUtils.show(getContext(),"您拒绝授权,会导致应用无法正常使用，可以在系统设置中重新开启权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick changes nothing and goes straight to
        // super.
        switch (resultCode) {
            case Activity.RESULT_OK:
                Uri contactData;
                String number=null;
                switch (requestCode) {
                    case PICK_CONTACT_REQUEST:
                        if (data!=null){
                            contactData = data.getData();
                            if (contactData!=null){
                                // The picker returns one contact URI, so only the first row is
                                // read.
                                Cursor cursor = getContext().getContentResolver().query(contactData, null, null, null, null);
                                if (cursor.moveToFirst()) {
                                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                    // HAS_PHONE_NUMBER is compared with "1", and only then are the
                                    // contact's phone rows queried.
                                    String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                    if (Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true" : "false")) {
                                        // Phone rows are selected by contact id through a bound
                                        // argument rather than string concatenation.
                                        Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                                        // the last number of the contact wins
                                        while (phones.moveToNext()) {
                                            number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        }
                                        phones.close();
                                    }
                                }
                                cursor.close();
                                // Example: "+12 345-678-9012" keeps the digits "123456789012" (12
                                // digits), which become "23456789012" below.
                                if (number!=null&&number.length()>0){
                                    String substring ="";


                                    for (int i = 0;i < number.length();i++){
                                        boolean digit = Character.isDigit(number.charAt(i));
                                        if (digit){
                                            substring+=number.charAt(i);
                                        }
                                    }

                                    // keep only the last 11 digits
                                    if (substring.length()<11){
                                        et_send_to_tel.setText(substring);
                                    }else if (substring.length()>11){
                                        // Dropping leading digits removes a country prefix, so
                                        // only the last 11 digits stay.
                                        et_send_to_tel.setText(substring.substring(substring.length()-11));
                                    }else{
                                        et_send_to_tel.setText(substring);
                                    }

                                }

                            }else{
                                return;
                            }
                        }else{
                            return;
                        }
                        break;
                }

                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.et_send_time)
    void onSelectTime() {
        // Tapping the date field opens a picker, so the soft keyboard is hidden first.
        InputMethodManager imm = (InputMethodManager) getSendActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_send_time.getWindowToken(), 0);
        // The picker opens on today, and the range starts from now, so past days cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(2118, 11, 31);
        // The type flags show year, month and day only; the hour, minute and second columns are
        // hidden.
        TimePickerView pickerView = new TimePickerBuilder(getSendActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // The chosen day is written in the yyyy年MM月dd日 pattern that onClickNext strips
                // back to plain digits.
                et_send_time.setText(DateUtils.formatDate(date,"yyyy年MM月dd日"));
                et_send_name.setFocusable(true);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(Calendar.getInstance(), endDate)
                .build();
        pickerView.setDate(selectedDate);
        pickerView.show();
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        if (validateInput()) {
            // Removing the three suffix characters turns the shown date into yyyyMMdd digits.
            String sendTime = this.et_send_time.getText().toString().replace("年", "").replace("月", "").replace("日", "");
            HashMap<String, String> paramsData = new HashMap<String, String>();
            // Each key is the enum constant's name, for example "SendToTel" for the phone.
            paramsData.put(SendToData.SendToName.name(), this.et_send_to_name.getText().toString());
            paramsData.put(SendToData.SendToTel.name(), this.et_send_to_tel.getText().toString());
            paramsData.put(SendToData.SendTiem.name(), sendTime);
            paramsData.put(SendToData.SendName.name(), this.et_send_name.getText().toString());

            // The data is stored on the activity before the theme step is started.
            getSendActivity().setSendData(paramsData);
            startDelegate(new SendThemeDelegate());
        }
    }

    @Override
    public Object getLayout() {
        return R.layout.send_to_delegate;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // Without a key listener the field takes no typed text, so only the picker's callback
        // fills it.
        this.et_send_time.setKeyListener(null);
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // The fields are checked in screen order and only the first empty one is reported; the
        // method returns true only when none is empty.
        if (this.et_send_to_tel.getText().toString().isEmpty()) {
            ToastUtils.show(getSendActivity(), "请输入Ta的手机号");
        } else if (this.et_send_to_name.getText().toString().isEmpty()) {
            ToastUtils.show(getSendActivity(), "请输入您对Ta的称呼");
        } else if (this.et_send_time.getText().toString().isEmpty()) {
            ToastUtils.show(getSendActivity(), "请选择时间");
        } else if (this.et_send_name.getText().toString().isEmpty()) {
            ToastUtils.show(getSendActivity(), "请输入您的名称");
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onDelegateResume() {
        super.onDelegateResume();
        // The activity is asked to refresh each time this delegate resumes.
        getSendActivity().refresh();
    }
}
