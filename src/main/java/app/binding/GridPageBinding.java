/*
 * Holds the root ConstraintLayout, a FrameLayout container, two images and a RecyclerView grid of
 * one page layout; every field is set once in the constructor, and getRoot returns the root for
 * display.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class GridPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final RecyclerView gridList;

    /**
     * Arguments are bound by position, and the three TextView parameters come after gridList.
     * firstImage and secondImage share a type, so their order alone decides which field gets which
     * view.
     */
    public GridPageBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull FrameLayout containerFrame,
                           @NonNull ImageView firstImage,
                           @NonNull ImageView secondImage,
                           @NonNull RecyclerView gridList,
                           @NonNull TextView descText,
                           @NonNull TextView nameText,
                           @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.containerFrame = containerFrame;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.gridList = gridList;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
