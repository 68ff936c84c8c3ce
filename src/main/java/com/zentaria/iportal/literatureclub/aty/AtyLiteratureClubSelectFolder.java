/*
 * Shows the account's folders in a list and hands the tapped one back to the calling activity.
 * onCreate binds the views and at once posts a request for the account's articles. On success the
 * returned items are kept in list, and their folder names fill the ListView in the same order. A
 * row click stores the matching item in intent under FOLDER, switches resultCode to RESULT_OK and
 * calls onBackPressed. Both the on-screen back button and the Back key also reach onBackPressed,
 * which is the only place setResult is called.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;

public class AtyLiteratureClubSelectFolder extends AtyBase {
    /**
     * Intent extra key under which the chosen DraftsBeanItem is returned to the caller.
     */
    public static final String FOLDER = "FOLDER";
    @BindView(R.id.lv_folder)
    ListView lvFolder;
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * It stays RESULT_CANCELED unless a row is clicked, so leaving with Back reports a cancel with
     * an empty intent.
     */
    private int resultCode = RESULT_CANCELED;
    private Intent intent = new Intent();

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnItemClick(R.id.lv_folder)
    void onItemClick(int position) {
        // position can index list directly because the adapter rows were added in list order, one
        // name per item.
        intent.putExtra(AtyLiteratureClubSelectFolder.FOLDER, list.get(position));
        // The caller reads the chosen item under the FOLDER key.
        resultCode = RESULT_OK;
        onBackPressed();
    }

    private List<DraftsBeanResult.DraftsBeanItem> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_select_folder);
        ButterKnife.bind(this);
        // Until the request succeeds, list stays null and the ListView has no adapter, so no row
        // can be clicked before list is set.
        loadDrafts();
    }

    private void loadDrafts() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(this))
                .param("Func", "Ltrt-GetMyArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the text returned by AppUtil.getResultField is parsed. An isOk of
                        // "1" fills the list, "0" shows the server's msg, and any other value
                        // leaves the screen unchanged.
                        DraftsBeanResult result = JSON.parseObject(AppUtil.getResultField(response), DraftsBeanResult.class);
                        if (result.getIsOk().equals("1")) {
                            list = result.getList();
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(AtyLiteratureClubSelectFolder.this, android.R.layout.simple_list_item_1);
                            for (DraftsBeanResult.DraftsBeanItem draftsBeanItem : list) {
                                arrayAdapter.add(draftsBeanItem.getFolderName());
                            }
                            lvFolder.setAdapter(arrayAdapter);
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(AtyLiteratureClubSelectFolder.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // An error and a failure both show the same server_error toast and leave
                        // the list empty.
                        ToastUtils.show(AtyLiteratureClubSelectFolder.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubSelectFolder.this, R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed so the result is recorded before the activity
        // finishes.
        setResult(resultCode, intent);
        super.onBackPressed();
    }
}
