/*
 * Stores strings in the private shared-preferences file "viewliststoptime". The preferences and
 * editor are static, so every construction, including through the public constructor, rebinds them
 * for all instances. getInstance creates one instance lazily and returns it afterwards.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ViewListSPUtils {
    public static final String SP_NAME = "viewliststoptime";
    private static  SharedPreferences preferences;
    private static  SharedPreferences.Editor editor;
    private static  ViewListSPUtils instance = null;


    public ViewListSPUtils(Context context){
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static ViewListSPUtils getInstance(Context context){
        if (instance == null){
            instance = new ViewListSPUtils(context);
        }
        return instance;
    }


    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        editor.commit();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, so it cannot be told apart from a stored empty
        // value.
        return preferences.getString(key, "");
    }

    //remove key
    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}
