/*
 * Writes a single key-value pair to the private preferences file share_data, choosing the typed
 * putter from the value's runtime class.
 */
package com.netalphago.xiahoudun;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores values in the app's SharedPreferences, each as the type it has.
 */
public class SPUtil {
    /**
     * AndActivityTest reads consent from this file name, so renaming it leaves earlier values
     * behind in the old file.
     */
    public static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, such as Double or null, is stored as its String.valueOf text. A null
            // value therefore becomes the string null and must be read back with getString.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes the file asynchronously, so
        // readers in this process see the value immediately.
        editor.apply();
    }
}
