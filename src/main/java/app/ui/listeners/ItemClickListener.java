package app.ui.listeners;

import android.view.View;

import app.binding.VideoDetailBinding;
import app.medialist.MediaOptionsDialog;
import app.medialist.SortOptionsDialog;
import app.mirror.MediaPlaybackController;

import com.meltetec.screenmirroring.ui.control.ControlActivity;
import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.image.ImageActivity;
import com.meltetec.screenmirroring.ui.play.PlayActivity;
import com.meltetec.screenmirroring.ui.playlist.PlayListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One listener for several buttons. kind selects the action and the type owner is cast to.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;

    public ItemClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // back button of the photo preview
                ((ImageActivity) owner).finish();
                return;
            }
            case 1: {
                Function0<Unit> onQueueClick = ((MediaOptionsDialog) owner).getOnQueueClick();
                if (onQueueClick != null) {
                    onQueueClick.invoke();
                }
                return;
            }
            case 2: {
                // the descending sort button
                SortOptionsDialog dialog = (SortOptionsDialog) owner;
                Function1<Integer, Unit> onDescendingSort = dialog.getOnDescendingSort();
                if (onDescendingSort != null) {
                    onDescendingSort.invoke(dialog.getSelectedIndex());
                }
                return;
            }
            case 3: {
                // plays the file again from its start
                VideoDetailBinding binding = (VideoDetailBinding) owner;
                binding.videoView.seekTo(0);
                binding.videoView.start();
                return;
            }
            case 4: {
                // casts the file being played: it goes first in the queue, then the device list or
                // the remote control opens
                PlayActivity playActivity = (PlayActivity) owner;
                MediaPlaybackController.INSTANCE.addToPlaylist(playActivity.getMediaInfo());
                playActivity.getActivityViewModel().refresh();
                if (MediaPlaybackController.connectedDevice == null) {
                    DeviceActivity.Launcher.start2(playActivity, 1);
                } else {
                    ControlActivity.start(playActivity);
                }
                return;
            }
            default: {
                // back button of the play list
                ((PlayListActivity) owner).finish();
            }
        }
    }
}
