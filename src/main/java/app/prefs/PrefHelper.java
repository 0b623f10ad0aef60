/*
 * Reads and writes int settings in the app's default shared preferences, keyed by the PrefItem
 * key. A missing key reads as 0, and savePreference uses commit(), which writes to disk before it
 * returns.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.model.PrefItem;

public class PrefHelper {

    public static int getPreferenceInt(Context context, String prefKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(prefKey, 0);
    }

    public static void savePreference(Context context, PrefItem prefItem) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(prefItem.getKey(), prefItem.getValue()).commit();
    }
}
