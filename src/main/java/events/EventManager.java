/*
 * Keeps several listener sets, each a HashSet wrapped by Collections.synchronizedSet, and sends
 * foreground and background notices to the lifecycle set. Of these sets, only lifecycleListeners
 * is read here; the rest are public fields that outside code fills and reads.
 */
package events;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import callbacks.ActionListener;
import callbacks.AnalyticsListener;
import callbacks.ConnectionListener;
import callbacks.LoadCallback;
import callbacks.SessionListener;
import callbacks.StateListener;

import util.Logger;

public class EventManager {

    public final Set<SessionListener> sessionListeners =
            Collections.synchronizedSet(new HashSet<SessionListener>());
    public final Set<StateListener> stateListeners =
            Collections.synchronizedSet(new HashSet<StateListener>());
    public final Set<LoadCallback> loadCallbacks =
            Collections.synchronizedSet(new HashSet<LoadCallback>());
    public final Set<ActionListener> lifecycleListeners =
            Collections.synchronizedSet(new HashSet<ActionListener>());
    public final Set<AnalyticsListener> analyticsListeners =
            Collections.synchronizedSet(new HashSet<AnalyticsListener>());
    public final Set<Object> lockObjects = Collections.synchronizedSet(new HashSet<Object>());
    public final Set<ConnectionListener> connectionListeners =
            Collections.synchronizedSet(new HashSet<ConnectionListener>());

    public void notifyForeground() {
        // A synchronizedSet must be locked by hand while it is iterated; without this block a
        // concurrent add or remove could throw ConcurrentModificationException mid-loop.
        synchronized (lifecycleListeners) {
            for (ActionListener listener : lifecycleListeners) {
                // Each call is guarded on its own, so a throwing listener is logged, with null as
                // the throwable, and the remaining listeners still get onShow.
                try {
                    listener.onShow();
                } catch (Exception exception) {
                    Logger.error("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }
    }

    public void notifyBackground() {
        // Same locking and per-listener guard as notifyForeground, calling onHide instead.
        synchronized (lifecycleListeners) {
            for (ActionListener listener : lifecycleListeners) {
                try {
                    listener.onHide();
                } catch (Exception exception) {
                    Logger.error("EventManager", "Exception when calling listener :" + listener, null);
                }
            }
        }
    }
}
