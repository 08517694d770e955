/*
 * Tests of the list screen's toolbar menu, run with SDK_INT forced to 28 and storage permission
 * granted. The share, rate, more apps, privacy and contact items each start the expected intent,
 * and exit finishes the activity. The language dialog, when Spanish is picked, rebuilds the screen
 * in Spanish and saves "es". setUp builds a fresh controller for each test, and select drives
 * every menu item through onOptionsItemSelected.
 */
package links;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import grant.standard.vob.player.R;
import grant.standard.vob.player.VideoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Built fresh in setUp for each test. Reading it again after the language change (213) is how
     * the test reaches the rebuilt screen.
     */
    private ActivityController<VideoListActivity> controller;

    @After
    public void tearDown() {
        // Resets the JVM-wide default locale after each test, so the Spanish choice cannot carry
        // into later tests in the same JVM.
        Locale.setDefault(Locale.US);
    }

    @Before
    public void setUp() {
        // At 28 the list screen stays in place. VideoListAndroid10ActivityTest shows that above 28
        // it hands over to another screen instead.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // AsyncTasks run inline on the calling thread, so their results are already in place when
        // the assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted before setup, so the screen is built without waiting on a storage permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(VideoListActivity.class).setup();
    }

    /**
     * Looks the item up in the toolbar menu, requires that the activity handled it, and returns
     * the next started intent, or null if nothing was started.
     */
    private Intent select(int item) {
        VideoListActivity activity = controller.get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachLinkStartsItsIntentAndExitCloses() {
        Intent share = select(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=grant.standard.vob.player"));

        Intent rate = select(R.id.action_rate_us);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=grant.standard.vob.player", rate.getDataString());

        Intent more = select(R.id.action_more_apps);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the store prefix is pinned; the developer id after it is not checked.
        assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        Intent privacy = select(R.id.action_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(controller.get().getString(R.string.privacy_policy_url), privacy.getDataString());

        Intent contact = select(R.id.action_contact_us);
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:" + controller.get().getString(R.string.contact_email), contact.getDataString());
        assertEquals(controller.get().getString(R.string.app_name), contact.getStringExtra(Intent.EXTRA_SUBJECT));

        // Exit starts nothing worth checking, so only isFinishing is asserted.
        select(R.id.action_exit);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void choosingSpanishRecreatesTheScreenInItAndKeepsTheChoice() {
        select(R.id.action_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Before any choice, the first language entry is the checked one.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog.getListView()).performItemClick(1);
        // Runs the click handling and the recreation queued on the main looper before the new
        // screen is read.
        shadowOf(getMainLooper()).idle();
        VideoListActivity recreated = controller.get();
        assertEquals("No se encontraron archivos VOB", ((TextView) recreated.findViewById(R.id.no_media)).getText().toString());
        assertEquals("Buscar", ((Toolbar) recreated.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getTitle().toString());
        // The choice is stored under LANGUAGE in the preferences file named after the package,
        // opened with mode 0 (private).
        assertEquals("es", recreated.getSharedPreferences(recreated.getPackageName(), 0).getString("LANGUAGE", null));
    }
}
