/* Stand-in for LibVLC, a renderer whose natives are Android-only: it decodes no picture, but keeps a player's state and reads the picture size and length of an MPEG program stream. */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

public class LibVLC {
    public final Context context;
    public final ArrayList<String> options;
    public boolean released;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Frees nothing native, unlike LibVLC.
     */
    public void release() {
        released = true;
    }
}
