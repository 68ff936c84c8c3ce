/*
 * Supplies one FragmentFactory subclass per screen of the navigation flow, grouped as static
 * nested classes so a caller can pick a factory type and let it build the fragment later. Every
 * createFragment override follows the same two steps: construct a new fragment of its own class,
 * then hand it the arguments field inherited from FragmentFactory through setArguments. The
 * factories share no state with each other, so whatever a caller stores in one factory's arguments
 * before calling createFragment is what that factory's fragment receives.
 */
package com.evvavio.views;

import android.support.v4.app.Fragment;

import com.velsanix.map.factory.FragmentFactory;

/**
 * Acts only as a namespace: it declares no fields or methods of its own, and each nested factory
 * works independently of the others.
 */
public class NaviFragmentFactories {


    /**
     * Returns a fresh fragment instance on every call, so two calls give two separate fragments
     * built from the same arguments field.
     */
    public static class SelectStartPointFactory extends FragmentFactory {

        @Override
        public Fragment createFragment() {
            AMapSelectStartPointFragment f = new AMapSelectStartPointFragment();
            // The arguments are set before the fragment is returned and attached anywhere, so the
            // fragment can read them through getArguments once it is created.
            f.setArguments(arguments);
            return f;
        }
    }


    /**
     * Same pattern with a different fragment class; a new screen is added by copying one of these
     * classes and changing only the class constructed.
     */
    public static class ScanMapFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapScanMapFragment f = new AMapScanMapFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class RouteSelectFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            RouteSelectFragment f = new RouteSelectFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    /**
     * From here the factories pair up by name, a Navi and a Simulate variant for each of Drive,
     * Bus, Walk, Taxi, AbConnect and Subway, and the two in a pair differ only in the fragment
     * class they create.
     */
    public static class DriveNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapDriveNaviFragment f = new AMapDriveNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class DriveSimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapDriveSimulateFragment f = new AMapDriveSimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class BusNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapBusNaviFragment f = new AMapBusNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class BusSimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapBusSimulateFragment f = new AMapBusSimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class WalkNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapWalkNaviFragment f = new AMapWalkNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class WalkSimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapWalkSimulateFragment f = new AMapWalkSimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class TaxiNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapTaxiNaviFragment f = new AMapTaxiNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class TaxiSimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapTaxiSimulateFragment f = new AMapTaxiSimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    /**
     * The factory name spells Ab while the fragment class spells AB, so a search for one spelling
     * will not find the other.
     */
    public static class AbConnectNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapABConnectNaviFragment f = new AMapABConnectNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class AbConnectSimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapABConnectSimulateFragment f = new AMapABConnectSimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class SubwayNaviFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapSubwayNaviFragment f = new AMapSubwayNaviFragment();
            f.setArguments(arguments);
            return f;
        }
    }
    public static class SubwaySimulateFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapSubwaySimulateFragment f = new AMapSubwaySimulateFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class ShowPoiFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapShowPoiFragment f = new AMapShowPoiFragment();
            f.setArguments(arguments);
            return f;
        }
    }

    public static class StartPositionEditFactory extends FragmentFactory {
        @Override
        public Fragment createFragment() {
            AMapStartPositionEditFragment f = new AMapStartPositionEditFragment();
            f.setArguments(arguments);
            return f;
        }
    }



}
