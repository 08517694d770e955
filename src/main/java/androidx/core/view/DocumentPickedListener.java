package androidx.core.view;

import android.net.Uri;

import grant.standard.vob.player.VOBPlayerActivity;
import grant.standard.vob.player.VideoListAndroid10Activity;

/**
 * Takes a document from the picker: the player keeps it as its subtitle, the list adds it.
 */
public class DocumentPickedListener {
    public final VOBPlayerActivity player;
    public final VideoListAndroid10Activity list;

    public DocumentPickedListener(VOBPlayerActivity player) {
        this.player = player;
        this.list = null;
    }

    public DocumentPickedListener(VideoListAndroid10Activity list) {
        this.player = null;
        this.list = list;
    }

    /**
     * Only one of player and list is set, by whichever constructor ran, and the other is null.
     * This branch sends the document to that owner.
     */
    public void onDocumentPicked(Uri uri) {
        if (player != null) {
            // startPlayback attaches it when playback restarts on return from the picker.
            player.subtitleUri = uri;
        } else {
            list.addDocument(uri);
        }
    }
}
