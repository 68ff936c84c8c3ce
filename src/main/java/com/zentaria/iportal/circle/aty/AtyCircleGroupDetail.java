/*
 * Shows a group's settings screen and sends changes to it over the IM connection. Each request is
 * a DBResult packet sent through IMHelper with a second code: 305 for detail, 304 for an icon or
 * alert change, 307 for leaving. onReceiveMessage maps the matching reply code to a handler
 * message, and the handler then calls showGroupDetail, updateResult or exitGroupResult. Detail is
 * requested again on every onResume, so coming back from the member, name or nickname screens
 * redraws the grid. A new icon goes through the picker, the cropper and a background upload, then
 * a 304 packet carrying the uploaded URL.
 */
package com.zentaria.iportal.circle.aty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.circle.bean.GroupDetail;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.circle.view.AvatarBitmapUtils;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.utils.FileUploader;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.SwitchButton2;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;

/**
 * Group settings screen. It registers itself as an IM listener in onCreate and unregisters in
 * onBackPressed and onDestroy. Requests go out as packets, and answers come back through onReceiveMessage, keyed
 * by action code.
 */
public class AtyCircleGroupDetail extends AtyBase implements MessageReceiver {
    /**
     * Extra keys; GROUP_SIZE carries the full member count as a decimal string.
     */
    public static final String GROUP_SIZE = "GROUP_SIZE";
    public static final String IS_ALTER = "IS_ALTER";
    /**
     * Result codes handed back through setResult in onBackPressed. EXIT_GROUP is used after
     * leaving the group or after a reply lists no members, and CLEAR_RECORD after local history is
     * deleted.
     */
    public static int EXIT_GROUP = 108;
    public static int CLEAR_RECORD = 109;
    /**
     * Handler message codes; the last three match reply actions 305, 304 and 307 in
     * onReceiveMessage.
     */
    private static final int UPDATE_IMG_SUCCESS = 1;
    private static final int ERROR = 0;
    private static final int SHOW_GROUP_DETAIL = 2;
    private static final int UPDATE_GROUP_DETAIL = 3;
    private static final int EXIT_GROUP_RESULT = 4;
    /**
     * Request code for the crop screen, checked in onActivityResult to start the upload.
     */
    private static int DURBAN_REQUEST_CODE = 200;
    /**
     * list holds every member from the last detail reply. listShow is a trimmed copy plus
     * "add"/"remove" placeholder rows, and it is the list the grid adapter draws.
     */
    private List<GroupDetail.GroupMem> list = new ArrayList<>();
    private List<GroupDetail.GroupMem> listShow = new ArrayList<>();
    private GroupMemAdapter groupMemAdapter = null;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.img_group_name_ed)
    ImageView imgGroupNameEd;
    @BindView(R.id.tv_group_name_ed)
    TextView tvGroupNameEd;
    @BindView(R.id.img_group_code)
    ImageView imgGroupCode;
    @BindView(R.id.ly_group_code)
    LinearLayout lyGroupCode;
    @BindView(R.id.tv_my_nick)
    TextView tvMyNick;
    @BindView(R.id.img_my_nick)
    ImageView imgMyNick;
    @BindView(R.id.ly_no_talk)
    LinearLayout lyNoTalk;
    @BindView(R.id.switch_disturb)
    SwitchButton2 switchDisturb;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.gv_member)
    MyGridView gvMember;
    @BindView(R.id.tv_all_mem)
    TextView tvAllMem;
    /**
     * These are filled by showView from a detail reply, so they stay null until the first 305
     * reply has been handled.
     */
    private String groupId;
    private String groupType;
    private String hostId; // 群主id
    private String isAlter;
    private String defaultGroupName; // 默认群名称
    private String groupIcon;
    /**
     * URL returned by the upload; it is sent in the 304 packet and loaded into the header once
     * that reply succeeds.
     */
    private String iconUrl;
    /**
     * Returned to the caller by onBackPressed. It starts at 0 and the last assignment wins:
     * clearing history and then tapping add returns 16.
     */
    private int resultCode = 0;

    /**
     * The handler is created with the activity, so every case runs on that thread even when
     * sendMessage comes from the upload runnable or the IM callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    ToastUtils.show(AtyCircleGroupDetail.this, (String) msg.obj);
                    break;
                case UPDATE_IMG_SUCCESS:
                    // The upload success message carries the CommonResult in its bundle, and its
                    // Pro1 holds the image URL set in upLoadImage.
                    CommonResult commonResult = (CommonResult) msg.getData().getSerializable("RESULT");
                    iconUrl = commonResult.getPro1();
                    update();
                    break;
                case SHOW_GROUP_DETAIL:
                    showGroupDetail((String) msg.obj);
                    break;
                case UPDATE_GROUP_DETAIL:
                    updateResult((String) msg.obj);
                    break;
                case EXIT_GROUP_RESULT:
                    exitGroupResult((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_circle_group_detail);
        ButterKnife.bind(this);
        title.setText("群设置");
        // A missing extra becomes an empty string, so the packets never carry a null group id.
        groupId = getIntent().getStringExtra("GROUP_ID") == null ? "" : getIntent().getStringExtra("GROUP_ID");
        // Registered so replies reach onReceiveMessage; it is removed again in onBackPressed and
        // onDestroy.
        ClientIoHandler.defaultListeners.add(this);
        // Each change of the switch sends the new alert flag at once in a 304 packet.
        switchDisturb.setOnCheckedChangeListener(new SwitchButton2.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton2 switchButton, boolean isChecked) {
                updateAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the screen after returning from the
        // member, name or nickname screens.
        loadGroupDetail();
    }

    /**
     * The answer is not returned here; it arrives as action 305 through onReceiveMessage and the
     * handler into showGroupDetail.
     */
    private void loadGroupDetail() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        IMHelper.sendPacket(dbResult, (short) 300, (short) 305); // 获取群详情
    }

    private void showGroupDetail(String json) {
        GroupDetail groupDetail = JSONObject.parseObject(json, GroupDetail.class);
        // IsOk "1" with an empty member list means this user is no longer in the group, so
        // EXIT_GROUP is set and the screen closes. IsOk values other than "1" and "0" do nothing.
        if (groupDetail.getIsOk().equals("1")) {
            if (groupDetail.getList().size() == 0) {
                resultCode = EXIT_GROUP;
                onBackPressed();
            } else {
                showView(groupDetail);
            }
        } else if (groupDetail.getIsOk().equals("0")) {
            ToastUtils.show(this, groupDetail.getMsg());
        }
    }

    /**
     * Stores the reply's fields, then lays out the screen by groupType. For "0" it shows the exit
     * button, the URL icon and the editable name, code and nickname rows. For "1" it hides those,
     * and shows the code and no-talk rows only to the host.
     */
    private void showView(GroupDetail groupDetail) {
        groupType = groupDetail.getGroupType();
        hostId = groupDetail.getHostId();
        isAlter = groupDetail.getIsAlter();
        defaultGroupName = groupDetail.getGroupName();

        // Both lists are rebuilt from scratch on every reply, so repeated onResume loads do not
        // duplicate rows.
        list.clear();
        listShow.clear();
        list.addAll(groupDetail.getList());
        groupIcon = groupDetail.getImageUrl();

        if (groupType.equals("0")) {
            btnExit.setVisibility(View.VISIBLE);
            Glide.with(this).load(groupIcon).into(imgHead);
        } else {
            btnExit.setVisibility(View.GONE);
            imgHead.setImageBitmap(AvatarBitmapUtils.createAvatarBitmap(this, groupDetail.getIconName(), groupDetail.getFontColor(), groupDetail.getBackColor()));
        }
        tvGroupName.setText(groupDetail.getGroupName());
        // isAlter "1" means a name was set; otherwise a placeholder shows, and onEditGroupName
        // passes an empty string instead.
        tvGroupNameEd.setText(isAlter.equals("1") ? groupDetail.getGroupName() : "未命名");
        tvMyNick.setText(groupDetail.getUserNick());
        lyNoTalk.setVisibility(View.GONE);
        lyNoTalk.setClickable(false);
        switchDisturb.setChecked(groupDetail.getIsAlert().equals("1"));

        if (groupType.equals("0")) {
            imgGroupNameEd.setVisibility(View.VISIBLE);
            tvGroupNameEd.setClickable(true);

            imgGroupCode.setVisibility(View.VISIBLE);
            lyGroupCode.setClickable(true);

            imgMyNick.setVisibility(View.VISIBLE);
            tvMyNick.setClickable(true);

            // The grid shows up to ten cells. With 12 members in a type "0" group, the host sees
            // the first 8 plus add and remove cells and a member sees 9 plus add, with the
            // all-members link in both cases. A type "1" group shows 10 members and no extra
            // cells. With 5 members the host sees 5 plus 2 cells and no link.
            if (hostId.equals(AppPrefs.uid(this))) { // 群主 [+] [-]
                if (list.size() > 8) {
                    listShow.addAll(list.subList(0, 8));
                    tvAllMem.setVisibility(View.VISIBLE);
                } else {
                    tvAllMem.setVisibility(View.GONE);
                    listShow.addAll(list);
                }
                GroupDetail.GroupMem groupMem = new GroupDetail.GroupMem();
                // Placeholder rows are recognised only by the ImageUrl values "add" and "remove",
                // in bind and in onItemClick.
                groupMem.setImageUrl("add");
                groupMem.setUserNick("");
                listShow.add(groupMem);
                GroupDetail.GroupMem groupMem2 = new GroupDetail.GroupMem();
                groupMem2.setImageUrl("remove");
                groupMem2.setUserNick("");
                listShow.add(groupMem2);
            } else { // 群员 [+]
                if (list.size() > 9) {
                    listShow.addAll(list.subList(0, 9));
                    tvAllMem.setVisibility(View.VISIBLE);
                } else {
                    tvAllMem.setVisibility(View.GONE);
                    listShow.addAll(list);
                }
                GroupDetail.GroupMem groupMem = new GroupDetail.GroupMem();
                groupMem.setImageUrl("add");
                groupMem.setUserNick("");
                listShow.add(groupMem);
            }
        } else if (groupType.equals("1")) {
            imgGroupNameEd.setVisibility(View.GONE);
            tvGroupNameEd.setClickable(false);

            imgGroupCode.setVisibility(View.GONE);
            lyGroupCode.setClickable(false);

            imgMyNick.setVisibility(View.GONE);
            tvMyNick.setClickable(false);

            // The host of a type "1" group gets the code row back and also the no-talk row.
            if (hostId.equals(AppPrefs.uid(this))) {
                imgGroupCode.setVisibility(View.VISIBLE);
                lyGroupCode.setClickable(true);

                lyNoTalk.setVisibility(View.VISIBLE);
                lyNoTalk.setClickable(true);
            }
            if (list.size() > 10) {
                listShow.addAll(list.subList(0, 10));
                tvAllMem.setVisibility(View.VISIBLE);
            } else {
                tvAllMem.setVisibility(View.GONE);
                listShow.addAll(list);
            }
        }

        // The adapter reads listShow directly, so after the first reply a notify is enough.
        if (groupMemAdapter == null) {
            groupMemAdapter = new GroupMemAdapter();
            gvMember.setAdapter(groupMemAdapter);
        } else {
            groupMemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on executorService. Its outcome reaches the main thread only through the handler, with
     * UPDATE_IMG_SUCCESS or ERROR.
     */
    protected void upLoadImage(final String path) {
        Runnable runnable = new Runnable() {
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", AppPrefs.uid(AtyCircleGroupDetail.this));
                map.put("type", "Android");
                String json = FileUploader.uploadFile(new UrlConfig().uploadUrl, new File(path), map);
                // A null from uploadFile posts a fixed error text. Otherwise the IsOK and IMG
                // fields of the "UploadImgResult" object fill the result.
                if (json != null) {
                    CommonResult commonResult = new CommonResult();
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(json).getJSONObject("UploadImgResult");
                        commonResult.setIsOk(jsonObject.getString("IsOK"));
                        commonResult.setPro1(jsonObject.getString("IMG"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success the handler stores Pro1 in iconUrl and calls update to send it.
                    if ("1".equals(commonResult.getIsOk())) {
                        Message msg = new Message();
                        msg.what = UPDATE_IMG_SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("RESULT", commonResult);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else if ("0".equals(commonResult.getIsOk())) {
                        Message msg = new Message();
                        msg.what = ERROR;
                        msg.obj = commonResult.getMsg();
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = ERROR;
                    msg.obj = "上传失败";
                    handler.sendMessage(msg);
                }

            }
        };
        executorService.execute(runnable);
    }

    /**
     * Sends the uploaded URL as the new group image. The reply comes back as action 304 and is
     * handled in updateResult.
     */
    private void update() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        dbResult.setGroupImage(iconUrl);
        IMHelper.sendPacket(dbResult, (short) 300, (short) 304); // 修改群头像
    }

    /**
     * This also receives the 304 reply to updateAlert, since both packets use the same code. On
     * success it reloads the header only if an upload has set iconUrl.
     */
    private void updateResult(String json) {
        CommonResult commonResult = JSON.parseObject(json, CommonResult.class);
        if (commonResult.getIsOk().equals("1")) {
            if (iconUrl != null) {
                Glide.with(this).load(iconUrl).into(imgHead);
            }
        } else if (commonResult.getIsOk().equals("0")) {
            ToastUtils.show(this, commonResult.getMsg());
        }
    }

    private void updateAlert() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        // "1" when the switch is on, "0" when off.
        dbResult.setIsAlert(switchDisturb.isChecked() ? "1" : "0");
        IMHelper.sendPacket(dbResult, (short) 300, (short) 304); // 修改消息提醒
    }

    private void exitGroup() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(this));
        dbResult.setGroupId(groupId);
        // The answer arrives as action 307 and is handled by exitGroupResult.
        IMHelper.sendPacket(dbResult, (short) 300, (short) 307); // 退出群
    }

    /**
     * On success, local messages for the group are deleted, EXIT_GROUP is set, and onBackPressed
     * closes the screen with that result.
     */
    private void exitGroupResult(String json) {
        CommonResult commonResult = JSON.parseObject(json, CommonResult.class);
        if (commonResult.getIsOk().equals("1")) {
            ChatMessageStore.deleteMessages(this, groupId);
            resultCode = EXIT_GROUP;
            onBackPressed();
        } else if (commonResult.getIsOk().equals("0")) {
            ToastUtils.show(this, commonResult.getMsg());
        }
    }

    @OnClick(R.id.img_btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.img_head)
    void onChangeHead() {
        // Only type "0" groups allow a new icon; the picker's answer returns with request code
        // 233.
        if (groupType.equals("0")) {
            PhotoPicker.builder()
                    .a(1)
                    .b(true)
                    .a(false)
                    .c(true)
                    .a(this, 233);
        }
    }

    @OnItemClick(R.id.gv_member)
    void onItemClick(int position) {
        // position indexes listShow, the same list the adapter draws, so each placeholder cell
        // maps to its action and taps on real members do nothing.
        GroupDetail.GroupMem groupMem = listShow.get(position);
        if (groupMem.getImageUrl().equals("add")) {
            // 16 is returned on back unless a later action overwrites it.
            resultCode = 16;
            startActivity(new Intent(this, AtyCircleManageMem.class)
                    .putExtra("DO", "add")
                    .putExtra("GROUP_ID", groupId));
        } else if (groupMem.getImageUrl().equals("remove")) {
            resultCode = 16;
            startActivity(new Intent(this, AtyCircleManageMem.class)
                    .putExtra("DO", "del")
                    .putExtra("GROUP_ID", groupId));
        }
    }

    @OnClick(R.id.tv_all_mem)
    void onShowAllMem() {
        startActivity(new Intent(this, AtyCircleAllMem.class)
                .putExtra("GROUP_ID", groupId)
                .putExtra("GROUP_TYPE", groupType)
                .putExtra("HOST_ID", hostId));
    }

    @OnClick(R.id.tv_group_name_ed)
    void onEditGroupName() {
        Intent intent = new Intent(this, AtyCircleModifyGroupDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "修改群名称");
        // The name and nickname editors share request code 100; onActivityResult tells them apart
        // by the TITLE extra that comes back.
        bundle.putString("MODIFY_CONTENT", isAlter.equals("1") ? tvGroupNameEd.getText().toString() : "");
        bundle.putString("GROUP_ID", groupId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.ly_group_code)
    void onShowGroupCode() {
        // The code screen gets the stored name, icon, isAlter flag and the full member count, not
        // the trimmed grid size.
        startActivity(new Intent(this, AtyCircleGroupCode.class)
                .putExtra("GROUP_ID", groupId)
                .putExtra("GROUP_NAME", defaultGroupName)
                .putExtra("GROUP_ICON", groupIcon)
                .putExtra("IS_ALTER", isAlter)
                .putExtra(GROUP_SIZE, "" + list.size()));
    }

    @OnClick(R.id.tv_my_nick)
    void onEditMyNick() {
        Intent intent = new Intent(this, AtyCircleModifyGroupDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "修改群昵称");
        bundle.putString("MODIFY_CONTENT", tvMyNick.getText().toString());
        bundle.putString("GROUP_ID", groupId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.ly_no_talk)
    void onSetNoTalk() {

    }

    @OnClick(R.id.tv_clear_record)
    void onClearRecord() {
        // Deletes only local messages; no packet is sent.
        ChatMessageStore.deleteMessages(this, groupId);
        resultCode = CLEAR_RECORD;
        ToastUtils.show(this, "删除成功");
    }

    @OnClick(R.id.btn_exit)
    void onBtnExitClick() {
        exitGroup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 16 for request 100 is kept only when it comes from the name editor, so a nickname
        // edit leaves resultCode as it was.
        if (requestCode == 100 && resultCode == 16) {
            if (data.getExtras().getString("TITLE").equals("修改群名称")) {
                this.resultCode = resultCode;
            }
        } else if (resultCode == RESULT_OK) {
            // Order of steps: picker answer (233) starts the cropper, and the cropper's answer
            // starts the upload.
            if (requestCode == 233 && data != null) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String filePath : photos) {
                    // The cropper is started once per selected path, each time with the whole list
                    // as input, a square aspect ratio and output capped at 500 by 500.
                    Durban.with(this)
                            .title("图片裁剪")
                            .statusBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .toolBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .navigationBarColor(ContextCompat.getColor(this, me.iwf.photopicker.R.color.__picker_black_40))
                            .inputImagePaths(photos)
                            .maxWidthHeight(500, 500)
                            .aspectRatio(1.0F, 1.0F)
                            .compressFormat(0)
                            .compressQuality(90)
                            .gesture(3)
                            //编写自定义配置
                            .controller(Controller.newBuilder()
                                    .enable(false)
                                    .rotation(false)
                                    .rotationTitle(false)
                                    .scale(false)
                                    .scaleTitle(false)
                                    .build())
                            .requestCode(DURBAN_REQUEST_CODE)
                            .start();
                }
            } else if (requestCode == DURBAN_REQUEST_CODE && data != null) {
                // Only the first cropped path is uploaded.
                ArrayList<String> photos = Durban.parseResult(data);
                upLoadImage(photos.get(0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller gets the current name text under a key equal to the name editor's title, plus
        // IS_ALTER, the member count as a string and resultCode.
        Bundle bundle = new Bundle();
        bundle.putString("修改群名称", tvGroupNameEd.getText().toString());
        bundle.putString("IS_ALTER", isAlter);
        bundle.putString(GROUP_SIZE, "" + list.size());
        setResult(resultCode, new Intent().putExtras(bundle));
        // Unregistering before finishing stops further replies being posted to this screen.
        ClientIoHandler.defaultListeners.remove(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also removed here for exits that do not pass through onBackPressed.
        ClientIoHandler.defaultListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveMessage(short action, String jsonData) {
        Message message = new Message();
        message.obj = jsonData;
        if (action == 305) {
            message.what = SHOW_GROUP_DETAIL;
            handler.sendMessage(message);
        } else if (action == 304) {
            message.what = UPDATE_GROUP_DETAIL;
            handler.sendMessage(message);
        } else if (action == 307) {
            message.what = EXIT_GROUP_RESULT;
            handler.sendMessage(message);
        }
    }

    /**
     * Draws listShow. Placeholder rows get the built-in add or remove image, and other rows load
     * their ImageUrl with Glide.
     */
    protected class GroupMemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return listShow.size();
        }

        @Override
        public Object getItem(int position) {
            return listShow.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled view keeps its ViewHolder in the tag, so each inflated view looks up its
            // children only once.
            if (view == null) {
                view = LayoutInflater.from(AtyCircleGroupDetail.this).inflate(R.layout.circle_group_mem_item, null);
                view.setTag(new ViewHolder(view));
            }
            bind((GroupDetail.GroupMem) getItem(position), (ViewHolder) view.getTag());
            return view;
        }

        private void bind(GroupDetail.GroupMem groupMem, ViewHolder viewHolder) {
            if (groupMem.getImageUrl().equals("add")) {
                viewHolder.imgHead.setImageResource(R.drawable.circle_add_mem);
            } else if (groupMem.getImageUrl().equals("remove")) {
                viewHolder.imgHead.setImageResource(R.drawable.circle_remove_mem);
            } else {
                Glide.with(AtyCircleGroupDetail.this).load(groupMem.getImageUrl()).into(viewHolder.imgHead);
            }
            viewHolder.tvNick.setText(groupMem.getUserNick());
        }

        /**
         * Its fields are filled by the ViewBinding class through ButterKnife.bind in the
         * constructor.
         */
        class ViewHolder {
            @BindView(R.id.img_head)
            CircleImageView imgHead;
            @BindView(R.id.tv_nick)
            TextView tvNick;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
