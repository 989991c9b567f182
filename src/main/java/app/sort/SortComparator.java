/*
 * Uses three modes chosen in the constructor. Mode 0 ranks AdPlacement candidates by their
 * InterstitialAd revenue, highest first. Mode 1 orders MediaItem objects by newest time first.
 * Other modes order MediaItems by the byte length of the file at their path, smallest first.
 */
package app.sort;

import ads.InterstitialAd;

import entity.MediaItem;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {

    public static final SortComparator RANK_DESC = new SortComparator(0);
    public static final SortComparator TIME_DESC = new SortComparator(1);
    public static final SortComparator LENGTH_ASC = new SortComparator(2);
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                // Higher revenue sorts first.
                return Double.compare(((InterstitialAd) ((AdPlacement.PlacementCandidate) o2).ad).revenue, ((InterstitialAd) ((AdPlacement.PlacementCandidate) o).ad).revenue);
            case 1: {
                long j = ((MediaItem) o).time;
                long j2 = ((MediaItem) o2).time;
                // Reversed order: the larger time returns -1 so it comes first.
                if (j > j2) {
                    return -1;
                }
                return j == j2 ? 0 : 1;
            }
            default: {
                // File.length() returns 0 for a missing file, so such items sort with empty files.
                return Long.compare(new File(((MediaItem) o).path).length(), new File(((MediaItem) o2).path).length());
            }
        }
    }
}
