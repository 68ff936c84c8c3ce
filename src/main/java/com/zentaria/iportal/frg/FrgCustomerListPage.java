/*
 * Shows the list of online customer-service agents and can read a summary of it aloud.
 * onCreateView finds the views, creates and configures the speech synthesizer, and starts
 * LoadCustomerListTask on the list URL when the network is up. The task parses the response in the
 * background, then on the main thread fills the customerServices list behind the adapter, rebuilds
 * chatMessages and joins them into one string for a new SpeakClickListener on the play button and
 * its label. That listener starts, pauses or resumes speech, and synthListener stops the speaker
 * animation and clears chatMessages when speech completes. Tapping a row opens the chat activity
 * with the agent's name.
 */
package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.bean.CustomerListResult;
import com.zentaria.iportal.bean.CustomerService;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FrgCustomerListPage extends FrgBase {

    private static final String LOG_TAG = FrgCustomerListPage.class.getSimpleName();

    private View rootView;
    private ListView customerListView;
    private TextView noServiceTips;
    /**
     * Same list object the adapter holds; showResult clears and refills it in place and then
     * notifies the adapter, so this field must not be reassigned to a new list.
     */
    private List<CustomerService> customerServices;
    private FrgCustomerListPage.CustomerServiceAdapter adapter;
    private LoadCustomerListTask loadTask;

    private TextView tipsView;
    private TextView voicePlayTextView;

    /**
     * Static so the static nested task and listener can reach a context for toasts, statistics and
     * row inflation; it is set in onCreateView.
     */
    private static Context appContext;

    private static final String SERVICE_LIST_URL = ApiEndpoints.BASE_URL + "api/online_service/get";
    private ImageView voicePlayButton;
    private SpeakClickListener clickListener;
    private SpeechSynthesizer synthesizer;

    /**
     * 缓冲进度
     */
    int bufferPercent;

    /**
     * 播放进度
     */
    int speakPercent;

    /**
     * 云端发音人名称：
     */
    private String[] voiceNames = {"xiaoyan", "xiaoyu"};
    /**
     * Drawable of the play button, taken in SpeakClickListener after loudspeaker_play is set;
     * onCompleted stops it when it has been set.
     */
    private AnimationDrawable speakerAnimation;

    /**
     * Sentences to be spoken, rebuilt by showResult with the welcome line first and emptied by
     * onCompleted. The joined text is copied into SpeakClickListener when it is built, so clearing
     * this list does not change what that listener speaks.
     */
    private List<String> chatMessages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.customer_service_list_header,
                container, false);
        appContext = getContext();

        rootView.findViewById(R.id.btn_back).setVisibility(View.INVISIBLE); //隐藏左箭头

        TextView header = (TextView) rootView.findViewById(skin.support.R.id.title);
        header.setText("客服列表");

        customerListView = (ListView) rootView.findViewById(R.id.cutomer_list);
        noServiceTips = (TextView) rootView.findViewById(R.id.no_customer_service_tips);
        tipsView = (TextView) rootView.findViewById(R.id.tips);
        voicePlayTextView = (TextView) rootView.findViewById(R.id.tv_voice_play);
        voicePlayButton = (ImageView) rootView.findViewById(R.id.btn_voice_play);

        customerServices = new ArrayList<>();
        adapter = new CustomerServiceAdapter(customerServices);

        customerListView.setAdapter(adapter);
        // Created before the load starts, so it exists by the time a speak listener is attached;
        // configureSynthesizer needs this instance.
        synthesizer = SpeechSynthesizer.createSynthesizer(appContext, initListener);
        configureSynthesizer();

        // Cancels an earlier load that has not finished, so a stale task does not post its result.
        // With no network nothing is loaded and the play button and label get no click listener.
        cancelTask(loadTask);
        if(NetworkUtils.isNetworkAvailable(appContext)) {
            loadTask = new LoadCustomerListTask(this);
            loadTask.execute(SERVICE_LIST_URL);
        }

        return rootView;
    }

    /**
     * Must run after the synthesizer is created; voiceNames[0] selects the first of the two listed
     * voices.
     */
    private void configureSynthesizer() {
        // 清空参数
        synthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", voiceNames[0]);
        // 设置合成语速
        synthesizer.setParameter("speed", "60");
        // 设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置合成音量
        synthesizer.setParameter("volume", "50");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        synthesizer.setParameter("audio_format", "wav");
        synthesizer.setParameter("tts_audio_path", Environment
                .getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Keeps the first two and last two characters with four asterisks between: "ABCDEF" gives
     * "AB****EF", "ABC" gives "AB****BC" because the ends overlap, and "AB" gives "AB****AB". A
     * null gives "" and a one-character name is returned unchanged.
     */
    private static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name == null ? "" : name;
        }
        return name.substring(0, 2) + "****" + name.substring(name.length() - 2, name.length());
    }

    /**
     * Only an unfinished task is cancelled; cancel(true) may interrupt doInBackground and keeps
     * onPostExecute from running. A null or finished task is left alone.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        if (null != synthesizer) {
            synthesizer.stopSpeaking();
            // 退出时释放连接
            synthesizer.destroy();
        }
        super.onDestroy();
        cancelTask(loadTask);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 当前在线客服 Adapter
     */
    class CustomerServiceAdapter extends BaseAdapter {

        /**
         * The same list object as customerServices, so changes made in showResult appear after
         * notifyDataSetChanged.
         */
        private List<CustomerService> services;

        public CustomerServiceAdapter(List<CustomerService> s) {
            services = s;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return services == null ? 0 : services.size();
        }

        @Override
        public Object getItem(int i) {
            return services.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ServiceViewHolder holder;

            // A new row gets its holder stored as the view tag; a recycled row reuses that holder,
            // so findViewById runs only when a row is inflated.
            if (view == null) {
                holder = new ServiceViewHolder();

                // Inflated with a null parent, so layout parameters on the item's root are not
                // applied.
                view = LayoutInflater.from(appContext).inflate(
                        R.layout.simple_textview_item, null);
                holder.nameText = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                holder = (ServiceViewHolder) view.getTag();
            }

            CustomerService item = services.get(i);

            holder.nameText
                    .setTextColor(getResources().getColor(R.color.customer_prompt_color));
            holder.nameText.setPadding(0, 10, 0, 10);

            // Masked label: first two chars, "****", last two chars, count, a space, type. For
            // example, name "ABCDEF", count 3, type "T" gives "AB****EF3 T". Shorter names are
            // shown as they are, and a null name as an empty string.
            StringBuilder builder = new StringBuilder();
            String name = item.getService_name();
            builder.append(maskName(name))
                    .append(item.getCount()).append(" ").append(item.getService_type());

            holder.nameText.setText(builder.toString());
            // A new listener on every bind carries this row's position, so a recycled view opens
            // the item it currently shows.
            holder.nameText.setOnClickListener(new CustomerServiceClickListener(i));

            return view;
        }

        class CustomerServiceClickListener implements View.OnClickListener {

            int position;

            public CustomerServiceClickListener(int i) {
                this.position = i;
            }

            @Override
            public void onClick(View view) {
                // The name is read from the adapter's list at click time; a null or empty name
                // does nothing, and the unmasked name is sent as the "who" extra.
                String who = services.get(position).getService_name();
                if(who != null && !"".equals(who)) {
                    Intent intent = new Intent(appContext, AtyCustomServiceOnline.class);
                    intent.putExtra("who", who);
                    startActivity(intent);
                }
            }
        }
    }

    static class ServiceViewHolder {
        TextView nameText;
    }

    /**
     * 加载在线客服列表 Task
     */
    protected static class LoadCustomerListTask extends AsyncTask<String, Void, CustomerListResult> {

        /**
         * Weak so the running task does not keep the fragment alive.
         */
        private WeakReference<FrgBase> pageRef;

        public LoadCustomerListTask(FrgBase f) {
            this.pageRef = new WeakReference<FrgBase>(f);
        }

        @Override
        protected CustomerListResult doInBackground(String... params) {
            return requestList(params);
        }

        /**
         * Runs on the background thread with the URL as the first argument; a null result is
         * handled in showResult as a server error.
         */
        protected CustomerListResult requestList(String... params) {

            ResultParser parser = new ResultParser();
            CustomerListResult result = parser.parseServiceList(params[0]);

            return result;
        }

        @Override
        protected void onPostExecute(CustomerListResult listResult) {
            showResult(listResult);
        }

        /**
         * 显示解析结果。
         *
         * @param result 解析结果
         */
        protected void showResult(CustomerListResult result) {
            // Runs on the main thread. chatMessages is reset with the welcome line, then: a null
            // result shows a server-error toast and message; isOk other than "1" shows the
            // server's msg and leaves the list as it was; an empty list shows the no-service tips;
            // otherwise the tips, a header line and one masked line per agent are added and the
            // list is replaced. Every branch ends by attaching a new speak listener.
            FrgCustomerListPage page = (FrgCustomerListPage) pageRef.get();
            page.chatMessages.clear();
            page.chatMessages.add("欢迎咨询在线客服");

            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    if(null != result.getCustomerList() && !result.getCustomerList().isEmpty()){
                        // Html.fromHtml strips the markup from the tips so plain text is spoken,
                        // while the styled version is shown in tipsView below.
                        page.chatMessages.add(Html.fromHtml(TextUtils.isEmpty(result.getTips()) ? "" : result.getTips()).toString());
                        page.chatMessages.add("当前客服在线如下：");
                        for(CustomerService service: result.getCustomerList()) {
                            StringBuilder builder = new StringBuilder();
                            // Unlike the row label, there is no space before the type: name
                            // "ABCDEF", count 3, type "T" gives "AB****EF3T".
                            builder.append(maskName(service.getService_name()))
                                    .append(service.getCount())
                                    .append(service.getService_type());
                            page.chatMessages.add(builder.toString());
                        }
                        page.customerServices.clear();
                        page.customerServices.addAll(result.getCustomerList());
                        page.customerListView.setVisibility(View.VISIBLE);
                        page.noServiceTips.setVisibility(View.GONE);
                        page.tipsView.setText(Html.fromHtml(TextUtils.isEmpty(result.getTips()) ? "" : result.getTips()));
                        page.adapter.notifyDataSetChanged();
                    } else {
                        page.customerListView.setVisibility(View.GONE);
                        page.noServiceTips.setVisibility(View.VISIBLE);
                        page.chatMessages.add("当前无客服在线，请稍候重试。");
                    }
                } else {
                    ToastUtils.showToast(appContext, result.getMsg());
                }
            } else {
                ToastUtils.showToast(appContext, page.getResources().getString(R.string.server_error));
                page.chatMessages.add(page.getResources().getString(R.string.server_error));
            }

            // Messages are joined with no separator into the single string passed to the
            // synthesizer.
            StringBuilder builder = new StringBuilder();
            for(String string: page.chatMessages) {
                builder.append(string);
            }

            // The new listener replaces the old one and starts with paused false, so any pause
            // state from the previous listener is dropped.
            page.clickListener = new SpeakClickListener(page, builder.toString());
            page.voicePlayButton.setOnClickListener(page.clickListener);
            page.voicePlayTextView.setOnClickListener(page.clickListener);
        }
    }

    protected static class SpeakClickListener implements View.OnClickListener {
        private String text;
        private WeakReference<FrgBase> pageRef;
        /**
         * Tracks whether this listener paused speech; while speaking, taps alternate pause and
         * resume.
         */
        private boolean paused = false;

        public SpeakClickListener(FrgBase page, String t) {
            this.text = t;
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void onClick(View view) {
            FrgCustomerListPage page = (FrgCustomerListPage) pageRef.get();
            // The playing animation starts on every click. The pause branch and a failed start stop
            // it again right after. loudspeaker_play must be an animation drawable for the cast to hold.
            page.voicePlayButton.setImageResource(R.drawable.loudspeaker_play);
            page.speakerAnimation = (AnimationDrawable)page.voicePlayButton.getDrawable();
            page.speakerAnimation.start();
            if (paused) {
                // 继续合成
                if(page.speakerAnimation != null) {
                    page.speakerAnimation.start();
                }
                page.synthesizer.resumeSpeaking();
                paused = false;
            } else {
                // When not paused, a tap pauses speech that is running, otherwise starts reading
                // text; after completion isSpeaking is false, so the next tap starts from the
                // beginning.
                if (page.synthesizer.isSpeaking()) {
                    // 暂停合成
                    if(page.speakerAnimation != null) {
                        page.speakerAnimation.stop();
                    }
                    page.synthesizer.pauseSpeaking();
                    paused = true;
                } else {
                    // 开始合成
                    int code = page.synthesizer.startSpeaking(text, page.synthListener);
                    // A non-zero code from startSpeaking means speech did not start; the animation
                    // stops and the button gets the same image onCompleted sets.
                    if (code != 0) {
                        ToastUtils.showToast(appContext, "语音合成失败,错误码: " + code);
                        page.speakerAnimation.stop();
                        page.voicePlayButton.setImageResource(R.drawable.loudspeaker_state_2);
                    }
                    // Recorded on every start attempt, including failed ones.
                    StatisticsUtil.record(appContext, "6001", "1");
                }
            }
        }
    }

    /**
     * 初始化监听。
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * 合成回调监听。
     */
    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            FrgCustomerListPage.this.bufferPercent = percent;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            FrgCustomerListPage.this.speakPercent = percent;
        }

        @Override
        public void onCompleted(SpeechError error) {

            // Runs when speech ends, with or without an error; resets the button image and clears
            // chatMessages, which showResult refills on the next load.
            if (speakerAnimation != null) {
                speakerAnimation.stop();
            }
            voicePlayButton.setImageResource(R.drawable.loudspeaker_state_2);
            chatMessages.clear();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

}
