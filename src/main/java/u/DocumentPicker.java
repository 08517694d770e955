/*
 * Registers a one-shot OpenDocument launcher for each request, launches it with one MIME type, and
 * passes any returned URI to a DocumentPickedListener.
 */
package u;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.DocumentPickedListener;

/**
 * Opens the system document picker for an activity and hands the picked document on.
 */
public class DocumentPicker {
    public final ComponentActivity activity;

    public DocumentPicker(Activity activity) {
        // The activity must be a ComponentActivity, or this cast throws.
        this.activity = (ComponentActivity) activity;
    }

    /**
     * A cancelled pick hands nothing to the listener.
     */
    public void requestDocument(int requestCode, String mimeType, final DocumentPickedListener listener) {
        // A one-slot array lets the result callback reach its own launcher and unregister it,
        // which frees the document: key for the next request with the same code.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> picker = activity.getActivityResultRegistry().register(
                "document:" + requestCode, new ActivityResultContracts.OpenDocument(), (Uri uri) -> {
                    launcher[0].unregister();
                    if (uri != null) {
                        listener.onDocumentPicked(uri);
                    }
                });
        launcher[0] = picker;
        picker.launch(new String[]{mimeType});
    }
}
