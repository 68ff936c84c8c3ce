package com.zentaria.iportal.utils;

/**
 * Func names posted to the portal server (the "Func" parameter of RestClient), kept apart from
 * UrlConfig's addresses. As in UrlConfig, each Func name is the member's name.
 */
public class FuncNames {

    /**
     * The list of denied (virtual location / app-cloning) packages, read by
     * MockLocationDetector.exitIfVirtualAppFound: IsOK and List of AppPackage (VirtualAppBean).
     */
    public final String virtualAppFunc = "virtualAppFunc";
}
