/*
 * Moves a sprite around the screen border. bounceAtEdges picks a direction from the position and
 * GameSurfaceView's static screen size. move advances x or y by speed times elapsed milliseconds.
 * draw asks the direction's FrameAnimation for a bitmap. RenderThread calls them in that order on
 * each pass. The route runs down the left edge, right along the bottom, up the right edge and left
 * along the top.
 */
package com.sylevia.zlgc.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class MovingSprite {

    public float x;
    public float y;
    public int width;
    public int height;
    /**
     * Direction also indexes frames in draw, so frames needs at least four entries in this order.
     */
    public int direction;   //0=down, 1=left, 2=right, 3=up

    public double speed;

    public FrameAnimation[] frames;

    public MovingSprite(FrameAnimation[] frames, int x, int y, int width, int height, float speed) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.speed = speed;
    }

    /**
     * 当精灵碰到边界时，改变移动方向，实现循环运动
     */
    public void bounceAtEdges() {
        //当移动到左边界时，精灵下坠
        if (this.x <= 0 && this.y + this.height < GameSurfaceView.screenHeight) {
            if (this.x < 0)
                this.x = 0;
            this.direction = 0;
            return;
        }
        //当移动到下边界时，精灵向右移动
        if (this.y + this.height >= GameSurfaceView.screenHeight
                && this.x + width < GameSurfaceView.screenWidth) {
            if (this.y + this.height > GameSurfaceView.screenHeight)
                this.y = GameSurfaceView.screenHeight - this.height;
            this.direction = 2;
            return;
        }
        //当移动到右边界时，精灵向上移动
        if (this.x + this.width >= GameSurfaceView.screenWidth
                && this.y > 0) {
            if (this.x + this.width > GameSurfaceView.screenWidth)
                this.x = GameSurfaceView.screenWidth - this.width;
            this.direction = 3;
            return;
        }
        //当精灵移动到上方边界时，精灵向左移动
        if (this.y < 0)
            this.y = 0;
        // Any position not caught above heads left, including a start away from every edge, and
        // that leads the sprite back to the left edge.
        this.direction = 1;
    }

    /**
     * 精灵按当前方向移动
     *
     * @param elapsed 时间
     */
    public void move(long elapsed) {
        switch (this.direction) {
            case 0:
                // Example: speed 1.0 and elapsed 30 moves 30 pixels; the float fields keep
                // fractional steps.
                this.y += this.speed * elapsed;
                break;
            case 1:
                this.x -= this.speed * elapsed;
                break;
            case 2:
                this.x += this.speed * elapsed;
                break;
            case 3:
                this.y -= this.speed * elapsed;
                break;
            default:
                break;
        }
    }

    /**
     * 使用drawBitmap方法将精灵对象绘制到画布上
     *
     * @param canvas 画布
     */
    public void draw(Canvas canvas) {
        Bitmap frame = this.frames[direction].nextFrame();
        if (frame !=null){
            canvas.drawBitmap(frame, x, y, null);
        }
    }
}
