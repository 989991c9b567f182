/*
 * Holds the root, the cancel and OK buttons and the RadioGroup of an options dialog layout, set
 * once in the constructor; getRoot returns the root so the layout can be shown.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OptionDialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button okButton;
    @NonNull
    public final RadioGroup optionGroup;

    /**
     * The three RadioButton arguments come between okButton and optionGroup. cancelButton and
     * okButton share a type, so swapping them compiles but wires each field to the other button.
     */
    public OptionDialogBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull Button cancelButton,
                               @NonNull Button okButton,
                               @NonNull RadioButton highQualityRadio,
                               @NonNull RadioButton standardQualityRadio,
                               @NonNull RadioButton smoothPerformanceRadio,
                               @NonNull RadioGroup optionGroup,
                               @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.optionGroup = optionGroup;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
