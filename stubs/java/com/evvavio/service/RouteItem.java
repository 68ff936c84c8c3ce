// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.service, vendor code no registry serves): one
// route of a route-server reply; the app's copy reads no member of it.
package com.evvavio.service;

public class RouteItem {
}
