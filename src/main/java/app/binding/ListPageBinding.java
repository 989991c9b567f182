/*
 * Keeps the FrameLayout root, a RecyclerView and one TextView of a list page, set once in the
 * constructor; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView titleText;

    /**
     * The descText argument is what the titleText field holds, so the view passed as the
     * description is the one reached through titleText.
     */
    public ListPageBinding(@NonNull FrameLayout rootLayout,
                           @NonNull LinearLayout headerLayout,
                           @NonNull RecyclerView itemList,
                           @NonNull TextView descText) {
        this.rootLayout = rootLayout;
        this.itemList = itemList;
        this.titleText = descText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
