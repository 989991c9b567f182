package flags;

import app.device.rpc.Visibility;

/**
 * A mask of visibility values.
 */
public class Flags {
    public static int combine(Visibility[] values) {
        int mask = 0;
        for (Visibility v : values) {
            mask |= v.getValue();
        }
        return mask;
    }
}
