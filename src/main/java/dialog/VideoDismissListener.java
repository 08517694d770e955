/*
 * Dialog click handler that closes the dialog on any press; the activity passed to the constructor
 * is not kept.
 */
package dialog;

import android.content.DialogInterface;

import grant.standard.vob.player.VideoListActivity;

public class VideoDismissListener
        implements DialogInterface.OnClickListener {
    public VideoDismissListener(VideoListActivity videoListActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
