package factory;

import java.util.EnumMap;
import java.util.Map;

/**
 * The features a transport offers. Factories compare by them: a feature present ranks above one
 * absent, the features taken in their declared order.
 */
public class Features implements Comparable<Features> {
    public enum Feature {
        DATA_CHANNEL, DATA_CHANNEL_RELIABILITY
    }

    public final Map<Feature, Boolean> features = new EnumMap<Feature, Boolean>(Feature.class);

    public boolean has(Feature feature) {
        return Boolean.TRUE.equals(features.get(feature));
    }

    @Override
    public int compareTo(Features other) {
        for (Feature feature : Feature.values()) {
            int c = Boolean.compare(has(feature), other.has(feature));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
