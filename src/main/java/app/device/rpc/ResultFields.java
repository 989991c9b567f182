package app.device.rpc;

import java.io.Serializable;

/**
 * Field descriptors for a "success" result of list and bool type.
 */
public final class ResultFields implements Serializable {
    /**
     * Both descriptors share the name "success" and id 0. Only the type byte differs, 15 for the
     * list and 2 for the bool.
     */
    public static final uc.c_2 LIST_SUCCESS = new uc.c_2("success", (byte) 15, (short) 0);
    public static final uc.c_2 BOOL_SUCCESS = new uc.c_2("success", (byte) 2, (short) 0);
}
