package tracking;

import android.os.Bundle;

/**
 * One ad event's parameters, as the analytics SDK receives them. Build a Params, then hand
 * build().toBundle() to the event logger. Unset (null) values are left out.
 */
public class AdEvents {
    public final Bundle bundle;

    public AdEvents(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }

    public static class Params {
        public String networkName;
        public String extra;
        public String placement;
        public String adUnitId;
        public String errorMessage;
        /** Seconds from the load request to the fill. */
        public long fillDuration;
        /** Seconds since the epoch when the load was requested. */
        public long loadTimestamp;
        public int attempt;
        public int errorCode;
        public double revenue;
        public String provider;
        public String typeName;
        public String typeId;

        public AdEvents build() {
            Bundle bundle = new Bundle();
            putIfSet(bundle, "network_name", networkName);
            putIfSet(bundle, "extra", extra);
            putIfSet(bundle, "placement", placement);
            putIfSet(bundle, "ad_unit_id", adUnitId);
            putIfSet(bundle, "error_message", errorMessage);
            putIfSet(bundle, "mediation", provider);
            putIfSet(bundle, "ad_format", typeName);
            putIfSet(bundle, "ad_format_id", typeId);
            bundle.putLong("fill_duration", fillDuration);
            bundle.putLong("load_time", loadTimestamp);
            bundle.putInt("attempt", attempt);
            bundle.putInt("error_code", errorCode);
            bundle.putDouble("revenue", revenue);
            return new AdEvents(bundle);
        }

        private static void putIfSet(Bundle bundle, String key, String value) {
            if (value != null) {
                bundle.putString(key, value);
            }
        }
    }
}
