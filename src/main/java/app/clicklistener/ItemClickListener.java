/*
 * Sends a click to one of three adapter callbacks, chosen by the kind fixed at construction: a
 * media item to ResourceAdapter's item-click callback, a device to DeviceListAdapter's selection
 * callback, or a web entry to WebListAdapter's add or URL callback. Owner and item are held as
 * plain Objects and cast on each click, so a kind that does not match the objects passed in fails
 * with ClassCastException when clicked. Each branch does nothing when its callback is unset.
 */
package app.clicklistener;

import android.view.View;

import com.connectsdk.device.ConnectableDevice;

import device.DeviceListAdapter;
import entity.MediaEntry;
import entity.MediaItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import webui.WebListAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final Object item;
    /**
     * 0 selects the media-item branch and 1 the device branch. Every other value, negatives
     * included, takes the web-list branch.
     */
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
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                Function1<MediaItem, Unit> function1 = this$0.getOnItemClick();
                if (function1 != null) {
                    function1.invoke(item);
                }
                return;
            }
            case 1: {
                DeviceListAdapter presenter = (DeviceListAdapter) owner;
                ConnectableDevice device = (ConnectableDevice) item;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                Intrinsics.checkNotNullParameter(device, "$item");
                Function1<? super ConnectableDevice, Unit> onDeviceSelected = presenter.onDeviceSelected;
                if (onDeviceSelected != null) {
                    onDeviceSelected.invoke(device);
                }
                return;
            }
            default: {
                // Here the roles are reversed: owner holds the MediaEntry and item holds the
                // WebListAdapter, so callers must pass them in that order for this kind.
                MediaEntry entry = (MediaEntry) owner;
                WebListAdapter adapter = (WebListAdapter) item;
                Intrinsics.checkNotNullParameter(entry, "$item");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The first entry of the list is the "add" entry
                if (Intrinsics.areEqual(entry, adapter.getItem(0))) {
                    Function0<Unit> function0 = adapter.onAddClick;
                    if (function0 != null) {
                        function0.invoke();
                    }
                } else {
                    Function1<? super String, Unit> onWebClick = adapter.onWebClick;
                    if (onWebClick != null) {
                        // A null url fails the check below and throws, so it never reaches the web
                        // callback.
                        String url = entry.url;
                        Intrinsics.checkNotNullExpressionValue(url, "item.getUrl()");
                        onWebClick.invoke(url);
                    }
                }
                return;
            }
        }
    }
}
