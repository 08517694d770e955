/*
 * Dialog click handler that closes the dialog on any press; the activity passed to the constructor
 * is not kept.
 */
package dialog;

import android.content.DialogInterface;

import grant.standard.vob.player.VOBPlayerActivity;

public class DismissListener
        implements DialogInterface.OnClickListener {
    public DismissListener(VOBPlayerActivity vobPlayerActivity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
