package app.flags;

import app.device.rpc.Visibility;

/**
 * A mask of visibility values (flags.Flags) under the name the mDNS handler uses.
 */
public class FlagUtils {
    public static int toMask(Visibility[] values) {
        return flags.Flags.combine(values);
    }
}
