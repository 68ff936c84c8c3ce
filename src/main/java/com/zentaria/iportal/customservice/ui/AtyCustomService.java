/*
 * Runs a chat screen with a question-answering robot. After binding views it builds the bottom
 * menu grid, wires the keyboard's send action and asks TokenManager for a token. When the token
 * arrives it is stored in local_token and passed to three requests: visitor init, robot init and
 * chat history. Of these, only robot init adds entries to the chat: a time label, a welcome
 * message and suggested questions. Messages live in messageBeans, which is handed to
 * ChatRVAdapter. The adapter is created by whichever path first adds a message, and later
 * additions only notify it. A touch above the input bar hides both the menu and the keyboard.
 */
package com.zentaria.iportal.customservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.customservice.base.BottomMenuAdapter;
import com.zentaria.iportal.customservice.base.ChatRVAdapter;
import com.zentaria.iportal.customservice.base.KeyboardHeightObserver;
import com.zentaria.iportal.customservice.base.TokenManager;
import com.zentaria.iportal.customservice.bean.ChatRecord2;
import com.zentaria.iportal.customservice.bean.FaqInfo;
import com.zentaria.iportal.customservice.bean.RobotReplyData;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * Activity-客服界面
 */
public class AtyCustomService extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;//返回

    @BindView(skin.support.R.id.title)
    TextView title;//标题

    @BindView(R.id.iv_emoji)
    AppCompatImageView iv_emoji;//表情
    @BindView(android.support.design.R.id.container)
    LinearLayout container;//输入条所在容器
    @BindView(R.id.iv_add)
    AppCompatImageView iv_add;//附加项
    @BindView(R.id.edit_text_input)
    AppCompatEditText editText;//输入框
    @BindView(R.id.chat_recycler_view)
    RecyclerView recyclerView;//聊天视图
    @BindView(R.id.bottom_menu)
    GridView bottom_menu;//底部菜单栏

    /**
     * Tag for the Logger2 debug lines written by the request callbacks.
     */
    private static final String TAG = AtyCustomService.class.getSimpleName();
    /**
     * Passed as the second format argument to each UrlConfig URL built in this class.
     */
    private static final String SOURCE_ID = "3";
    /**
     * Set to this activity in onCreate; the callbacks use it for preferences and for building the
     * adapter.
     */
    private Context context;
    /**
     * Stays null until TokenManager calls onToken; until then, questionAndAnswer refuses to send
     * and shows a toast.
     */
    private String local_token = null;//全局token
    /**
     * Kept up to date by KeyboardHeightObserver; dispatchTouchEvent hides the keyboard only while
     * this is true.
     */
    private boolean showKeyBoard = false;//是否显示键盘
    /**
     * Chat entries in display order, handed to ChatRVAdapter. The code here sets id 0 for the
     * user's own message, 1 for robot entries and 2 for a time label.
     */
    private List<FaqInfo> messageBeans = new ArrayList<>();
    /**
     * Read from app in init; it fills the employee-number slot of the visitor, robot and history
     * URLs.
     */
    private String empNo;
    /**
     * Created lazily, either by the send action or by the robot-init response, whichever first
     * adds messages; it is null until then.
     */
    private ChatRVAdapter chatRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutom_service_new);
        ButterKnife.bind(this);
        context = this;

        //清除数据
        messageBeans.clear();

        init();
    }


    private void init() {
        title.setText("示例集团-A事业群智能客服");
        // Set before the token request starts, so the URLs built in onToken already have the
        // employee number.
        empNo = app.getEmpNo();

        //初始化底部菜单栏
        initBottomMenu();

        //定义软键盘弹出的监听类
        new KeyboardHeightObserver().attachTo(this).setOnSoftKeyboardListener(new KeyboardHeightObserver.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardChanged(boolean show) {
                // Only the flag is stored here; the layout is not adjusted.
                showKeyBoard = show;
            }
        });


        //设置键盘为发送键
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击了键盘上的‘发送’
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // With empty text or no token, questionAndAnswer is still called so that it
                    // shows the matching toast; nothing is added to the list.
                    if (TextUtils.isEmpty(editText.getText().toString()) || TextUtils.isEmpty(local_token)) {
                        questionAndAnswer();
                        return false;
                    }
                    //立即显示用户发送的消息
                    FaqInfo faqInfo = new FaqInfo();
                    faqInfo.setContent(editText.getText().toString());
                    // Id 0 marks the message as the user's own, and remark holds the stored user
                    // name.
                    faqInfo.setId(0);
                    faqInfo.setRemark(AppPrefs.userName(context));
                    messageBeans.add(faqInfo);
                    //插入 RecyclerView 的项
                    if (chatRVAdapter == null) {
                        // The first message creates the adapter over messageBeans. Later ones
                        // notify an insert at the last index; for example, with 4 messages the
                        // insert is at position 3.
                        chatRVAdapter = new ChatRVAdapter(context, messageBeans);
                        recyclerView.setAdapter(chatRVAdapter);
                    } else {
                        chatRVAdapter.notifyItemInserted(getItemCount() - 1);
                    }
                    //提问答复
                    questionAndAnswer();

                    // The input still holds the text here, because questionAndAnswer clears the
                    // field only in its success callback.
                    Toast.makeText(AtyCustomService.this, editText.getText().toString(), Toast.LENGTH_SHORT).show();
                }
                // Returning false means the action is not reported as consumed, so the editor may
                // still apply its default handling.
                return false;
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置item从尾部开始加载
        layoutManager.setStackFromEnd(true);
        // stackFromEnd keeps a short chat pinned to the bottom, next to the input bar; the change
        // animation is turned off so updates to an item do not flash.
        recyclerView.setLayoutManager(layoutManager);
        //关闭item变化动画
        recyclerView.getItemAnimator().setChangeDuration(0);


        //获取token
        new TokenManager().setCallback(new TokenManager.TokenCallback() {
            // The token is stored first so that sending works from now on. Each request then gets
            // the same token as its first URL argument.
            @Override
            public void onToken(String token) {
                //全局token
                local_token = token;
                //访客初始化
                initVisitor(token);
                //获取机器人初始化信息
                initRobot(token);
                //加载聊天记录
                loadChatRecord(token);
            }

            @Override
            public void onTokenError(String token, int status) {

            }
        }).fetchTokenIfNeeded(this);
    }


    //初始化底部菜单栏
    private void initBottomMenu() {
        //存放数据集合
        List<ChatRecord2> datas = new ArrayList<>();
        // Each menu item reuses ChatRecord2. Payload holds the icon drawable and question holds
        // the label. The photo entry is marked by answer "PICTURE", and the other three carry a
        // fully qualified activity class name in semantic.
        ChatRecord2 item01 = new ChatRecord2();
        item01.setPayload(R.drawable.bottom_menu_pic);
        item01.setQuestion("照片");
        item01.setAnswer("PICTURE");
        datas.add(item01);
        ChatRecord2 item02 = new ChatRecord2();
        item02.setPayload(R.drawable.bottom_menu_question);
        item02.setQuestion("常见问题");
        item02.setSemantic("com.zentaria.iportal.customservice.ui.AtyCommonQuestions");
        datas.add(item02);
        ChatRecord2 item03 = new ChatRecord2();
        item03.setPayload(R.drawable.bottom_menu_feedback);
        item03.setQuestion("意见反馈");
        item03.setSemantic("com.zentaria.iportal.customservice.ui.AtyFeedBackNew");
        datas.add(item03);
        ChatRecord2 item04 = new ChatRecord2();
        item04.setPayload(R.drawable.bottom_menu_message);
        item04.setQuestion("留言");
        item04.setSemantic("com.zentaria.iportal.customservice.ui.AtyCustomServiceMessage");
        datas.add(item04);

        //创建
        BottomMenuAdapter bottomMenuAdapter = new BottomMenuAdapter(this, datas);
        // This listener opens the photo picker whichever view is passed in. Its request code must
        // match the one checked in onActivityResult.
        bottomMenuAdapter.setMenuClickListener(new BottomMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(View view) {
                //打开图片选择器
                PhotoPicker.builder()
                        .a(1)
                        .c(true)
                        .b(4)
                        .b(true)
                        .start(AtyCustomService.this, PhotoPicker.REQUEST_CODE);
            }
        });
        bottom_menu.setAdapter(bottomMenuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with the picker's request code is handled; every other result
        // goes straight to super.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (null != data) {
                //下面为获取图片路径的集合
                List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The chosen paths are shown as a toast; nothing is added to the chat.
                Toast.makeText(this, selectedPhotos.toString(), Toast.LENGTH_SHORT).show();
            }

        }
        // super is called for every result, after the photo check.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 访客初始化
     *
     * @param token
     */
    private void initVisitor(String token) {
        // The arguments fill the template in order: token, source id, employee number, then two
        // empty strings.
        String poststr = String.format(UrlConfig.VISITOR_INIT_URL,
                token,
                SOURCE_ID,
                empNo,//员工工号
                "",
                ""
        );
        // All three callbacks only write debug logs, so this request does not change the screen.
        RestClient.builder()
                .url(poststr)//url
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.debug(TAG, "s=ss" + response);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.debug(TAG, "s=ssFailure");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.debug(TAG, "s=ss" + code + "  " + msg);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 获取机器人初始化信息
     *
     * @param token
     */
    private void initRobot(String token) {
        // Built the same way as the visitor URL, with the same five arguments.
        String postStr = String.format(UrlConfig.ROBOT_INIT_URL,
                token,
                SOURCE_ID,
                empNo,//工号
                "",
                ""
        );

        RestClient.builder()
                .url(postStr)//URL
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed into RobotReplyData, and three entries are
                        // appended from it.
                        Logger2.debug(TAG, "s=p" + response);
                        //解析
                        RobotReplyData robotReplyData = JSONObject.parseObject(response, RobotReplyData.class);

                        //时间label
                        FaqInfo faqInfo01 = new FaqInfo();
                        // Id 2 marks a time label; the time text is stored in link, not content.
                        faqInfo01.setId(2);
                        faqInfo01.setLink(robotReplyData.getTime());
                        messageBeans.add(faqInfo01);

                        //机器人-欢迎语
                        FaqInfo info = new FaqInfo();
                        // Id 1 marks a robot entry; the welcome text comes from the first robot
                        // reply's property.
                        info.setId(1);//机器人类型
                        //文本内容
                        info.setContent(robotReplyData.getData().getRobotReply().get(0).getProperty().getHelloWord());
                        messageBeans.add(info);

                        //机器人-推荐问题
                        FaqInfo faqInfo02 = new FaqInfo();
                        faqInfo02.setId(1);
                        // The suggestion entry is another robot entry; its items hold the top
                        // questions from the same first reply, under a fixed heading.
                        faqInfo02.setContent("猜你想问");
                        //热门问题
                        faqInfo02.setItems(robotReplyData.getData().getRobotReply().get(0).getProperty().getTopAsk());
                        messageBeans.add(faqInfo02);

                        // If the user sent a message before this response arrived, the adapter
                        // already exists, and the three entries come after that message. A full
                        // data-set change is used because several items were added at once.
                        if (chatRVAdapter == null) {
                            //聊天RV适配器
                            chatRVAdapter = new ChatRVAdapter(context, messageBeans);
                            recyclerView.setAdapter(chatRVAdapter);
                        } else {
                            chatRVAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.debug(TAG, "s=pFailure");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.debug(TAG, "s=p" + "   " + code + "  " + msg);
                    }
                })
                .build()
                .execute();
    }

    /**
     * 加载聊天记录
     *
     * @param token
     */
    private void loadChatRecord(String token) {
        // Same argument order as the visitor and robot URLs.
        String poststr = String.format(UrlConfig.CHAT_RECORD_URL,
                token,
                SOURCE_ID,
                empNo,//员工工号
                "",
                ""
        );
        // The response is only logged; no history entries are added to messageBeans.
        RestClient.builder()
                .url(poststr)//url
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.debug(TAG, "s=hl" + response);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        Logger2.debug(TAG, "s=hlFailure");
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        Logger2.debug(TAG, "s=hl" + "   " + code + "  " + msg);
                    }
                })
                .build()
                .execute();
    }


    /**
     * The emoji button is bound here, but it has no case in the switch, so its click does nothing.
     */
    @OnClick({R.id.btn_back, R.id.edit_text_input, R.id.iv_add, R.id.iv_emoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.edit_text_input:
                //输入条获得焦点
                editText.requestFocus();
                // Focusing the input hides the bottom menu, so the menu and the keyboard are not
                // both on screen.
                if (editText.hasFocus()) {
                    if (bottom_menu.getVisibility() == View.VISIBLE) {
                        bottom_menu.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.iv_add:
                // The add button toggles between panels. A visible menu is hidden and the keyboard
                // is shown; otherwise the keyboard is hidden first and then the menu appears.
                if (bottom_menu.getVisibility() == View.VISIBLE) {
                    bottom_menu.setVisibility(View.GONE);
                    KeyboardUtils.showSoftInput(this, editText);
                } else {
                    //收起键盘
                    KeyboardUtils.hideSoftInput(this, editText);
                    //弹出功能面板
                    bottom_menu.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    /**
     * 发送用户输入的问题
     */
    private void questionAndAnswer() {
        //文本内容
        String content = editText.getText().toString();
        // These checks are the same as in the send action. The send action calls this method on
        // purpose with empty text or no token, so that these toasts are shown.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入问题", Toast.LENGTH_SHORT).show();
            return;
        }
        //判空
        if (TextUtils.isEmpty(local_token)) {
            Toast.makeText(this, "token获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The catch is needed because URLEncoder.encode declares UnsupportedEncodingException,
        // even though UTF-8 is a standard charset. For example, 你好 is encoded as
        // %E4%BD%A0%E5%A5%BD and a space becomes +.
        try {
            //对中文进行编码
            content = URLEncoder.encode(content, "UTF-8");


            // Six arguments: token, source id, three empty slots, then the encoded text last.
            String poststr = String.format(UrlConfig.QUESTION_ANSWER_URL,
                    local_token,
                    SOURCE_ID,
                    "",
                    "",
                    "",
                    content//文本内容
            );
            RestClient.builder()
                    .url(poststr)//url
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The input is cleared only on success, so a failed send keeps the
                            // text for another try.
                            editText.setText("");
                            //消息添加
                            FaqInfo faqInfo = new FaqInfo();
                            //机器人
                            faqInfo.setId(1);
                            // A robot entry is appended with only a remark set; the response body
                            // is logged but not stored in the entry.
                            faqInfo.setRemark("小爱机器人");
                            // The insert position is size minus one; for example, the tenth
                            // message is inserted at position 9.
                            messageBeans.add(faqInfo);
                            //插入 RecyclerView 的项
                            chatRVAdapter.notifyItemInserted(getItemCount() - 1);

                            // After logging, the list scrolls to the last adapter position so that
                            // the new entry is visible.
                            Logger2.debug(TAG, "s=aq" + response);
                            //滚动到底部
                            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            // A failure and an error both show the same retry toast, and the typed
                            // text stays in the field.
                            Toast.makeText(AtyCustomService.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            Toast.makeText(AtyCustomService.this, "发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build()
                    .execute();
        } catch (Exception e) {
            // Only the stack trace is printed; the user gets no toast on this path.
            e.printStackTrace();
        }

    }


    //消息个数
    private int getItemCount() {
        // This counts messageBeans, not the adapter, so callers subtract one to get the index of
        // the entry they just added.
        return messageBeans.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // rawY is read now because the posted check runs later, after this MotionEvent has been
        // dispatched and may be recycled.
        final float rawY = ev.getRawY();
        //点击输入条上方时收起菜单和键盘
        editText.post(new Runnable() {
            @Override
            public void run() {
                // The check compares the touch's screen y with the top of the input bar. For
                // example, a touch at y 400 above a bar at 1500 hides both the menu and the
                // keyboard, while touches at or below 1500 leave them as they are.
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                int y = location[1];
                if (rawY < y) {
                    if (bottom_menu.getVisibility() == View.VISIBLE) {
                        bottom_menu.setVisibility(View.GONE);
                    }
                    if (showKeyBoard) {
                        KeyboardUtils.hideSoftInput(AtyCustomService.this, editText);
                    }
                }
            }
        });
        // The event is always passed on, so views still receive the touch whether or not the
        // panels are hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This only calls the base class; nothing extra is released here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
