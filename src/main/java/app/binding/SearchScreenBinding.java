/*
 * Holds the views of a search screen layout: two ConstraintLayouts, the search EditText, two
 * frames, several images, a RecyclerView and two TextViews. The constructor receives each view by
 * position and fills the final fields from them. getRoot returns rootLayout for display.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ImageView clearImage;
    @NonNull
    public final ImageView micImage;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView emptyText;

    /**
     * Fifteen views are passed by position, and six ImageViews follow the two FrameLayouts, so
     * their order alone decides which field gets which image.
     */
    public SearchScreenBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull EditText searchInput,
                               @NonNull FrameLayout headerFrame,
                               @NonNull FrameLayout footerFrame,
                               @NonNull ImageView backImage,
                               @NonNull ImageView clearImage,
                               @NonNull ImageView micImage,
                               @NonNull ImageView historyIcon1,
                               @NonNull ImageView historyIcon2,
                               @NonNull ImageView historyIcon3,
                               @NonNull RecyclerView listView,
                               @NonNull TextView historyText1,
                               @NonNull TextView historyText2,
                               @NonNull TextView emptyText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
        this.backImage = backImage;
        this.clearImage = clearImage;
        this.micImage = micImage;
        // avatarImage and closeImage take the second and third history icons, historyIcon2 and
        // historyIcon3.
        this.avatarImage = historyIcon2;
        this.closeImage = historyIcon3;
        this.listView = listView;
        // titleText is filled from historyText2, the second of the two history text arguments, not
        // from historyText1.
        this.titleText = historyText2;
        this.emptyText = emptyText;
    }

    /**
     * Returns rootLayout rather than contentLayout, though both are ConstraintLayouts.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
