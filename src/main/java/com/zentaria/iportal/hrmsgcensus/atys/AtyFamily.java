/*
 * Screen where the user views and edits their family members and sends them back to the server. On
 * creation it posts a HrmEmp-GetFamilyInfo request, and only a successful reply builds the
 * RecyclerView. The adapter shows a header, one editable row per member and a footer with add and
 * submit controls. Row edits, relationship picks, deletions and additions all write into the one
 * loaded hrmEmpGetFamilyInfo list, and submitting serialises that list with getValue into a
 * HrmEmp-SubmitData request. The relationship picker is a separate screen started for a result,
 * with positionFlag marking the chosen row.
 */
package com.zentaria.iportal.hrmsgcensus.atys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyHRMSelect;
import com.zentaria.iportal.bean.HrmEmpGetFamilyInfo;
import com.zentaria.iportal.bean.HrmEmpSubmitData;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class AtyFamily extends AtyBase {
    private TextView title;

    private RecyclerView rl_family;

    /**
     * The single copy of the loaded family data. The adapter reads its rows from this list, and
     * the watchers, the picker result, delete and add all change it in place, so getValue sends
     * the list as it was edited on screen.
     */
    private HrmEmpGetFamilyInfo hrmEmpGetFamilyInfo;

    private HrmEmpSubmitData hrmEmpSubmitData;

    /**
     * Read once in initView and shown in the header row; empNo also builds the header image path.
     */
    private String empNo;

    private String empName;

    private String userType;

    /**
     * Non-null only while a progress dialog is on screen; showDialog and hideDialog keep it that
     * way, so at most one dialog exists at a time.
     */
    private ProgressDialog pDialog;

    private FamilyAdapter adapter;

    //用户确认的位置
    private int positionFlag = 0;

    /**
     * Request code for the relationship picker, matched in onActivityResult.
     */
    public static final int HRM_SELECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_family);

        app = App.getInstance();
        app.addActivity(this);
        // initView runs before createData so that rl_family and the user fields are set before the
        // reply can reach setDataToView.
        initView();
        createData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("家庭成员");

        rl_family = (RecyclerView) findViewById(R.id.rl_family);

        userType = AppPrefs.userType(this);
        empNo = App.getInstance().getUserId();
        empName=App.getInstance().getUserName();

        // Only the back button uses the activity's onClick; every row control gets its own
        // listener in the adapter.
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void createData() {
        showDialog();
        // The request carries the user's number and the server function name, and the reply
        // carries the family list.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", "HrmEmp-GetFamilyInfo");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        // The reply's result field is parsed into the family info; if that gives
                        // null, the generic server error toast is shown instead.
                        hrmEmpGetFamilyInfo = JSON.parseObject(AppUtil.getResultField(response), HrmEmpGetFamilyInfo.class);
                        if (hrmEmpGetFamilyInfo != null) {
                            // Only isOK "1" builds the list. Any other value shows the server's
                            // message, and the + "" turns a null message into the text "null".
                            if ("1".equals(hrmEmpGetFamilyInfo.getIsOK())) {
                                setDataToView();
                            } else {
                                ToastUtils.showToast(mContext, hrmEmpGetFamilyInfo.getMsg() + "");
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failures and error codes both just close the dialog and show the generic
                        // error. The list is never built, so the screen stays empty with no add or
                        // submit controls.
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }

    /**
     * Called only after data exists, because the adapter's getItemCount reads
     * hrmEmpGetFamilyInfo's list directly.
     */
    private void setDataToView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_family.setLayoutManager(layoutManager);

        adapter = new FamilyAdapter();
        rl_family.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case HRM_SELECT:
                // Only result code 15 is acted on; any other code leaves the member unchanged.
                switch (resultCode) {
                    case 15:
                        // positionFlag is the adapter position saved when the relationship row was
                        // tapped, and subtracting the one header row gives the list index.
                        // Example: tapping the first member sets positionFlag to 1, so list item 0
                        // gets the picked text and value, and adapter row 1 is redrawn.
                        HrmSelectItemBean memberShipBean = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmEmpGetFamilyInfo.getList().get(positionFlag - 1).setMemberShip(memberShipBean.getText());
                        hrmEmpGetFamilyInfo.getList().get(positionFlag - 1).setMemberShipId(memberShipBean.getValue());
                        adapter.notifyItemChanged(positionFlag);
                        break;

                }
                break;
            default:
                break;
        }
    }

    /**
     * Serialises the members as JSON-like objects joined by ";", with no separator after the last
     * one. Two members give "{...};{...}". A null or empty list gives "". Field values are
     * concatenated as text, with quotes, backslashes and ";" in the name and phone escaped, so a
     * null field is written as the text "null".
     */
    private String getValue() {
        String value = "";
        if (hrmEmpGetFamilyInfo != null && hrmEmpGetFamilyInfo.getList() != null && hrmEmpGetFamilyInfo.getList().size() != 0) {
            for (int i = 0; i < hrmEmpGetFamilyInfo.getList().size(); i++) {
                if (i == (hrmEmpGetFamilyInfo.getList().size() - 1)) {
                    // Example: a member with id 5, memberShipId 2, name Li and phone 123 appends
                    // {"id":"5","memberShipId":"2","memberName":"Li","contactTel":"123"}.
                    value += "{\"id\":\"" + hrmEmpGetFamilyInfo.getList().get(i).getId() + "\"" +
                            ",\"memberShipId\":\"" + hrmEmpGetFamilyInfo.getList().get(i).getMemberShipId() + "\"" +
                            ",\"memberName\":\"" + escapeValue(hrmEmpGetFamilyInfo.getList().get(i).getMemberName()) + "\"" +
                            ",\"contactTel\":\"" + escapeValue(hrmEmpGetFamilyInfo.getList().get(i).getContactTel()) + "\"" +
                            "}";
                } else {
                    value += "{\"id\":\"" + hrmEmpGetFamilyInfo.getList().get(i).getId() + "\"" +
                            ",\"memberShipId\":\"" + hrmEmpGetFamilyInfo.getList().get(i).getMemberShipId() + "\"" +
                            ",\"memberName\":\"" + escapeValue(hrmEmpGetFamilyInfo.getList().get(i).getMemberName()) + "\"" +
                            ",\"contactTel\":\"" + escapeValue(hrmEmpGetFamilyInfo.getList().get(i).getContactTel()) + "\"" +
                            "};";
                }
            }
        }
        return value;
    }

    private static String escapeValue(Object v) {
        String s = JSON.toJSONString(String.valueOf(v));
        return s.substring(1, s.length() - 1).replace(";", "\\u003b");
    }

    /**
     * Sends the whole current list as one Data string, so additions, edits and deletions travel
     * together. On isOK "1" the screen closes; otherwise it stays open with the edits kept, so the
     * user can submit again.
     */
    private void subMitData() {
        showDialog();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        // getValue runs at tap time, so it captures the latest text the watchers have written into
        // the list.
        params.put("Data", getValue());
        params.put("DataType", "family");
        params.put("Func", "HrmEmp-SubmitData");

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        hrmEmpSubmitData = JSON.parseObject(AppUtil.getResultField(response), HrmEmpSubmitData.class);
                        if (hrmEmpSubmitData != null) {
                            if ("1".equals(hrmEmpSubmitData.getIsOK())) {
                                ToastUtils.showToast(mContext, "提交成功");
                                finish();
                            } else {
                                ToastUtils.showToast(mContext, hrmEmpSubmitData.getMsg() + "");
                            }
                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }

    /**
     * Lays out one header row, one row per member and one footer row, and member row p maps to
     * list index p - headerCount. Example: 2 members give 4 rows, where 0 is the header, 1 and 2
     * are members and 3 is the footer.
     */
    class FamilyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_MEMBER = 1;
        private static final int TYPE_FOOTER = 2;

        /**
         * Both counts stay at 1; the delete handler's position - 1 matches the list index only
         * while headerCount is 1.
         */
        private int headerCount = 1;
        private int footerCount = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for an unknown view type; getItemViewType yields only the three types
            // handled here.
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_header, parent, false);
                holder = new HeaderHolder(view);
            } else if (viewType == TYPE_MEMBER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_people_info, parent, false);
                holder = new MemberHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrm_emp_footer, parent, false);
                holder = new FooterHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).headerTitle.setText("家庭成员");
                ((HeaderHolder) holder).nameText.setText(empName != null ? empName : "");
                ((HeaderHolder) holder).empNoText.setText(empNo != null ? empNo : "");

                String url = new ResultParser().downloadFactoryImagePath(empNo);
                // Glide.with on the activity ties the image load to this screen's lifecycle.
                Glide.with(AtyFamily.this).load(url).into(((HeaderHolder) holder).headImage);

            } else if (holder instanceof MemberHolder) {
                ((MemberHolder) holder).memberShipText.setText(hrmEmpGetFamilyInfo.getList().get(position - headerCount).getMemberShip() + "");
                ((MemberHolder) holder).indexText.setText("成员" + position);

                // The member label uses the adapter position, which with one header is the 1-based
                // member number. The last member row shows the short bottom line and hides the
                // full one, and every other row does the reverse; both states are set explicitly
                // because holders are recycled.
                if ((position - headerCount) == (hrmEmpGetFamilyInfo.getList().size() - 1)) {
                    ((MemberHolder) holder).bottomLine.setVisibility(View.GONE);
                    ((MemberHolder) holder).littleBottomLine.setVisibility(View.VISIBLE);
                } else {
                    ((MemberHolder) holder).bottomLine.setVisibility(View.VISIBLE);
                    ((MemberHolder) holder).littleBottomLine.setVisibility(View.GONE);
                }
                // A recycled holder still carries the watcher from its previous position in the
                // tag. Removing it before setText keeps the new row's text from being written into
                // the old member, and stops watchers piling up on the field.
                if (((MemberHolder) holder).memberNameEdit.getTag() instanceof TextWatcher) {
                    ((MemberHolder) holder).memberNameEdit.removeTextChangedListener(((TextWatcher) ((MemberHolder) holder).memberNameEdit.getTag()));
                }
                ((MemberHolder) holder).memberNameEdit.setText(hrmEmpGetFamilyInfo.getList().get(position - headerCount).getMemberName() + "");
                // The watcher captures this bind's position, so edits go to list index position -
                // headerCount. It stores the trimmed text, or "" when the field is emptied.
                TextWatcher mTextWatcher1 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetFamilyInfo.getList().get(position - headerCount).setMemberName(s.toString().trim());
                        } else {
                            hrmEmpGetFamilyInfo.getList().get(position - headerCount).setMemberName("");
                        }
                    }
                };
                ((MemberHolder) holder).memberNameEdit.addTextChangedListener(mTextWatcher1);
                ((MemberHolder) holder).memberNameEdit.setTag(mTextWatcher1);

                // Same detach, fill and reattach sequence as the name field, applied to the phone
                // number.
                if (((MemberHolder) holder).contactTelEdit.getTag() instanceof TextWatcher) {
                    ((MemberHolder) holder).contactTelEdit.removeTextChangedListener(((TextWatcher) ((MemberHolder) holder).contactTelEdit.getTag()));
                }
                ((MemberHolder) holder).contactTelEdit.setText(hrmEmpGetFamilyInfo.getList().get(position - headerCount).getContactTel() + "");
                TextWatcher mTextWatcher2 = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)) {
                            hrmEmpGetFamilyInfo.getList().get(position - headerCount).setContactTel(s.toString().trim());
                        } else {
                            hrmEmpGetFamilyInfo.getList().get(position - headerCount).setContactTel("");
                        }
                    }
                };
                ((MemberHolder) holder).contactTelEdit.addTextChangedListener(mTextWatcher2);
                ((MemberHolder) holder).contactTelEdit.setTag(mTextWatcher2);

                ((MemberHolder) holder).memberShipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the asking row's adapter position so onActivityResult knows which
                        // member gets the picked relationship.
                        positionFlag = position;
                        Intent intent = new Intent(AtyFamily.this, AtyHRMSelect.class);
                        intent.putExtra("TYPEID", "13");
                        // The member's current relationship id is passed to the picker under
                        // "Value".
                        intent.putExtra("Value", hrmEmpGetFamilyInfo.getList().get(position - headerCount).getMemberShipId());
                        intent.putExtra("TITLE", "与本人关系");
                        startActivityForResult(intent, HRM_SELECT);
                    }
                });

                ((MemberHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AtyFamily.this);
                        dialog.setTitle("提示");
                        dialog.setMessage("确认要删除吗？");
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position - 1 is the list index because of the single header row.
                                // notifyDataSetChanged then rebinds every row, so the listeners
                                // capture the shifted positions and the member labels renumber.
                                hrmEmpGetFamilyInfo.getList().remove(position - 1);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();
                    }
                });
            } else if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).addTypeText.setText("添加家庭成员");

                ((FooterHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Appends a blank member; the full redraw shows it as the last member row,
                        // just above the footer.
                        hrmEmpGetFamilyInfo.getList().add(new HrmEmpGetFamilyInfo.ListBean());
                        adapter.notifyDataSetChanged();
                    }
                });
                ((FooterHolder) holder).goButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subMitData();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions below headerCount are the header. The last position is the footer when
            // footerCount is non-zero, and every position between them is a member.
            if (headerCount != 0 && headerCount > position) {
                return TYPE_HEADER;
            } else if (footerCount != 0 && position >= (getItemCount() - 1)) {
                return TYPE_FOOTER;
            } else {
                return TYPE_MEMBER;
            }
        }

        @Override
        public int getItemCount() {
            // Members plus header and footer. Because this reads the list directly, the adapter is
            // created only after a successful load.
            return hrmEmpGetFamilyInfo.getList().size() + headerCount + footerCount;
        }

        /**
         * Views of one member row; tapping image opens the delete confirmation, and
         * memberShipLayout opens the relationship picker.
         */
        class MemberHolder extends RecyclerView.ViewHolder {
            private ImageView image;
            private TextView indexText;
            private View littleBottomLine;
            private View bottomLine;
            private LinearLayout memberShipLayout;
            private EditText memberNameEdit;
            private TextView memberShipText;
            private EditText contactTelEdit;

            public MemberHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.img_01);
                indexText = (TextView) itemView.findViewById(R.id.tv_01);
                littleBottomLine = itemView.findViewById(R.id.view_line_little_bottom);
                bottomLine = itemView.findViewById(R.id.view_line_bottom);
                memberShipLayout = (LinearLayout) itemView.findViewById(R.id.ll_member_ship);
                memberNameEdit = (EditText) itemView.findViewById(R.id.et_member_name);
                memberShipText = (TextView) itemView.findViewById(R.id.tv_member_ship);
                contactTelEdit = (EditText) itemView.findViewById(R.id.et_contact_tel);
            }
        }

        class FooterHolder extends RecyclerView.ViewHolder {
            private Button goButton;
            private LinearLayout addLayout;
            private TextView addTypeText;

            public FooterHolder(View itemView) {
                super(itemView);
                goButton = (Button) itemView.findViewById(R.id.btn_go);
                addLayout = (LinearLayout) itemView.findViewById(R.id.ly_add);
                addTypeText = (TextView) itemView.findViewById(R.id.tv_add_type);

            }
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView headerTitle;
            private TextView nameText;
            private TextView empNoText;
            private ImageView headImage;

            public HeaderHolder(View itemView) {
                super(itemView);
                headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                empNoText = (TextView) itemView.findViewById(R.id.tv_emp_no);
                headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            }
        }
    }

    private void showDialog() {
        // Creates a dialog only when none exists, so overlapping requests don't stack dialogs. The
        // dismiss listener clears the field however the dialog closes, which lets the next call
        // create a new one.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // Does nothing when no dialog is showing, so both success and failure paths can call it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
