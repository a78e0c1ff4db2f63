/*
 * Static helpers over the app's default SharedPreferences. Activity overloads return the default,
 * or write nothing, when the activity is null or finishing; key-only overloads use the application
 * context from StaticApplication and have no such guard. Lists are stored as text: the global
 * inventory as one comma-joined string, other arrays as JSON text. Every writer calls commit and
 * then apply on the same editor.
 */
package com.lanvivo.moksha.russianempire.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class SharedPrefs
{
    /**
     * Stores the comma-joined inventory string written by setGlobalInvSkuList.
     */
    static final String GLOBAL_INV_KEY = "GLOBAL_INVENTORY";

    /**
     * An empty stored string gives an empty list rather than a list holding one empty string.
     * "a,b" gives [a, b]; "a,,b" gives [a, "", b]; split drops trailing empty pieces. An id that
     * contains a comma comes back as two ids.
     */
    public static ArrayList<String> getGlobalInvSkuList(Context context)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String inventory = sp.getString(GLOBAL_INV_KEY, "");
        if(inventory.isEmpty()) { return new ArrayList<>(); }
        String[] ids = inventory.split(",");
        ArrayList<String> result = new ArrayList<>();
        for(int i = 0; i < ids.length; i++)
            result.add(ids[i]);
        return result;
    }

    /**
     * Joins ids with commas and trims the last one: [a, b] builds "a,b," then stores "a,b"; an
     * empty list stores "", which getGlobalInvSkuList reads back as an empty list.
     */
    public static void setGlobalInvSkuList(Context context, ArrayList<String> skuList)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        String result = "";
        for (String id : skuList)
            result += id + ",";
        if(!result.isEmpty())
            result = result.substring(0, result.length() - 1);
        editor.putString(GLOBAL_INV_KEY, result);
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        editor.commit();
        editor.apply();
    }

    /**
     * A missing key yields "", which JSONArray can't parse; the exception is caught and an empty
     * array is returned, as for any malformed text.
     */
    public static JSONArray getArray(Activity context, String key)
    {
        if(context == null) { return new JSONArray(); }
        if(context != null && context.isFinishing()) { return new JSONArray(); }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray result = new JSONArray();
        try {result = new JSONArray(settings.getString(key, ""));}
        catch(Exception ex) {ex.printStackTrace();}
        return result;
    }

    /**
     * Works without an activity but needs StaticApplication to be initialised.
     */
    public static JSONArray getArray(String key)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        JSONArray result = new JSONArray();
        try {result = new JSONArray(settings.getString(key, ""));}
        catch(Exception ex) {ex.printStackTrace();}
        return result;
    }

    public static void putString(Activity context, String key, String value)
    {
        if(context == null) { return; }
        if(context != null && context.isFinishing()) { return; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
        editor.apply();
    }

    /**
     * Stores the JSON text of the array, which getArray parses back.
     */
    public static void putArray(String key, JSONArray value)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value.toString());
        editor.commit();
        editor.apply();
    }

    public static void putArray(Activity context, String key, JSONArray value)
    {
        if(context == null) { return; }
        if(context != null && context.isFinishing()) { return; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value.toString());
        editor.commit();
        editor.apply();
    }

    /**
     * defaultValue is unboxed for SharedPreferences.getInt, so a null default throws once the
     * activity passes the guards.
     */
    public static Integer getInt(Activity context, String key, Integer defaultValue)
    {
        if(context == null) { return defaultValue; }
        if(context != null && context.isFinishing()) { return defaultValue; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getInt(key, defaultValue);
    }

    public static Integer getInt(String key, Integer defaultValue)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        return settings.getInt(key, defaultValue);
    }

    /**
     * The Integer default is unboxed and widened to long; a value stored with putInt under the
     * same key is not readable here.
     */
    public static Long getLong(String key, Integer defaultValue)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        return settings.getLong(key, defaultValue);
    }

    /**
     * An Activity argument selects this overload over the Context one, so activities also get the
     * finishing check.
     */
    public static boolean getBoolean(Activity context, String key, boolean defaultValue)
    {
        if(context == null) { return defaultValue; }
        if(context != null && context.isFinishing()) { return defaultValue; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * For plain contexts only null is checked.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        if(context == null) { return defaultValue; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * A missing key, a null or a finishing activity all give "".
     */
    public static String getString(Activity context, String key)
    {
        if(context == null) { return ""; }
        if(context != null && context.isFinishing()) { return ""; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, "");
    }

    public static void putInt(Activity context, String key, Integer value)
    {
        if(context == null) { return; }
        if(context != null && context.isFinishing()) { return; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
        editor.apply();
    }

    public static void putInt(String key, Integer value)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
        editor.apply();
    }

    public static void putLong(String key, Long value)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(StaticApplication.getInstance().getApplicationContext());
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
        editor.apply();
    }

    public static void putBoolean(Activity context, String key, boolean value)
    {
        if(context == null) { return; }
        if(context != null && context.isFinishing()) { return; }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
        editor.apply();
    }

    /**
     * Has no null check, unlike the Activity overload.
     */
    public static void putBoolean(Context context, String key, boolean value)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
        editor.apply();
    }


}
