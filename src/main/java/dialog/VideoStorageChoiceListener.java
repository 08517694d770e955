/*
 * Handles a pick in the storage-source list by opening the activity's file picker at the chosen
 * root, then closing the dialog.
 */
package dialog;

import android.content.DialogInterface;
import android.os.Environment;

import grant.standard.vob.player.VideoListActivity;

public class VideoStorageChoiceListener
        implements DialogInterface.OnClickListener {
    public final VideoListActivity activity;
    public final String path;

    public VideoStorageChoiceListener(VideoListActivity videoListActivity, String path) {
        this.activity = videoListActivity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Item 0 means the primary external storage root and item 1 means the secondary path given
        // at construction; other indexes only dismiss.
        if (which != 0) {
            if (which == 1) {
                this.activity.showFilePicker(this.path);
            }
        } else {
            this.activity.showFilePicker(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        dialogInterface.dismiss();
    }
}
