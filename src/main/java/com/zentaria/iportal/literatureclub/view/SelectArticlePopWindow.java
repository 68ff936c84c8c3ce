/*
 * Shows a full-screen popup for moving a set of selected articles into one drafts folder and posts
 * that move to the server. The constructor inflates and binds the layout, fills in the count label
 * and closes the window on taps above the content panel. The move button calls moveArticles, which
 * sends the account, article and folder ids. A reply whose isOk is "1" notifies the optional
 * ChangeListener and closes the window, "0" shows the server's message, and an error or failure
 * shows a generic server-error toast.
 */
package com.zentaria.iportal.literatureclub.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.literatureclub.bean.DraftsBeanResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

public class SelectArticlePopWindow extends PopupWindow {

    @BindView(R.id.pop_layout)
    LinearLayout popLayout;
    @BindView(R.id.btn_article_count)
    Button btnArticleCount;

    private Context context;
    private View contentView;
    /**
     * Target folder: its name fills the count label and its id is sent as FolderId.
     */
    private DraftsBeanResult.DraftsBeanItem draftsItem;
    /**
     * Comma-separated ids ending in a comma, e.g. "3,7,12,"; both the displayed count and the
     * request parameter depend on that trailing comma.
     */
    private String articleIds;

    /**
     * Optional; when it is null, a successful move still shows a toast and closes the window but
     * notifies nobody.
     */
    private ChangeListener changeListener = null;

    public SelectArticlePopWindow(Context context, DraftsBeanResult.DraftsBeanItem draftsItem, String articleIds) {
        this.context = context;
        this.draftsItem = draftsItem;
        this.articleIds = articleIds;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.select_article_pop_window, null);
        // Binding has to come before the label is read below, because btnArticleCount and
        // popLayout stay null until bind assigns them.
        ButterKnife.bind(this, contentView);

        // The number of selected articles equals the number of commas in the id list
        String text = String.format(btnArticleCount.getText().toString(), String.valueOf(articleIds.length() - articleIds.replaceAll(",", "").length()), draftsItem.getFolderName());
        // For "3,7,12," the length difference is 7 − 4 = 3, so the pattern taken from the button's
        // layout text receives "3" and the folder name.
        btnArticleCount.setText(text);

        setOutsideTouchable(true);

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A tap counts as outside when its y inside the full-screen content view lies
                // above popLayout's top edge. Only ACTION_UP is checked, so one press-and-release
                // closes the window once. Returning true consumes every touch, so views beneath
                // never receive it.
                int height = popLayout.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(contentView);
        // A full-screen size lets the dim background cover everything and lets the touch listener
        // above see taps outside the panel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The alpha byte 0xb0 gives a semi-transparent black scrim.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setAnimationStyle(R.style.take_photo_anim);
    }

    @OnClick(R.id.btn_move)
    void onBtnMoveClick() {
        moveArticles();
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancelClick() {
        dismiss();
    }

    /**
     * Cutting the last character removes the trailing comma, so "3,7,12," is sent as ArticleId
     * "3,7,12".
     */
    private void moveArticles() {
        // The id list ends with a trailing comma, which is cut off before sending
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(context))
                .param("ArticleId", articleIds.substring(0, articleIds.length() - 1))
                .param("FolderId", draftsItem.getId())
                .param("Func", "Ltrt-ChangeArticleFolder")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult result = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        // Only "1" and "0" are handled; any other isOk value leaves the window
                        // open and shows nothing.
                        if (result.getIsOk().equals("1")) {
                            ToastUtils.show(context, "移动成功");
                            // The listener is called before the window closes.
                            if (changeListener != null)
                                changeListener.changeSuccess();
                            dismiss();
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(context, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Server errors and network failures end in the same toast and leave the
                        // window open, so the move button can be pressed again.
                        ToastUtils.show(context, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, R.string.server_error);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Can be set any time after construction; it is read only when a move succeeds.
     */
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Callback for a completed move; it is never called on error, failure or an isOk of "0".
     */
    public interface ChangeListener {
        void changeSuccess();
    }
}
