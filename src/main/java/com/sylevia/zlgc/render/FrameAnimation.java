/*
 * Plays bitmaps in order, each shown for its own duration. Each nextFrame call compares the clock
 * with startTime and the current frame's duration to choose a bitmap. Past the last frame, a
 * non-looping animation returns null and a looping one restarts.
 */
package com.sylevia.zlgc.render;

import android.graphics.Bitmap;

public class FrameAnimation {

    private Bitmap[] frames;
    private int[] frameDurations;
    protected boolean looping;
    protected int frameIndex;
    protected Long startTime;

    public Bitmap nextFrame(){
        Bitmap currentFrame =null;
        if (frameIndex>=frames.length){
            if (!looping){
                return currentFrame;
            } else {
                // Clearing startTime sends a looping animation into the restart branch below,
                // which sets frameIndex back to 0.
                startTime = null;
            }
        }

        if (startTime==null){
            startTime = System.currentTimeMillis();
            currentFrame = frames[0];
            frameIndex= 0;
        }
        else{
            long now = System.currentTimeMillis();
            if (now-startTime<=frameDurations[frameIndex])
                currentFrame = frames[frameIndex];
            else{
                startTime = now;
                // 进入下一帧
                currentFrame = frames[frameIndex++];
            }
        }
        return currentFrame;
    }
}
