/*
 * Each overload ORs together the values of an array of its enum kind into a single int mask.
 */
package mask;

import app.device.rpc.BitFlag;
import app.device.rpc.EncryptionType;
import app.device.rpc.Visibility;

/**
 * Masks of access levels, security values and service flags.
 */
public class EnumMasks {
    public static int combine(Visibility[] values) {
        // An empty array gives 0. Repeated values change nothing; for example, values 1, 4 and 4
        // give 5. A null array throws NullPointerException in the loop.
        int mask = 0;
        for (Visibility v : values) {
            mask |= v.getValue();
        }
        return mask;
    }

    public static int combine(EncryptionType[] values) {
        int mask = 0;
        for (EncryptionType v : values) {
            mask |= v.getValue();
        }
        return mask;
    }

    public static int combine(BitFlag[] values) {
        int mask = 0;
        for (BitFlag v : values) {
            mask |= v.getValue();
        }
        return mask;
    }
}
