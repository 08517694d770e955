/*
 * Handles a pick in the storage-source choice list by opening the subtitle dialog at the chosen
 * root folder, then closing the choice dialog.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Environment;

import grant.standard.vob.player.VOBPlayerActivity;

public class StorageChoiceListener
        implements DialogInterface.OnClickListener {
    public final VOBPlayerActivity activity;
    public final String path;

    public StorageChoiceListener(VOBPlayerActivity vobPlayerActivity, String path) {
        this.activity = vobPlayerActivity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Item 0 opens the primary external storage root and item 1 opens the secondary path given
        // at construction; any other index only dismisses.
        if (which != 0) {
            if (which == 1) {
                this.activity.showSubtitleDialog(this.path);
            }
        } else {
            this.activity.showSubtitleDialog(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        dialogInterface.dismiss();
    }
}
