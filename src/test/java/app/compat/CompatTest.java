/*
 * Under Robolectric's default SDK, checks that SuppressionCompat attaches the second throwable to
 * the first as its first suppressed exception. It also checks that Api24Compat's default random is
 * a PlatformThreadLocalRandom.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.compat.api24.Api24Compat;
import app.compat.base.SuppressionCompat;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatTest {

    @Test
    public void onAKnownSdkOf19OrMoreTheSuppressedExceptionIsAttachedAndTheRandomIsThePlatformOne() {
        Throwable cause = new Exception("cause");
        Exception other = new Exception("other");
        // Argument order matters: other becomes a suppressed exception of cause, not the reverse.
        new SuppressionCompat().addSuppressed(cause, other);
        assertEquals(other, cause.getSuppressed()[0]);
        assertTrue(new Api24Compat().defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
    }
}
