package permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    /**
     * The permission that reads videos and other files from storage: READ_MEDIA_VIDEO from API 33.
     */
    public static String storageReadPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Answers at once when the permission is already held, else asks for it through the
     * activity's result registry.
     */
    public static void requestPermission(ComponentActivity activity, String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // Answered synchronously, before requestPermission returns.
            callback.onPermissionResult(true);
            return;
        }
        // A one-slot array lets the callback reach its own launcher, which doesn't exist yet when
        // the callback is created.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // Registered on the registry directly, so this can run after onCreate. The key is per
        // permission.
        ActivityResultLauncher<String> request = activity.getActivityResultRegistry().register(
                "permission:" + permission, new ActivityResultContracts.RequestPermission(), granted -> {
                    // Removed after the one answer, since this registration isn't tied to the
                    // activity's lifecycle.
                    launcher[0].unregister();
                    // A null result counts as refused.
                    callback.onPermissionResult(Boolean.TRUE.equals(granted));
                });
        launcher[0] = request;
        request.launch(permission);
    }
}
