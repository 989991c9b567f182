/*
 * Builds a billing event's parameter bundle: set the Builder's fields, call build, then hand
 * toParameters() to the analytics logger.
 */
package tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * One billing event's parameters, as the analytics SDK receives them. Unset (null) values are left
 * out.
 */
public class TrackingEvent {
    public final Bundle parameters;

    public TrackingEvent(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle toParameters() {
        return parameters;
    }

    public static class Builder {
        public int responseCode;
        public String debugMessage;
        public String orderId;
        public List<String> productIds;

        public TrackingEvent build() {
            Bundle bundle = new Bundle();
            // response_code is always written, and it is 0 when never set, since an int field has
            // no unset state.
            bundle.putInt("response_code", responseCode);
            if (debugMessage != null) {
                bundle.putString("debug_message", debugMessage);
            }
            if (orderId != null) {
                bundle.putString("order_id", orderId);
            }
            if (productIds != null) {
                // The ids are copied into a new ArrayList, which putStringArrayList requires, so
                // later changes to productIds do not reach the bundle.
                bundle.putStringArrayList("product_ids", new ArrayList<>(productIds));
            }
            return new TrackingEvent(bundle);
        }
    }
}
