/*
 * Holds direct references to the views of one card layout: a root ConstraintLayout, a button, a
 * frame and two images. The caller finds the views and passes them to the constructor once. After
 * that each field is final, and getRoot hands back the root so the whole card can be attached or
 * shown.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActionCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final ImageView leftImage;
    @NonNull
    public final ImageView rightImage;

    /**
     * Arguments are matched by position, so callers must keep this order. Swapping the two
     * ImageView arguments still compiles, but it also swaps which view lands in leftImage and
     * which in rightImage.
     */
    public ActionCardBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull Button actionButton,
                             @NonNull FrameLayout containerFrame,
                             @NonNull ImageView leftImage,
                             @NonNull ImageView rightImage,
                             @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.containerFrame = containerFrame;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
