package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Row with a name label and a divider view.
 */
public final class DividerRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View dividerView;

    /**
     * dividerView accepts any View subtype.
     */
    public DividerRowBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull TextView nameText,
                             @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.dividerView = dividerView;
    }

    /**
     * Returns the root ConstraintLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
