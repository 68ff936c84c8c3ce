/*
 * Callbacks marking the start and the end of an automatic building check, with the list of
 * buildings it found.
 */
package com.evvavio.api;

import com.evvavio.service.DXBuildingInfo;

import java.util.List;

public interface BuildingAutoCheckListener {
	public void OnBuildingAutoCheckStarted();
	public void OnBuildingAutoCheckFinished(List<DXBuildingInfo> bdList);
}
