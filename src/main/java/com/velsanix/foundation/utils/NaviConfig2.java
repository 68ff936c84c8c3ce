/*
 * Static settings for indoor navigation: directory and file-name pieces, two fixed address
 * strings, path strings that start empty, a run of integer codes, and timing and size limits. All
 * fields are public static. The non-final ones can be read or overwritten from any class, and
 * those values are shared across the whole process.
 */
package com.velsanix.foundation.utils;

import java.io.File;

public class NaviConfig2 {
	// 常用的静态变量
	public static final String naviDirName = "indoor_navi";
	public static final String mapDataDirName = "map_data";
	public static final String tempSuffix = "_temp";
	/**
	 * Taken from java.io.File, so it matches the platform separator instead of being a fixed
	 * character.
	 */
	public static final String fileSeparator = File.separator;
	public static final String zipSuffix = ".zip";
	public static final String infoName = "info";
	public static final String beaconLogFileName = "beaconlog.txt";
	public static final String trackInsertUrl = "http://203.0.113.10/proxy/navigationserver/device/insertTrack?";
	public static final String indexPageUrl = "file:///android_asset/EvvaVio.bundle/map/index.html";

	public static boolean enabled = false;
	/**
	 * The path fields start as "" and not null, so code that reads them before they are assigned
	 * gets an empty string.
	 */
	public static String basePath = "";
	public static String mapPath = "";
	public static String tempPath = "";
	public static String zipPath = "";
	public static int unsetCode = -1;
	public static int codeZero = 0;
	public static int codeNone = 0;
	public static int codeOne = 1;
	public static int codeTwo = 2;
	public static int codeThree = 3;
	public static int maxCapacity = 100;

	public static int codeV3 = 3;

	public static int codeFour = 4;

	public static int codeFive = 5;
	public static int codeSix = 6;
	public static int codeSeven = 7;
	public static int codeEight = 8;
	public static int codeNine = 9;
	/**
	 * Holds the same value as codeNine. In the same way, codeNone equals codeZero, codeV3 equals
	 * codeThree and codeOneAlt equals codeOne, so comparing by value cannot tell any of these
	 * pairs apart.
	 */
	public static int codeNineAlt = 9;
	public static int codeTen = 10;
	public static int codeEleven = 11;
	public static int codeTwelve = 12;
	public static int codeThirteen = 13;
	public static int codeFourteen = 14;
	public static int codeFifteen = 15;

	public static int codeOneAlt = 1;
	
	public static String lastValue = "";

	public static int timeoutMillis = 8500;
	public static int intervalMillis = 1000;
	public static int retryCount = 10;
	/**
	 * Like the other Millis fields, this is in milliseconds: 60000 is one minute.
	 */
	public static long durationMillis = 60000;
	public static int sizeLimit = 940;
}
