package com.sylevia.zlgc.course;

/**
 * Called after updateContent changes an entry, so the host redraws.
 */
public interface BlockView$IInvalidate {
	public void invalidate();
}
