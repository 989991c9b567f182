/*
 * Keeps the root ConstraintLayout, an inner ConstraintLayout, two side images and a caption
 * TextView of one card, all assigned once in the constructor; getRoot returns the root for
 * attaching or display.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CaptionCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;
    @NonNull
    public final TextView captionText;

    /**
     * The controlsLayout argument is stored as contentLayout, and titleText is stored as
     * captionText. previewImage sits between leftImage and rightImage in the argument list, so a
     * caller passing views by position must keep that slot.
     */
    public CaptionCardBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull ConstraintLayout controlsLayout,
                              @NonNull ImageView leftImage,
                              @NonNull ImageView previewImage,
                              @NonNull ImageView rightImage,
                              @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = controlsLayout;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.captionText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
