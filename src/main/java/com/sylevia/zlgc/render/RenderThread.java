/*
 * Runs the game loop on its own thread. Each pass locks the surface canvas, lets the sprite pick a
 * direction, moves it by the time since the previous pass, draws it and posts the canvas. It then
 * sleeps so a pass lasts at least about 30 ms. running is the stop switch, cleared by
 * stopRendering from GameSurfaceView.surfaceDestroyed.
 */
package com.sylevia.zlgc.render;

import android.graphics.Canvas;

/**
 * 渲染游戏画面的线程
 *
 */
class RenderThread extends Thread {
    /** 渲染的总控制开关  **/
    public volatile boolean running = false;
    final GameSurfaceView surfaceView;

    public RenderThread(GameSurfaceView surfaceView) {
        super();
        this.surfaceView = surfaceView;
        running = true;
    }

    @Override
    public void run() {
        long elapsed = 0;
        long lastTime = System.currentTimeMillis();
        while (running) {
            Canvas canvas = null;
            try {
                synchronized (surfaceView.holder) {
                    //锁定整个Canvas对象
                    canvas = surfaceView.holder.lockCanvas();
                    // 处理游戏规则
                    surfaceView.sprite.bounceAtEdges();
                    // 移动游戏元素
                    surfaceView.sprite.move(elapsed);
                    // 调用自定义方法绘制游戏画面
                    surfaceView.drawFrame(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //更新显示
                if (surfaceView.holder != null && canvas != null) {
                    // Posting in finally releases and shows the canvas even if a step above
                    // throws.
                    surfaceView.holder.unlockCanvasAndPost(canvas);
                }
            }
            // Here elapsed counts only the work since lastTime, not the sleep, for pacing.
            elapsed = System.currentTimeMillis() - lastTime;
            // Example: 12 ms of work sleeps 18 ms; a pass over 30 ms does not sleep at all.
            if (elapsed < 30) {
                try
                {
                    Thread.sleep(30 - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            long now = System.currentTimeMillis();
            // The next move uses the whole frame time, sleep included.
            elapsed = now - lastTime;
            lastTime = now;
        }
    }

    public void stopRendering() {
        running = false;

        boolean retry = true;
        while (retry) {
            try {
                // join blocks the caller until run returns, which happens after the current pass
                // because running is volatile.
                this.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retry = false;
        }
    }
}
