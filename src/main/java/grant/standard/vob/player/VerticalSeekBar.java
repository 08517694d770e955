/*
 * Vertical slider built on the platform SeekBar. It swaps width and height in measure and size
 * handling, and rotates the canvas when drawing, so the stock horizontal logic works along the
 * view's height. Touch handling is replaced so that the touch Y position maps to progress. Each
 * progress change re-runs the size handling so the thumb is placed again.
 */
package grant.standard.vob.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and measured rotated by 90 degrees, with the maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas current) {
        // Rotating by -90 and then shifting by -height maps a point (x, y) to (y, h - x). Drawn x
        // = 0 lands at the bottom and x = h at the top.
        current.rotate(-90);
        current.translate(-getHeight(), 0);
        super.onDraw(current);
    }

    // Width and height are swapped so the horizontal bar fits the vertical space
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives the swapped sizes, so it lays the track out along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isEnabled()) {
            // A disabled bar returns false, so the touch is not consumed here.
            return false;
        }
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y is inverted because the top is the maximum. With max 100 and height 400, a
                // touch at y = 100 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Every action returns true, including those not handled, so the bar keeps getting the
        // rest of the gesture.
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size handling with the current size places the thumb again for the new
        // progress in the rotated layout.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
