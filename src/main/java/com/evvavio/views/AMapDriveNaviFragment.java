/*
 * Hosts an AMap turn-by-turn navigation view inside a fragment and reports the end of a route back
 * to the EvvaVio host. createContentView builds the AMapNaviView and keeps it in naviView, and the
 * lifecycle overrides forward each state change to that view. loadData reads the route flags and
 * starts navigation through BuildingDataService with a callback. When navigation ends or the
 * destination is reached, the callback tells EvvaVio the route is finished and, if the value-2 bit
 * of routeFlags is set, shows a dialog that either exits or goes back. onDestroy also stops the
 * navigation session in BuildingDataService.
 */
package com.evvavio.views;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.evvavio.api.EvvaVio;
import com.evvavio.dialog.ConfirmDialog;
import com.evvavio.service.BuildingDataService;
import com.evvavio.utlis.ActivityHelper;

/**
 * 驾车导航
 */
public class AMapDriveNaviFragment extends AMapBaseFragment implements AMapNaviViewListener {
    /**
     * Bit flags parsed from the "routeState" argument; only the value-2 bit is read here, and it
     * decides whether the finish dialog appears. The default 3 has that bit set.
     */
    protected int routeFlags = 3;

    protected AMapNaviView naviView;

    @Override
    public void onResume() {
        super.onResume();
        // The navi view must receive the host's lifecycle calls, as with other AMap map views, so
        // resume and pause are passed on after the fragment's own handling.
        naviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because onDestroyView normally runs first and has already destroyed
        // and cleared the view.
        if (naviView != null) {
            naviView.onDestroy();
        }
        // Stops the navigation session that loadData started, even when the view is already gone.
        BuildingDataService.getInstance().stopNavi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //在销毁当前Fragment时，需要清理资源
        naviView.onDestroy();
        // Clearing the reference lets onDestroy skip a second destroy call on the same view.
        naviView = null;
    }

    @Override
    protected void bindListeners() {
        // ignore
    }

    @Override
    protected void initExtras() {
        // ignore
    }

    public void onScreenStateChanged(boolean changed) {
        // ignore
    }


    public boolean isRouteFinished() {
        return false;
    }

    public void exitNavigation() {
        EvvaVio.getInstance().Exit();
    }

    // 弹出导航完成提示框
    public void showFinishDialog() {
        // Button index 0 exits through EvvaVio; any other index sends a goBack command to the host
        // instead.
        new ConfirmDialog(getActivity(), "本次导航结束", "退出", "返回首页", new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog dlg, int which) {
                super.onButtonClick(dlg, which);
                if (which == 0) {
                    exitNavigation();
                }
                else {
                    EvvaVio.getInstance().OnReceiveCommand(ActivityHelper.buildCommand("goBack"));
                }
            }
        }).show();
    }

    public void onStatusChanged(int status) {
    }

    public void onNaviStarted() {

    }

    public void onNaviStopped() {

    }

    public void onNaviViewLoaded() {
        Log.d("navi_log", "导航页面加载成功");
        Log.d("navi_log",
                "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");
    }

    @Override
    protected void createContentView(Bundle saveInstanceState) {
        LinearLayout contentView = new LinearLayout(getActivity());
        ViewGroup.LayoutParams contentViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentViewLayoutParams);
        contentView.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams naviViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AMapNaviView naviView = new AMapNaviView(getActivity());
        naviView.setId(1);
        contentView.addView(naviView, naviViewLayoutParams);
        this.naviView = naviView;
        // onCreate receives the saved state before the listener is attached. The finished
        // container then becomes the fragment's rootView.
        naviView.onCreate(saveInstanceState);
        naviView.setAMapNaviViewListener(this);
        rootView = contentView;
    }

    @Override
    public void loadData(Bundle args) {
        if (args == null) {
            args = getArguments();
        }

        // parseInt throws NumberFormatException when "routeState" is missing or not a whole
        // number. For "3", 3 & 2 = 2, so the dialog is shown; for "1", 1 & 2 = 0, so it is not.
        routeFlags = Integer.parseInt(args.getString("routeState"));
        // 导航结束时通知SDK，标志位含2时弹出结束提示框
        BuildingDataService.getInstance()
                .startNavi(1, new BuildingDataService.RouteCallback() {
                    @Override
                    public void onNaviEnded() {
                        // Both callbacks behave the same way: they report the finish to EvvaVio
                        // first, then read routeFlags as it is at the time of the call.
                        EvvaVio.getInstance().MapRouteFinished();
                        if ((routeFlags & 2) != 0) {
                            showFinishDialog();
                        }
                    }

                    @Override
                    public void onArrived() {
                        EvvaVio.getInstance().MapRouteFinished();
                        if ((routeFlags & 2) != 0) {
                            showFinishDialog();
                        }
                    }
                });
    }

    public void onNaviSetting() {
    }

    public void onNaviCancel() {
    }
}
