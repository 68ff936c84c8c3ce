// Stand-in for the DX indoor location manager (com.locationmanager, a vendor SDK no registry serves): only the members this app uses.
package com.locationmanager;

import com.velsanix.navigation.location.common.PositionResult;

public interface PositionResultListener {
    void onPositionResult(PositionResult result);
}
