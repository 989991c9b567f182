/*
 * Maps string keys to slots, each holding one AdMaxBanner owner; the map starts empty.
 */
package app.sort;

import java.util.HashMap;
import java.util.Map;

import com.ad.sdk.adapter.max.AdMaxBanner;

public class SlotMap {
    public Map<String, Slot> slots = new HashMap<>();

    public SlotMap(String placement) {

    }

    public static class Slot {
        public AdMaxBanner owner;
    }
}
