package com.zentaria.iportal.bean;

/**
 * Outcome of the device-lock query (GetDeviceLockResult): IsOK and Msg of the answer.
 */
public class DeviceLockResult extends CommonResult {
}
