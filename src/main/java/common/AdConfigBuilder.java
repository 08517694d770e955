package common;

import android.content.Context;

/**
 * The settings of the ad consent form; build() gives the configured form.
 */
public class AdConfigBuilder {
    public static String appName;
    public final Context context;
    public int firstOption;
    public int secondOption;

    public AdConfigBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns this same object, so fields set after the call still show through it.
     */
    public AdConfigBuilder build() {
        return this;
    }
}
