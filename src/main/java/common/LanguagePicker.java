package common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import grant.standard.vob.player.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Lets the user pick one of the languages the app has strings for; the choice is kept in the
 * app's preferences and applied again when the app starts.
 */
public class LanguagePicker {

    public static final String KEY = "LANGUAGE";

    public static void show(final Activity activity) {
        final String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        String current = activity.getResources().getConfiguration().locale.getLanguage();
        // A current language missing from language_codes gives indexOf -1, which is clamped so the
        // first entry is checked.
        int checked = Math.max(0, Arrays.asList(codes).indexOf(current));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.action_language)
                .setSingleChoiceItems(R.array.language_names, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // which indexes language_codes, so language_names must list the same languages
                    // in the same order.
                    activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                            .putString(KEY, codes[which]).apply();
                    // Applied before recreate so the rebuilt activity already reads the new
                    // locale.
                    apply(activity);
                    activity.recreate();
                })
                .show();
    }

    /**
     * Applies the saved language, if any, to the app's resources and to the given context's.
     */
    public static void apply(Context context) {
        String code = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(KEY, null);
        if (code == null) {
            return;
        }
        // The saved value is a bare language code, so the locale carries no country.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Context app = context.getApplicationContext();
        // Both the given context's resources and the application's are updated. A null application
        // context is skipped.
        for (Resources resources : new Resources[]{context.getResources(), app == null ? null : app.getResources()}) {
            if (resources != null) {
                // Copied so the live configuration isn't changed in place before
                // updateConfiguration.
                Configuration configuration = new Configuration(resources.getConfiguration());
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
    }
}
