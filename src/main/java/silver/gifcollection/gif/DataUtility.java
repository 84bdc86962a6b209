/*
 * Static helpers that read and write single int, string or boolean values in a named
 * SharedPreferences file, opened in private mode through the application object that Environment
 * supplies. Each load returns defaultVal when the key is absent. Each save opens a fresh editor,
 * puts one key and commits before returning.
 */
package silver.gifcollection.gif;

import android.content.Context;
import android.content.SharedPreferences;

import listen5.tech.util.Environment;

public class DataUtility {

    public static int loadIntData(String db, String key, int defaultVal)  {
        // The cast needs Environment.getApplicationObject() to return a Context; any other object
        // throws ClassCastException here.
        Context c = (Context)Environment.getApplicationObject();
        // A key stored earlier under another type, for example a string read with getInt, makes
        // SharedPreferences throw ClassCastException instead of returning defaultVal.
        return c.getSharedPreferences(db, Context.MODE_PRIVATE).getInt(key, defaultVal);
    }

    public static String loadStringData(String db, String key, String defaultVal) {
        Context c = (Context)Environment.getApplicationObject();
        return c.getSharedPreferences(db, Context.MODE_PRIVATE).getString(key, defaultVal);
    }

    public static boolean loadBooleanData(String db, String key, boolean defaultVal) {
        Context c = (Context)Environment.getApplicationObject();
        return c.getSharedPreferences(db, Context.MODE_PRIVATE).getBoolean(key, defaultVal);
    }

    public static void saveIntData(String db, String key, int data) {
        Context c = (Context)Environment.getApplicationObject();
        SharedPreferences.Editor se = c.getSharedPreferences(db, Context.MODE_PRIVATE).edit();
        se.putInt(key, data);
        // commit writes synchronously on the calling thread, so a load made right after this
        // returns sees the new value.
        se.commit();
    }

    public static void saveStringData(String db, String key, String data) {
        Context c = (Context)Environment.getApplicationObject();
        SharedPreferences.Editor se = c.getSharedPreferences(db, Context.MODE_PRIVATE).edit();
        se.putString(key, data);
        se.commit();
    }

    public static void saveBooleanData(String db, String key, boolean data) {
        Context c = (Context)Environment.getApplicationObject();
        SharedPreferences.Editor se = c.getSharedPreferences(db, Context.MODE_PRIVATE).edit();
        se.putBoolean(key, data);
        se.commit();
    }
}
