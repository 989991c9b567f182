package app.sort;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import records.ReportRecord;
import storage.FileStore;

public final class SortOrderComparator implements Comparator {

    public static final SortOrderComparator BY_PRIORITY = new SortOrderComparator(0);
    public static final SortOrderComparator BY_NUMBER = new SortOrderComparator(1);
    public static final SortOrderComparator BY_TITLE = new SortOrderComparator(2);
    public static final SortOrderComparator BY_FILE_NAME_DESC = new SortOrderComparator(3);
    public final int mode;

    public SortOrderComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object o, Object o2) {
        switch (this.mode) {
            case 0: {
                // Subtracts o's priority from o2's, so a higher priority sorts first; e.g. 1 and 4
                // give 3, which puts 4 ahead.
                return ((AdGroup.GroupCandidate) o2).priority - ((AdGroup.GroupCandidate) o).priority;
            }
            case 1:
                return com.applovin.exoplayer2.j.c_2.e((Integer) o, (Integer) o2);
            case 2:
                // Ascending by each entry's key.
                return (((ReportRecord.Entry) o).getKey()).compareTo(((ReportRecord.Entry) o2).getKey());
            default: {
                Charset charset = FileStore.charset;
                // Names are compared in reverse (o2 against o), so "b.txt" sorts before "a.txt".
                return ((File) o2).getName().compareTo(((File) o).getName());
            }
        }
    }
}
