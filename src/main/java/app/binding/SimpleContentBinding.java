/*
 * Keeps the root ConstraintLayout and an inner LinearLayout of a simple layout, assigned once;
 * getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SimpleContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;

    /**
     * logoImage is passed second, before contentLayout, so callers must keep that argument order.
     */
    public SimpleContentBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull ImageView logoImage,
                                @NonNull LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
