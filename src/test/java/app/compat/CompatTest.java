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
    public void onAKnownSdkOf19OrMoreNothingIsSuppressedAndTheRandomIsThePlatformOne() {
        Throwable cause = new Exception("cause");
        new SuppressionCompat().addSuppressed(cause, new Exception("other"));
        assertEquals(0, cause.getSuppressed().length);
        assertTrue(new Api24Compat().defaultPlatformRandom() instanceof PlatformThreadLocalRandom);
    }
}
