/*
 * Holds the views of the remote control layout as typed final fields. bind finds each view by id
 * under a root, fails on the first one that is absent, and passes them with the root to the
 * constructor, and getRoot then returns that root.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltetec.screenmirroring.R;

/**
 * The remote control screen: device name, title of the item on the TV, position and duration,
 * seek bar and the control buttons.
 */
public final class ActivityControlBinding implements ViewBinding {
    /**
     * The root of the layout; bind supplies the view it was given, cast to LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView deviceName;
    @NonNull
    public final TextView itemTitle;
    @NonNull
    public final TextView positionText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView pauseButton;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView volumeUpButton;
    @NonNull
    public final ImageView volumeDownButton;
    @NonNull
    public final ImageView switchButton;

    /**
     * Only stores each view and checks none of them, so a caller that skips bind must supply views
     * that match the layout.
     */
    public ActivityControlBinding(@NonNull LinearLayout rootLayout,
                                  @NonNull TextView deviceName,
                                  @NonNull TextView itemTitle,
                                  @NonNull TextView positionText,
                                  @NonNull TextView durationText,
                                  @NonNull SeekBar seekBar,
                                  @NonNull ImageView nextButton,
                                  @NonNull ImageView pauseButton,
                                  @NonNull ImageView playButton,
                                  @NonNull ImageView volumeUpButton,
                                  @NonNull ImageView volumeDownButton,
                                  @NonNull ImageView switchButton) {
        this.rootLayout = rootLayout;
        this.deviceName = deviceName;
        this.itemTitle = itemTitle;
        this.positionText = positionText;
        this.durationText = durationText;
        this.seekBar = seekBar;
        this.nextButton = nextButton;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
        this.volumeUpButton = volumeUpButton;
        this.volumeDownButton = volumeDownButton;
        this.switchButton = switchButton;
    }

    /**
     * Returns the LinearLayout passed in, which is the view bind was called with.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    /** Looks up the views of R.layout.activity_control under root. */
    @NonNull
    public static ActivityControlBinding bind(@NonNull View root) {
        // The ids are listed in the constructor's parameter order after the root, so views[i]
        // lands in the matching parameter; adding a view means adding it at the same place here
        // and in the cast list below.
        int[] ids = {R.id.tv_device_name, R.id.tv_item_title, R.id.tv_position, R.id.tv_duration,
                R.id.seek_bar, R.id.iv_back, R.id.iv_pause, R.id.iv_play, R.id.iv_volume_up,
                R.id.iv_volume_down, R.id.iv_playlist};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The resource name of the first missing id goes into the message; the loop stops
                // there, so later missing ids are not reported.
                String missingId = root.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // Each cast assumes the view class the layout declares; a view of another class throws
        // ClassCastException here rather than later.
        return new ActivityControlBinding((LinearLayout) root, (TextView) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (SeekBar) views[4], (ImageView) views[5],
                (ImageView) views[6], (ImageView) views[7], (ImageView) views[8], (ImageView) views[9],
                (ImageView) views[10]);
    }
}
