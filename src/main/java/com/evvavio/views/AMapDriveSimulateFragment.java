/*
 * Runs the same navigation screen as its parent in simulated form. It starts navigation with mode
 * value 2 instead of 1, sets the emulator speed to 120 once the view exists, and pauses and
 * resumes the simulated run along with the fragment's lifecycle. Route flags and finish handling
 * match the parent.
 */
package com.evvavio.views;

import android.os.Bundle;

import com.evvavio.api.EvvaVio;
import com.evvavio.service.BuildingDataService;

/**
 * 模拟驾车导航
 */
public class AMapDriveSimulateFragment extends AMapDriveNaviFragment {

    @Override
    protected void createContentView(Bundle saveInstanceState) {
        super.createContentView(saveInstanceState);

        BuildingDataService.getInstance().setEmulatorSpeed(120);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after the parent has resumed the navi view, so the view is active again before the
        // simulated run continues.
        BuildingDataService.getInstance().resumeNavi();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The run is paused only after the navi view itself has been paused.
        BuildingDataService.getInstance().pauseNavi();
    }

    @Override
    public void loadData(Bundle args) {
        if (args == null) {
            args = getArguments();
        }

        // Repeats the parent's parsing and finish handling but does not call super, so only the
        // mode-2 session is started.
        routeFlags = Integer.parseInt(args.getString("routeState"));
        BuildingDataService.getInstance()
                .startNavi(2, new BuildingDataService.RouteCallback() {
                    @Override
                    public void onNaviEnded() {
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
}
