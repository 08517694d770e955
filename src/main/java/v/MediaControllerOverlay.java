/*
 * Inflates the overlay layout once, keeps handles to its views and wires the play/pause, favorite
 * and subtitle buttons; the caller attaches getView() and drives the rest. The player reports its
 * state through showPlaying, showPaused, showEnded and showLoading, and its position through
 * updateProgress. When auto-hide is on, a main-thread handler hides the controls a set delay after
 * they are shown. Play/pause taps go to an OverlayControlListener, which may be absent.
 */
package v;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import dialog.StorageGrantCallback;
import grant.standard.vob.player.R;
import grant.standard.vob.player.VOBPlayerActivity;
import permission.PermissionHelper;

import java.util.Locale;

/**
 * The player's overlay: title, clock, battery, volume and brightness bars, play/pause, time
 * progress and the subtitle control. The video area stays free for the activity's gestures.
 */
public class MediaControllerOverlay {
    /**
     * How long the controls stay up after being shown, when auto-hide is on.
     */
    public static final int HIDE_DELAY_MS = 3000;

    public final VOBPlayerActivity activity;
    public final View view;
    public final View controls;
    public final View controlBar;
    public final Button playPauseView;
    public final View loadingView;
    public final TextView infoText;
    public final TextView titleText;
    public final TextView clockText;
    public final TextView batteryText;
    public final TextView timeText;
    public final ProgressBar progressBar;
    public final SeekBar volumeSeekBar;
    public final SeekBar brightnessSeekBar;
    public final TextView volumeText;
    public final TextView brightnessText;
    public final View favoriteButton;
    public final View subtitleButton;
    public OverlayControlListener listener;
    public boolean canReplay;
    public boolean isFavorite;
    /**
     * When true, each showing of the controls schedules them to hide after HIDE_DELAY_MS.
     */
    public boolean autoHide;

    public final Handler infoHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only a message with what 0 is acted on, and it hides the info text; other codes are
            // ignored.
            if (msg.what == 0) {
                infoText.setVisibility(View.INVISIBLE);
            }
        }
    };

    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks can cancel the exact hide that postDelayed queued.
     */
    public final Runnable hideControls = this::hideControls;

    public MediaControllerOverlay(final VOBPlayerActivity activity) {
        this.activity = activity;
        // Inflated with no parent, so the view stays detached until the caller adds it.
        view = LayoutInflater.from(activity).inflate(R.layout.media_controller_overlay, null);
        controls = view.findViewById(R.id.overlay_controls);
        controlBar = view.findViewById(R.id.control_bar);
        playPauseView = view.findViewById(R.id.play_pause);
        loadingView = view.findViewById(R.id.overlay_loading);
        infoText = view.findViewById(R.id.overlay_info);
        titleText = view.findViewById(R.id.overlay_title);
        clockText = view.findViewById(R.id.overlay_clock);
        batteryText = view.findViewById(R.id.overlay_battery);
        timeText = view.findViewById(R.id.overlay_time);
        progressBar = view.findViewById(R.id.overlay_progress);
        volumeSeekBar = view.findViewById(R.id.volume_bar);
        brightnessSeekBar = view.findViewById(R.id.brightness_bar);
        volumeText = view.findViewById(R.id.volume_text);
        brightnessText = view.findViewById(R.id.brightness_text);
        favoriteButton = view.findViewById(R.id.favorite_button);
        subtitleButton = view.findViewById(R.id.subtitle_button);

        playPauseView.setOnClickListener(v -> {
            // Showing the controls first also restarts the hide countdown, so a tap keeps the
            // controls up.
            showControls();
            if (listener != null) {
                listener.onPlayPauseClick();
            }
        });
        favoriteButton.setOnClickListener(v -> setIsFavorite(!isFavorite));
        // Asks for the storage read permission; StorageGrantCallback gets the answer.
        subtitleButton.setOnClickListener(v ->
                PermissionHelper.requestPermission(activity, PermissionHelper.storageReadPermission(), new StorageGrantCallback(activity)));
    }

    public View getView() {
        return view;
    }

    public void setListener(OverlayControlListener listener) {
        this.listener = listener;
    }

    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    public void setMediaTitle(String title) {
        titleText.setText(title);
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        favoriteButton.setSelected(isFavorite);
    }

    public void setMaximumVolume(int maxVolume) {
        volumeSeekBar.setMax(maxVolume);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // Any pending hide is cancelled first, so at most one is queued; a new one is set only
        // while the controls are visible.
        hideHandler.removeCallbacks(hideControls);
        if (autoHide && isShown()) {
            hideHandler.postDelayed(hideControls, HIDE_DELAY_MS);
        }
    }

    /**
     * A tap on the control bar reaches the listener; the rest of the overlay lets taps through.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        controlBar.setOnClickListener(clickListener);
    }

    public void toggleControls() {
        if (isShown()) {
            hideControls();
        } else {
            showControls();
        }
    }

    public void showControls() {
        controls.setVisibility(View.VISIBLE);
        playPauseView.setVisibility(View.VISIBLE);
        // Reapplies the current setting to restart the countdown: showing at 0 ms and again at
        // 2000 ms hides the controls at 5000 ms.
        setAutoHide(autoHide);
    }

    public void hideControls() {
        // Clears any queued hide, since the controls are going away now.
        hideHandler.removeCallbacks(hideControls);
        controls.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return controls.getVisibility() == View.VISIBLE;
    }

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    public SeekBar getBrightnessSeekBar() {
        return brightnessSeekBar;
    }

    public void updateVolume(int volume) {
        volumeSeekBar.setProgress(volume);
        volumeText.setText(String.valueOf(volume));
    }

    public void updateBrightness() {
        // The label follows whatever value the bar already holds; this call does not move the bar.
        brightnessText.setText(String.valueOf(brightnessSeekBar.getProgress()));
    }

    public void updateProgress(int currentMs, int durationMs) {
        // The maximum is set before the progress, since the bar clamps progress to its current
        // maximum.
        progressBar.setMax(durationMs);
        progressBar.setProgress(currentMs);
        timeText.setText(formatTime(currentMs) + " / " + formatTime(durationMs));
    }

    public static String formatTime(int ms) {
        // Integer division drops the milliseconds: 3725000 ms is 3725 s, printed "1:02:05", and
        // 65000 ms gives "01:05".
        int seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setCurrentTime(String time) {
        clockText.setText(time);
    }

    public void showPlaying() {
        showState(R.string.pause);
    }

    public void showPaused() {
        showState(R.string.play);
    }

    public void showEnded() {
        // When replay is not allowed, the ended state shows the play word.
        showState(canReplay ? R.string.replay : R.string.play);
    }

    public void showState(int word) {
        playPauseView.setText(word);
        playPauseView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    public void showLoading() {
        // The loading view takes the button's place until a showState call swaps them back.
        playPauseView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setControlButtonEnable(boolean enabled) {
        // The play/pause and subtitle buttons are switched together; the favorite button is left
        // as it is.
        playPauseView.setEnabled(enabled);
        subtitleButton.setEnabled(enabled);
    }
}
