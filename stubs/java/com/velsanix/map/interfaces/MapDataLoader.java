// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.interfaces, vendor code no registry serves):
// only the members the app's copy of the SDK calls. There is no map-data server: a building whose data is already
// on the device (<external storage>/indoor_navi/map_data/<bdid>/io_navi.json) answers NaviConfig2.codeZero (loaded
// from local data), any other NaviConfig2.unsetCode (no data).
package com.velsanix.map.interfaces;

import android.os.Environment;
import android.os.Handler;

import com.velsanix.foundation.utils.NaviConfig2;

import java.io.File;

public class MapDataLoader {
    private static MapDataLoader instance;

    public static MapDataLoader getInstance() {
        if (instance == null) {
            instance = new MapDataLoader();
        }
        return instance;
    }

    public void loadMapData(String bdid, Handler handler) {
        File config = new File(Environment.getExternalStorageDirectory(), NaviConfig2.naviDirName
                + File.separator + NaviConfig2.mapDataDirName + File.separator + bdid + File.separator + "io_navi.json");
        handler.sendEmptyMessage(config.isFile() ? NaviConfig2.codeZero : NaviConfig2.unsetCode);
    }
}
