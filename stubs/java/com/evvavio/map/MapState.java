// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.map, vendor code no registry serves): the page
// states MapApi keeps. A map-navigation stand-in: it lets the code run and navigates nothing.
package com.evvavio.map;

public class MapState {
}
