/*
 * Base fragment that the app's screens extend. On start it switches watermarks on the hosting
 * AtyBase. The first check is a menu code saved in prefs, and the second is the watermark flag of
 * the "itemInfo" argument. It reports page start and end and view clicks to Umeng's MobclickAgent,
 * and on stop it cancels whatever task a subclass stored in currentTask. Its inner ResultTask runs
 * fetchInBackground off the main thread, then sends the returned CommonResult to overridable hooks
 * according to its isOk code. The hosting activity must be an AtyBase, because the code casts to
 * it.
 */
package com.zentaria.iportal.frg;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.umeng.analytics.MobclickAgent;

public class FrgBase extends Fragment implements View.OnClickListener{
    /**
     * Only tasks that a subclass assigns here are cancelled in onStop.
     */
    protected AsyncTask<String, Integer, ?> currentTask = null;
    private GridViewItemInfo itemInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // contains matches a "1" anywhere in the stored code string, not only when the code is
        // exactly "1".
        if (AppPrefs.menuCode(AppContants.MenuKey.BlindWatermark.toString()).contains("1")) {
            ((AtyBase) getActivity()).setTransparentWaterMark();
        }
        if (getArguments() != null) {
            // A missing "itemInfo" argument ends up as null, and the next check removes the root
            // view for it.
            itemInfo = getArguments().getSerializable("itemInfo")!=null ? (GridViewItemInfo) getArguments().getSerializable("itemInfo") :null;
            if (itemInfo == null) {
                ((AtyBase) getActivity()).removeRootView();
            }else {
                String waterMark = itemInfo.getWaterMark();
                // Only the exact value "Y" calls setRootView. getWaterMark must not return null,
                // or equals throws.
                if (waterMark.equals("Y")) {
                    ((AtyBase) getActivity()).setRootView();
                }else {
                    ((AtyBase) getActivity()).removeRootView();
                }
            }
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    /**
     * Inner non-static class, because showServerError uses the fragment's getString, so the
     * fragment must still be attached when a null result arrives.
     */
    public abstract class ResultTask extends AsyncTask<String, Integer, Object> {
        private Context context;
        private ProgressDialog progressDialog;

        public ResultTask(Context context) {
            this.context = context;
        }

        /**
         * Despite its name, this hook runs in onPostExecute, after the background work has
         * finished, not before it.
         */
        public void onBegin() {
        }

        public void onWarning(String message) {
        }

        public void showToast(String message) {
            ToastUtils.show(context, message);
        }

        public void showServerError() {
            ToastUtils.show(context, getString(R.string.server_error));
        }

        /**
         * Confirming the dialog finishes every activity through App, and cancelling does nothing.
         */
        public void showForceDialog(String message) {
            LogoutDialog forceDialog = new LogoutDialog(context, message);
            forceDialog.setListener(new LogoutDialog.LogoutListener() {
                @Override
                public void onConfirm() {
                    App.getInstance().finishAllActivities();
                }

                @Override
                public void onCancel() {

                }
            });
            forceDialog.show();
        }

        /**
         * Called if success
         */
        public abstract void onSuccess(Object result);

        public void onFinished() {

        }

        public void onResultReceived() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Runs in the background and returns the result to handle
         */
        public abstract Object fetchInBackground(String... params);

        @Override
        protected Object doInBackground(String... params) {
            return fetchInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Hook order for a non-null result is onBegin, then onResultReceived, then the handler
            // for the code, then onFinished; a null result skips onResultReceived.
            onBegin();
            super.onPostExecute(result);
            CommonResult commonResult = (CommonResult) result;
            if (commonResult == null) {
                showServerError();
            } else {
                onResultReceived();
                // Codes: "1" calls onSuccess, "0" shows msg as a toast, "2" calls onWarning and
                // "5" opens the forced dialog. Any other code gets only the surrounding hooks, and
                // getIsOk must not be null.
                if (commonResult.getIsOk().equals("1")) {
                    onSuccess(result);
                } else if (commonResult.getIsOk().equals("0")) {
                    showToast(commonResult.getMsg());
                } else if (commonResult.getIsOk().equals("2")) {
                    onWarning(commonResult.getMsg());
                } else if (commonResult.getIsOk().equals("5")) {
                    showForceDialog(commonResult.getMsg());
                }
            }
            // Runs on every path, including a null result, so cleanup belongs here.
            onFinished();
        }

    }

    @Override
    public void onClick(View v) {
        // Label example: for class FrgCustomServiceHome and view id 42 the event label is
        // "FrgCustomServiceHomef>>42". Subclasses that override onClick log only if they call
        // super.
        MobclickAgent.onEvent(getActivity(), "click", this.getClass().getSimpleName()+"f>>"+v.getId());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentTask != null){
            // cancel(true) lets a running doInBackground be interrupted, and clearing the field
            // stops a later onStop from cancelling it again.
            currentTask.cancel(true);
            currentTask = null;
        }
    }
}
