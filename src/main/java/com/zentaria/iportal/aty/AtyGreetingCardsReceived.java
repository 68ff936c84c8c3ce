package com.zentaria.iportal.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.GreetingCardAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GreetingCardResult;
import com.zentaria.iportal.frg.FrgReceiveGreetingCards;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow;
import com.zentaria.iportal.send.blessings.delegate.SendCardData;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportalandroidspeed.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists only unread received cards and closes itself once none are left. It uses the same request
 * as AtyGreetingCardRecords.
 */
public class AtyGreetingCardsReceived extends AtyBase {
    private TextView prompt;
    private TextView title;
    private Button btn_back;
    private ProgressDialog pDialog;
    private ListView mListView;
    private GreetingCardAdapter adapter;
    private CardsReceivedLoadTask cardsTask;
    private List<GreetingCardResult.CardItem> receiveCards = new ArrayList<GreetingCardResult.CardItem>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_unread_cards);
        initView();
        loadData();
    }

    private void initView(){
        mListView = (ListView)findViewById(R.id.cardList);
        prompt = (TextView)findViewById(com.chad.library.R.id.tv_prompt);
        title = (TextView)findViewById(skin.support.R.id.title);
        btn_back = (Button)findViewById(R.id.btn_back);
        title.setText("未读贺卡");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter holds receiveCards itself. Refilling that list and calling
        // notifyDataSetChanged updates the rows without a new adapter.
        adapter = new GreetingCardAdapter(this, receiveCards, FrgReceiveGreetingCards.RECEIVE_CARDS_KEY);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The CardItem is cast to Serializable and passed under the Theme_Card_Info name.
                bundle.putSerializable(SendCardData.Theme_Card_Info.name(),receiveCards.get(position));
                Intent intent = new Intent(AtyGreetingCardsReceived.this,AtySendBlessingsShow.class);
                intent.putExtras(bundle);
                // Request code 16 must match the check in onActivityResult.
                startActivityForResult(intent,16);
            }
        });
    }

    private void loadData(){
        String getSongSetsApplyInfoUrl = null;
        try {
            getSongSetsApplyInfoUrl = String.format(new ApiEndpoints().songSetsApplyInfoUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                    URLEncoder.encode(ParamEncoder.encode(App.getUid())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The task is created even when offline but executed only when connected. An unexecuted
        // task is still pending, so closeAsyncTask cancels it on the next load or on destroy.
        closeAsyncTask(cardsTask);
        cardsTask = new CardsReceivedLoadTask(AtyGreetingCardsReceived.this);
        if(NetworkUtils.isConnected(this)){
            cardsTask.execute(getSongSetsApplyInfoUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the card screen reloads. The reload drops cards that are no longer
        // unread and finishes this screen when none remain.
        if(resultCode == RESULT_OK && requestCode == 16){
            loadData();
        }
    }

    static class CardsReceivedLoadTask extends AsyncTask<String, Void, GreetingCardResult> {
        private WeakReference<Activity> activityRef;

        public CardsReceivedLoadTask(Activity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            AtyGreetingCardsReceived activity = (AtyGreetingCardsReceived) activityRef.get();
            if (activity.pDialog == null) {
                if (Build.VERSION.SDK_INT >= 11) {
                    activity.pDialog = new ProgressDialog(
                            activity, ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    activity.pDialog = new ProgressDialog(activity);
                }
                activity.pDialog.setMessage("努力加载中，请稍后");
                activity.pDialog.show();
            }
        }

        @Override
        protected GreetingCardResult doInBackground(String... params) {
            return fetchCards(params);
        }

        @Override
        protected void onPostExecute(GreetingCardResult fetchResult) {
            showResult(fetchResult);
        }

        protected GreetingCardResult fetchCards(String... params) {
            return parseResponse(new ResultParser().requestServer(params[0]));
        }

        protected void showResult(GreetingCardResult result) {
            AtyGreetingCardsReceived activity = (AtyGreetingCardsReceived) activityRef.get();
            if (activity.pDialog != null) {
                activity.pDialog.dismiss();
                activity.pDialog = null;
            }
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    activity.receiveCards.clear();
                    if (result.getReceiveCardList() != null)
                    activity.receiveCards.addAll(result.getReceiveCardList());
                    // An empty unread list finishes the activity rather than showing the prompt.
                    if(activity.receiveCards.size() > 0){
                        activity.prompt.setVisibility(View.GONE);
                        activity.mListView.setVisibility(View.VISIBLE);
                    }else{
                        activity.finish();
                    }
                    activity.adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Only FromSongSetsApply is read. The sent-card array is ignored here. A null response or
         * any JSONException returns null.
         */
        private GreetingCardResult parseResponse(String response) {
            GreetingCardResult result = null;
            if (response != null) {
                result = new GreetingCardResult();
                try {
                    JSONObject rootObj = new JSONObject(response);
                    JSONObject infoJsonObj = rootObj.getJSONObject("GetSongSetsApplyInfoResult");
                    result.setIsOk(infoJsonObj.getString("IsOK"));
                    if ("1".equals(result.getIsOk())) {
                        JSONArray receiveJsonArr = infoJsonObj.getJSONArray("FromSongSetsApply");
                        result.setReceiveCardList(parseCardList(receiveJsonArr));
                    } else {
                        result.setMsg(infoJsonObj.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
            return result;
        }

        /**
         * Same field mapping as AtyGreetingCardRecords, but cards are also filtered by isView. One
         * malformed entry makes the whole list null.
         */
        private List<GreetingCardResult.CardItem> parseCardList(JSONArray jsonArray) {
            List<GreetingCardResult.CardItem> cardList = new ArrayList<GreetingCardResult.CardItem>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = jsonArray.getJSONObject(i);
                    GreetingCardResult.CardItem card = new GreetingCardResult.CardItem();

                    if (obj.has("isView")) {
                        card.setIsView(obj.getString("isView"));
                        card.setViewStatus(obj.getString("viewStatus"));
                    }
                    card.setAuditStatus(obj.getString("auditStatus"));
                    card.setAccount_id(obj.getString("account_id"));
                    card.setSong_id(obj.getString("source_song_id"));
                    card.setCardType(obj.getString("type"));
                    card.setCardTargetTel(obj.getString("phone_no"));
                    card.setCardTime(obj.getString("song_time"));
                    card.setIconThemeUrl(obj.getString("themePicUrl"));
                    card.setThemeName(obj.getString("theme_name"));
                    card.setMusicAuthor(obj.getString("artist_name"));
                    card.setMusicName(obj.getString("song_name"));
                    card.setMusicThoughts(obj.getString("toasts_content"));
                    card.setPersonHead(obj.getString("signer_pic_url"));
                    card.setSongLinkUrl(obj.getString("songLinkUrl"));
                    card.setToNickName(obj.getString("to_nick_name"));
                    card.setFromNickName(obj.getString("from_nick_name"));
                    card.setBgColor(obj.getString("bgColor"));
                    card.setState(obj.getString("status"));
                    card.setId(obj.getString("id"));
                    card.setGreeting_card(obj.getString("greeting_card"));
                    card.setEmp_no(obj.getString("empNo"));
                    card.setRole_id(obj.getString("roleID"));
                    // only unread cards are listed
                    if(card.getIsView()!=null && "0".equals(card.getIsView()))
                    cardList.add(card);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cardList = null;
                    break;
                }
            }
            return cardList;
        }
    }
    private void closeAsyncTask(AsyncTask task) {
        if(task!=null){
            if (!AsyncTask.Status.FINISHED.equals(task.getStatus())) {
                task.cancel(true);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onPostExecute from running against a destroyed activity.
        closeAsyncTask(cardsTask);
    }
}
