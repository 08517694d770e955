/*
 * Starts subtitle file selection once the storage permission result arrives. On API 28 and lower,
 * with no secondary storage it opens the subtitle dialog at the primary root. Otherwise it shows a
 * single-choice dialog, and StorageChoiceListener picks the root from it. On newer levels the work
 * goes to the activity's document picker.
 */
package dialog;

import android.os.Build;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.DocumentPickedListener;

import grant.standard.vob.player.R;
import grant.standard.vob.player.VOBPlayerActivity;

import java.util.ArrayList;

import permission.PermissionHelper;
import util.StorageFiles;

public class StorageGrantCallback
        implements PermissionHelper.PermissionCallback {
    public final VOBPlayerActivity activity;

    public StorageGrantCallback(VOBPlayerActivity vobPlayerActivity) {
        this.activity = vobPlayerActivity;
    }

    /**
     * The granted flag counts only up to API 28, where files are browsed by path.
     */
    @Override
    public void onPermissionResult(boolean granted) {
        // Up to API 28 files are browsed by path, once read access is granted; later levels open
        // the system document picker instead.
        if (Build.VERSION.SDK_INT <= 28) {
            if (!granted) {
                return;
            }
            ArrayList<String> storagePaths = StorageFiles.getStoragePaths(this.activity);
            // Only the first entry returned by StorageFiles is used as the secondary root; an
            // empty list means primary storage only.
            String secondaryStorage = storagePaths.size() > 0 ? storagePaths.get(0) : null;
            if (secondaryStorage == null) {
                this.activity.showSubtitleDialog(Environment.getExternalStorageDirectory().getAbsolutePath());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.select_file_source);
                StorageChoiceListener storageChoiceListener = new StorageChoiceListener(this.activity, secondaryStorage);
                // Item 0 is preselected, and the positive button, labelled cancel, only dismisses
                // through DismissListener.
                builder.setSingleChoiceItems(R.array.storage, 0, storageChoiceListener).setPositiveButton(R.string.cancel, new DismissListener(this.activity));
                builder.create().show();
            }
        } else {
            // Request code 1 with the wildcard MIME type accepts any document, and the result goes
            // to a DocumentPickedListener bound to the activity.
            this.activity.documentPicker.requestDocument(1, "*/*", new DocumentPickedListener(this.activity));
        }
    }
}
