package app.clicklistener;

import android.view.View;

import com.connectsdk.device.ConnectableDevice;

import device.DevicePickerPresenter;
import media.MediaEntry;
import media.MediaItem;
import support.Preconditions;
import webui.WebListAdapter;

/**
 * `kind` decides which types `owner` and `item` must have. A mismatch throws ClassCastException at
 * the cast.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object item;
    public final int kind;
    public final Object owner;

    public ItemClickListener(Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ResourceAdapter this$0 = (ResourceAdapter) owner;
                MediaItem item = (MediaItem) this.item;
                Preconditions.checkNotNullParameter(this$0, "this$0");
                Preconditions.checkNotNullParameter(item, "$item");
                // The callback is read at click time, not at construction, so one set after
                // binding still applies. If it is unset, the tap is ignored.
                hb.l_2 function1 = this$0.onItemClick;
                if (function1 != null) {
                    function1.invoke(item);
                }
                return;
            }
            case 1: {
                DevicePickerPresenter presenter = (DevicePickerPresenter) owner;
                ConnectableDevice device = (ConnectableDevice) item;
                Preconditions.checkNotNullParameter(presenter, "this$0");
                Preconditions.checkNotNullParameter(device, "$item");
                // Optional callback. Without one, selecting a device has no effect here.
                hb.l_2 onDeviceSelected = presenter.onDeviceSelected;
                if (onDeviceSelected != null) {
                    onDeviceSelected.invoke(device);
                }
                return;
            }
            // In this branch the roles are swapped: `owner` holds the MediaEntry and `item` holds
            // the WebListAdapter.
            default: {
                MediaEntry entry = (MediaEntry) owner;
                WebListAdapter adapter = (WebListAdapter) item;
                Preconditions.checkNotNullParameter(entry, "$item");
                Preconditions.checkNotNullParameter(adapter, "this$0");
                // The first entry of the list is the "add" entry
                if (Preconditions.areEqual(entry, adapter.getItem(0))) {
                    hb.a_2<xa.l_2> function0 = adapter.onAddClick;
                    if (function0 != null) {
                        function0.invoke();
                    }
                } else {
                    // Only entries other than the first reach this callback, and they pass their
                    // url rather than the entry itself.
                    hb.l_2 onWebClick = adapter.onWebClick;
                    if (onWebClick != null) {
                        String url = entry.url;
                        Preconditions.checkNotNullExpressionValue(url, "item.getUrl()");
                        onWebClick.invoke(url);
                    }
                }
                return;
            }
        }
    }
}
