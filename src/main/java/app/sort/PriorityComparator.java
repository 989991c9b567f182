/*
 * Mode 0 orders AdPlacement candidates by descending priority; any other mode orders MediaItem
 * objects by ascending time.
 */
package app.sort;

import entity.MediaItem;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

    public static final PriorityComparator PRIORITY_DESC = new PriorityComparator(0);
    public static final PriorityComparator TIME_ASC = new PriorityComparator(1);
    public final int mode;

    public PriorityComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (mode) {
            case 0: {
                // Example: priorities 5 and 2 give 2 - 5 = -3, so 5 sorts first.
                return ((AdPlacement.PlacementCandidate) o2).priority - ((AdPlacement.PlacementCandidate) o).priority;

            }
            default: {
                long j = ((MediaItem) o).time;
                long j2 = ((MediaItem) o2).time;
                return j < j2 ? -1 : (j == j2 ? 0 : 1);
            }
        }
    }
}
