/*
 * Mode 0 ranks AdGroup candidates by their NativeAdController revenue, highest first. Any other
 * mode orders MediaItem objects by name.
 */
package app.sort;

import entity.MediaItem;

import java.util.Comparator;

import ads.NativeAdController;

public final class ValueComparator implements Comparator {

    public static final ValueComparator BY_RANK = new ValueComparator(0);
    public static final ValueComparator BY_NAME = new ValueComparator(1);
    public final int mode;

    public ValueComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0: {
                // Higher revenue sorts first.
                return Double.compare(((NativeAdController)(((AdGroup.GroupCandidate) o2).ad)).revenue, ((NativeAdController)(((AdGroup.GroupCandidate) o).ad)).revenue);
            }
            default:{
                // String.compareTo is case-sensitive, so uppercase sorts before lowercase: "Zed"
                // precedes "apple".
                return ((MediaItem) o).name.compareTo(((MediaItem) o2).name);
            }
        }
    }
}
