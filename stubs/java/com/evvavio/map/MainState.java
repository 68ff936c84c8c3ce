// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.map, vendor code no registry serves): the main
// page state.
package com.evvavio.map;

public class MainState extends MapState {
}
