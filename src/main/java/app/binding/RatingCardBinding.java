/*
 * Keeps the root ConstraintLayout, a cover image and the RatingView widget of one card, assigned
 * once; getRoot returns the root for attaching or display.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.screenmirroring.common.widget.RatingView;

public final class RatingCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final RatingView ratingView;

    /**
     * The ImageView argument is named ratingView, while the ratingView field is filled from the
     * RatingView argument ratingScore. Callers must pass views in this order.
     */
    public RatingCardBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ImageView coverImage,
                             @NonNull ImageView ratingView,
                             @NonNull RatingView ratingScore,
                             @NonNull ConstraintLayout ratingLayout,
                             @NonNull TextView titleText,
                             @NonNull TextView subtitle1Text) {
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.ratingView = ratingScore;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
