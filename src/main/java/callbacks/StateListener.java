package callbacks;

/**
 * Listener type of one of EventManager's listener sets; the set only holds its members, nothing
 * calls them yet, so it declares none.
 */
public interface StateListener {
}
