/*
 * Holds the named animations of one NPC image in creation order, using a LinkedHashMap, and
 * forwards frame edits to the matching NpcAnimation.
 */
package com.sylevia.zlgc.course;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class NpcAnimationSet {
    public int npcId;
    public String imgName;
    private Map<String, NpcAnimation> animationList = new LinkedHashMap<String, NpcAnimation>();
    int tileSize;

    public NpcAnimationSet() {
    }

    public NpcAnimationSet(int id, String imgName, int tileSize) {
        this.npcId = id;

        this.imgName = imgName;

        this.tileSize = tileSize;
    }

    /**
     * Returns false when no animation has that name, otherwise whatever NpcAnimation.addFrame
     * reports.
     */
    public boolean addFrame(String name, NpcAnimationFrame f, int frameIndex) {
        NpcAnimation na = animationList.get(name);
        if (na != null) {
            return na.addFrame(f, frameIndex);
        } else {
            return false;
        }
    }

    /**
     * Does nothing for an existing name, so its frames are kept.
     */
    public void createAnimation(String name) {
        if (!animationList.containsKey(name)) {
            animationList.put(name, new NpcAnimation(name));
        }
    }

    public void deleteAnimation(String name) {
        animationList.remove(name);
    }

    public NpcAnimation getAnimation(String name) {
        return animationList.get(name);
    }

    public int getAnimationCount() {
        return animationList.size();
    }

    /**
     * Appends to the caller's vector without clearing it, in creation order, and returns the same
     * vector.
     */
    public Vector<NpcAnimation> getAnimationVector(Vector<NpcAnimation> v) {
        for (Map.Entry<String, NpcAnimation> entry : animationList.entrySet()) {
            v.add(entry.getValue());
        }
        return v;
    }

    /**
     * The name must exist: unlike addFrame and updateFrame, no null check is made before the call.
     */
    public int getFrameCount(String name) {
        NpcAnimation na = animationList.get(name);
        return na.frameCount();
    }

    public void removeFrame(String animationName, int frameIndex) {
        NpcAnimation na = animationList.get(animationName);
        na.removeFrame(frameIndex);
    }

    public void updateFrame(String name, NpcAnimationFrame nacFrame) {
        NpcAnimation na = animationList.get(name);
        if (na != null) {
            na.updateFrame(nacFrame);
        }
    }
}
