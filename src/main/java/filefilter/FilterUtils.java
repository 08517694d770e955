package filefilter;

public class FilterUtils {

    public static final int ZERO = 0;

    /**
     * Accepts a file when every selector accepts it.
     */
    public static FileSelector and(final FileSelector... selectors) {
        // Stops at the first refusal. With no selectors, every file is accepted.
        return file -> {
            for (FileSelector selector : selectors) {
                if (!selector.accept(file)) {
                    return false;
                }
            }
            return true;
        };
    }

    /**
     * Accepts a file when any selector accepts it.
     */
    public static FileSelector or(final FileSelector... selectors) {
        // Stops at the first acceptance. With no selectors, every file is refused.
        return file -> {
            for (FileSelector selector : selectors) {
                if (selector.accept(file)) {
                    return true;
                }
            }
            return false;
        };
    }
}
