/*
 * Holds the views of the device picker layout as typed final fields, set once by the constructor;
 * unlike the control screen's binding it has no bind method, so whoever builds it must find and
 * cast each view itself.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.RootOnlyBinding;

/**
 * The device picker screen: header, Wi-Fi state, searching views, device list and empty state.
 */
public final class DeviceBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * layoutEmpty is held as a RootOnlyBinding rather than a View, unlike every other field.
     */
    @NonNull
    public final RootOnlyBinding layoutEmpty;
    @NonNull
    public final FrameLayout flNative;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCast;
    @NonNull
    public final ImageView ivWifi;
    @NonNull
    public final LinearLayout llSearching;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * No adapter is attached here, so the code using this binding must set one before rows can
     * appear.
     */
    @NonNull
    public final RecyclerView rvDevice;
    @NonNull
    public final TextView tvWifiState;
    @NonNull
    public final TextView tvSearchHint;
    @NonNull
    public final TextView tvHelp;
    @NonNull
    public final TextView tvTitle;

    /**
     * The parameters follow the field order with rootLayout first; each is marked NonNull, but the
     * constructor itself checks none.
     */
    public DeviceBinding(@NonNull ConstraintLayout rootLayout,
                         @NonNull RootOnlyBinding layoutEmpty,
                         @NonNull FrameLayout flNative,
                         @NonNull ImageView ivBack,
                         @NonNull ImageView ivCast,
                         @NonNull ImageView ivWifi,
                         @NonNull LinearLayout llSearching,
                         @NonNull ProgressBar progressBar,
                         @NonNull RecyclerView rvDevice,
                         @NonNull TextView tvWifiState,
                         @NonNull TextView tvSearchHint,
                         @NonNull TextView tvHelp,
                         @NonNull TextView tvTitle) {
        this.rootLayout = rootLayout;
        this.layoutEmpty = layoutEmpty;
        this.flNative = flNative;
        this.ivBack = ivBack;
        this.ivCast = ivCast;
        this.ivWifi = ivWifi;
        this.llSearching = llSearching;
        this.progressBar = progressBar;
        this.rvDevice = rvDevice;
        this.tvWifiState = tvWifiState;
        this.tvSearchHint = tvSearchHint;
        this.tvHelp = tvHelp;
        this.tvTitle = tvTitle;
    }

    /**
     * The root is the ConstraintLayout passed first, not layoutEmpty or any other child.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
