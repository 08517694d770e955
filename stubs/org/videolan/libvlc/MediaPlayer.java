/* Stand-in for LibVLC, a renderer whose natives are Android-only: it decodes no picture, but keeps a player's state and reads the picture size and length of an MPEG program stream. */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public final LibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private final Runnable endReached = this::endReached;
    private EventListener listener;
    private Media media;
    private boolean playing;
    private boolean stopped = true;
    private boolean released;
    private long position;
    private long playStartedAt;
    public String aspectRatio;
    public float scale;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        position = 0;
    }

    public void play() {
        if (released || media == null || playing) {
            return;
        }
        if (stopped) {
            stopped = false;
            position = 0;
            post(Event.Opening);
            handler.post(vout::reportLayout);
        }
        playing = true;
        playStartedAt = SystemClock.uptimeMillis();
        post(Event.Playing);
        scheduleEnd();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getTime();
        playing = false;
        handler.removeCallbacks(endReached);
        post(Event.Paused);
    }

    public void stop() {
        if (stopped) {
            return;
        }
        playing = false;
        stopped = true;
        position = 0;
        handler.removeCallbacks(endReached);
        post(Event.Stopped);
    }

    public void release() {
        released = true;
        playing = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        if (!playing) {
            return position;
        }
        // Time here grows with the uptime clock while playing, not with a decoder as in LibVLC. It
        // is capped at the length read from the stream's pack clocks when one was found.
        long time = position + SystemClock.uptimeMillis() - playStartedAt;
        return getLength() > 0 ? Math.min(time, getLength()) : time;
    }

    public void setTime(long time) {
        position = getLength() > 0 ? Math.max(0, Math.min(time, getLength())) : Math.max(0, time);
        playStartedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleEnd();
        }
    }

    public long getLength() {
        return media == null ? 0 : media.length;
    }

    public boolean addSlave(int type, String uri, boolean select) {
        return media != null && !released;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return media == null ? null : media.videoTrack;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endReached);
        if (getLength() > 0) {
            // When no length was found (0), nothing is scheduled, so playback never ends by itself
            // in this stub. LibVLC sends EndReached when the stream runs out.
            handler.postDelayed(endReached, getLength() - getTime());
        }
    }

    private void endReached() {
        position = getLength();
        playing = false;
        stopped = true;
        post(Event.EndReached);
        post(Event.Stopped);
    }

    private void post(final int type) {
        handler.post(() -> {
            if (!released && listener != null) {
                listener.onEvent(new Event(type));
            }
        });
    }

    /** The video output: once the video view is laid out, its surfaces count as created. */
    private class Vout implements IVLCVout {
        private final ArrayList<Callback> callbacks = new ArrayList<>();
        private OnNewVideoLayoutListener layoutListener;
        private SurfaceView videoView;
        private boolean surfacesCreated;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
            videoView = videoSurfaceView;
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            layoutListener = onNewVideoLayoutListener;
            if (videoView == null || videoView.getWidth() > 0) {
                handler.post(this::createSurfaces);
                return;
            }
            videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    view.removeOnLayoutChangeListener(this);
                    handler.post(Vout.this::createSurfaces);
                }
            });
        }

        private void createSurfaces() {
            if (layoutListener == null || released) {
                return;
            }
            surfacesCreated = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
            reportLayout();
        }

        @Override
        public void detachViews() {
            layoutListener = null;
            if (surfacesCreated) {
                surfacesCreated = false;
                for (Callback callback : new ArrayList<>(callbacks)) {
                    callback.onSurfacesDestroyed(this);
                }
            }
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        void reportLayout() {
            Media.VideoTrack track = getCurrentVideoTrack();
            if (surfacesCreated && layoutListener != null && track != null && !released) {
                layoutListener.onNewVideoLayout(this, track.width, track.height, track.width, track.height, track.sarNum, track.sarDen);
            }
        }
    }
}
