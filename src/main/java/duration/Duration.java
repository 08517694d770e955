/*
 * Provides helpers for durations packed into a long, where the value shifted right by one is the
 * amount and the lowest bit picks the unit: 0 for nanoseconds, 1 for milliseconds. toLong and
 * toMillis unpack such values and map the two infinity sentinels to the long limits. compareLongs
 * orders packed values. Instances hold no state, so compareTo, equals, hashCode and toString give
 * fixed results.
 */
package duration;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Duration implements Comparable {
    public static final DefaultMarker DEFAULT_MARKER = new DefaultMarker(null);
    public static final long INFINITE;
    public static final long NEG_INFINITE;

    static {
        // reading the field makes ThreadLocals run its static setup first
        int zero = ThreadLocals.ZERO;
        INFINITE = Long.MAX_VALUE;
        NEG_INFINITE = -9223372036854775805L;
    }

    /**
     * When the signs differ or the units match, plain numeric order holds. Otherwise the
     * millisecond value ranks higher, reversed when x is negative; e.g. x=3 (1 ms) and y=4 (2 ns)
     * give 1.
     */
    public static int compareLongs(long x, long y) {
        long xor = x ^ y;
        if (xor < 0 || (((int) xor) & 1) == 0) {
            return x < y ? -1 : x == y ? 0 : 1;
        }
        int r = (((int) x) & 1) - (((int) y) & 1);
        if (isNegative(x)) {
            r = -r;
        }
        return r;
    }

    /**
     * A packed millisecond value returns its shifted amount directly, e.g. 5 gives 2; nanosecond
     * values and the infinities go through toLong.
     */
    public static final long toMillis(long value) {
        if ((((int) value) & 1) != 1 || isInfinite(value)) {
            return toLong(value, DurationUnit.MILLISECONDS);
        }
        return value >> 1;
    }

    public static final boolean isInfinite(long value) {
        return value == Duration.INFINITE || value == Duration.NEG_INFINITE;
    }

    public static final long toLong(long value, DurationUnit unit) {
        if (value == Duration.INFINITE) {
            return Long.MAX_VALUE;
        }
        if (value == Duration.NEG_INFINITE) {
            return Long.MIN_VALUE;
        }
        long rawValue = (value >> 1);
        // the lowest bit tells whether the value is stored in nanoseconds or milliseconds
        DurationUnit sourceUnit = (((int) value & 1) == 0) ? DurationUnit.NANOSECONDS : DurationUnit.MILLISECONDS;
        return unit.timeUnit.convert(rawValue, sourceUnit.timeUnit);
    }

    @Override
    public int compareTo(Object other) {
        return compareLongs(0L, 0L);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Duration;
    }

    public static final boolean isNegative(long value) {
        if (value < 0L) {
           return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return "0s";
    }

    public static final class DefaultMarker {
        public DefaultMarker(DefaultConstructorMarker constructorMarker) {
        }
    }
}
