/*
 * Runs a whole-storage search in the background while a progress bar shows. doInBackground
 * collects the matching paths into the MediaScanner singleton. onPostExecute reads them back on
 * the main thread, saves them to the package-named preferences and hands a copy to a new
 * FileListAdapter.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filefilter.FileSelector;
import filefilter.Filters;
import filelist.FileListAdapter;
import fileutils.FileUtils;
import scanner.MediaScanner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Scans every storage root for files with the given extension, then shows and caches them.
 */
public class MediaLoadTask extends AsyncTask<String, Integer, String> {
    public final Activity activity;
    public final RecyclerView recyclerView;
    public final ProgressBar loading;
    public final TextView noMedia;
    public final String extension;

    public MediaLoadTask(Activity activity, RecyclerView recyclerView, ProgressBar loading, TextView noMedia, String extension) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.loading = loading;
        this.noMedia = noMedia;
        this.extension = extension;
    }

    @Override
    protected void onPreExecute() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        // Matching ignores case: the extension "VOB" gives ".vob", which accepts "Movie.Vob".
        final String suffix = "." + extension.toLowerCase(Locale.ROOT);
        FileSelector matching = file -> file.getName().toLowerCase(Locale.ROOT).endsWith(suffix);
        ArrayList<String> roots = new ArrayList<>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The primary storage root comes first, then the root of each secondary volume.
        roots.addAll(StorageFiles.getStoragePaths(activity));
        ArrayList<String> found = new ArrayList<>();
        for (String root : roots) {
            File directory = new File(root);
            if (directory.isDirectory()) {
                // Filters.ALWAYS as the directory selector lets the walk go into every subfolder.
                Iterator<File> files = FileUtils.iterateFiles(directory, matching, Filters.ALWAYS);
                while (files.hasNext()) {
                    found.add(files.next().getAbsolutePath());
                }
            }
        }
        // The results reach onPostExecute through the singleton, not through the return value.
        MediaScanner.getInstance().files = found;
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        ArrayList<String> files = MediaScanner.getInstance().files;
        JSONObject cache = new JSONObject();
        try {
            for (int i = 0; i < files.size(); i++) {
                // Each path is stored under its index; for example, two files give
                // {"0":"/a.vob","1":"/b.vob"}, with CACHE_NUMBER_OF_FILES set to 2.
                cache.put(String.valueOf(i), files.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("CACHE_FILES", cache.toString())
                .putInt("CACHE_NUMBER_OF_FILES", files.size())
                .apply();
        // The adapter gets its own copy, so later changes to the singleton's list do not reach the
        // shown rows.
        recyclerView.setAdapter(new FileListAdapter(activity, new ArrayList<>(files)));
        loading.setVisibility(View.GONE);
        noMedia.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
