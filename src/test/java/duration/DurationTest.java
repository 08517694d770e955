/*
 * A Duration value is a long holding a magnitude shifted left by one bit, with the low bit as a
 * unit tag: 1 for milliseconds, 0 for nanoseconds. These checks cover conversion from both tags
 * and from the two infinities, and the ordering compareLongs gives within one tag and across tags.
 */
package duration;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationTest {
    /** 1000 ms: the value shifted left, tag bit 1. */
    private static final long MS_1000 = (1000L << 1) | 1;
    /** 5,000,000 ns (5 ms): tag bit 0. */
    private static final long NS_5M = 5_000_000L << 1;

    @Test
    public void conversionsOfBothTagsAndTheInfinities() {
        // (1000 << 1) | 1 = 2001 decodes to 1000 ms, which is 1,000,000,000 ns.
        assertEquals(1000L, Duration.toMillis(MS_1000));
        assertEquals(1_000_000_000L, Duration.toLong(MS_1000, DurationUnit.NANOSECONDS));
        // 5,000,000 << 1 = 10,000,000 decodes to 5,000,000 ns, which is 5 ms.
        assertEquals(5L, Duration.toMillis(NS_5M));
        assertEquals(5_000_000L, Duration.toLong(NS_5M, DurationUnit.NANOSECONDS));
        // The infinities map to Long.MAX_VALUE and Long.MIN_VALUE rather than to a converted
        // magnitude.
        assertEquals(Long.MAX_VALUE, Duration.toMillis(Duration.INFINITE));
        assertEquals(Long.MIN_VALUE, Duration.toMillis(Duration.NEG_INFINITE));
        assertEquals(Long.MIN_VALUE, Duration.toLong(Duration.NEG_INFINITE, DurationUnit.NANOSECONDS));
    }

    @Test
    public void compareLongsAcrossTheTwoTags() {
        // Same tag: 1000 ms against 2000 ms gives -1.
        assertEquals(-1, Duration.compareLongs(MS_1000, (2000L << 1) | 1));
        // the millisecond-tagged value counts as larger, flipped for negatives
        assertEquals(1, Duration.compareLongs(MS_1000, NS_5M));
        // Swapping the operands of the line above gives the opposite sign.
        assertEquals(-1, Duration.compareLongs(NS_5M, MS_1000));
        // -MS_1000 is -2001, still odd and so still millisecond-tagged; -NS_5M is -10,000,000,
        // still even.
        assertEquals(-1, Duration.compareLongs(-MS_1000, -NS_5M));
    }
}
