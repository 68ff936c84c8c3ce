// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.map, vendor code no registry serves): the map
// view state.
package com.evvavio.map;

public class MapViewState extends MapState {
}
