/*
 * Picks Kotlin's default Random implementation from the Android SDK level and inherits the
 * suppressed-exception handling of SuppressionCompat. The level is read by reflection, so the
 * class also loads where android.os.Build is absent. The level is read once, when the nested
 * holder is first touched by defaultPlatformRandom.
 */
package app.compat.api24;

import app.compat.base.SuppressionCompat;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class Api24Compat extends SuppressionCompat {
    public static final class Api24SdkInt {
        public static final Integer sdkInt;

        static {
            Integer num;
            try {
                Class<?> cls = Class.forName("android.os.Build$VERSION");
                Object obj = cls.getField("SDK_INT").get(null);
                num = (Integer) (obj instanceof Integer ? obj : null);
            } catch (Throwable e) {
                num = null;
            }
            // Null stands for an unknown level: the class or field is missing, the field is not an
            // Integer, reflection threw, or the value is zero or negative.
            sdkInt = (num != null && num.intValue() > 0) ? num : null;
        }
    }

    @Override
    public Random defaultPlatformRandom() {
        Integer num = Api24SdkInt.sdkInt;
        // An unknown level (null) is treated like 24 or above and gets PlatformThreadLocalRandom;
        // only a known level below 24 gets FallbackThreadLocalRandom.
        return (num == null || num.intValue() >= 24) ? new PlatformThreadLocalRandom() : new FallbackThreadLocalRandom();
    }
}
