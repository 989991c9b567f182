/*
 * Keeps the LinearLayout root, an icon, a RecyclerView list and a header TextView of one layout,
 * assigned once; getRoot returns the root LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView headerText;

    /**
     * headerLayout comes third, between iconImage and itemList, so callers passing views by
     * position must keep that slot.
     */
    public ListHeaderBinding(@NonNull LinearLayout rootLayout,
                             @NonNull ImageView iconImage,
                             @NonNull LinearLayout headerLayout,
                             @NonNull RecyclerView itemList,
                             @NonNull TextView headerText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.itemList = itemList;
        this.headerText = headerText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
