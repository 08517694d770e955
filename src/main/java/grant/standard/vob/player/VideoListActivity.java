/*
 * Lists .vob video files for the user and opens a chosen one in VOBPlayerActivity. On devices
 * above API 28, onCreate hands off to VideoListAndroid10Activity and sets nothing else up.
 * Otherwise, once storage permission is held, loadVideoList starts a background MediaLoadTask and
 * at once shows the cached paths. The search box filters the file list held by the MediaScanner
 * singleton, and the floating button opens a storage choice or a file picker. Ads are created in
 * onCreate and follow the activity lifecycle. The refresh menu item rescans and shows an
 * interstitial on every third refresh through a shared counter.
 */
package grant.standard.vob.player;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.AdsHelper;

import common.AdConfigBuilder;
import common.LanguagePicker;

import dialog.VideoDismissListener;
import dialog.VideoStorageChoiceListener;

import filelist.FileListAdapter;

import filepicker.FilePickerDialog;

import grant.app.revenue.PlayInAppBillingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import json.JsonReader;

import links.AppLinks;

import scanner.MediaScanner;

import state.SharedState;

import util.MediaLoadTask;
import util.MessageUtil;
import util.Prefs;
import util.StorageFiles;

public class VideoListActivity extends AppCompatActivity {

    /**
     * Cleared when the search closes and set on submit. Live filtering uses the text passed to the
     * listener, not this field.
     */
    public String searchQuery = "";
    /**
     * Stays null when onCreate redirects above API 28.
     */
    public RecyclerView recyclerView = null;
    public AdConfigBuilder consentForm;
    /**
     * Stays null after the redirect, which is why every lifecycle method checks it before use.
     */
    public AdsHelper adManager = null;

    /**
     * Matching looks only at the part after the last '/', with a case-insensitive substring test
     * in the default locale. For example, "/sdcard/Movies/Film.VOB" matches the query "film". A
     * path without '/' is matched as a whole, since -1 + 1 = 0. An empty query matches every
     * scanned file, and the result keeps the scanner's order.
     */
    public static ArrayList<String> filterFilesByName(String query) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < MediaScanner.getInstance().files.size(); i++) {
            String filePath = MediaScanner.getInstance().files.get(i);
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            if (fileName.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                paths.add(filePath);
            }
        }
        return paths;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_video_list);

        // Above API 28 this hands off to VideoListAndroid10Activity and skips the rest of setup.
        if (Build.VERSION.SDK_INT > 28) {
            // The return after finish skips the toolbar, list, permission and ad setup below.
            startActivity(new Intent(this, VideoListAndroid10Activity.class));
            finish();
            return;
        }

        setSupportActionBar(findViewById(R.id.toolbar));

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        // Only the first storage path is used. With none, the picker opens
                        // straight at the primary external storage directory.
                        final ArrayList<String> volumePaths = StorageFiles.getStoragePaths(VideoListActivity.this);
                        String externalPath = volumePaths.size() > 0 ? volumePaths.get(0) : null;
                        if (externalPath == null) {
                            showFilePicker(Environment.getExternalStorageDirectory().getAbsolutePath());
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoListActivity.this);
                            alertDialog.setTitle(R.string.select_file_source);
                            // Item 0 is preselected, and the listener receives the external path
                            // for the choice. The positive button is labeled cancel and uses
                            // VideoDismissListener.
                            alertDialog.setSingleChoiceItems(
                                    R.array.storage,
                                    0,
                                    new VideoStorageChoiceListener(VideoListActivity.this, externalPath)
                            ).setPositiveButton(R.string.cancel, new VideoDismissListener(VideoListActivity.this));
                            alertDialog.create().show();
                        }
                    }
                }, 50);
            }
        });

        // From Android M the permission must be granted at runtime. Request code 1 is matched in
        // onRequestPermissionsResult, which loads the list after a grant. Older versions grant it
        // at install, so the list loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                loadVideoList();
            }
        } else {
            loadVideoList();
        }

        LinearLayout adContent = findViewById(R.id.ad_layout);
        adManager = new AdsHelper(this, adContent);
        adManager.promoContainer = findViewById(R.id.ad_space);
        // The helper is enabled before loadAds is called.
        adManager.enabled = true;
        adManager.loadAds();
        // consentForm is null on every new instance, so this builds it once per creation. The
        // static appName is set before build so that the builder sees the lowercase app name.
        if (consentForm == null) {
            AdConfigBuilder builder = new AdConfigBuilder(this);
            builder.firstOption = 1;
            builder.secondOption = 2;
            AdConfigBuilder.appName = getString(R.string.app_name).toLowerCase(Locale.getDefault());
            consentForm = builder.build();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_list_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Filtering with an empty query brings back every scanned file.
                searchQuery = "";
                searchItem.collapseActionView();
                ArrayList<String> paths = filterFilesByName(searchQuery);
                // The "no media" view shows only when the filter leaves nothing.
                if (paths.size() > 0) {
                    VideoListActivity.this.findViewById(R.id.no_media).setVisibility(View.GONE);
                } else {
                    VideoListActivity.this.findViewById(R.id.no_media).setVisibility(View.VISIBLE);
                }
                // An existing adapter is reused by swapping its paths and notifying it; an adapter
                // is created only when none is set yet.
                if (recyclerView.getAdapter() != null) {
                    FileListAdapter adapter = (FileListAdapter) recyclerView.getAdapter();
                    adapter.paths = paths;
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setAdapter(new FileListAdapter(VideoListActivity.this, paths));
                }
                // Returning false lets SearchView carry out its default close behavior.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                // Returning false lets SearchView perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every change of the text, with the same show/hide and adapter reuse
                // as closing.
                ArrayList<String> paths = filterFilesByName(query);
                if (paths.size() > 0) {
                    VideoListActivity.this.findViewById(R.id.no_media).setVisibility(View.GONE);
                } else {
                    VideoListActivity.this.findViewById(R.id.no_media).setVisibility(View.VISIBLE);
                }
                if (recyclerView.getAdapter() != null) {
                    FileListAdapter adapter = (FileListAdapter) recyclerView.getAdapter();
                    adapter.paths = paths;
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setAdapter(new FileListAdapter(VideoListActivity.this, paths));
                }
                return false;
            }
        });

        if (adManager != null) {
            MenuItem menuItem = menu.findItem(R.id.remove_ads);
            // The remove-ads item is hidden once the stored flag reads 1.
            if (!PlayInAppBillingActivity.isAdsEnabled(adManager.activity)) {
                menuItem.setVisible(false);
            }
        }

        return true;
    }

    public void loadVideoList() {
        // The scan runs in the background with the list, loading and empty views and the "vob"
        // extension. The cached list is set straight away, so paths show while the scan is still
        // running.
        AsyncTask<String, Integer, String> task = new MediaLoadTask(this, recyclerView, findViewById(R.id.loading), findViewById(R.id.no_media), "vob");
        task.execute();
        recyclerView.setAdapter(new FileListAdapter(this, getVideoListFromCache()));
    }

    ArrayList<String> getVideoListFromCache() {
        ArrayList<String> paths = new ArrayList<>();
        SharedPreferences sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // The entry count is stored under a separate key. When CACHE_FILES is missing, the list is
        // empty whatever that count says.
        String cacheFiles = sp.getString("CACHE_FILES", null);
        int cacheTotalFiles = sp.getInt("CACHE_NUMBER_OF_FILES", 0);
        if (cacheFiles != null) {
            JsonReader jsonReader = new JsonReader(cacheFiles);
            for (int i = 0; i < cacheTotalFiles; i++) {
                // Entries are read under the keys "0" to count - 1. A null value or a JSON null
                // becomes an empty string before the existence check.
                JsonReader j = jsonReader.get(String.valueOf(i));

                final String value = (j.getValue() == null || j.isNull()) ? "" : String.valueOf(j.getValue());
                if (new File(value).exists()) { // this eliminates having junk paths, deleted files
                    paths.add(value);
                }
            }
        }
        return paths;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            return true;
        } else if (id == R.id.action_refresh) {
            Toast.makeText(this, getString(R.string.prompt_scanning_folder), Toast.LENGTH_SHORT).show();
            ArrayList<String> paths = new ArrayList<>();
            // An empty adapter clears the visible list before the rescan starts.
            recyclerView.setAdapter(new FileListAdapter(VideoListActivity.this, paths));
            loadVideoList();
            // The counter lives in the SharedState singleton and goes 0, 1, 2, then back to 0. An
            // interstitial shows on the 1st, 4th, 7th and later refreshes in that pattern.
            if (SharedState.getInstance().count == 0 && adManager != null) {
                adManager.showInterstitial();
            }
            SharedState.getInstance().count = (1 + SharedState.getInstance().count);
            if (SharedState.getInstance().count == 3) {
                SharedState.getInstance().count = 0;
            }
            return true;
        } else if (id == R.id.remove_ads) {
            if (adManager != null) {
                adManager.openPurchase();
            }
            return true;
        } else if (id == R.id.action_share) {
            AppLinks.share(this);
            return true;
        } else if (id == R.id.action_rate_us) {
            AppLinks.rateApp(this);
            return true;
        } else if (id == R.id.action_more_apps) {
            AppLinks.showMoreApps(this);
            return true;
        } else if (id == R.id.action_privacy_policy) {
            AppLinks.openPrivacyPolicy(this);
            return true;
        } else if (id == R.id.action_contact_us) {
            AppLinks.contactUs(this);
            return true;
        } else if (id == R.id.action_language) {
            LanguagePicker.show(this);
            return true;
        } else if (id == R.id.action_exit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission closes the screen; a full grant loads the list.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int result : grantResults) {
                allGranted &= (result == PackageManager.PERMISSION_GRANTED);
            }
            if (allGranted) {
                loadVideoList();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback passes the event on to the ad helper after the super call.
        if (adManager != null) adManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) adManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) adManager.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adManager != null) adManager.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adManager != null) adManager.stop();
    }

    public void showFilePicker(String activePath) {
        FilePickerDialog dialog = new FilePickerDialog(this);
        dialog.setOptions(false, false);
        dialog.title = getString(R.string.prompt_pick_a_file);
        dialog.positiveText = getString(R.string.okay);
        dialog.negativeText = getString(R.string.cancel);
        dialog.setActivePath(activePath);
        dialog.onFileSelectedListener = new FilePickerDialog.OnFileSelectedListener() {
            @Override
            public void onFileSelected(String path, File file) {
                // Only names ending in .vob, in any letter case, are accepted; anything else shows
                // a wrong-file message.
                if (path.toLowerCase(Locale.getDefault()).endsWith(".vob")) {
                    String vobPath = path.startsWith("file:") ? path : "file://" + path;
                    // The stored playing position is reset to -1 before the player opens the new
                    // file.
                    Prefs.putInt(VideoListActivity.this, "LAST_KNOWN_PLAYING_POSITION", -1);
                    Intent intent = new Intent(VideoListActivity.this, VOBPlayerActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("SELECTED_FILE", vobPath);
                    startActivity(intent);
                } else {
                    MessageUtil.showMessage(VideoListActivity.this, VideoListActivity.this.getString(R.string.prompt_wrong_file));
                }
            }
        };
        dialog.onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling closes the picker dialog and does nothing else.
                dialog.cancel();
            }
        };
        dialog.build();
        dialog.show();
    }
}
