/*
 * Holds a change set of services: the added explorers in a list, and the ids of removed ones in a
 * set, so repeated ids collapse.
 */
package app.discovery;

import app.device.rpc.Explorer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Added services and the ids of removed ones.
 */
public class ServiceSet {
    public final List<Explorer> added;
    public final Set<String> removed;

    /**
     * capacity only presizes the added list and does not limit it.
     */
    public ServiceSet(int capacity) {
        added = new ArrayList<Explorer>(capacity);
        removed = new HashSet<String>();
    }
}
