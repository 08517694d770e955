/*
 * Static helpers shared by the screen tests. They write files under Robolectric's external
 * storage, build a minimal VOB byte stream, advance the main looper, skip started intents that
 * name no component, lay out and fetch a RecyclerView row, and read a TextView's text. Everything
 * is stateless apart from the files they write.
 */
package grant.standard.vob.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** What the tests of the screens share: files on storage, time, rows and started activities. */
final class Support {

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static File storageFile(String path, int bytes) throws IOException {
        // The bytes are all zero; only the file's name and size matter to callers.
        return write(new File(Environment.getExternalStorageDirectory(), path), new byte[bytes]);
    }

    static File write(File file, byte[] data) throws IOException {
        // Creates any missing parent directories; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** A tiny .vob: MPEG-2 packs 10 s apart around a 720x576, 16:9 sequence header. */
    static byte[] vob() {
        byte[] data = new byte[64];
        // Pack header at offset 0 with an SCR of 90,000 ticks of the 90 kHz clock, which is 1 s.
        pack(data, 0, 90_000);
        // Sequence header start code 00 00 01 B3, then 12-bit width and height: 720 >> 4 = 0x2D,
        // then 0x02 (width low nibble 0, height high nibble 2), then 576 & 0xFF = 0x40; 0x33 is
        // aspect code 3 with frame-rate code 3.
        byte[] sequence = {0, 0, 1, (byte) 0xB3, 720 >> 4, (byte) (((720 & 0xF) << 4) | (576 >> 8)), (byte) (576 & 0xFF), 0x33};
        // The header goes at offset 14, right after the first 14-byte pack header.
        System.arraycopy(sequence, 0, data, 14, sequence.length);
        // Second pack 900,000 ticks later, which is 10 s at 90 kHz; that gap is the clip length
        // the player shows.
        pack(data, 40, 90_000 + 900_000);
        return data;
    }

    /**
     * Writes the pack start code 00 00 01 BA at b[i] (the first two bytes stay zero) and packs the
     * 33-bit SCR into bytes 4 to 8 with the 01 prefix and marker bits. The SCR extension and mux
     * rate stay zero.
     */
    private static void pack(byte[] b, int i, long scr) {
        b[i + 2] = 1;
        b[i + 3] = (byte) 0xBA;
        // 0x44 sets the 01 prefix and a marker; SCR bits 32-30 go to bits 5-3 and bits 29-28 to
        // bits 1-0.
        b[i + 4] = (byte) (0x44 | ((scr >> 27) & 0x38) | ((scr >> 28) & 0x03));
        b[i + 5] = (byte) (scr >> 20);
        // SCR bits 19-15 go to bits 7-3, then a marker, then bits 14-13.
        b[i + 6] = (byte) (((scr >> 12) & 0xF8) | 0x04 | ((scr >> 13) & 0x03));
        b[i + 7] = (byte) (scr >> 5);
        // SCR bits 4-0 go to bits 7-3, followed by a marker bit.
        b[i + 8] = (byte) (((scr & 0x1F) << 3) | 0x04);
    }

    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next started activity that names a component (a permission request names none). */
    static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            // Returns null once no started activity is left.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The row at position, laid out. */
    static View row(RecyclerView list, int position) {
        // An exact 480 x 2000 layout binds the rows that fit; findViewHolderForAdapterPosition
        // returns null for a position not laid out, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        // The view with the given id must be a TextView, or the cast fails.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }
}
