/*
 * Listener with one method for a show and one for a hide.
 */
package callbacks;

public interface ActionListener {
    void onShow();
    void onHide();
}
