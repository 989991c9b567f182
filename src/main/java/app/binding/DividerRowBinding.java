/*
 * Wraps one list row made of a name label and a divider, and can build itself from
 * R.layout.item_speed. inflate inflates the layout, attaches it if asked, then looks up both
 * required children by ID. If both exist it returns a binding; otherwise it throws, naming the
 * first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltetec.screenmirroring.R;

public final class DividerRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View dividerView;

    public DividerRowBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull TextView nameText,
                             @NonNull View dividerView) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.dividerView = dividerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** Inflates R.layout.item_speed, added to parent only when attachToParent is true. */
    @NonNull
    public static DividerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which the cast and lookups below need; attaching is done separately just after.
        View root = inflater.inflate(R.layout.item_speed, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // missingId always holds the ID being looked up at that moment, so the exception reports
        // the first view not found. For example, if tv_name exists but view_divider does not, the
        // message names view_divider.
        int missingId = R.id.tv_name;
        TextView nameText = ViewBindings.findChildViewById(root, R.id.tv_name);
        if (nameText != null) {
            missingId = R.id.view_divider;
            View dividerView = ViewBindings.findChildViewById(root, R.id.view_divider);
            if (dividerView != null) {
                // The layout's root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                return new DividerRowBinding((ConstraintLayout) root, nameText, dividerView);
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
