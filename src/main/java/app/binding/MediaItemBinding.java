/*
 * Holds references to the seven views of one media list row, with rootLayout as the row's root; it
 * sets no content of its own.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * One row of the media file list: thumbnail (image or fixed icon), video overlay icon, title and
 * "more" button.
 */
public final class MediaItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout itemContainer;
    @NonNull
    public final ImageView imageThumbnail;
    @NonNull
    public final ImageView videoThumbnail;
    @NonNull
    public final ImageView iconOverlay;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final TextView titleText;

    /**
     * Stores each view as given, with no run-time null check. The four ImageView arguments share a
     * type, so swapping any of them still compiles and binds the wrong views.
     */
    public MediaItemBinding(@NonNull FrameLayout rootLayout,
                            @NonNull FrameLayout itemContainer,
                            @NonNull ImageView imageThumbnail,
                            @NonNull ImageView videoThumbnail,
                            @NonNull ImageView iconOverlay,
                            @NonNull ImageView moreButton,
                            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.itemContainer = itemContainer;
        this.imageThumbnail = imageThumbnail;
        this.videoThumbnail = videoThumbnail;
        this.iconOverlay = iconOverlay;
        this.moreButton = moreButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the view the list places as the row.
        return rootLayout;
    }
}
