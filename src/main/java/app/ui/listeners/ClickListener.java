/*
 * Routes view clicks to one of several screen actions. The action is chosen by kind and applied to
 * target, whose concrete type must match that kind or the cast throws ClassCastException. Kinds 0
 * to 5 each have their own case, and any other kind falls through to opening the device screen
 * from a web list.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.binding.SearchScreenBinding;
import app.binding.VideoDetailBinding;
import app.medialist.MediaOptionsDialog;
import app.play.PlaybackSpeedHandler;
import app.play.SpacingItemDecoration;
import helpscreen.HelpPageActivity;

import com.meltetec.screenmirroring.common.widget.MediaControllerView;
import com.meltetec.screenmirroring.ui.control.ControlActivity;
import com.meltetec.screenmirroring.ui.device.DeviceActivity;
import com.meltetec.screenmirroring.ui.media.MediaListActivity;
import com.meltetec.screenmirroring.ui.play.PlayActivity;
import com.meltetec.screenmirroring.ui.web.WebListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickListener implements View.OnClickListener {

    // selects which click action is performed on the target
    public final int kind;

    /**
     * Receiver of the action; the class it must have depends on kind.
     */
    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Does nothing when no open click callback is set.
            case 5: {
                MediaOptionsDialog dialog = (MediaOptionsDialog) target;
                Function0<Unit> onOpenClick = dialog.getOnOpenClick();
                if (onOpenClick != null) {
                    onOpenClick.invoke();
                }
                return;
            }
            case 2:{
                DeviceActivity deviceActivity = (DeviceActivity) target;
                deviceActivity.finish();
                return;
            }
            case 1: {
                ControlActivity controlActivity = (ControlActivity) target;
                controlActivity.finish();
                return;
            }
            case 4: {
                MediaListActivity mediaListActivity = (MediaListActivity) target;
                // The activity's binding is cast to SearchScreenBinding, and setting empty text
                // clears the search field.
                SearchScreenBinding binding = (SearchScreenBinding) mediaListActivity.getBinding();
                binding.searchInput.setText("");
                return;
            }
            case 3: {
                HelpPageActivity helpPage = (HelpPageActivity) target;
                helpPage.back();
                return;
            }
            case 0: {
                // When ref is null the click does nothing. Otherwise it resets the controller,
                // fills the speed list on first use, shows the list (visibility 0 is View.VISIBLE)
                // and installs a speed handler.
                MediaControllerView.Ref ref = ((MediaControllerView) target).ref;
                if (ref != null) {
                    PlayActivity playActivity = (PlayActivity) ref.owner;
                    playActivity.getControllerView().reset();
                    // fill the speed list only once
                    if (playActivity.getSpeedAdapter().items.isEmpty()) {
                        ((VideoDetailBinding) playActivity.getBinding()).episodeList.addItemDecoration(new SpacingItemDecoration(0, 8));
                        ((VideoDetailBinding) playActivity.getBinding()).episodeList.setAdapter(playActivity.getSpeedAdapter());
                        // Offered speeds in display order: 0.5x, 1x, 1.5x, 2x and 3x.
                        Float[] fArr = new Float[5];
                        fArr[0] = Float.valueOf(0.5f);
                        fArr[1] = Float.valueOf(1.0f);
                        fArr[2] = Float.valueOf(1.5f);
                        fArr[3] = Float.valueOf(2.0f);
                        fArr[4] = Float.valueOf(3.0f);
                        playActivity.getSpeedAdapter().setSpeedOptions(kotlin.collections.CollectionsKt.listOf(fArr));
                    }
                    ((VideoDetailBinding) playActivity.getBinding()).episodeList.setVisibility(0);
                    // A new PlaybackSpeedHandler is installed on every click and replaces the
                    // previous one.
                    playActivity.getSpeedAdapter().setOnSpeedSelected(new PlaybackSpeedHandler(playActivity));
                }
                return;
            }
        }
        // Reached for any kind outside 0 to 5; it opens DeviceActivity with the cast_type extra
        // set to 2.
        WebListActivity webListActivity = (WebListActivity) target;
        webListActivity.startActivity(new Intent(webListActivity, DeviceActivity.class).putExtra("cast_type", 2));
    }
}
