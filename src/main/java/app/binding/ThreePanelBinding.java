/*
 * Keeps a FrameLayout root and three LinearLayout panels, set once in the constructor; getRoot
 * returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThreePanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final LinearLayout topPanel;
    @NonNull
    public final LinearLayout middlePanel;
    @NonNull
    public final LinearLayout bottomPanel;

    /**
     * All three panels are LinearLayouts, so passing them out of order compiles but swaps which
     * field holds which panel; the required order is top, middle, bottom.
     */
    public ThreePanelBinding(@NonNull FrameLayout rootLayout,
                             @NonNull LinearLayout topPanel,
                             @NonNull LinearLayout middlePanel,
                             @NonNull LinearLayout bottomPanel) {
        this.rootLayout = rootLayout;
        this.topPanel = topPanel;
        this.middlePanel = middlePanel;
        this.bottomPanel = bottomPanel;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
