package com.zentaria.iportal.bean;

/**
 * The result of a network request on the password screens: status and message as CommonResult
 * carries them.
 */
public class NetWorkResult extends CommonResult {

    private static final long serialVersionUID = 1L;
}
