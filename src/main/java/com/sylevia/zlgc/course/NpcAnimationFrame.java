/*
 * Holds one frame's resource id, frame index, x/y offset, image id and owning NPC id; a frame
 * counts as empty while npcId is 0.
 */
package com.sylevia.zlgc.course;

public class NpcAnimationFrame {
    //资源id
    public int id;

    //帧下标
    public int frameIndex;


    public int x;

    public int y;

    public int imgId;

    public int npcId;

    public NpcAnimationFrame() {
    }


    public NpcAnimationFrame(int frameIndex, int id, int x, int y) {
        this.frameIndex = frameIndex;
        this.id = id;
        this.x = x;
        this.y = y;
    }

    /**
     * Only npcId is reset, so empty() turns true while the other fields keep their values.
     */
    public void clear() {
        npcId = 0;
    }

    /**
     * imgId and npcId stay untouched, so a frame filled by NpcAnimationController keeps its owner.
     */
    public void copy(NpcAnimationFrame frame) {
        this.frameIndex = frame.frameIndex;
        this.x = frame.x;
        this.y = frame.y;
        this.id = frame.id;
    }

    public boolean empty() {
        return npcId == 0;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setX(int x) {
        this.x = x;
    }

    /**
     * Needs at least two elements, e.g. the {x, y} array returned by getNpcFrame.
     */
    public void setXY(int[] xy) {
        this.x = xy[0];
        this.y = xy[1];
    }

    public void setY(int y) {
        this.y = y;
    }
}
