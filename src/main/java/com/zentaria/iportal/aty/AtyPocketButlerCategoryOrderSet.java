/*
 * Lets the user reorder a list of categories taken from the intent and sends the new order to the
 * server. onCreate reads the list and stores its starting id sequence in mTag. initView then wires
 * the drag-enabled RecyclerView, whose move listener swaps entries in that same list. Both the
 * back button and the system back key compare idSequence with mTag. They either finish at once or
 * call setParentClassOrder, whose callbacks close the progress dialog, set the result and finish.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.PocketButlerCategoryOrderSetAdapter;
import com.zentaria.iportal.bean.PocketButlerCategoryOrderSetBean;
import com.zentaria.iportal.bean.SetParentClassOrderBean;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for reordering categories by long-press drag. On leaving, it sends the new id order only
 * if the id sequence changed. The result code is 1 only after the server answers isOk "1", and 0
 * in every other case.
 */
public class AtyPocketButlerCategoryOrderSet extends AtyBase implements SwipeItemClickListener {

    private Button btn_back;
    private TextView title;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private BaseAdapter mAdapter;
    private List<PocketButlerCategoryOrderSetBean> list = new ArrayList<>();
    private ProgressDialog pDialog;
    /**
     * Snapshot of the starting order: all parent class ids, each followed by a comma. The exit
     * paths compare against it to detect a drag.
     */
    private String mTag = "";


    @BindView(R.id.swipe_menu)
    SwipeMenuRecyclerView swipeMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_pocket_butler_category_order_set);
        // The list comes from the intent extra "editData" and may be null. In that case mTag keeps
        // "" and idSequence also returns "", so leaving the screen never sends a request.
        list= (List<PocketButlerCategoryOrderSetBean>) getIntent().getSerializableExtra("editData");
        // Binding must come before initView, which uses the bound swipeMenu.
        ButterKnife.bind(this);
        if (null!=list){
            for (int i=0;i< list.size();i++){
                Logger2.log(getClass().getName(),list.get(i).getParentClassName()+","+list.get(i).getParentClassId());
            }
            // Taken before any drag can happen, so a later difference can only come from user
            // moves.
            mTag=idSequence();
        }else{
            Logger2.log(getClass().getName(),"list=null");
        }
        initView();
    }

    /** The current order as parent class ids, each followed by a comma. Example: ids 3, 1, 2 give "3,1,2,". */
    private String idSequence() {
        String ids="";
        if (null!=list){
            for (int i=0;i< list.size();i++){
                ids=ids+ list.get(i).getParentClassId()+",";
            }
        }
        return ids;
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        // Clicks on this button go to onClick, where btn_back is the only handled id.
        btn_back.setOnClickListener(this);

        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("编辑");
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        swipeMenu.setLayoutManager(mLayoutManager);
        swipeMenu.addItemDecoration(mItemDecoration);
        swipeMenu.setSwipeItemClickListener(this);
        // A long press starts a drag, and each step of the drag reaches onItemMoveListener.
        swipeMenu.setLongPressDragEnabled(true);
        mAdapter=new PocketButlerCategoryOrderSetAdapter(this,swipeMenu);
        swipeMenu.setAdapter(mAdapter);
        // The adapter is handed this activity's list. onItemMove swaps entries in that list and
        // idSequence reads it, so the order sent to the server is the order held in list.
        mAdapter.setItems(list);
        swipeMenu.setOnItemMoveListener(onItemMoveListener);
        swipeMenu.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.mine_04));
    }

    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A dragged row turns gray and turns white again at idle; the swipe state changes
            // nothing.
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(AtyPocketButlerCategoryOrderSet.this,
                        R.color.literature_line_gray));
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                ViewCompat.setBackground(viewHolder.itemView,
                        ContextCompat.getDrawable(AtyPocketButlerCategoryOrderSet.this, demo.com.fsklibrary.R.color.white));
            }
        }
    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refusing a move between rows of different view types keeps such rows in place.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // Swaps build the new order as the drag passes rows. For example, dragging ids 3,1,2
            // from position 0 to 2 swaps 0 with 1 (1,3,2), then 1 with 2 (1,2,3).
            Collections.swap(list, fromPosition, toPosition);
            // Reporting a single move, not a full data change, lets the running drag and its
            // animation continue.
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //判断是否有拖动

                String currentSequence=idSequence();

                // Same id sequence means nothing moved, so it finishes with RESULT_CANCELED and
                // sends no request.
                if (currentSequence.equals(mTag)){
                    AtyPocketButlerCategoryOrderSet.this.setResult(RESULT_CANCELED);
                    AtyPocketButlerCategoryOrderSet.this.finish();
                }else{
                    // Builds the form sent to the server: the same ids but with no trailing comma,
                    // so 1,2,3 gives "1,2,3" where idSequence gives "1,2,3,".
                    String s="";
                    if (null!=list){
                        for (int i=0;i< list.size();i++){
                            Logger2.log(getClass().getName(),list.get(i).getParentClassName()+","+list.get(i).getParentClassId());
                            if(i!= list.size()-1){
                                s=s+ list.get(i).getParentClassId()+",";
                            }else{
                                s=s+ list.get(i).getParentClassId();
                            }
                        }
                    }else{
                        Logger2.log(getClass().getName(),"list=null");
                    }
                    Log.e(getClass().getName(),s);
                    // The activity stays open until one of the request's callbacks finishes it.
                    setParentClassOrder(s);
                }
                break;
        }
    }

    private void setParentClassOrder(String s) {
        // The dialog stays up until one of the three callbacks closes it.
        showDialog();
        // Posts the user id, the comma-joined ids and the function name. Every outcome closes the
        // dialog, sets a result and finishes the activity.
        RestClient.builder()
                .param("EmpNo", app.getUserId())
                .param("Ids", s)
                .param("Func", "AppPocketManage-SetParentClassOrder")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        closeDialog();
                        // Only the result field taken out of the raw response is parsed into the
                        // bean.
                        SetParentClassOrderBean bean= JSON.parseObject(AppUtil.getResultField(response),SetParentClassOrderBean.class);
                        // TextUtils.equals treats a null isOk as unequal, so a missing flag takes
                        // the RESULT_CANCELED branch.
                        if (TextUtils.equals(bean.getIsOk(),"1")){
                            Log.e(AtyPocketButlerCategoryOrderSet.this.getClass().getName(),"成功");
                            AtyPocketButlerCategoryOrderSet.this.setResult(1);
                            AtyPocketButlerCategoryOrderSet.this.finish();
                        }else{
                            // The server's own message is shown before the screen closes unchanged
                            // for the caller.
                            ToastUtils.show(AtyPocketButlerCategoryOrderSet.this,bean.getMsg());
                            AtyPocketButlerCategoryOrderSet.this.setResult(RESULT_CANCELED);
                            AtyPocketButlerCategoryOrderSet.this.finish();
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        closeDialog();
                        // Error and failure callbacks behave alike: a generic server error toast,
                        // RESULT_CANCELED, then finish.
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        AtyPocketButlerCategoryOrderSet.this.setResult(RESULT_CANCELED);
                        AtyPocketButlerCategoryOrderSet.this.finish();
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        closeDialog();
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        AtyPocketButlerCategoryOrderSet.this.setResult(RESULT_CANCELED);
                        AtyPocketButlerCategoryOrderSet.this.finish();
                    }
                })
                .build().post();
    }

    private void closeDialog() {
        if (null != pDialog) {
            pDialog.dismiss();
            // Clearing the reference lets the next showDialog create a fresh dialog.
            pDialog = null;
        }
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showDialog() {
        // A dialog is created only when none is held, so repeated calls while one is open show
        // just that one.
        if (null == pDialog) {
            // HONEYCOMB and later get the holo light theme; older versions use the default dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            }else{
                pDialog = new ProgressDialog(this);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onBackPressed() {
        // Same decision as the back button in onClick. super.onBackPressed is not called, so the
        // screen closes only through finish in one of these branches or in a request callback.
        String currentSequence=idSequence();

        if (currentSequence.equals(mTag)){
            AtyPocketButlerCategoryOrderSet.this.setResult(RESULT_CANCELED);
            AtyPocketButlerCategoryOrderSet.this.finish();
        }else{
            String s="";
            if (null!=list){
                for (int i=0;i< list.size();i++){
                    Logger2.log(getClass().getName(),list.get(i).getParentClassName()+","+list.get(i).getParentClassId());
                    if(i!= list.size()-1){
                        s=s+ list.get(i).getParentClassId()+",";
                    }else{
                        s=s+ list.get(i).getParentClassId();
                    }
                }
            }else{
                Logger2.log(getClass().getName(),"list=null");
            }
            Log.e(getClass().getName(),s);
            setParentClassOrder(s);
        }
    }
}
