package enums;

/**
 * The calls a filter listener receives, numbered from 1 (servicesUpdate, refreshComplete), to
 * their position from 0.
 */
public class Ordinals {
    public static int ordinal(int methodId) {
        return methodId - 1;
    }
}
