/*
 * Keeps an ordered list of document URI strings, loaded in onCreate from a JSON array in the
 * package-named preferences and shown through a UriListAdapter over that same list. addDocument is
 * the way in: it takes a lasting read grant, appends URIs not yet held, writes the whole list
 * back, and refreshes the view and the empty-state label.
 */
package grant.standard.vob.player;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.VideoPermissionCallback;
import filelist.UriListAdapter;
import permission.PermissionHelper;
import u.DocumentPicker;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The list for Android 10 and later: documents picked with the system picker, kept in the app's
 * preferences.
 */
public class VideoListAndroid10Activity extends AppCompatActivity {

    /**
     * Preference key of the JSON array of URI strings, in the order they were added.
     */
    public static final String PICKED_DOCUMENTS = "PICKED_DOCUMENTS";
    public DocumentPicker documentPicker;
    public RecyclerView recyclerView;
    public final ArrayList<String> uris = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        documentPicker = new DocumentPicker(this);

        try {
            JSONArray saved = new JSONArray(preferences().getString(PICKED_DOCUMENTS, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                uris.add(saved.getString(i));
            }
        } catch (JSONException e) {
            // If the saved data can't be read, the URIs read so far are kept and the screen still
            // opens.
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list, so adding to uris and notifying is enough to show a
        // new entry.
        recyclerView.setAdapter(new UriListAdapter(this, uris));
        showNoMedia();

        findViewById(R.id.fab).setOnClickListener(view ->
                PermissionHelper.requestPermission(this, PermissionHelper.storageReadPermission(), new VideoPermissionCallback(this)));
    }

    public void addDocument(Uri uri) {
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e) {
            // The provider offers no persistable grant: the document stays readable for now.
        }
        // Duplicates are compared as strings: a URI picked twice is stored once, though the view
        // is still refreshed.
        if (!uris.contains(uri.toString())) {
            uris.add(uri.toString());
            preferences().edit().putString(PICKED_DOCUMENTS, new JSONArray(uris).toString()).apply();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        showNoMedia();
    }

    public void showNoMedia() {
        findViewById(R.id.no_media).setVisibility(uris.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public SharedPreferences preferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }
}
