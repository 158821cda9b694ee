/*
 * Hosts the sprite demo on a SurfaceView. It registers itself for surface callbacks and builds one
 * MovingSprite. It starts a RenderThread when the surface is created and stops it when the surface
 * is destroyed. The thread calls drawFrame, which clears to black and draws the sprite.
 * screenWidth and screenHeight are static and shared with MovingSprite's edge checks.
 */
package com.sylevia.zlgc.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback {

    private Context context;   //上下文环境
    SurfaceHolder holder;      //以持有Surface对象
    MovingSprite sprite;   //精灵对象
    public static int screenWidth = 0;  //屏幕的宽度
    public static int screenHeight = 0; //屏幕的高度
    private FrameAnimation[] frames;        //精灵的动画帧数组

    //以下是精灵的属性
    private int startX = 0;
    private int startY = 0;
    private float speed;
    private int cellWidth = 4;
    private int cellHeight = 4;

    //自定义线程类，用于渲染游戏画面
    private RenderThread renderThread;

    public GameSurfaceView(Context context) {
        super(context);
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);

        // Speed is in pixels per millisecond, scaled from a 480-pixel-wide reference and read from
        // the static width at construction. Example: screenWidth 960 gives 960*500/480 = 1000,
        // then 1000*0.001 = 1.0.
        speed = (float) (screenWidth * 500 / 480 * 0.001);
        initialize();
        // 创建游戏精灵
        sprite = new MovingSprite(frames, startX, startY, cellWidth, cellHeight, speed);
    }

    private void initialize() {
    }

    /**
     * 自定义渲染方法，用于将精灵对象绘制到指定的画布上
     *
     * @param canvas 目标画布
     */
    final void drawFrame(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        sprite.draw(canvas);
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The null check stops a second thread from starting while one runs; surfaceDestroyed
        // clears the field, so a later surface gets a new thread.
        if (null == renderThread) {
            renderThread = new RenderThread(this);
            renderThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != renderThread) {
            renderThread.stopRendering();
            renderThread = null;
        }
    }
}
