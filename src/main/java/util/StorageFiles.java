package util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

public class StorageFiles {

    /**
     * The root of each secondary (removable) storage volume; the primary volume is left out.
     */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        // The first entry is always the primary volume's app folder.
        for (int i = 1; i < dirs.length; i++) {
            // An entry is null for a volume that isn't currently available.
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                // Cuts off the app folder: /storage/sdcard1/Android/data/pkg/files becomes
                // /storage/sdcard1.
                int appFolder = path.indexOf("/Android/data/");
                paths.add(appFolder > 0 ? path.substring(0, appFolder) : path);
            }
        }
        return paths;
    }
}
