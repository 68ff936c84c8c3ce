// Stand-in for the DX location engine's provider base (com.engine.provider, a vendor SDK no registry serves): only
// the members this app uses. A provider gets the manager's listener in initialize and sends its fixes to it.
package com.engine.provider;

import com.locationmanager.LocationDataListener;

public abstract class BaseLocationProvider {
    protected LocationDataListener listener;

    public void initialize(LocationDataListener dataCallback) {
        listener = dataCallback;
    }

    public abstract void start();

    public abstract void stop();

    public abstract boolean isStarted();
}
