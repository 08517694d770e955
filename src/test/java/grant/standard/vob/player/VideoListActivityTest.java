/*
 * Robolectric checks of VideoListActivity. They cover the storage scan for .vob files, what each
 * row shows, the cache kept in shared preferences, the empty state, a denied permission, search
 * filtering, refresh with its interstitial requests, and a row tap starting the player. setUp pins
 * the SDK version, makes AsyncTask work run inline and clears the MediaScanner and SharedState
 * singletons, so no scan or state carries over from another test. start() grants storage write
 * access, builds the screen and idles the main looper until the scan result is shown;
 * FilePickerTest reuses it. Files are placed with Support.storageFile before start(), because the
 * scan runs during setup.
 */
package grant.standard.vob.player;

import static android.os.Looper.getMainLooper;
import static grant.standard.vob.player.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsHelper;
import filelist.FileListAdapter;
import scanner.MediaScanner;
import state.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // The scan runs at once; its result reaches the screen when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both are static singletons; clearing them makes each test's screen scan and build its
        // state afresh.
        MediaScanner.instance = null;
        SharedState.instance = null;
    }

    static VideoListActivity start() {
        // Granted before setup; without it the screen asks for the permission instead of scanning.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static List<String> paths(VideoListActivity activity) {
        // The adapter's paths are the rows as currently shown, after any search filtering.
        return ((FileListAdapter) activity.recyclerView.getAdapter()).paths;
    }

    @Test
    public void theScanShowsTheVobFilesWithNamePathAndSizeAndCachesThem() throws Exception {
        File a = storageFile("films/a.vob", 3000);
        // Found in a nested directory despite the upper-case extension; notes.txt is not.
        File b = storageFile("films/deep/B.VOB", 10);
        storageFile("films/notes.txt", 10);
        VideoListActivity activity = start();

        // Compared as sets, because the order of the rows is not fixed here.
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), new HashSet<>(paths(activity)));
        View row = row(activity.recyclerView, paths(activity).indexOf(a.getPath()));
        assertEquals("a.vob", text(row, R.id.file_name));
        assertEquals(a.getPath(), text(row, R.id.file_path));
        // 3000 bytes shows as 2KB, which fits whole units of 1024 rounded down (3000 / 1024 =
        // 2.93).
        assertEquals("2KB", text(row, R.id.file_size));
        assertNotNull(((ImageView) row.findViewById(R.id.file_image)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.no_media).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
        // The scan stores how many files it found, here 2.
        assertEquals(2, prefs.getInt("CACHE_NUMBER_OF_FILES", 0));

        // A new start shows the cache at once, less a file deleted since.
        assertTrue(b.delete());
        // From here on AsyncTasks never run, so the new screen can only show the cached list.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        VideoListActivity again = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(Arrays.asList(a.getPath()), paths(again));
    }

    @Test
    public void withNoVobFileNoMediaShows() {
        VideoListActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_media).getVisibility());
        assertTrue(paths(activity).isEmpty());
    }

    @Test
    public void aDeniedPermissionClosesTheScreen() {
        // No permission granted, so setup requests it rather than scanning.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Answering the request with a denial finishes the screen.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeepsTheRowsWhoseFileNameHoldsTheQueryAndClosingBringsAllBack() throws Exception {
        File movie = storageFile("one/Movie Night.vob", 10);
        storageFile("movies/other.vob", 10);
        VideoListActivity activity = start();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the search item creates its SearchView action view.
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();

        // "movies/other.vob" stays out although its folder contains MOVIE, so the query is matched
        // case-insensitively against the file name only.
        search.setQuery("MOVIE", false);
        assertEquals(Arrays.asList(movie.getPath()), paths(activity));
        // A query matching no row shows the no-media view.
        search.setQuery("nothing", false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_media).getVisibility());

        View close = search.findViewById(androidx.appcompat.R.id.search_close_btn);
        // The first click on the close button clears the query text and the second closes the
        // search, which brings back both rows.
        close.performClick();
        close.performClick();
        assertEquals(2, paths(activity).size());
        assertEquals(View.GONE, activity.findViewById(R.id.no_media).getVisibility());
    }

    @Test
    public void refreshRescansAndAsksForAnInterstitialOnTheFirstOfEveryThree() throws Exception {
        VideoListActivity activity = start();
        // A one-element array, so the anonymous listener can change the count.
        int[] interstitials = {0};
        // Replaces the ad listener with a stub that only counts interstitial requests.
        activity.adManager.listener = new AdsHelper.AdLifecycle() {
            public void onDestroy() { }
            public void onPause() { }
            public void onResume() { }
            public void onStart() { }
            public void onStop() { }
            public void showInterstitial() {
                interstitials[0]++;
            }
        };
        // Written after the first scan, so only a rescan can show it.
        File added = storageFile("new.vob", 10);
        MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_refresh);
        // The first refresh shows the scanning toast, rescans and asks for one interstitial.
        activity.onOptionsItemSelected(refresh);
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.prompt_scanning_folder), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(added.getPath()), paths(activity));
        assertEquals(1, interstitials[0]);
        // Refreshes 2, 3 and 4 add only one more request, on the fourth: requests go out on
        // refreshes 1, 4, 7 and so on.
        for (int i = 0; i < 3; i++) {
            activity.onOptionsItemSelected(refresh);
        }
        assertEquals(2, interstitials[0]);
    }

    @Test
    public void tappingARowPlaysItsFileFromTheStart() throws Exception {
        File a = storageFile("a.vob", 10);
        VideoListActivity activity = start();
        // The click goes to the row's cv view, not to the row itself.
        row(activity.recyclerView, 0).findViewById(R.id.cv).performClick();
        idle(100);
        Intent intent = nextStarted(activity);
        assertEquals(VOBPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file://" + a.getPath(), intent.getStringExtra("SELECTED_FILE"));
        // The default of 0 means the stored -1 must have been written by the tap.
        assertEquals(-1, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("LAST_KNOWN_PLAYING_POSITION", 0));
    }
}
