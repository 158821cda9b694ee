/*
 * Orders File objects newest first by last-modified time; equal times compare as 0.
 */
package com.sylevia.zlgc.ui;

import java.io.File;
import java.util.Comparator;

class GameFileTimeComparator implements Comparator {
    final GameActivity activity;

    GameFileTimeComparator(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    public int compareByLastModified(File file1, File file2) {
        long time1 = file1.lastModified();
        long time2 = file2.lastModified();
        // Example: times 200 and 100 give -1, so the file modified at 200 comes first.
        return time1 < time2 ? 1 : (time1 > time2 ? -1 : 0);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByLastModified((File) object1, (File) object2);
    }
}
