/*
 * Robolectric checks of VOBPlayerActivity playing a libVLC MediaPlayer. Before each test, setUp
 * resets the player's static fields, writes Support.vob() to a temporary clip.vob, stores -1 as
 * the last position and builds a controller for that file without starting it. A test can
 * therefore change the SDK, permissions or the controller itself before start() runs setup and
 * idles the looper. Touch gestures are built from MotionEvents handed straight to onTouchEvent,
 * and the assertions read the overlay's views, the surface frame's layout, the audio stream and
 * the window brightness.
 */
package grant.standard.vob.player;

import static grant.standard.vob.player.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VOBPlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<VOBPlayerActivity> controller;
    private VOBPlayerActivity player;

    @Before
    public void setUp() throws Exception {
        // These are static, so without the reset they would keep the values a previous test left.
        VOBPlayerActivity.fileName = null;
        VOBPlayerActivity.scaleMode = 0;
        File vob = write(tmp.newFile("clip.vob"), vob());
        // -1 makes the player start the clip from its beginning.
        util.Prefs.putInt(app(), "LAST_KNOWN_PLAYING_POSITION", -1);
        Intent intent = new Intent(app(), VOBPlayerActivity.class).putExtra("SELECTED_FILE", "file://" + vob.getPath());
        // Only built here; setup happens in start(), after any per-test preparation.
        controller = Robolectric.buildActivity(VOBPlayerActivity.class, intent);
    }

    private void start() {
        player = controller.setup().get();
        idle(0);
    }

    private void touch(int action, float x, float y, long time) {
        // Down time and event time are the same for every event, with no pressure, size or meta
        // state given.
        player.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private void doubleTap() {
        // Two taps 100 ms apart, each lasting 20 ms; the 1000 ms idle lets the delayed work the
        // taps posted run before any check.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 100, 100, t + 100 * i);
            touch(MotionEvent.ACTION_UP, 100, 100, t + 100 * i + 20);
        }
        idle(1000);
    }

    private void swipeUp(float x) {
        // Drags from 80 % to 20 % of the window height in 50 ms; x picks the side: near the right
        // edge for volume, near the left for brightness.
        View decor = player.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, decor.getHeight() * 0.8f, t);
        touch(MotionEvent.ACTION_MOVE, x, decor.getHeight() * 0.2f, t + 50);
        touch(MotionEvent.ACTION_UP, x, decor.getHeight() * 0.2f, t + 60);
    }

    @Test
    public void aFileShowsItsTitlePlaysWithItsLengthAndPlayPauseToggles() {
        start();
        assertEquals("clip.vob", player.controlOverlay.titleText.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        // 2.5 s into the 10 s clip the time reads 00:02 / 00:10.
        idle(2500);
        assertEquals("00:02 / 00:10", player.controlOverlay.timeText.getText().toString());
        // Each click flips both the player state and the button label.
        player.controlOverlay.playPauseView.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(player.getString(R.string.play), player.controlOverlay.playPauseView.getText().toString());
        player.controlOverlay.playPauseView.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(player.getString(R.string.pause), player.controlOverlay.playPauseView.getText().toString());
    }

    @Test
    public void withNoFileTheCannotOpenDialogsOkClosesThePlayer() {
        // No SELECTED_FILE extra, so nothing can be opened.
        controller = Robolectric.buildActivity(VOBPlayerActivity.class, new Intent(app(), VOBPlayerActivity.class));
        player = controller.setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.prompt_cannot_open_file), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(player.isFinishing());
        // Drives the finished activity through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    public void gesturesAndKeysSetScaleModeVolumeAndBrightness() {
        start();
        View decor = player.getWindow().getDecorView();
        ViewGroup.LayoutParams frame = player.surfaceFrame.getLayoutParams();
        assertEquals(decor.getWidth(), frame.width);
        // The 720 x 576 clip with a 16:9 aspect displays as 1024 x 576 (576 x 16 / 9 = 1024), so
        // the frame takes the window width and that width divided by 1024 / 576 as its height.
        assertEquals((int) (decor.getWidth() / (1024 / 576.0)), frame.height);
        // One double tap from scaleMode 0 switches to fit-screen, where the frame takes the window
        // height.
        doubleTap();
        assertEquals(player.getString(R.string.size_fit_screen), player.overlayInfoText.getText().toString());
        assertEquals(decor.getHeight(), frame.height);
        // Four more double taps reach the original size, the clip's display size of 1024 x 576.
        for (int i = 0; i < 4; i++) {
            doubleTap();
        }
        assertEquals(player.getString(R.string.size_original), player.overlayInfoText.getText().toString());
        assertEquals(1024, player.surfaceFrame.getLayoutParams().width);
        assertEquals(576, player.surfaceFrame.getLayoutParams().height);

        AudioManager audio = player.audioManager;
        // Starts from volume 2 so the check that follows can see a rise past 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        swipeUp(decor.getWidth() * 0.95f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // Each volume key moves the stream by one step: 4 to 5, then back to 4.
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        swipeUp(decor.getWidth() * 0.05f);
        // A swipe up near the left edge raises the window brightness above one half.
        assertTrue(player.getWindow().getAttributes().screenBrightness > 0.5f);
    }

    @Test
    public void stoppingSavesThePositionAndRestartingResumesThere() {
        start();
        idle(3000);
        // Stopping writes the position reached (at least 3000 ms after 3 s of play) and releases
        // the player, leaving the field null.
        controller.pause().stop();
        int saved = player.getSharedPreferences(player.getPackageName(), 0).getInt("LAST_KNOWN_PLAYING_POSITION", -1);
        assertTrue(saved >= 3000);
        assertNull(player.mediaPlayer);
        // Restarting builds a new player that plays from the saved position onwards.
        controller.restart().resume();
        idle(0);
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.mediaPlayer.getTime() >= saved);

        // Resuming with a paused player and a saved position replaces the player and releases the old one.
        org.videolan.libvlc.MediaPlayer paused = player.mediaPlayer;
        // Pauses the current player, so the following resume takes the replace-and-release path.
        player.controlOverlay.playPauseView.performClick();
        controller.pause().resume();
        assertTrue(paused.isReleased());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void theSubtitleControlUpToApi28PicksAFileForAddSlave() throws Exception {
        // Set before start so the subtitle button opens the file picker dialog; read permission
        // lets it list storage.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        File subtitle = storageFile("movie.srt", 10);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        player.controlOverlay.subtitleButton.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        FilePickerTest.pick(dialog, "movie.srt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The chosen file's path is kept for adding it as a subtitle.
        assertEquals(subtitle.getPath(), player.subtitlePath);
    }

    @Test
    public void theSubtitleControlAboveApi28TakesADocument() {
        // Without the SDK override, the subtitle button starts an ACTION_OPEN_DOCUMENT request for
        // a result.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        start();
        player.controlOverlay.subtitleButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Uri uri = Uri.parse("content://test.documents/document/movie.srt");
        // Returning a content URI as the result's data is enough for it to be stored as the
        // subtitle URI.
        shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, player.subtitleUri);
    }

    @Test
    public void aBatteryBroadcastSetsTheLevelAndItsColour() {
        start();
        // Level 20 on a scale of 100 shows as 20 % in red; 40 below shows in yellow.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(0);
        assertEquals("20%", player.controlOverlay.batteryText.getText().toString());
        assertEquals(Color.RED, player.controlOverlay.batteryText.getCurrentTextColor());
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(0);
        assertEquals(Color.YELLOW, player.controlOverlay.batteryText.getCurrentTextColor());
    }
}
