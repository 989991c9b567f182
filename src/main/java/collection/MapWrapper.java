package collection;

import java.util.HashMap;

/**
 * A map held in data (also used as its lock).
 */
public class MapWrapper {
    public final Object data = new HashMap<Object, Object>();
}
