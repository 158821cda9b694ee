/*
 * Bundles an int array with an offset and a length, storing them as given without checks.
 */
package com.sylevia.zlgc.ui;

class IndexedArrayRecord {
	int[] values;
	int offset;
	int length;

	public IndexedArrayRecord(int[] nums, int startIndex, int rangeLength) {
		values = nums;
		offset = startIndex;
		length = rangeLength;
	}
}
