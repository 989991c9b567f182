/*
 * Keeps the root, a retry button, a ProgressBar and a message TextView of one loading-state
 * layout, set once in the constructor. getRoot returns the root so the state view can be shown or
 * attached.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LoadingStateBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final TextView messageText;

    /**
     * iconImage sits third in the argument list, between retryButton and loadingBar, and callers
     * must pass views in exactly this order.
     */
    public LoadingStateBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull Button retryButton,
                               @NonNull ImageView iconImage,
                               @NonNull ProgressBar loadingBar,
                               @NonNull TextView messageText) {
        this.rootLayout = rootLayout;
        this.retryButton = retryButton;
        this.loadingBar = loadingBar;
        this.messageText = messageText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
