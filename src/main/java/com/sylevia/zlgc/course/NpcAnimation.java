/*
 * Keeps an NPC animation as an ordered list of frames. Every change renumbers each frame's
 * frameIndex to its list position, so the index stored in a frame always says where it sits.
 */
package com.sylevia.zlgc.course;

import java.util.ArrayList;
import java.util.List;

public class NpcAnimation {

	public int dx;
	public int dy;

	public String name;
	public List<NpcAnimationFrame> frameList = new ArrayList<NpcAnimationFrame>();

	public NpcAnimation(String name) {
		this.name = name;
	}

	private void resetFrameIndex() {
		for (int i = 0; i < frameCount(); i++) {
			frameList.get(i).frameIndex = i;
		}
	}

	public List<Integer> getIds() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < frameList.size(); i++) {
			list.add(frameList.get(i).id);
		}
		return list;
	}
	/**
	 * Inserts at f.frameIndex, which must lie from 0 to the current size, and only while fewer
	 * than limit frames exist. Otherwise nothing changes and false is returned.
	 */
	public boolean addFrame(NpcAnimationFrame f, int limit) {
		boolean status = false;
		if (frameList.size() < limit && f.frameIndex <= frameList.size()) {
			frameList.add(f.frameIndex, f);
				resetFrameIndex();
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * Replaces the frame at f.frameIndex, which must already exist.
	 */
	public void updateFrame(NpcAnimationFrame f) {
		frameList.set(f.frameIndex, f);
		resetFrameIndex();
	}

	public int frameCount() {
		return frameList.size();
	}

	public NpcAnimationFrame getFrame(int position) {
		return frameList.get(position);
	}

	/**
	 * Removing shifts later frames down, and renumbering keeps their frameIndex equal to the new
	 * positions.
	 */
	public void removeFrame(int position) {
		frameList.remove(position);
		
			resetFrameIndex();
	}
	
	@Override
	public String toString() {
		return name;
	}

	
}
