/*
 * Lists the customer-service agents who are online and reads a summary aloud. onCreate binds an
 * empty list to CustomerListAdapter, creates the speech synthesizer with fixed parameters and, if
 * the network is up, starts CustomerLoadTask on the list URL. The task parses the result in the
 * background. On the main thread it refills the shared customerList, sets the tips and joins
 * playStringList into one spoken text, which is handed to a new VoicePlayClickListener. That
 * listener toggles start, pause and resume; the synthesizer's completion callback resets the icon
 * and clears playStringList. Tapping a row opens AtyCustomServiceOnline for that agent, and
 * onDestroy stops and destroys the synthesizer and cancels the task.
 */
package com.zentaria.iportal.custom.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.bean.CustomerListResult;
import com.zentaria.iportal.bean.CustomerService;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：<b>在线客服列表页</b>
 */
public class AtyCustomServiceListPageNew extends AtyBase {
    private static final String TAG = AtyCustomServiceListPageNew.class.getSimpleName();

    // 在线客服列表
    private String CUSTOMER_LIST_URL = AtyCustomServiceAnswer.BASE_SERVER_ADDRESS + "api/online_service/get";

    // 顶部提示语
    private TextView tips;
    // 播放声音
    private TextView tv_voice_play;
    // 播放动画图片
    private ImageView btn_voice_play;
    // 客服列表
    private ListView customer_list;
    // 无客服在线提示
    private TextView no_customer_service;
    // 上下文
    private Context context;
    // 列表数据适配器
    private CustomerListAdapter customerListAdapter;
    // 声音播放动画
    private AnimationDrawable animationDrawable;
    // 客服列表数据
    private List<CustomerService> customerList;
    //声音播放监听
    private VoicePlayClickListener onVoicePlayListener;
    //语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * 发音人
     **/
    private String[] voicer = {"xiaoyan", "xiaoyu"};
    //在线客服列表界面播报文字列表
    private List<String> playStringList = new ArrayList<>();

    /**
     * 语音合成初始化监听
     */
    private InitListener mTtsInitListener = new InitListener() {
        // The init code is not checked; a synthesizer that failed to start shows up later as a
        // non-zero return from startSpeaking.
        @Override
        public void onInit(int code) {
        }
    };
    /**
     * 合成回调监听。语音合成结果监听
     */
    private SynthesizerListener mTtsListener = new SynthesizerListener() {

        // Runs when speaking ends, with or without an error. It stops the animation, restores the
        // idle icon and clears playStringList. The click listener keeps its own joined copy of the
        // text, so a later tap can speak it again.
        @Override
        public void onCompleted(SpeechError error) {
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
            playStringList.clear();
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };
    /**
     * 合成进度
     **/
    int mPercentForBuffering = 0;
    /**
     * 播放进度
     **/
    int mPercentForPlaying = 0;
    /**
     * 客服获取任务
     */
    private CustomerLoadTask customerListTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_list_page_new);

        context = this;

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) this.findViewById(skin.support.R.id.title);
        tv_title.setText("客服列表");

        customer_list = (ListView) findViewById(R.id.cutomer_list);
        no_customer_service = (TextView) findViewById(R.id.no_customer_service_tips);
        tips = (TextView) findViewById(R.id.tips);
        tv_voice_play = (TextView) findViewById(R.id.tv_voice_play);
        btn_voice_play = (ImageView) findViewById(R.id.btn_voice_play);
        // The adapter is given this same list object, so the task's clear and addAll followed by
        // notifyDataSetChanged update the rows in place.
        customerList = new ArrayList<CustomerService>();
        customerListAdapter = new CustomerListAdapter(customerList);
        customer_list.setAdapter(customerListAdapter);

        //科大讯飞语音合成功能相关
        // 使用SpeechSynthesizer 进行语音合成.
        mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
        // Parameters must be in place before any startSpeaking call, which only happens later from
        // a click.
        setTtsParams();

        // On first creation customerListTask is still null, so this cancel does nothing.
        closeTask(customerListTask);
        // With no network nothing is loaded, and the voice views get no click listener, because
        // only the task attaches one.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // 网络可用时,添加获取任务
            customerListTask = new CustomerLoadTask(this);
            customerListTask.execute(CUSTOMER_LIST_URL);

        }

    }

    /**
     * Clearing with "params" null comes first, so no earlier setting carries over. Synthesis then
     * uses the cloud engine with voicer[0], and each result is also saved as a WAV file under
     * external storage.
     */
    private void setTtsParams() {
        // 清空参数
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        mTts.setParameter("voice_name", voicer[0]);
        //设置合成语速
        mTts.setParameter("speed", "60");
        //设置合成音调
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");

        //设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式与路径
        mTts.setParameter("audio_format", "wav");
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * 关闭异步任务执行
     *
     * @param asyncTask 需要被关闭的异步任务
     */
    private static String maskName(String name) {
        // Null becomes an empty string. From two characters on, the first two and last two are
        // kept and may overlap: "ABC" gives "AB" + "****" + "BC".
        if (name == null || name.length() < 2) {
            return name == null ? "" : name;
        }
        return name.substring(0, 2) + "****" + name.substring(name.length() - 2, name.length());
    }

    /**
     * Cancels with interruption only when the task exists and has not finished; a null or finished
     * task is left alone.
     */
    private void closeTask(AsyncTask asyncTask) {
        if (asyncTask != null && !AsyncTask.Status.FINISHED.equals(asyncTask.getStatus())) {
            asyncTask.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped and the synthesizer released first. The load task is cancelled after
        // super.onDestroy, and if it was still running, AsyncTask then skips its onPostExecute.
        if (null != mTts) {
            mTts.stopSpeaking();
            // 退出时释放连接
            mTts.destroy();
        }
        super.onDestroy();
        closeTask(customerListTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 类描述：<b>客服获取任务</b>
     */
    static class CustomerLoadTask extends AsyncTask<String, Integer, CustomerListResult> {
        // 持有Activity的弱引用
        private WeakReference<Activity> activityRef;

        public CustomerLoadTask(Activity context) {
            this.activityRef = new WeakReference<Activity>(context);
        }

        /**
         * 处理耗时操作
         */
        @Override
        protected CustomerListResult doInBackground(String... params) {
            return fetchCustomerList(params);
        }

        /**
         * 更新UI操作
         */
        @Override
        protected void onPostExecute(CustomerListResult customerListResult) {
            showCustomerList(customerListResult);
        }

        /**
         * 开始获取在线客服列表数据
         */
        protected CustomerListResult fetchCustomerList(String... params) {
            // params[0] is the list URL passed to execute in onCreate, and it goes straight to
            // parseServiceList, so any network work in that call runs on the background thread.
            String customerListResultJson = params[0];
            return new ResultParser().parseServiceList(customerListResultJson);
        }

        /**
         * 显示在线客服列表结果
         */
        protected void showCustomerList(CustomerListResult customerListResult) {
            // playStringList is rebuilt from scratch: a greeting, then either a no-agent notice or
            // the tips, a heading and one sentence per agent. A null result adds the server error
            // text instead.
            AtyCustomServiceListPageNew ctx = (AtyCustomServiceListPageNew) activityRef.get();
            ctx.playStringList.clear();
            ctx.playStringList.add("欢迎咨询在线客服");
            if (customerListResult != null) {
                // Any isOk other than "1" only toasts the server message, and the spoken text is
                // then the greeting alone.
                if ("1".equals(customerListResult.getIsOk())) {
                    if (customerListResult.getCustomerList() == null || customerListResult.getCustomerList().isEmpty()) {
                        // With no agents, the list is hidden but customerList keeps any rows from
                        // an earlier load.
                        ctx.customer_list.setVisibility(View.GONE);
                        ctx.no_customer_service.setVisibility(View.VISIBLE);
                        ctx.playStringList.add("当前无客服在线，请稍候重试。");
                    } else {
                        // Html.fromHtml(...).toString() strips the markup, so the synthesizer gets
                        // plain tips text; null or empty tips become an empty sentence.
                        ctx.playStringList.add(Html.fromHtml(TextUtils.isEmpty(customerListResult.getTips()) ? "" : customerListResult.getTips()).toString());
                        ctx.playStringList.add("当前客服在线如下：");
                        StringBuilder tempStringBuilder = new StringBuilder();
                        for (CustomerService scI : customerListResult.getCustomerList()) {
                            // 每个客服单独成句
                            tempStringBuilder.setLength(0);
                            // Masks the name to its first two and last two characters. For
                            // example, "ABCDEF" becomes "AB****EF" and "AB" becomes "AB****AB";
                            // shorter names are kept as they are. Unlike the row text, the spoken
                            // form has no space between count and type.
                            tempStringBuilder.append(maskName(scI.getService_name()))
                                    .append(scI.getCount()).append(scI.getService_type());
                            ctx.playStringList.add(tempStringBuilder.toString());
                        }
                        // 客服列表接口返回成功
                        ctx.customerList.clear();
                        ctx.customerList.addAll(customerListResult.getCustomerList());
                        ctx.customer_list.setVisibility(View.VISIBLE);
                        ctx.no_customer_service.setVisibility(View.GONE);
                        ctx.tips.setText(Html.fromHtml(TextUtils.isEmpty(customerListResult.getTips()) ? "" : customerListResult.getTips()));   // tips可能为空，支持html标签
                        ctx.customerListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(ctx, customerListResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // 客服列表接口返回为空
                Toast.makeText(ctx, ctx.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                ctx.playStringList.add(ctx.getResources().getString(R.string.server_error));
            }
            // Sentences are joined with no separator, so the text is spoken in a single
            // startSpeaking call.
            StringBuilder spokenText = new StringBuilder();
            for (String sentence : ctx.playStringList) {
                spokenText.append(sentence);
            }
            // A fresh listener replaces any earlier one, with paused reset to false. It gets the
            // joined string rather than the list, which mTtsListener clears after speaking.
            ctx.onVoicePlayListener = new VoicePlayClickListener(ctx, spokenText.toString());
            ctx.btn_voice_play.setOnClickListener(ctx.onVoicePlayListener);
            ctx.tv_voice_play.setOnClickListener(ctx.onVoicePlayListener);

        }

    }


    /**
     * 客服列表数据适配器 <b> CustomerListAdapter</b><br/>
     */
    class CustomerListAdapter extends BaseAdapter {
        /**
         * Holds the activity's customerList instance, not a copy.
         */
        private List<CustomerService> customers;

        public CustomerListAdapter(List<CustomerService> customers) {
            this.customers = customers;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return (customers == null) ? 0 : customers.size();
        }

        @Override
        public Object getItem(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder holder = null;
            // A recycled row carries its holder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                holder = new ServiceViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_textview_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ServiceViewHolder) convertView.getTag();
            }
            CustomerService customerService = customers.get(position);
            // Color, padding and the click listener are reapplied on each bind, because a recycled
            // view may have shown any position.
            holder.textView.setTextColor(getResources().getColor(R.color.customer_prompt_color));
            holder.textView.setPadding(0, 10, 0, 10);
            StringBuilder tempStringBuilder = new StringBuilder();
            String name = customerService.getService_name();
            // Row text is the masked name, the count, a space, then the type; for example, name
            // "ABCDE", count 2 and type "T" display "AB****DE2 T".
            tempStringBuilder.append(maskName(name))
                    .append(customerService.getCount()).append(" ").append(customerService.getService_type());
            holder.textView.setText(tempStringBuilder.toString());
            // A new listener per bind keeps the captured position matched to the row now shown.
            holder.textView.setOnClickListener(new ItemClickListener(position));
            return convertView;
        }

        class ItemClickListener implements View.OnClickListener {
            int position;

            public ItemClickListener(int position) {
                super();
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The unmasked service name goes into the "who" extra; a null or empty name opens
                // nothing.
                String phone = customers.get(position).getService_name();
                if (phone != null && !"".equals(phone)) {
                    startActivity(new Intent(context, AtyCustomServiceOnline.class).putExtra("who", phone));
                }
            }
        }

    }

    /**
     * 类描述：<b>语音播放动画监听</b>
     * 1. 动画播放开关
     * 2. 点击事件响应
     */
    static class VoicePlayClickListener implements View.OnClickListener {
        /**
         * The full text to speak, fixed when the listener is created.
         */
        private String text;
        /**
         * True between a pause made by this listener and the next click, which resumes.
         */
        private boolean paused = false;
        // 持有Activity的弱引用
        private WeakReference<Activity> activityRef;

        public VoicePlayClickListener(Activity context, String text) {
            this.text = text;
            this.activityRef = new WeakReference<Activity>(context);
        }

        @Override
        public void onClick(View v) {
            AtyCustomServiceListPageNew context = (AtyCustomServiceListPageNew) activityRef.get();

            // Every click starts the animation first. The pause branch and a failed start below stop it again.
            context.btn_voice_play.setImageResource(R.drawable.loudspeaker_play);
            context.animationDrawable = (AnimationDrawable) context.btn_voice_play.getDrawable();
            context.animationDrawable.start();
            // A three-way toggle: if paused, resume; else if speech is in progress, pause; else
            // start speaking text with mTtsListener.
            if (paused) {// 当前已暂停播放状态
                if (context.animationDrawable != null) {
                    context.animationDrawable.start();
                }
                context.mTts.resumeSpeaking();
                paused = false;
            } else {
                if (context.mTts.isSpeaking()) {// 正在播放，则暂停
                    if (context.animationDrawable != null) {
                        context.animationDrawable.stop();
                    }
                    context.mTts.pauseSpeaking();
                    paused = true;
                } else {
                    // A non-zero code means the start failed: the animation is stopped and the
                    // idle icon restored, while paused stays false, so the next tap tries to start
                    // again.
                    int code = context.mTts.startSpeaking(text, context.mTtsListener);
                    if (code != 0) {
                        Toast.makeText(context, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT).show();
                        context.animationDrawable.stop();
                        context.btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
                    }
                    // The event is recorded for every start attempt, whether or not startSpeaking
                    // succeeded.
                    StatisticsUtil.recordEvent(context, "6001", "1");
                }
            }
        }

    }

    /**
     * 类描述：<b>客服列表条目控件缓存</b>
     */
    static class ServiceViewHolder {
        TextView textView; //客服名称
    }
}
