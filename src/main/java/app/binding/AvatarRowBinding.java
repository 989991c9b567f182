/*
 * Keeps the root ConstraintLayout, an avatar ImageView and a name TextView of one row, all set
 * once in the constructor; getRoot returns the root so a list or parent can host the row.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AvatarRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView nameText;

    public AvatarRowBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ImageView avatarImage,
                            @NonNull TextView nameText) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }

    /**
     * Returns the same ConstraintLayout passed to the constructor, typed as View to meet the
     * ViewBinding contract.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
