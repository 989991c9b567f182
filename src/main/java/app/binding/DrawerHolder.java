/*
 * Holds references to the home screen's views, with the outer DrawerLayout as the root. The
 * constructor receives eighteen views and keeps fourteen of them as fields. contentFrame,
 * logoImage, mainContent and titleText are accepted but not stored, so they can't be reached
 * through this object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;

/**
 * The home screen: a DrawerLayout holding the content (title bar, Wi-Fi state, six cards, native ad
 * frame) and the side NavigationView (bannerFrame).
 */
public final class DrawerHolder implements ViewBinding {
    /**
     * getRoot returns this one, not drawerLayout.
     */
    @NonNull
    public final DrawerLayout rootLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout flNative;
    @NonNull
    public final ImageView connectedIcon;
    @NonNull
    public final ImageView drawerItem0;
    @NonNull
    public final ImageView wifiIcon;
    /**
     * The six cards are all LinearLayouts and only the field name tells them apart, so a listener
     * set on the wrong field still compiles.
     */
    @NonNull
    public final LinearLayout deviceCard0;
    @NonNull
    public final LinearLayout deviceCard1;
    @NonNull
    public final LinearLayout homeCard1;
    @NonNull
    public final LinearLayout mediaCard0;
    @NonNull
    public final LinearLayout homeCard0;
    @NonNull
    public final LinearLayout mediaCard1;
    @NonNull
    public final NavigationView bannerFrame;
    @NonNull
    public final TextView wifiStateText;

    public DrawerHolder(@NonNull DrawerLayout rootLayout,
                        @NonNull DrawerLayout drawerLayout,
                        @NonNull FrameLayout flNative,
                        @NonNull FrameLayout contentFrame,
                        @NonNull ImageView logoImage,
                        @NonNull ImageView connectedIcon,
                        @NonNull ImageView drawerItem0,
                        @NonNull ImageView wifiIcon,
                        @NonNull LinearLayout deviceCard0,
                        @NonNull LinearLayout deviceCard1,
                        @NonNull LinearLayout homeCard1,
                        @NonNull LinearLayout mediaCard0,
                        @NonNull LinearLayout homeCard0,
                        @NonNull LinearLayout mediaCard1,
                        @NonNull NavigationView bannerFrame,
                        @NonNull ConstraintLayout mainContent,
                        @NonNull TextView wifiStateText,
                        @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.drawerLayout = drawerLayout;
        this.flNative = flNative;
        this.connectedIcon = connectedIcon;
        this.drawerItem0 = drawerItem0;
        this.wifiIcon = wifiIcon;
        this.deviceCard0 = deviceCard0;
        this.deviceCard1 = deviceCard1;
        this.homeCard1 = homeCard1;
        this.mediaCard0 = mediaCard0;
        this.homeCard0 = homeCard0;
        this.mediaCard1 = mediaCard1;
        this.bannerFrame = bannerFrame;
        this.wifiStateText = wifiStateText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns rootLayout, the view to hand to setContentView or to a parent.
        return rootLayout;
    }
}
