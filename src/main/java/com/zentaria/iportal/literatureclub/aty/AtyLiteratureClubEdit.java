/*
 * Runs a rich-text editor screen for writing a new article or editing an existing one, chosen by
 * whether an article ID arrives in the launching intent. For an existing article it fetches the
 * stored HTML and loads it into the editor, and the save button posts the edited content back. For
 * a new article the button reads "next step" and sends the content to a draft-selection screen
 * instead. Toolbar icons toggle their own selected state and send the matching command to the
 * editor. Picked photos are inserted locally at once, uploaded on a thread pool, and swapped for
 * their remote URL through a main-thread handler.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.util.DrawableTint;
import com.zentaria.iportal.literatureclub.view.LiteratureClubEditLinkDialog;
import com.zentaria.iportal.literatureclub.view.RichEditor2;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.FileUploader;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：创作
 */
public class AtyLiteratureClubEdit extends AtyBase implements LiteratureClubEditLinkDialog.LinkConfirmListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until that call,
     * so no method here may touch them before it.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.mEditor)
    RichEditor2 mEditor;
    @BindView(R.id.img_revoke)
    ImageView imgRevoke;
    @BindView(R.id.img_reduction)
    ImageView imgReduction;
    @BindView(R.id.img_del)
    ImageView imgDel;
    @BindView(R.id.img_typeface)
    ImageView imgTypeface;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.ly_typeface)
    LinearLayout lyTypeface;
    @BindView(R.id.img_bold)
    ImageView imgBold;
    @BindView(R.id.img_italic)
    ImageView imgItalic;
    @BindView(R.id.img_strike)
    ImageView imgStrike;
    @BindView(R.id.img_quote)
    ImageView imgQuote;
    @BindView(R.id.img_h1)
    ImageView imgH1;
    @BindView(R.id.img_h2)
    ImageView imgH2;
    @BindView(R.id.img_h3)
    ImageView imgH3;
    @BindView(R.id.img_h4)
    ImageView imgH4;
    @BindView(R.id.ly_link)
    LinearLayout lyLink;
    @BindView(R.id.fl_webView)
    FrameLayout flWebView;
    @BindView(R.id.img_suspend)
    ImageView imgSuspend;
    @BindView(R.id.bottom_item)
    LinearLayout bottomItem;

    /**
     * Empty string, never null, when the intent has no ARTICLE_ID; emptiness picks the new-article
     * path (next step, draft select) over the edit path (load, then save).
     */
    private String articleId; //文章ID

    /**
     * Sent only with the save request in setContents; empty when the intent has no FOLDER_ID.
     */
    private String folderId; //文档ID 保存文章时使用

    /**
     * Holds the content passed to setContents with its first and last characters removed.
     */
    private String contents; //内容

    //上传图片线程池
    private ExecutorService executorService = Executors.newFixedThreadPool(4);
    //上传图片消息标识
    private static final int SUCCESS = 1;
    private static final int ERROR = 0;
    /**
     * Created while the activity is constructed, so it is tied to the main thread's looper; upload
     * workers post here so the editor is only changed on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    Bundle bundle = msg.getData();
                    // The CommonResult is built in upLoadImage: pro1 holds the uploaded image URL
                    // and pro2 the node identifier chosen when the image was inserted.
                    CommonResult result = (CommonResult) bundle.getSerializable("RESULT");
                    String path = bundle.getString("PATH");
                    // Identifier first, URL second; the identifier finds the local image node and
                    // the URL replaces its source.
                    mEditor.replaceLocalImageWithRemoteImage(result.getPro2(), result.getPro1());
                    break;
                case ERROR:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_edit);
        ButterKnife.bind(this);
        title.setText("创作");
        // Missing extras become "" so the later isEmpty checks cannot hit a null.
        articleId = getIntent().getStringExtra("ARTICLE_ID") == null ? "" : getIntent().getStringExtra("ARTICLE_ID");
        folderId = getIntent().getStringExtra("FOLDER_ID") == null ? "" : getIntent().getStringExtra("FOLDER_ID");
        // Only starts a request; the fetched HTML reaches the editor later in the success
        // callback, after the rest of onCreate has run.
        loadContent();
        imgSuspend.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.literature_club_corpus));
        imgSuspend.setVisibility(View.VISIBLE);
        // Registered under the name AndroidDelegate before loadPage, so the page's scripts can
        // call showKeyboard.
        mEditor.addJavascriptInterface(jsBirdge, "AndroidDelegate");
        mEditor.loadPage("");
        // Must run after binding: it re-tints the icons with a color state list, so the later
        // setSelected calls change how they look.
        changeBtnColr();
        mEditor.setOnTextChangeListener(new RichEditor2.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Once the text holds a line break, all four heading icons are cleared, so none
                // stays highlighted after the user moves to a new line.
                if (text.contains("<br>")) {
                    imgH1.setSelected(false);
                    imgH2.setSelected(false);
                    imgH3.setSelected(false);
                    imgH4.setSelected(false);
                }
            }
        });
        if (articleId.isEmpty()) {
            btnSave.setText("下一步");
        } else {
            btnSave.setText("保存");
        }
    }

    private void loadContent() {
        // New articles start with an empty editor and make no request.
        if (!articleId.isEmpty()) {
            final ProgressDialog progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Cannot be cancelled, so each of the three callbacks dismisses it first, before
            // anything else that might throw.
            progressDialog.setCancelable(false);
            progressDialog.show();
            RestClient.builder()
                    .addParam("AccountId", AppPrefs.uid(this))
                    .addParam("ArticleId", articleId)
                    .addParam("Func", "Ltrt-GetArticleDetail")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            progressDialog.dismiss();
                            try {
                                // A missing IsOK, Msg or HtmlContent key throws and is caught
                                // below; the dialog is already gone, so the editor just stays
                                // empty.
                                JSONObject jsonObject = new JSONObject(AppUtil.getResultField(result));
                                CommonResult commonResult = new CommonResult();
                                commonResult.setIsOk(jsonObject.getString("IsOK"));
                                commonResult.setMsg(jsonObject.getString("Msg"));
                                commonResult.setPro1(jsonObject.getString("HtmlContent"));
                                // "1" loads the HTML, "0" shows the server's message, and any
                                // other value is ignored.
                                if (commonResult.getIsOk().equals("1")) {
                                    mEditor.setHtml(commonResult.getPro1());
                                } else if (commonResult.getIsOk().equals("0")) {
                                    ToastUtils.showToast(AtyLiteratureClubEdit.this, commonResult.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            progressDialog.dismiss();
                            ToastUtils.showToast(AtyLiteratureClubEdit.this, R.string.server_error);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            progressDialog.dismiss();
                            ToastUtils.showToast(AtyLiteratureClubEdit.this, R.string.server_error);
                        }
                    })
                    .build()
                    .post();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code given to the photo picker in onSelectImg.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String path : photos) {
                    // The current time in milliseconds plus a running count names the inserted image
                    // node. The same string is passed to the upload, so the result can replace this
                    // exact node.
                    String random = String.valueOf(System.currentTimeMillis()) + (imageSeq++);
                    // For example, 5000 ms with imageSeq at 3 gives the identifier "50003"; the
                    // next photo picked in the same millisecond gets "50004".
                    mEditor.insertImageWithAlt(path, "图片发自爱口袋App", random);
                    upLoadImage(path, random);
                }
            }
        }else if (requestCode == 888&&resultCode == RESULT_OK){
                onBackPressed();
                }
    }

    @OnClick(R.id.img_suspend)
    void onClickDrafts(){
        startActivity(new Intent(this,AtyLiteratureClubDrafts.class));
    }

    @OnClick(R.id.img_select)
    void onSelectImg() {
        // The request code 233 here is what onActivityResult matches to read the selected photo
        // paths.
        PhotoPicker.builder()
                .a(9)
                .b(true)
                .a(true)
                .c(true)
                .a(this, 233);
    }

    @OnClick(R.id.img_typeface)
    void onImgTypeface() {
        // The typeface and link panels are exclusive: opening one hides the other, and clicking an
        // open panel's icon hides it.
        if (lyTypeface.getVisibility() == View.GONE) {
            lyTypeface.setVisibility(View.VISIBLE);
            lyLink.setVisibility(View.GONE);
        } else {
            lyTypeface.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_more)
    void onImgMore() {
        if (lyLink.getVisibility() == View.GONE) {
            lyLink.setVisibility(View.VISIBLE);
            lyTypeface.setVisibility(View.GONE);
        } else {
            lyLink.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_revoke)
    void onImgRevoke() {
        mEditor.undo();
    }

    @OnClick(R.id.img_reduction)
    void onImgReduction() {
        mEditor.redo();
    }

    @OnClick(R.id.img_del)
    void onImgDel() {
        // The delete icon discards the edit the same way the back action does.
        onBackPressed();
    }

    /**
     * Bound by a numeric resource id; it behaves exactly like the back action.
     */
    @OnClick(2131362299)
    void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_save)
    void onSave() {
        // Only asks the editor for its HTML, passing this activity; the checks and the save
        // request are in setContents, which takes the content string.
        mEditor.getHtml(this);
    }

    @OnClick(R.id.img_bold)
    void onTypeBold() {
        // The icon state is flipped on its own, while the editor command is always sent, so the
        // two can drift apart if the cursor moves into differently formatted text.
        if (!imgBold.isSelected()) {
            imgBold.setSelected(true);
        } else {
            imgBold.setSelected(false);
        }
        mEditor.setBold();
    }

    @OnClick(R.id.img_italic)
    void onTypeItalic() {
        if (!imgItalic.isSelected()) {
            imgItalic.setSelected(true);
        } else {
            imgItalic.setSelected(false);
        }
        mEditor.setItalic();
    }

    @OnClick(R.id.img_strike)
    void onTypeStrike() {
        if (!imgStrike.isSelected()) {
            imgStrike.setSelected(true);
        } else {
            imgStrike.setSelected(false);
        }
        mEditor.setStrikeThrough();
    }

    @OnClick(R.id.img_quote)
    void onTypeQuote() {
        // When switching off, removeFormat runs first and setBlockquote still runs afterward, so
        // both commands reach the editor in that order.
        if (!imgQuote.isSelected()) {
            imgQuote.setSelected(true);
        } else {
            imgQuote.setSelected(false);
            mEditor.removeFormat();
        }
        mEditor.setBlockquote();
    }

    @OnClick(R.id.img_h1)
    void onTypeH1() {
        // The heading icons act like radio buttons: selecting one clears the other three, and
        // clicking the selected one clears it and removes formatting; setHeading is sent in both
        // cases.
        if (!imgH1.isSelected()) {
            imgH1.setSelected(true);
            imgH2.setSelected(false);
            imgH3.setSelected(false);
            imgH4.setSelected(false);
        } else {
            imgH1.setSelected(false);
            mEditor.removeFormat();
        }
        mEditor.setHeading("h1");
    }

    @OnClick(R.id.img_h2)
    void onTypeH2() {
        if (!imgH2.isSelected()) {
            imgH1.setSelected(false);
            imgH2.setSelected(true);
            imgH3.setSelected(false);
            imgH4.setSelected(false);
        } else {
            imgH2.setSelected(false);
            mEditor.removeFormat();
        }
        mEditor.setHeading("h2");
    }

    @OnClick(R.id.img_h3)
    void onTypeH3() {
        if (!imgH3.isSelected()) {
            imgH1.setSelected(false);
            imgH2.setSelected(false);
            imgH3.setSelected(true);
            imgH4.setSelected(false);
        } else {
            imgH3.setSelected(false);
            mEditor.removeFormat();
        }
        mEditor.setHeading("h3");
    }

    @OnClick(R.id.img_h4)
    void onTypeH4() {
        if (!imgH4.isSelected()) {
            imgH1.setSelected(false);
            imgH2.setSelected(false);
            imgH3.setSelected(false);
            imgH4.setSelected(true);
        } else {
            imgH4.setSelected(false);
            mEditor.removeFormat();
        }
        mEditor.setHeading("h4");
    }

    @OnClick(R.id.img_link)
    void onImgLink() {
        // The link panel is hidden before the dialog opens; the entered name and address come back
        // through onConfirm.
        lyLink.setVisibility(View.GONE);
        LiteratureClubEditLinkDialog dialog = new LiteratureClubEditLinkDialog(this);
        dialog.setListener(this);
        dialog.show();
    }

    @OnClick(R.id.img_line)
    void onImgLine() {
        mEditor.setHorizontalRule();
        // Inserting a rule also closes the link panel, as the link action does.
        lyLink.setVisibility(View.GONE);
    }

    private void changeBtnColr() {
        // Each icon gets the same color state list, so its tint follows its selected state.
        imgBold.setImageDrawable(DrawableTint.tintDrawable(imgBold.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgItalic.setImageDrawable(DrawableTint.tintDrawable(imgItalic.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgStrike.setImageDrawable(DrawableTint.tintDrawable(imgStrike.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgQuote.setImageDrawable(DrawableTint.tintDrawable(imgQuote.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgH1.setImageDrawable(DrawableTint.tintDrawable(imgH1.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgH2.setImageDrawable(DrawableTint.tintDrawable(imgH2.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgH3.setImageDrawable(DrawableTint.tintDrawable(imgH3.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
        imgH4.setImageDrawable(DrawableTint.tintDrawable(imgH4.getDrawable(), getResources().getColorStateList(R.color.aty_literature_club_edit_click)));
    }

    /**
     * Each image becomes one task on the four-thread pool; the file at path is sent with form
     * fields name (the user id) and type "Android".
     */
    protected void upLoadImage(final String path, final String imageNodeIdentifier) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<>();
                map.put("name", AppPrefs.uid(AtyLiteratureClubEdit.this));
                map.put("type", "Android");
                ApiEndpoints apiEndpoints = new ApiEndpoints();
                File picFile = new File(path);
                String retrunStr = FileUploader.uploadFile(apiEndpoints.uploadUrl, picFile, map);
                // A null reply posts nothing, so the local image stays in the editor with its
                // local path.
                if (retrunStr != null) {
                    CommonResult imgResult = new CommonResult();
                    try {
                        JSONObject jsonObject = new JSONObject(retrunStr);
                        // The reply is expected to hold an UploadImgResult object with IsOK and
                        // IMG fields.
                        JSONObject uploadImgResult = jsonObject.getJSONObject("UploadImgResult");
                        imgResult.setIsOk(uploadImgResult.getString("IsOK"));
                        imgResult.setPro1(uploadImgResult.getString("IMG"));  //URl
                        imgResult.setPro2(imageNodeIdentifier); //图片节点标识
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("1".equals(imgResult.getIsOk())) {
                        //如果上传成功
                        Message message = new Message();
                        message.what = SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("PATH", path);
                        bundle.putSerializable("RESULT", imgResult);
                        message.setData(bundle);
                        // Hands the result to the main-thread handler, which swaps the image
                        // node's source.
                        handler.sendMessage(message);
                    }
                }
            }
        };
        executorService.execute(runnable);
    }

    @Override
    public void onConfirm(String linkName, String linkAddress) {
        // The address is passed first and the display name second.
        mEditor.insertLink(linkAddress, linkName);
    }

    public void setContents(String contents) {
        // Drops the first and last characters, so a quoted value like "\"<p>Hi</p>\"" becomes
        // "<p>Hi</p>", and "\"\"" becomes empty and shows the title prompt.
        this.contents = contents.substring(1, contents.length() - 1);
        if (this.contents.isEmpty()) {
            ToastUtils.showToast(this, "请输入标题");
            return;
        }
        // A new article is handed to the draft-select screen under request code 888; an existing
        // one is saved at once with its folder and article IDs.
        if (articleId.isEmpty()) {
            startActivityForResult(new Intent(this, AtyLiteratureClubDraftsSelect.class)
                    .putExtra("CONTENT", this.contents), 888);
        } else {
            RestClient.builder()
                    .addParam("AccountId", AppPrefs.uid(this))
                    .addParam("FolderId", folderId)
                    .addParam("ArticleId", articleId)
                    .addParam("Content", this.contents)
                    .addParam("Func", "Ltrt-SaveArticle")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // The payload is mapped straight into CommonResult; "1" shows a
                                // confirmation and leaves, "0" shows the server message and keeps
                                // the editor open.
                                CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(result), CommonResult.class);
                                if (commonResult.getIsOk().equals("1")) {
                                    ToastUtils.showToast(AtyLiteratureClubEdit.this, "保存成功");
                                    onBackPressed();
                                } else if (commonResult.getIsOk().equals("0")) {
                                    ToastUtils.showToast(AtyLiteratureClubEdit.this, commonResult.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.showToast(AtyLiteratureClubEdit.this, R.string.server_error);
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(AtyLiteratureClubEdit.this, R.string.server_error);
                        }
                    })
                    .build()
                    .post();
        }
    }

    class KeyboardBridge {
        @JavascriptInterface
        public void showKeyboard() {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Built when the activity is constructed, so it already exists when onCreate registers it with
     * the editor.
     */
    private KeyboardBridge jsBirdge = new KeyboardBridge();

    /**
     * Starts at 0 and grows by one for each inserted image; it is never reset while the activity
     * lives.
     */
    private int imageSeq;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * warning.
     */
    private long mExitTime;

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Presses at t and t+1500 ms leave the editor; presses at t and t+2500 ms warn again and
        // restart the window; returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //与上次点击返回键时刻作差
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                //大于2000ms则使用Toast进行提示
                Toast.makeText(this, "再按一次将放弃编辑", Toast.LENGTH_SHORT).show();
                //并记录下本次点击“返回键”的时刻，以便下次进行判断
                mExitTime = System.currentTimeMillis();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // shutdown refuses new uploads but lets queued and running ones finish.
        executorService.shutdown();
        super.onDestroy();
    }
}
