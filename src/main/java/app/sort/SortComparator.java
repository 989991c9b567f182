package app.sort;

import com.meltetec.screenmirroring.ui.media.MediaListActivity;
import com.applovin.exoplayer2.v_2;

import ads.InterstitialAd;

import media.MediaItem;

import storage.FileStore;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class SortComparator implements Comparator {

    public static final SortComparator RANK_DESC = new SortComparator(0);
    public static final SortComparator TIME_DESC = new SortComparator(1);
    public static final SortComparator LENGTH_ASC = new SortComparator(2);
    public static final SortComparator BY_FORMAT = new SortComparator(3);
    public static final SortComparator BY_VERSION = new SortComparator(4);
    public static final SortComparator BY_DEFAULT = new SortComparator(5);
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0:
                // Higher revenue sorts first. The double difference is cast to int, so gaps under
                // 1 become ties; e.g. 0.8 and 0.3 give 0.
                return (int) (((InterstitialAd) ((AdPlacement.PlacementCandidate) o2).callback).revenue - ((InterstitialAd) ((AdPlacement.PlacementCandidate) o).callback).revenue);
            case 1: {
                long j = ((MediaItem) o).time;
                long j2 = ((MediaItem) o2).time;
                // Newest first: the larger time returns -1.
                if (j > j2) {
                    return -1;
                }
                return j == j2 ? 0 : 1;
            }
            case 2: {
                int mediaType = MediaListActivity.DEFAULT_MEDIA_TYPE;
                // Orders by file size, smallest first; Long.compare cannot overflow the way
                // subtraction can. File.length() returns 0 for a missing path, so such items sort
                // first.
                return Long.compare(new File(((MediaItem) o).path).length(), new File(((MediaItem) o2).path).length());
            }
            case 3:
                return com.applovin.exoplayer2.g.f.c_2.a_2.b((com.applovin.exoplayer2.g.f.c_2.a_2) o,
                        (com.applovin.exoplayer2.g.f.c_2.a_2) o2);
            case 4:
                return com.applovin.exoplayer2.j.b_2.b((v_2) o, (v_2) o2);
            default: {
                Charset charset = FileStore.charset;
                String name = ((File) o).getName();
                int prefixLength = FileStore.namePrefixLength;
                // Only the first namePrefixLength characters of each name are compared; substring
                // throws if a name is shorter than that.
                return name.substring(0, prefixLength).compareTo(((File) o2).getName().substring(0, prefixLength));
            }
        }
    }
}
