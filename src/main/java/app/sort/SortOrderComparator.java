/*
 * Orders AdGroup candidates by priority, highest first, for any mode value, since the switch has
 * only a default branch.
 */
package app.sort;

import java.util.Comparator;

public final class SortOrderComparator implements Comparator {

    public static final SortOrderComparator BY_PRIORITY = new SortOrderComparator(0);
    public final int mode;

    public SortOrderComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            default: {
                // Example: priorities 1 and 4 give 4 - 1 = 3, so 4 sorts ahead.
                return ((AdGroup.GroupCandidate) o2).priority - ((AdGroup.GroupCandidate) o).priority;
            }
        }
    }
}
