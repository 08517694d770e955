/*
 * Click handler for a URI card. It hides the card, and 50 ms later it shows the card again, resets
 * LAST_KNOWN_PLAYING_POSITION to -1 and starts VOBPlayerActivity with the URI string under
 * SELECTED_FILE_URI.
 */
package filelist;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import grant.standard.vob.player.VOBPlayerActivity;

import util.Prefs;

public class UriPlayClickListener
        implements View.OnClickListener {
    public final UriListAdapter adapter;
    public final String uri;

    public UriPlayClickListener(UriListAdapter uriListAdapter, String uri) {
        this.adapter = uriListAdapter;
        this.uri = uri;
    }

    @Override
    public void onClick(final View view) {
        // The card stays hidden during the 50 ms delay; the same final view reference is made
        // visible again inside the runnable.
        view.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                Prefs.putInt(UriPlayClickListener.this.adapter.context, "LAST_KNOWN_PLAYING_POSITION", -1);
                UriPlayClickListener.this.adapter.context.startActivity(new Intent(UriPlayClickListener.this.adapter.context, VOBPlayerActivity.class).putExtra("SELECTED_FILE_URI", UriPlayClickListener.this.uri));
            }
        }, 50);
    }
}
