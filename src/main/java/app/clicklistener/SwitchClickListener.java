/*
 * On click, performs one of five screen actions chosen by the kind given at construction, with
 * owner cast to the matching activity or dialog. The actions are: show the control screen's
 * playlist dialog, advance the help page, open the device screen from the media list, close the
 * play screen, or dismiss the add-web dialog. The cast happens on each click, so a kind paired
 * with the wrong owner type throws ClassCastException only when clicked.
 */
package app.clicklistener;

import android.content.Intent;
import android.view.View;

import com.meltetec.screenmirroring.ui.control.ControlActivity;
import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.media.MediaListActivity;
import com.meltetec.screenmirroring.ui.play.PlayActivity;

import helpscreen.HelpPageActivity;
import kotlin.jvm.internal.Intrinsics;
import webui.AddWebDialog;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * 0 to 3 select fixed branches. Every other value falls to the add-web dialog branch.
     */
    public final int kind;
    public final Object owner;

    public SwitchClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ControlActivity this$0 = (ControlActivity) owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getPlaylistDialog().show();
                return;
            }
            case 1: {
                HelpPageActivity controller = (HelpPageActivity) owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.next();
                return;
            }
            case 2: {
                MediaListActivity mediaListActivity = (MediaListActivity) owner;
                Intrinsics.checkNotNullParameter(mediaListActivity, "this$0");
                // Starts DeviceActivity from the media list with the integer extra cast_type set
                // to 2. The media list stays on the back stack because it is not finished.
                mediaListActivity.startActivity(new Intent(mediaListActivity, DeviceActivity.class).putExtra("cast_type", 2));
                return;
            }
            case 3: {
                PlayActivity playActivity = (PlayActivity) owner;
                Intrinsics.checkNotNullParameter(playActivity, "this$0");
                playActivity.finish();
                return;
            }
            default: {
                AddWebDialog dialog = (AddWebDialog) owner;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
        }
    }
}
