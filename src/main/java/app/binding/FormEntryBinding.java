/*
 * Keeps the FrameLayout root, two EditText inputs and two TextViews of one form layout, assigned
 * once from the constructor; getRoot exposes the root for attaching.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FormEntryBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final EditText valueInput;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    /**
     * The fifth argument, headerText, is stored as hintText. nameInput and valueInput share a
     * type, so passing them in the wrong order compiles but swaps which field edits which value.
     */
    public FormEntryBinding(@NonNull FrameLayout rootLayout,
                            @NonNull EditText nameInput,
                            @NonNull EditText valueInput,
                            @NonNull TextView labelText,
                            @NonNull TextView headerText) {
        this.rootLayout = rootLayout;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.labelText = labelText;
        this.hintText = headerText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
