/*
 * Wraps one private SharedPreferences file named "youshenfen" and reads and writes int values in
 * it by key.
 */
package ns.kegend.youshenfen.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int settings kept in the app's SharedPreferences.
 */
public class PreferencesHelper {

    private final SharedPreferences mPreferences;

    public PreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences("youshenfen", Context.MODE_PRIVATE);
    }

    public void saveConfig(String key, int value) {
        // apply changes memory at once and writes to disk in the background, so a getConfig that
        // follows already sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getConfig(String key, int defValue) {
        // Returns defValue when the key is absent. A key stored with another type throws
        // ClassCastException.
        return mPreferences.getInt(key, defValue);
    }
}
