package app.sort;

import com.meltetec.screenmirroring.ui.media.MediaListActivity;

import media.MediaItem;

import java.util.Comparator;

import ads.NativeAdController;

public final class ValueComparator implements Comparator {

    public static final ValueComparator BY_RANK = new ValueComparator(0);
    public static final ValueComparator BY_NAME = new ValueComparator(1);
    public static final ValueComparator BY_NATURAL = new ValueComparator(2);
    public final int mode;

    public ValueComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0: {
                // Higher revenue sorts first. The double difference is truncated to int, so gaps
                // under 1 compare as equal.
                return (int) (((NativeAdController)(((AdGroup.GroupCandidate) o2).callback)).revenue - ((NativeAdController)(((AdGroup.GroupCandidate) o).callback)).revenue);
            }
            case 1:{
                int mediaType = MediaListActivity.DEFAULT_MEDIA_TYPE;
                // Orders by name with String.compareTo, which is case-sensitive and throws on a
                // null first name.
                return ((MediaItem) o).name.compareTo(((MediaItem) o2).name);
            }
            default:
                return com.applovin.exoplayer2.j.c_2.c((Integer) o, (Integer) o2);
        }
    }
}
