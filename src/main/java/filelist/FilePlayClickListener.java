/*
 * Click handler for a local file card. It hides the card, and 50 ms later it restores the card and
 * starts VOBPlayerActivity with the path as a file URI under SELECTED_FILE.
 */
package filelist;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import grant.standard.vob.player.VOBPlayerActivity;

import util.Prefs;

public class FilePlayClickListener
        implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final String path;

    public FilePlayClickListener(FileListAdapter fileListAdapter, String path) {
        this.adapter = fileListAdapter;
        this.path = path;
    }

    @Override
    public void onClick(final View view) {
        view.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                String fileUri = FilePlayClickListener.this.path;
                if (!fileUri.startsWith("file:")) {
                    fileUri = Intrinsics.stringPlus("file://", fileUri);
                }
                // The stored LAST_KNOWN_PLAYING_POSITION is replaced with -1 before the player is
                // launched.
                Prefs.putInt(FilePlayClickListener.this.adapter.context, "LAST_KNOWN_PLAYING_POSITION", -1);
                Intent intent = new Intent(FilePlayClickListener.this.adapter.context, VOBPlayerActivity.class).putExtra("SELECTED_FILE", fileUri);
                FilePlayClickListener.this.adapter.context.startActivity(intent);
            }
        }, 50);
    }
}
