/*
 * Robolectric tests of the newer list screen. The older VideoListActivity hands over to
 * VideoListAndroid10Activity without asking for a permission or creating ads. A document chosen
 * through the system picker is listed with its name and size, is still listed after the activity
 * is recreated, and a click on it starts VOBPlayerActivity with its URI. When the video permission
 * is refused, no picker opens. The nested Documents provider serves the picked document under the
 * authority test.documents.
 */
package grant.standard.vob.player;

import static grant.standard.vob.player.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListAndroid10ActivityTest {

    /** Serves every document as clip.vob of 4096 bytes. */
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns follow the caller's projection in its order, and each query gives
            // exactly one row, whatever the selection or URI.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_DISPLAY_NAME) ? "clip.vob"
                        : projection[i].equals(DocumentsContract.Document.COLUMN_SIZE) ? (Object) 4096L : uri.getLastPathSegment();
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives no URI, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theListScreenHandsOverAboveApi28() {
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // The first activity started by the list screen must be the Android 10 screen, at the SDK
        // level this test runs under.
        assertEquals(VideoListAndroid10Activity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The finishing screen asks for no permission and loads no ads.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A null adManager shows that the screen never set up ads before handing over.
        assertNull(activity.adManager);
    }

    @Test
    public void aPickedDocumentJoinsTheListSurvivesARestartAndPlays() {
        // The authority matches the URI on the next line, so the activity's queries for that URI
        // reach Documents.
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        Uri uri = Uri.parse("content://test.documents/document/7");
        // The permission is granted before setup, so the click at 88 opens the picker directly.
        // The denied test below takes the other branch.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<VideoListAndroid10Activity> controller = Robolectric.buildActivity(VideoListAndroid10Activity.class).setup();
        VideoListAndroid10Activity activity = controller.get();
        // With nothing picked yet, the empty-list view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_media).getVisibility());

        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Feeds a successful picker result back, matched by the picker intent, carrying the
        // document URI as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("clip.vob", text(row(activity.recyclerView, 0), R.id.file_name));
        // The 4096 bytes served by Documents are shown as "4KB" (4096 / 1024 = 4).
        assertEquals("4KB", text(row(activity.recyclerView, 0), R.id.file_size));
        assertEquals(View.GONE, activity.findViewById(R.id.no_media).getVisibility());

        // recreate builds a new activity instance. The row that still shows proves the picked
        // document is kept outside the activity object.
        activity = controller.recreate().get();
        View row = row(activity.recyclerView, 0);
        assertEquals("clip.vob", text(row, R.id.file_name));
        row.findViewById(R.id.cv).performClick();
        idle(100);
        Intent intent = nextStarted(activity);
        assertEquals(VOBPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The player receives the document URI as a string extra, not as intent data.
        assertEquals(uri.toString(), intent.getStringExtra("SELECTED_FILE_URI"));
        // The stored position must be -1. The default of 0 would mean the key was never written,
        // so this checks the value the list screen saved before starting playback.
        assertEquals(-1, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("LAST_KNOWN_PLAYING_POSITION", 0));
    }

    @Test
    public void aDeniedPermissionOpensNoPicker() {
        VideoListAndroid10Activity activity = Robolectric.buildActivity(VideoListAndroid10Activity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No permission is granted in this test, so the click asks for READ_MEDIA_VIDEO first.
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, request.requestedPermissions[0]);
        // The permission callback is called directly with a refusal, standing in for the user's
        // answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started activity and checks that none is the document picker. The test also
        // passes when nothing was started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        }
    }
}
