/*
 * Builds an AlertDialog around a single-choice ListView whose rows match the entries list index
 * for index, so a tapped position maps straight to its File. open() refills both for a folder and
 * clears the selection. Each tap either opens a folder or records a file, and the positive button
 * passes the recorded file's absolute path and the file to onFileSelectedListener. The title,
 * button texts and cancel listener must be set before build() or the first show(), since only
 * those calls read them; the selection listener is read at click time.
 */
package filepicker;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * A dialog that browses the folders of the device: a parent entry, then folders and files by
 * name. Tapping a folder opens it, tapping a file selects it, and the positive button hands the
 * selection to onFileSelectedListener.
 */
public class FilePickerDialog {

    /**
     * Receives the absolute path and the File itself for the chosen entry.
     */
    public interface OnFileSelectedListener {
        void onFileSelected(String path, File file);
    }

    public final Context context;
    public String title;
    public String positiveText;
    public String negativeText;
    public OnFileSelectedListener onFileSelectedListener;
    public DialogInterface.OnCancelListener onCancelListener;
    /**
     * Read on each open(), so a change takes effect from the next folder listed.
     */
    public boolean showHiddenFiles = false;
    public boolean selectDirectories = false;
    public File activeDir;
    public File selected;
    /**
     * Parallel to the adapter's names: row i shows entries.get(i), with the parent first when
     * there is one.
     */
    public final ArrayList<File> entries = new ArrayList<>();
    public ArrayAdapter<String> adapter;
    public ListView listView;
    public AlertDialog dialog;

    public FilePickerDialog(Context context) {
        this.context = context;
    }

    public void setOptions(boolean showHiddenFiles, boolean selectDirectories) {
        this.showHiddenFiles = showHiddenFiles;
        this.selectDirectories = selectDirectories;
    }

    public void setActivePath(String path) {
        this.activeDir = new File(path);
    }

    public void build() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File entry = entries.get(position);
            if (entry.isDirectory()) {
                open(entry);
                // open() clears the selection, so a folder can be selected only after it has been
                // opened; with selectDirectories set, tapping ".." therefore selects the parent.
                if (selectDirectories) {
                    selected = entry;
                }
            } else {
                selected = entry;
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .setPositiveButton(positiveText, (d, which) -> {
                    if (selected != null && onFileSelectedListener != null) {
                        onFileSelectedListener.onFileSelected(selected.getAbsolutePath(), selected);
                    }
                })
                .setNegativeButton(negativeText, (d, which) -> d.cancel())
                .setOnCancelListener(onCancelListener)
                .create();
        open(activeDir);
    }

    public void show() {
        // The dialog is built once; later calls reuse it and keep the folder last shown.
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public void open(File directory) {
        activeDir = directory;
        selected = null;
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        File parent = directory.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add("..");
        }
        File[] children = directory.listFiles();
        if (children != null) {
            // Names are compared in lower case, so "b.vob", "Docs" and "a.vob" list as "..",
            // "Docs/", "a.vob", "b.vob".
            Arrays.sort(children, (a, b) -> a.getName().toLowerCase(Locale.ROOT).compareTo(b.getName().toLowerCase(Locale.ROOT)));
            for (int pass = 0; pass < 2; pass++) {
                for (File child : children) {
                    // Folders come first, then files.
                    if (child.isDirectory() == (pass == 0) && (showHiddenFiles || !child.isHidden())) {
                        entries.add(child);
                        names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                    }
                }
            }
        }
        // Drops the checked row of the previous folder, so it does not stay marked on a different
        // entry at the same position.
        listView.clearChoices();
        adapter.clear();
        adapter.addAll(names);
    }
}
