/*
 * Opens the activity's document picker for any file type once permission is granted; a denial does
 * nothing.
 */
package dialog;

import androidx.core.view.DocumentPickedListener;

import grant.standard.vob.player.VideoListAndroid10Activity;

import permission.PermissionHelper;

public class VideoPermissionCallback
        implements PermissionHelper.PermissionCallback {
    public final VideoListAndroid10Activity activity;

    public VideoPermissionCallback(VideoListAndroid10Activity videoListAndroid10Activity) {
        this.activity = videoListAndroid10Activity;
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            // Request code 1 and the wildcard type match the picker request in
            // StorageGrantCallback.
            this.activity.documentPicker.requestDocument(1, "*/*", new DocumentPickedListener(this.activity));
        }
    }
}
