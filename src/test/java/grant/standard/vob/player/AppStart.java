package grant.standard.vob.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import util.Prefs;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity,
 * follows the activity it starts and, with -Dvob=FILE, opens the player on that file. Each screen's
 * title and visible texts are printed and a screenshot is saved under target/. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity, as the device would start it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = open(launch);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Passes over the permission request, which names no activity of the app.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(launcher).getNextStartedActivity();
        }
        // If the launcher starts no app activity, its own screen is the one the player is opened
        // from.
        Activity list = next != null ? open(next) : launcher;
        String vob = System.getProperty("vob");
        if (vob != null) {
            // As a row tap does: from the start of the file.
            Prefs.putInt(list, "LAST_KNOWN_PLAYING_POSITION", -1);
            open(new Intent(list, VOBPlayerActivity.class).putExtra("SELECTED_FILE", "file://" + new File(vob).getAbsolutePath()));
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // Needs a component; the loop above skips intents without one.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs everything posted during setup before the views are read.
        shadowOf(getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName() + ": " + activity.getTitle());
        printTexts(decor);
        // createBitmap refuses zero sizes, which a decor view that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // One file per activity type, so a rerun overwrites it; target/ must exist or opening the
        // file fails.
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + png.getAbsolutePath());
        return activity;
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
