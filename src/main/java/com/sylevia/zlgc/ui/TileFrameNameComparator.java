/*
 * Sorts TileFrame objects by name with String.compareTo, which is case-sensitive, so "B" comes
 * before "a".
 */
package com.sylevia.zlgc.ui;

import com.sylevia.zlgc.course.TileFrame;

import java.util.Comparator;

class TileFrameNameComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        TileFrame tileFrame1 = (TileFrame) object1;
        TileFrame tileFrame2 = (TileFrame) object2;
        return tileFrame1.name.compareTo(tileFrame2.name);
    }
}
