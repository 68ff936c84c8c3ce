package com.zentaria.iportal.dao;

import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders upgrade script file names by their version range so scripts run in sequence.
 */
class UpgradeScriptComparator implements Comparator<String> {
	
    /**
     * Warnings are logged under the SQLiteAssetHelper tag, not this class's name.
     */
    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();

    /**
     * Group 1 is the start version and group 2 the end version, e.g. "xxx_upgrade_3-4.sql" gives 3
     * and 4.
     */
    private Pattern upgradePattern = Pattern.compile(".*_upgrade_([0-9]+)-([0-9]+).*");

    @Override
    public int compare(String object1, String object2) {
        return compareUpgradeScripts(object1, object2);
    }
    
    /**
     * compares two upgrade scripts.
     * uses the file name to provide the correct order filter (ie. xxx_upgrade_3-4.suffix)
     * <p/>
     *
     * @param one one upgrade script file example - xxx_upgrade_3-4.suffix
     * @param two other upgrade script to compare example - xxx_upgrade_4-5.suffix
     * @return returns < 0 if one < two, returns 0 if equal, and returns > 0 if one > two
     */
    public int compareUpgradeScripts(String one, String two) {
        Matcher matcher1 = upgradePattern.matcher(one);
        Matcher matcher2 = upgradePattern.matcher(two);

        if (!matcher1.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + one);
        }

        if (!matcher2.matches()) {
            Log.w(TAG, "could not parse upgrade script file: " + two);
        }

        int oneUpgradeStartNum = Integer.valueOf(matcher1.group(1));
        int twoUpgradeStartNum = Integer.valueOf(matcher2.group(1));

        int oneUpgradeEndNum = Integer.valueOf(matcher1.group(2));
        int twoUpgradeEndNum = Integer.valueOf(matcher2.group(2));

        // compare starting upgrade scripts
        if (oneUpgradeStartNum == twoUpgradeStartNum) {
            if (oneUpgradeEndNum == twoUpgradeEndNum) {
                return 0;
            } else if (oneUpgradeEndNum < twoUpgradeEndNum) {
                return -1;
            } else {
                return 1;
            }
        } else if (oneUpgradeStartNum < twoUpgradeStartNum) {
            return -1;
        } else {
            return 1;
        }
    }
}
