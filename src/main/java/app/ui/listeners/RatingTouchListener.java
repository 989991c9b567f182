/*
 * Animates one star of a RatingView on touch: pressing scales it to 1.5 and lifting restores 1.0,
 * through animateStar with the stored position.
 */
package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.meltetec.screenmirroring.common.widget.RatingView;

public final class RatingTouchListener implements View.OnTouchListener {

    public final RatingView ratingView;

    public final int position;

    public RatingTouchListener(RatingView ratingView, int position) {
        this.ratingView = ratingView;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        RatingView ratingView = this.ratingView;
        int position = this.position;
        // scale the touched star up while pressed and back on release
        if (event.getAction() == 0) {
            // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; other actions change nothing.
            ratingView.animateStar(view, 1.5f, position);
        } else if (event.getAction() == 1) {
            ratingView.animateStar(view, 1.0f, position);
        }
        // Returns true for every event, so the listener consumes all touches.
        return true;
    }
}
