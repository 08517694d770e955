/* Stand-in for LibVLC, a renderer whose natives are Android-only: it decodes no picture, but keeps a player's state and reads the picture size and length of an MPEG program stream. */
package org.videolan.libvlc.util;

import android.os.Build;

public class AndroidUtil {
    public static final boolean isNougatOrLater = Build.VERSION.SDK_INT >= 24;
}
