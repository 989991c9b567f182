/*
 * Keeps only the root ConstraintLayout of a layout, given through the constructor, and returns it
 * from getRoot so the layout can be shown.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootOnlyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The image and text arguments must still be non-null and passed in this order.
     */
    public RootOnlyBinding(@NonNull ConstraintLayout rootLayout,
                           @NonNull ImageView titleLogoImage,
                           @NonNull TextView captionText) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
