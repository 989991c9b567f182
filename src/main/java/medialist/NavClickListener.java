package medialist;

import android.view.View;

import app.binding.SearchScreenBinding;

import com.meltetec.screenmirroring.ui.media.MediaListActivity;

/**
 * The header buttons of the media list. kind 0 is the back button; kind 1 shows or hides the
 * search bar, emptying it when it closes.
 */
public final class NavClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaListActivity activity;

    public NavClickListener(MediaListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        SearchScreenBinding binding = activity.getBinding();
        if (binding.contentLayout.getVisibility() == View.VISIBLE) {
            binding.searchInput.setText("");
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.searchInput.requestFocus();
        }
    }
}
