/*
 * Holds the views of an overlay layout: a FrameLayout root, two buttons, an inner content frame,
 * two images, and a title and subtitle. The constructor stores them once in final fields, and
 * getRoot returns the root so the overlay can be attached or shown.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlayerOverlayBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView thumbnailImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Ten views are passed by position, with textGroup and labelText between thumbnailImage and
     * titleText. Several arguments share a type (two Buttons, two FrameLayouts, two ImageViews,
     * three TextViews), so a misordered pair compiles but binds the wrong view to a field.
     */
    public PlayerOverlayBinding(@NonNull FrameLayout rootLayout,
                                @NonNull Button primaryButton,
                                @NonNull Button secondaryButton,
                                @NonNull FrameLayout contentFrame,
                                @NonNull ImageView iconImage,
                                @NonNull ImageView thumbnailImage,
                                @NonNull LinearLayout textGroup,
                                @NonNull TextView labelText,
                                @NonNull TextView titleText,
                                @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.contentFrame = contentFrame;
        this.iconImage = iconImage;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
