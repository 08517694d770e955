/*
 * Single-method callback interface for reacting to a click on a play/pause control.
 */
package v;

public interface OverlayControlListener {
    void onPlayPauseClick();
}
