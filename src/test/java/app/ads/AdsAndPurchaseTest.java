/*
 * Robolectric checks of how ads and the remove-ads purchase behave across the list screen, the
 * purchase screen and the player. setUp pins the SDK version, runs AsyncTask work inline and
 * grants storage write access, so the list screen starts without a permission request. tearDown
 * clears the purchases held by BillingService, so a purchase approved in one test never turns ads
 * off in the next. The static helpers advance the main looper, build a ready list screen, fetch
 * its toolbar menu and read the ads flag. The purchase test depends on order: approve the SKU,
 * click, idle, and only then resume the list.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.billing.BillingService;

import com.startapp.sdk.ads.banner.Banner;

import grant.app.revenue.PlayInAppBillingActivity;
import grant.standard.vob.player.R;
import grant.standard.vob.player.VOBPlayerActivity;
import grant.standard.vob.player.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {
    /**
     * Product id that BillingService is told to approve before the purchase button is clicked.
     */
    static final String SKU = "grant.standard.vob.player.remove_ads";

    @Before
    public void setUp() {
        // Every version check in the app code sees API 28, whatever SDK Robolectric itself runs.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // AsyncTask bodies run on the calling thread as soon as they are executed; only what they
        // post back waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Purchases are static in BillingService, so they would otherwise outlive the test that
        // made them.
        BillingService.clearPurchases();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything due by then;
        // idle(0) runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ActivityController<VideoListActivity> list() {
        // setup() takes the activity through create, start and resume before the menu wait.
        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class).setup();
        // the menu is rebuilt on the next frame
        idle(100);
        return list;
    }

    static Menu menu(VideoListActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static boolean adsEnabled() {
        // Read through the application context, so the answer does not depend on which activity is
        // open.
        return PlayInAppBillingActivity.isAdsEnabled(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFailedGoogleBannerFallsBackToStartApp() {
        VideoListActivity activity = list().get();
        LinearLayout ads = activity.findViewById(R.id.ad_layout);
        // Exactly one view, a StartApp Banner, sits in the ad layout while ads are enabled.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof Banner);
        assertTrue(activity.adManager.listener instanceof AdState);
        assertTrue(menu(activity).findItem(R.id.remove_ads).isVisible());
    }

    @Test
    public void anApprovedPurchaseRemovesTheAdsAndSurvivesTheNextResume() {
        ActivityController<VideoListActivity> list = list();
        // Choosing the remove-ads item must start the purchase screen; the captured intent is
        // reused below to build it.
        list.get().onOptionsItemSelected(menu(list.get()).findItem(R.id.remove_ads));
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(PlayInAppBillingActivity.class.getName(), intent.getComponent().getClassName());

        PlayInAppBillingActivity purchase = Robolectric.buildActivity(PlayInAppBillingActivity.class, intent).setup().get();
        // Before any approval, opening the purchase screen leaves ads on and the screen open.
        idle(0);
        assertTrue(adsEnabled());
        assertFalse(purchase.isFinishing());

        // The approval has to exist before the click, so the purchase request made by the click
        // succeeds.
        BillingService.approvePurchase(SKU);
        purchase.findViewById(R.id.remove_ads).performClick();
        // Lets the billing result posted to the main looper arrive before ads are checked and the
        // screen is expected to finish.
        idle(100);
        assertFalse(adsEnabled());
        assertTrue(purchase.isFinishing());

        // Pausing and resuming the list that was already open makes it re-read the ads state,
        // which empties its ad layout and hides the menu item.
        list.pause().resume();
        idle(100);
        assertEquals(0, ((LinearLayout) list.get().findViewById(R.id.ad_layout)).getChildCount());
        assertFalse(menu(list.get()).findItem(R.id.remove_ads).isVisible());
        // A list started now loads no ad and checks the purchases with the billing service as it resumes.
        VideoListActivity again = list().get();
        assertEquals(0, ((LinearLayout) again.findViewById(R.id.ad_layout)).getChildCount());
        // With ads off, the listener is an AdController rather than the AdState seen when ads are
        // on.
        assertTrue(again.adManager.listener instanceof AdController);
        assertFalse(menu(again).findItem(R.id.remove_ads).isVisible());
        assertFalse(adsEnabled());
    }

    @Test
    public void cancelClosesThePurchaseScreen() {
        // Built without an intent; cancelling must finish the screen and leave ads enabled.
        PlayInAppBillingActivity purchase = Robolectric.buildActivity(PlayInAppBillingActivity.class).setup().get();
        purchase.findViewById(R.id.cancel).performClick();
        idle(100);
        assertTrue(purchase.isFinishing());
        assertTrue(adsEnabled());
    }

    @Test
    public void thePlayerStaysUpAfterItsBannerFails() {
        // The URI names no existing file; only the player's survival and its ad listener type are
        // checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VOBPlayerActivity.class).putExtra("SELECTED_FILE", "file:///none.vob");
        VOBPlayerActivity player = Robolectric.buildActivity(VOBPlayerActivity.class, intent).setup().get();
        idle(0);
        assertFalse(player.isFinishing());
        assertTrue(player.adManager.listener instanceof AdState);
    }
}
