/*
 * Shows the signed-in user's circles as titled sections, each holding a nested list of groups, and
 * lets the user switch between two circle types and filter groups by name. initView binds the
 * views and registers this object with ClientIoHandler.defaultListeners; onShow sends a request
 * packet. Replies arrive through onReceiveMessage, are posted to the handler and, when their
 * command is 310, parsed by showCircleList into circles. MineDelegateAdapter renders circles, and
 * its MyCircleAdapter renders each section's groups and opens the group chat on tap. onDestroyView
 * must undo the listener registration and drop replies still queued.
 */
package com.zentaria.iportal.circle.delegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.circle.bean.MessageItemSec;
import com.zentaria.iportal.circle.bean.MyCircleList;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.circle.view.AvatarBitmapUtils;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.im.model.ChatMessage;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MineDelegate extends CircleBaseDelegate implements MessageReceiver {

    @BindView(R.id.lv_message)
    ListView lvMessage;
    @BindView(R.id.img_clean)
    ImageView imgClean;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_my_setup)
    TextView tvMySetup;
    @BindView(R.id.line_setup)
    View lineSetup;
    @BindView(R.id.tv_my_enjoy)
    TextView tvMyEnjoy;
    @BindView(R.id.line_enjoy)
    View lineEnjoy;
    private MineDelegateAdapter adapter;
    /**
     * Backing list of MineDelegateAdapter, which reads it on every getView; showCircleList and the
     * search both replace its contents in place.
     */
    private List<MyCircleList.MyCircle> circles = new ArrayList<>();
    /**
     * Scratch list for one search pass, copied into circles once the pass ends.
     */
    private List<MyCircleList.MyCircle> searchResults = new ArrayList<>();
    private String circleType = "1";//1：我创建的,2：我关注的

    @Override
    public Object getLayout() {
        return R.layout.circle_mine_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        ButterKnife.bind(this, view);
        title.setText("我的圈");
        // Registering lets replies reach onReceiveMessage; onDestroyView removes the registration
        // again.
        ClientIoHandler.defaultListeners.add(this);
        showSetupTab();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The request is sent on every show, so the list is refreshed each time the page becomes
        // visible.
        requestCircleList();
    }

    /**
     * The packet carries the user id, the current circleType and the group ids from
     * ChatMessageStore. No result comes back from this call; the reply arrives later through
     * onReceiveMessage with command 310, the last argument passed here.
     */
    private void requestCircleList() {
        DBResult dbResult = new DBResult();
        dbResult.setUserId(AppPrefs.uid(getCircleActivity()));
        dbResult.setType(circleType);
        dbResult.setGroupId(ChatMessageStore.getGroupIds(getContext()));
        IMHelper.sendPacket(dbResult, (short) 300, (short) 310);
    }

    private void showCircleList(String json) {
        // isOk decides the outcome: "1" replaces circles with the reply's sections, "0" shows the
        // reply's msg as a toast, and any other value changes nothing. A null isOk throws on
        // equals.
        MyCircleList myCircleList = JSONObject.parseObject(json, MyCircleList.class);
        if (myCircleList.getIsOk().equals("1")) {
            circles.clear();
            circles.addAll(myCircleList.getList());
            // The adapter is created and attached on the first successful reply; later replies
            // only notify it, because it reads circles directly.
            if (adapter == null) {
                adapter = new MineDelegateAdapter();
                lvMessage.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (myCircleList.getIsOk().equals("0")) {
            ToastUtils.show(getContext(), myCircleList.getMsg());
        }
    }

    private void handleIncomingMessage(short command, String json) {
        ChatMessage chatMessage = JSONObject.parseObject(json, ChatMessage.class);
        String content = chatMessage.getMsg();
        IMMessage msg = new IMMessage();
        msg.setConType(String.valueOf(chatMessage.getType()));
        msg.setFromUserId(chatMessage.getFromJid());
        msg.setFromName(chatMessage.getFromName());
        msg.setGroupId(command == 102 ? chatMessage.getToGid() : chatMessage.getToJid());
        msg.setScale(chatMessage.getType() == 2 ? content.substring(content.lastIndexOf("?scale=") + 7, content.length()) : "0");
        msg.setContent(chatMessage.getType() == 2 ? content.substring(0, content.lastIndexOf("?scale")) : content);
        msg.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        msg.setTimeStamp(new DateUtils().currentTimestampPadded());
        MessageItemSec messageItem = new MessageItemSec();
        messageItem.setGroupId(msg.getGroupId());
        messageItem.setMemberNum(msg.getConType().equals("2") ? "[图片]" : msg.getFromName() + ":" + msg.getContent());
    }

    /**
     * The selected tab gets the theme text color and a selected underline view; showEnjoyTab is
     * the mirror image.
     */
    private void showSetupTab() {
        tvMySetup.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
        tvMyEnjoy.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_black));
        lineSetup.setSelected(true);
        lineEnjoy.setSelected(false);
    }

    private void showEnjoyTab() {
        tvMySetup.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_black));
        tvMyEnjoy.setTextColor(ContextCompat.getColor(getContext(), R.color.theme));
        lineSetup.setSelected(false);
        lineEnjoy.setSelected(true);
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s) {
        // An empty box hides the clear button and requests the full list again, which undoes an
        // earlier search. Typing only shows the button, because filtering waits for the search
        // key.
        if (s.toString().isEmpty()) {
            imgClean.setVisibility(View.GONE);
            requestCircleList();
        } else {
            imgClean.setVisibility(View.VISIBLE);
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(int actionId) {
        // Example: circles holds section "A" with groups "abc" and "xyz", and the box holds "b";
        // the pass yields section "A" with only "abc". Matching is a case-sensitive contains on
        // the group name. Sections with no match are kept with an empty list, and bindCircle then
        // hides their title.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchResults.clear();
            for (int i = 0; i < circles.size(); i++) {
                MyCircleList.MyCircle myCircle = new MyCircleList.MyCircle();
                List<MyCircleList.MyCircle.MyCircleItem> myCircleItems = new ArrayList<>();
                for (int j = 0; j < circles.get(i).getList().size(); j++) {
                    if (circles.get(i).getList().get(j).getGroupName().contains(etSearch.getText().toString())) {
                        myCircleItems.add(circles.get(i).getList().get(j));
                    }
                }
                myCircle.setTitle(circles.get(i).getTitle());
                myCircle.setList(myCircleItems);
                searchResults.add(myCircle);
            }
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // circles itself is overwritten with the filtered copy, so a second search narrows the
            // already filtered list until the box is cleared and onTextChanged fetches the list
            // again.
            circles.clear();
            circles.addAll(searchResults);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // Returns false even after a search, so the editor action is never reported as consumed.
        return false;
    }

    @OnClick(R.id.img_clean)
    void onImgCleanClick() {
        // Setting empty text fires onTextChanged, which hides this button and requests the list
        // again.
        etSearch.setText("");
    }

    @OnClick(R.id.tv_my_setup)
    void onMySetUpClick() {
        // setText below notifies the TextWatcher, so circleType has to change first for the
        // request made in onTextChanged to use the new type.
        circleType = "1";
        etSearch.setText("");
        showSetupTab();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @OnClick(R.id.tv_my_enjoy)
    void onMyEnjoyClick() {
        // The order is the same as in onMySetUpClick: the type is set first, then clearing the box
        // triggers the request for it.
        circleType = "2";
        etSearch.setText("");
        showEnjoyTab();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    @OnClick(R.id.btn_back)
    void onBtnBack() {
        getCircleActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops ClientIoHandler from calling into a torn-down view, and clearing the
        // handler drops replies already queued, so they are not shown once the view is gone.
        ClientIoHandler.defaultListeners.remove(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }


    /**
     * Bound to the looper of the thread that constructs this object. msg.what carries the packet
     * command, and only 310 is acted on; other commands are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 310:
                    showCircleList((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onReceiveMessage(short command, String json) {
        // Repackages the callback as a Message, so showCircleList runs on the handler's thread
        // rather than on the caller's.
        Message msg = new Message();
        msg.what = command;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    /**
     * Outer list with one row per section in circles; each row shows the section title above a
     * nested MyListView of that section's groups.
     */
    protected class MineDelegateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return circles.size();
        }

        @Override
        public Object getItem(int position) {
            return circles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is recycled, and a recycled row reuses the
            // ViewHolder kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.circle_message_item_fir, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindCircle((MyCircleList.MyCircle) getItem(position), (ViewHolder) convertView.getTag());
            return convertView;
        }

        private void bindCircle(MyCircleList.MyCircle circle, ViewHolder viewHolder) {
            // The title is shown only when it is non-empty and the section has at least one group;
            // a null title throws here.
            if (!circle.getTitle().isEmpty() && circle.getList().size() >= 1) {
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvMessage.setVisibility(View.GONE);
            }
            viewHolder.tvMessage.setText(circle.getTitle());
            // A fresh inner adapter is built on every bind, so a recycled row shows this circle's
            // items and not those of the circle it showed before.
            viewHolder.srvMessage.setAdapter(new MyCircleAdapter(circle.getList()));
            viewHolder.srvMessage.setTag(circle);
        }

        protected class MyCircleAdapter extends BaseAdapter {
            private List<MyCircleList.MyCircle.MyCircleItem> items;

            public MyCircleAdapter(List<MyCircleList.MyCircle.MyCircleItem> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_circle_item, null);
                    convertView.setTag(new ViewHolder(convertView));
                }
                bindItem((MyCircleList.MyCircle.MyCircleItem) getItem(position), (ViewHolder) convertView.getTag());
                return convertView;
            }

            private void bindItem(MyCircleList.MyCircle.MyCircleItem item, ViewHolder viewHolder) {
                // isOrgan "1" draws a generated avatar from the icon name and the two colors; any
                // other value loads iconUrl with Glide.
                if (item.getIsOrgan().equals("1")) {
                    Bitmap bitmap = AvatarBitmapUtils.createAvatarBitmap(getContext(), item.getIconName(), item.getFontColor(), item.getBackColor());
                    viewHolder.imgIcon.setImageBitmap(bitmap);
                } else {
                    Glide.with(getContext()).load(item.getIconUrl()).into(viewHolder.imgIcon);
                }
                viewHolder.tvName.setText(item.getGroupName());
                // memberNum is URI-decoded before it is displayed.
                viewHolder.tvContent.setText(Uri.decode(item.getMemberNum()));
                // The item is stored on tvContent so onContentClick can tell which group this
                // recycled row currently shows.
                viewHolder.tvContent.setTag(item);
                viewHolder.tvDate.setText(item.getChatDate());
            }

            class ViewHolder {
                @BindView(R.id.img_icon)
                CircleImageView imgIcon;
                @BindView(R.id.tv_name)
                TextView tvName;
                @BindView(R.id.tv_content)
                TextView tvContent;
                @BindView(R.id.tv_date)
                TextView tvDate;
                @BindView(R.id.ly_content)
                LinearLayout lyContent;

                ViewHolder(View view) {
                    ButterKnife.bind(this, view);
                }

                @OnClick(R.id.ly_content)
                void onContentClick() {
                    MyCircleList.MyCircle.MyCircleItem item = (MyCircleList.MyCircle.MyCircleItem) tvContent.getTag();
                    // The chat title is the group name when isAlter is "1"; otherwise it is built
                    // from the size, so a size of 5 gives "群聊(5)".
                    Intent intent = new Intent(getContext(), AtyCircleGroupChat.class)
                            .putExtra("GROUP_ID", item.getGroupId())
                            .putExtra("GROUP_NAME", item.getIsAlter().equals("1") ? item.getGroupName() : "群聊(" + item.getGroupSize() + ")");
                    // Request code 101 is what this object's onActivityResult receives when the
                    // chat screen finishes.
                    startActivityForResult(intent, 101);
                }

            }
        }

        /**
         * Holder for one outer row: the section title and the nested group list.
         */
        class ViewHolder {
            @BindView(R.id.tv_message)
            TextView tvMessage;
            @BindView(R.id.srv_message)
            MyListView srvMessage;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
