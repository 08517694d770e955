package util;

import android.content.Context;

/**
 * Writes to the app's preference file, named after the package, which the screens read back.
 */
public class Prefs {

    public static void putInt(Context context, String key, int value) {
        // apply writes in the background, but readers in this process see the value at once.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
