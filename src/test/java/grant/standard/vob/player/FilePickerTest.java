/*
 * Robolectric checks of the file picker dialog, reached from the list screen's floating button and
 * from VideoStorageChoiceListener. Files are written under external storage with
 * Support.storageFile, and the list screen comes from VideoListActivityTest.start. The dialog is
 * driven through its ListView: names reads the shown entries in order, and pick clicks the entry
 * with a given name. Confirming a .vob starts the player with a file URI and stores -1 as the last
 * playing position; confirming any other file shows a toast and starts nothing.
 */
package grant.standard.vob.player;

import static grant.standard.vob.player.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import dialog.VideoStorageChoiceListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static ListView entries(Dialog dialog) {
        // The picker's entries live in the standard android.R.id.list ListView.
        return dialog.findViewById(android.R.id.list);
    }

    static List<String> names(Dialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < entries(dialog).getCount(); i++) {
            // String.valueOf compares entries by their text, whatever type the adapter holds.
            names.add(String.valueOf(entries(dialog).getItemAtPosition(i)));
        }
        return names;
    }

    static void pick(Dialog dialog, String name) {
        // A name not in the list gives index -1, which is passed on as it is; the clicked view is
        // null.
        entries(dialog).performItemClick(null, names(dialog).indexOf(name), 0);
    }

    static AlertDialog openPickerFromTheButton(VideoListActivity activity) {
        activity.findViewById(R.id.fab).performClick();
        // The dialog is shown through the main looper, so it only exists after the idle.
        idle(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theButtonOpensThePickerAtPrimaryStorageAndAPickedVobPlays() throws Exception {
        File vob = storageFile("films/a.vob", 10);
        storageFile("films/b.txt", 10);
        VideoListActivity activity = VideoListActivityTest.start();
        AlertDialog dialog = openPickerFromTheButton(activity);
        // At the storage root, directories carry a trailing slash, and films/ comes second.
        assertEquals("films/", names(dialog).get(1));

        pick(dialog, "films/");
        // Inside a directory, ".." comes first, and non-.vob files are listed too.
        assertEquals(List.of("..", "a.vob", "b.txt"), names(dialog));
        pick(dialog, "a.vob");
        // The positive button confirms the entry picked last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);

        Intent intent = nextStarted(activity);
        assertEquals(VOBPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file://" + vob.getPath(), intent.getStringExtra("SELECTED_FILE"));
        // The default of 0 means the -1 can only come from a write made when the pick started
        // playback.
        assertEquals(-1, activity.getSharedPreferences(activity.getPackageName(), 0).getInt("LAST_KNOWN_PLAYING_POSITION", 0));
    }

    @Test
    public void aPickedOtherFileShowsTheWrongFileMessageAndPlaysNothing() throws Exception {
        storageFile("b.txt", 10);
        VideoListActivity activity = VideoListActivityTest.start();
        AlertDialog dialog = openPickerFromTheButton(activity);
        pick(dialog, "b.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The wrong-file toast is the only response; no activity is started.
        assertEquals(activity.getString(R.string.prompt_wrong_file), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void theStorageChoiceOpensThePickerAtTheChosenStorage() throws Exception {
        storageFile("internal.vob", 10);
        File card = tmp.newFolder("card");
        new File(card, "card.vob").createNewFile();
        VideoListActivity activity = VideoListActivityTest.start();
        // Index 1 of the choice opens the picker at the path given here, and index 0 opens it at
        // primary storage, as the two checks below show.
        VideoStorageChoiceListener choice = new VideoStorageChoiceListener(activity, card.getPath());
        // Never shown; it only serves as the DialogInterface argument to onClick.
        AlertDialog storage = new AlertDialog.Builder(activity).create();

        choice.onClick(storage, 1);
        assertTrue(names(ShadowDialog.getLatestDialog()).contains("card.vob"));
        choice.onClick(storage, 0);
        assertTrue(names(ShadowDialog.getLatestDialog()).contains("internal.vob"));
    }
}
