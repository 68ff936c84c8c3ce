// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.interfaces, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Hosts the SDK's pages in a DXNavigationFragment: sendCommand
// opens the page whose factory is registered under the command's name; page commands go to the listener.
package com.velsanix.map.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velsanix.map.factory.DXFactoryManager;
import com.velsanix.map.factory.FragmentFactory;
import com.velsanix.map.fragment.ActiveFragmentListener;
import com.velsanix.map.fragment.DXIndoorMap2DFragment;
import com.velsanix.map.fragment.DXNavigationFragment;
import com.velsanix.navigation.location.common.PositionResult;

import java.util.ArrayList;

public class MapPageController {
    private static MapPageController instance;

    public Context context;
    public DXIndoorMap2DFragment mapFragment;
    public DXIndoorMap2DFragment secondMapFragment;
    public TripModeType tripModeType = TripModeType.TripModeTypeDrive;

    private DXNavigationFragment navigationFragment;
    private DXIndoorMap2DFragment activeMapFragment;
    private MapStateListener listener;
    private PositionResult lastPosition;

    public static MapPageController getInstance() {
        if (instance == null) {
            instance = new MapPageController();
        }
        return instance;
    }

    public void attach(ActiveFragmentListener fragmentListener, FragmentActivity activity, Fragment rootFragment) {
        context = activity;
        navigationFragment = new DXNavigationFragment();
        navigationFragment.setRootFragment(rootFragment);
        navigationFragment.setListener(fragmentListener);
    }

    public void setListener(MapStateListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        mapFragment = null;
        secondMapFragment = null;
        activeMapFragment = null;
    }

    /** A new building: the map pages are built again on their next use. */
    public void reload() {
        initialize();
    }

    public Fragment getRootFragment() {
        return navigationFragment;
    }

    public void setActiveMapFragment(DXIndoorMap2DFragment fragment) {
        activeMapFragment = fragment;
        if (mapFragment == null) {
            mapFragment = fragment;
        } else if (fragment != mapFragment && secondMapFragment == null) {
            secondMapFragment = fragment;
        }
    }

    /** Opens the page registered under name with the given arguments; false when no such page is registered. */
    public boolean sendCommand(String name, Bundle arguments) {
        FragmentFactory factory = DXFactoryManager.getInstance().getFactory(name);
        if (factory == null || navigationFragment == null) {
            return false;
        }
        factory.arguments = arguments == null ? new Bundle() : arguments;
        Fragment page = factory.createFragment();
        if (page == null) {
            return false;
        }
        navigationFragment.navigateTo(name, page);
        return true;
    }

    public int goBack(boolean triggerManually) {
        return navigationFragment == null ? 0 : navigationFragment.goBack(triggerManually);
    }

    public void OnReceiveCommand(ArrayList<String> arguments) {
        if (listener != null) {
            listener.OnReceiveCommand(arguments);
        }
    }

    /** The latest position; the active indoor map shows it. */
    public void updatePosition(PositionResult result) {
        lastPosition = result;
        if (activeMapFragment != null) {
            activeMapFragment.onPositionResult(result);
        }
    }
}
