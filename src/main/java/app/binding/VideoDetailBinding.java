/*
 * Holds the views of a video detail screen: the root, a confirm button, a player frame, a
 * ConstraintLayout Group, five images, an episode RecyclerView, a duration label and the
 * MyVideoView widget. The constructor receives sixteen views by position and fills the final
 * fields from them. getRoot returns the root for display.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.meltetec.screenmirroring.common.widget.MyVideoView;

public final class VideoDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout playerFrame;
    /**
     * A ConstraintLayout Group applies visibility changes to every view it references, so hiding
     * controlGroup hides those views together.
     */
    @NonNull
    public final Group controlGroup;
    @NonNull
    public final ImageView posterImage;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ImageView fullscreenImage;
    @NonNull
    public final ImageView playImage;
    @NonNull
    public final ImageView muteImage;
    @NonNull
    public final RecyclerView episodeList;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final MyVideoView videoView;

    /**
     * Seven ImageView arguments appear in a row, backImage and posterImage2 among them, so
     * positional order alone decides which image lands in which field.
     */
    public VideoDetailBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull Button confirmButton,
                              @NonNull ConstraintLayout headerLayout,
                              @NonNull FrameLayout playerFrame,
                              @NonNull Group controlGroup,
                              @NonNull ImageView posterImage,
                              @NonNull ImageView backImage,
                              @NonNull ImageView previewImage,
                              @NonNull ImageView posterImage2,
                              @NonNull ImageView fullscreenImage,
                              @NonNull ImageView playImage,
                              @NonNull ImageView muteImage,
                              @NonNull RecyclerView episodeList,
                              @NonNull TextView titleText,
                              @NonNull TextView durationText,
                              @NonNull MyVideoView videoView) {
        this.rootLayout = rootLayout;
        this.confirmButton = confirmButton;
        this.playerFrame = playerFrame;
        this.controlGroup = controlGroup;
        // posterImage is filled from the first ImageView argument, not from posterImage2.
        this.posterImage = posterImage;
        this.previewImage = previewImage;
        this.fullscreenImage = fullscreenImage;
        this.playImage = playImage;
        this.muteImage = muteImage;
        this.episodeList = episodeList;
        // durationText is filled from the second TextView argument; titleText comes before it.
        this.durationText = durationText;
        this.videoView = videoView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
