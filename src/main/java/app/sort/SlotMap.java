package app.sort;

import java.util.HashMap;
import java.util.Map;

import adtypes.SlotAd;

public class SlotMap {
    /**
     * Slots keyed by string; the constructor leaves this map empty.
     */
    public Map<String, Slot> slots = new HashMap<>();

    public SlotMap(String placement) {

    }

    public class Slot {
        public SlotAd owner;
    }
}
