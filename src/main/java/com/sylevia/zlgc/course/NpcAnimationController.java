/*
 * Keeps one playback state per controller index for NPC frame animations and advances it one frame
 * per getNpcFrame call. Each call copies the current frame into the caller's NpcAnimationFrame and
 * returns an {x, y} offset. After the configured number of passes, the state either freezes on a
 * finish frame or resets and posts an end notification. That notification runs on the main looper,
 * reusing pooled runnables, and calls game.animationEnd, so setGame must be called before any
 * animation can finish.
 */
package com.sylevia.zlgc.course;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylevia.zlgc.jni.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NpcAnimationController {
    Game game;

    /**
     * Keyed by controller index; addAnimation puts entries, and removeAnimation and clear drop
     * them.
     */
    private Map<Integer, NACData> controller = new HashMap<Integer, NACData>();

    private Random random = new Random();

    /**
     * Bound to the main looper, so end notifications run later on the main thread, not inside
     * getNpcFrame.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private List<MyRunnable> animationEndPool = new ArrayList<>();

    private NACData findNACData(int controllerIndex) {
        return controller.get(controllerIndex);
    }

    /**
     * Wraps to 0 after the last frame, e.g. 4 frames: 3 becomes 4, then 0; getNpcFrame reads that
     * 0 as one finished pass.
     */
    private void frameIndexAdd(NACData nacd) {
        int frameCount = nacd.na.frameCount();
        nacd.currentFrameIndex++;
        if (nacd.currentFrameIndex >= frameCount) {
            nacd.currentFrameIndex = 0;
        }
    }

    /**
     * Reuses the first runnable whose busy flag is clear, otherwise appends a new one; busy stays
     * true until run() ends, so a queued runnable is never overwritten. The controller index is
     * stored in the npcName field.
     */
    private MyRunnable getRunnable(int npcId, int controllerIndex, String animationName) {
        for (int i = 0; i < animationEndPool.size(); i++) {
            MyRunnable aer = animationEndPool.get(i);
            if (aer.busy == false) {
                aer.npcId = npcId;
                aer.npcName = controllerIndex;
                aer.animationName = animationName;
                aer.busy = true;
                return aer;
            }
        }
        MyRunnable aer = new MyRunnable();
        aer.npcId = npcId;
        aer.npcName = controllerIndex;
        aer.animationName = animationName;
        aer.busy = true;
        animationEndPool.add(aer);
        return aer;
    }

    private void postAnimationEnd(int npcId, int controllerIndex, String animationName) {
        handler.post(getRunnable(npcId, controllerIndex, animationName));
    }

    /**
     * Keeps existing state when the animation name matches, so progress survives repeated calls
     * and the new loopCount and finishFrameIndex are ignored; a different name replaces the state
     * and starts from frame 0.
     */
    public NACData addAnimation(int controllerIndex, NpcAnimation na,
                                int loopCount, int finishFrameIndex) {
        NACData nacd = controller.get(controllerIndex);
        if (nacd == null || !na.name.equals(nacd.na.name)) {
            nacd = new NACData(na, loopCount, finishFrameIndex);
            controller.put(controllerIndex, nacd);
        }
        return nacd;
    }

    public void clear() {
        controller.clear();
    }

    /**
     * Copies frame 0 and returns a zero offset {0, 0}; returns null when the index has no state.
     */
    public int[] getNpcFirstFrame(int controllerIndex, NpcAnimationFrame frame) {
        NACData nacd = findNACData(controllerIndex);
        if (nacd != null) {
            frame.copy(nacd.na.getFrame(0));
            return new int[2];
        }
        return null;
    }

    public int[] getNpcFrame(int npcId, int controllerIndex, NpcAnimationFrame frame) {
        int x, y;
        NACData nacd = findNACData(controllerIndex);
        if (nacd != null) {
            // While a delay is pending, each call shows frame 0 without advancing.
            if (nacd.randomDelay > 0) {
                nacd.randomDelay--;
                return getNpcFirstFrame(controllerIndex, frame);
            }
            // 动画是否为终止帧模式
            if (nacd.finishFrameMode) {
                // Clamps to the last valid frame, e.g. finishFrameIndex 10 with 6 frames holds
                // frame 5.
                nacd.currentFrameIndex = Math.min(nacd.finishFrameIndex, nacd.na.frameCount() - 1);
            }
            // 动画播放步长
            int frameStepSize = nacd.na.dx / nacd.na.frameCount();
            int frameStepSizeY = nacd.na.dy / nacd.na.frameCount();
            x = frameStepSize * nacd.currentFrameIndex;
            y = frameStepSizeY * nacd.currentFrameIndex;
            frame.copy(nacd.na.getFrame(nacd.currentFrameIndex));
            // In finish mode nothing advances, so the same frame repeats until reset.
            if (!nacd.finishFrameMode) {
                frameIndexAdd(nacd);
                if (nacd.isFirstFrame()) {
                    nacd.loopIndex++;
                    // loopCount is never below 1 here because the constructor maps zero or
                    // negative to Integer.MAX_VALUE.
                    if (nacd.loopIndex >= nacd.loopCount) {
                        if (nacd.finishFrameIndex > -1) {
                            nacd.finishFrameMode = true;
                            Log.i("game", "进入终止帧模式");
                        } else {
                            // reset also clears finishFrameIndex and the delay, so the next call
                            // starts frame 0 again.
                            nacd.reset();

                            postAnimationEnd(npcId, controllerIndex, nacd.na.name);
                        }
                    } else {
                        nacd.currentFrameIndex = 0;
                    }
                }
            }

            // The offset belongs to the frame shown, computed before the index advanced.
            return new int[]{x, y};
        }
        return null;
    }

    public boolean isFirstFrame(int controllerIndex) {
        NACData nacd = findNACData(controllerIndex);
        if (nacd != null) {
            return nacd.isFirstFrame();
        }
        return false;
    }

    public boolean isLastFrame(int controllerIndex) {
        NACData nacd = findNACData(controllerIndex);
        if (nacd != null) {
            return nacd.isLastFrame();
        }
        return false;
    }

    public void removeAnimation(int controllerIndex) {
        controller.remove(controllerIndex);
    }

    /**
     * Drops every pending end notification, then empties the pool so later posts build fresh
     * runnables.
     */
    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
        animationEndPool.clear();
    }

    /**
     * Rewinds but also sets finishFrameIndex to -1, so the finish frame given to addAnimation is
     * lost.
     */
    public void resetAnimation(int controllerIndex) {
        NACData nacd = findNACData(controllerIndex);
        if (nacd != null) {
            nacd.reset();
        }
    }

    public void setGame(Game game) {
        this.game = game;
    }

    class MyRunnable implements Runnable {

        public int npcId;
        public int npcName;
        public String animationName;
        public boolean busy;

        MyRunnable() {
        }

        @Override
        public void run() {
            game.animationEnd(npcId, npcName, animationName);
            busy = false;
        }
    }

    public class NACData {

        int currentFrameIndex;
        NpcAnimation na;
        int loopCount;
        int loopIndex;

        /**
         * -1 means no finish frame: finishing all passes resets and posts an end notification
         * instead of freezing.
         */
        int finishFrameIndex = -1;

        // 是否为终止帧模式
        boolean finishFrameMode;

        //随机延迟：控制动画开始播放时的停顿帧数
        int randomDelay;

        public NACData(NpcAnimation na, int loopCount, int finishFrameIndex) {
            this.na = na;
            // Zero or negative loop counts become Integer.MAX_VALUE passes.
            this.loopCount = (loopCount <= 0) ? Integer.MAX_VALUE : loopCount;
            this.finishFrameIndex = finishFrameIndex;
        }

        // 当前帧是否为序列帧的第一帧
        final boolean isFirstFrame() {
            return currentFrameIndex == 0;
        }

        // 当前帧是否为序列帧的最后一帧
        final boolean isLastFrame() {
            return na.frameCount() == (currentFrameIndex + 1);
        }

        final void reset() {
            this.currentFrameIndex = 0;
            this.loopIndex = 0;
            this.randomDelay = 0;
            this.finishFrameMode = false;
            this.finishFrameIndex = -1;
        }

    }
}
