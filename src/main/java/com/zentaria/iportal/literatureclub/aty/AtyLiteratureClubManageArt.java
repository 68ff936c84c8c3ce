/*
 * Lists the articles of one folder and lets the user select some of them to delete or move.
 * onCreate reads the header title and folder ID from the intent and calls loadArticle, which fills
 * a list shared with ManageArticleAdapter. The header text toggles between MANAGE and FINISH to
 * enter and leave edit mode. A move first picks a target folder through
 * AtyLiteratureClubSelectFolder (request 500); the move itself is offered only when FINISH is
 * tapped, through SelectArticlePopWindow, whose changeSuccess callback reloads the list. Delete
 * posts the selected IDs directly and reloads on success.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.adapter.ManageArticleAdapter;
import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
import com.zentaria.iportal.literatureclub.bean.ManageArticleResult;
import com.zentaria.iportal.literatureclub.view.SelectArticlePopWindow;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章管理
 */
public class AtyLiteratureClubManageArt extends AtyBase implements ManageArticleAdapter.OnSelectedChangeListener,
        SelectArticlePopWindow.ChangeListener {

    @BindView(R.id.lv_article)
    ListView lvArticle;
    /**
     * Its text, MANAGE or FINISH, is the only record of whether edit mode is on, and onManage
     * branches on it.
     */
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;//管理，完成 TextView
    @BindView(R.id.rl_manage)
    RelativeLayout rlManage;//移动，删除布局
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.btn_selected)
    Button wholeBtnSelected;//全选按钮

    /**
     * The same list instance is handed to the adapter, so loadArticle refreshes it by clearing and
     * refilling it rather than assigning a new list.
     */
    private List<ManageArticleResult.ManageArticleItem> manageArticleItems = new ArrayList<>();
    private ManageArticleAdapter manageArticleAdapter = null;

    /**
     * Empty when the FOLDER_ID extra is missing; sent as FolderId when loading.
     */
    private String folderId = "";
    /**
     * Target folder returned by the folder picker. While it is non-null, tapping FINISH opens the
     * move popup instead of just leaving edit mode; it is reset after a delete or a completed
     * move.
     */
    private DraftsBeanResult.DraftsBeanItem draftsBeanItem = null;

    private static final String MANAGE = "管理";
    private static final String FINISH = "完成";

    private boolean wholeSelected = false;

    /**
     * Intent extra keys that callers use to pass the header title and the folder whose articles
     * are shown.
     */
    public static final String TITLE = "TITLE";
    public static final String FOLDER_ID = "FOLDER_ID";

    /**
     * Edit mode can start only once the adapter exists, that is after the first successful load;
     * before that, a tap on MANAGE does nothing. A tap on FINISH goes to manageFinish whether or
     * not the adapter exists.
     */
    @OnClick(R.id.tv_name_suspend)
    void onManage() {
        if (manageArticleAdapter != null && tvNameSuspend.getText().toString().equals(MANAGE)) {
            rlManage.setVisibility(View.VISIBLE);
            tvNameSuspend.setText(FINISH);
            manageArticleAdapter.setEditMode(true);
        } else if (tvNameSuspend.getText().toString().equals(FINISH)) {
            manageFinish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_manage_art);
        ButterKnife.bind(this);

        // Missing extras become empty strings, so the title view and the FolderId parameter always
        // get a value.
        title.setText(getIntent().getStringExtra(TITLE) == null ? "" : getIntent().getStringExtra(TITLE));
        folderId = getIntent().getStringExtra(FOLDER_ID) == null ? "" : getIntent().getStringExtra(FOLDER_ID);

        tvNameSuspend.setText(MANAGE);
        tvNameSuspend.setTextColor(getResources().getColor(R.color.watermelon));
        tvNameSuspend.setVisibility(View.VISIBLE);

        loadArticle();
    }

    //加载文章内容
    private void loadArticle() {
        // Posts Func Ltrt-GetFolderArticle for this account and folder. An isOk of "1" replaces
        // the list, "0" shows the server message, and any other value is ignored. Parse errors and
        // a null result are caught and only printed.
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(this))
                .params("FolderId", folderId)
                .params("Func", "Ltrt-GetFolderArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ManageArticleResult result = JSON.parseObject(AppUtil.getResultField(response), ManageArticleResult.class);
                            if (result.getIsOk().equals("1")) {
                                manageArticleItems.clear();
                                manageArticleItems.addAll(result.getList());
                                // The first success creates the adapter and registers this
                                // activity for select-all changes; later loads only notify the
                                // adapter.
                                if (manageArticleAdapter == null) {
                                    manageArticleAdapter = new ManageArticleAdapter(AtyLiteratureClubManageArt.this, manageArticleItems, folderId);
                                    manageArticleAdapter.setOnSelectedChangeListener(AtyLiteratureClubManageArt.this);
                                    lvArticle.setAdapter(manageArticleAdapter);
                                } else {
                                    manageArticleAdapter.notifyDataSetChanged();
                                }
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(AtyLiteratureClubManageArt.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int arg0, String msg) {
                        ToastUtils.show(AtyLiteratureClubManageArt.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyLiteratureClubManageArt.this, R.string.server_error);
                    }
                }).builder().post();

    }

    //管理完成
    private void manageFinish() {
        // Reached when FINISH is tapped. With a folder picked, the popup receives it plus the
        // selected IDs, and edit mode stays on until changeSuccess. Without a folder, edit mode
        // simply ends.
        if (draftsBeanItem != null) {
            SelectArticlePopWindow window = new SelectArticlePopWindow(this, draftsBeanItem, manageArticleAdapter.getSelectedIds());
            window.showAtLocation(findViewById(R.id.main_view), Gravity.CENTER, 0, 0);
            window.setChangeListener(this);
        } else {
            manageArticleAdapter.setEditMode(false);
            rlManage.setVisibility(View.GONE);
            tvNameSuspend.setText(MANAGE);
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    /**
     * Both the row and the button toggle the same selected state, which is then pushed to the
     * adapter; onSelectedChange mirrors the adapter's state back onto the button.
     */
    @OnClick({R.id.ly_selected, R.id.btn_selected})
    void onWholeSelected(){
        if(wholeBtnSelected.isSelected()){
            wholeBtnSelected.setSelected(false);
        }else{
            wholeBtnSelected.setSelected(true);
        }

        manageArticleAdapter.setAllSelected(wholeBtnSelected.isSelected());
    }

    @OnClick(R.id.btn_del)
    void onBtnDelClick() {
        if (manageArticleAdapter != null) {
            // 未选择文章时没有可删除的 ID
            if (manageArticleAdapter.getSelectedIds().isEmpty()) {
                ToastUtils.show(this, "请选择文章");
                return;
            }
            // The ID string from the adapter has its last character removed before sending: for a
            // 6-character string, only the first 5 are sent.
            RestClient.builder()
                    .params("AccountId", AppPrefs.uid(this))
                    .params("ArticleId", manageArticleAdapter.getSelectedIds().substring(0, manageArticleAdapter.getSelectedIds().length() - 1))
                    .params("Func", "Ltrt-DelArticle")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (result.getIsOk().equals("1")) {
                                // The selection and any picked folder are cleared before
                                // reloading, so a later FINISH only leaves edit mode instead of
                                // offering to move deleted articles.
                                manageArticleAdapter.clearSelection();
                                draftsBeanItem = null;
                                loadArticle();
                                ToastUtils.show(AtyLiteratureClubManageArt.this, "删除成功");
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.show(AtyLiteratureClubManageArt.this, result.getMsg());
                            }
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int arg0, String msg) {
                            ToastUtils.show(AtyLiteratureClubManageArt.this, R.string.server_error);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.show(AtyLiteratureClubManageArt.this, R.string.server_error);
                        }
                    }).builder().post();
        }
    }

    /**
     * Nothing is moved here. This only opens the folder picker; its result is stored in
     * onActivityResult and used by the next FINISH tap.
     */
    @OnClick(R.id.btn_move)
    void onBtnMoveClick() {
        if (manageArticleAdapter.getSelectedIds().isEmpty())
            ToastUtils.show(this,"请选择文章");
        else
            startActivityForResult(new Intent(this, AtyLiteratureClubSelectFolder.class), 500);
    }

    @Override
    public void onSelectedChange(boolean isWholeSelected) {
        wholeBtnSelected.setSelected(isWholeSelected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 must match the request code used in onBtnMoveClick. The chosen folder comes back as
        // the serializable FOLDER extra.
        if ((requestCode == 500) && (resultCode == RESULT_OK)) {
            draftsBeanItem = (DraftsBeanResult.DraftsBeanItem) data.getSerializableExtra("FOLDER");
        }
    }

    @Override
    public void changeSuccess() {
        draftsBeanItem = null;
        loadArticle();
        manageArticleAdapter.setEditMode(false);
        rlManage.setVisibility(View.GONE);
        tvNameSuspend.setText(MANAGE);
    }
}
