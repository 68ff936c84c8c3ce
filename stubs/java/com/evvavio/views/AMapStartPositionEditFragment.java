// Stand-in for the EvvaVio indoor-navigation SDK (com.evvavio.views, vendor code no registry serves): the
// page that edits the route's start: the select-start-point page.
package com.evvavio.views;

public class AMapStartPositionEditFragment extends AMapSelectStartPointFragment {
}
