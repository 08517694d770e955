package app.compat.base;

/**
 * Overrides addSuppressed only to gate delegation on the platform SDK level read reflectively below.
 */
public class SuppressionCompat extends kotlin.internal.PlatformImplementations {
    public static final class SdkIntHolder {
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
            sdkInt = (num != null && num.intValue() > 0) ? num : null;
        }
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Integer num = SdkIntHolder.sdkInt;
        // Only a known SDK level below 19 is delegated to the base implementation
        if (num != null && num.intValue() < 19) {
            super.addSuppressed(cause, exception);
        } else {
            cause.addSuppressed(exception);
        }
    }
}
