// Stand-in for the Velsanix map/navigation SDK (com.velsanix.map.interfaces, vendor code no registry serves):
// only the members the app's copy of the SDK calls. Receives the map pages' commands: entry 0 is the command name.
package com.velsanix.map.interfaces;

import java.util.ArrayList;

public interface MapStateListener {
    void OnReceiveCommand(ArrayList<String> arrayList);
}
