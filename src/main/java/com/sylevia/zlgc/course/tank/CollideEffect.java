/*
 * Keeps one shared pool of short-lived square particles for explosions and hits, each stored as an
 * int[9] record. addBoomEffect and addCollideEffect fill idle records, or grow the pool when none
 * are idle. draw is called per frame and paints every live record. Each paint fades and moves the
 * record and counts down its remaining frames until it can be reused. freeInstance drops both the
 * pool and the instance, so the next getInstance starts empty.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollideEffect
{
    /**
     * Record layout: 0 and 1 are map x and y, 2 is colour, 3 is frames left, 4 is total frames, 5
     * is half-size, 6 is angle step, and 7 and 8 are the per-frame x and y shift. A record with 0
     * frames left is idle.
     */
    private List<int[]> pool = new ArrayList<int[]>();
    private static CollideEffect instance;
    private Paint pt = new Paint();
    private Random random = new Random();

    private CollideEffect()
    {

    }

    private void drawEffect(Canvas canvas, TankMap map, int[] effect)
    {
        // Alpha falls linearly with frames left; for example, 15 frames left out of 20 gives 191.
        float percent = 1f * effect[3] / effect[4];
        int alpha = (int) (percent * 255);
        // Map coordinates are converted through map.changeToView before a square of side
        // 2*effect[5] is centred on the point.
        int x1 = (int) map.changeToView(effect[0], 1) - effect[5];
        int y1 = (int) map.changeToView(effect[1], 2) - effect[5];
        int x2 = x1 + effect[5] + effect[5];
        int y2 = y1 + effect[5] + effect[5];
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(effect[2]);
        pt.setAlpha(alpha);
        canvas.drawRect(x1, y1, x2, y2, pt);
        // The count goes down after drawing, so the last visible frame has alpha 255/total, and
        // the record turns idle once it reaches 0.
        effect[3]--;
        effect[0] += effect[7];
        effect[1] += effect[8];
    }

    /**
     * Returns the first idle record, or null when all are busy, in which case callers append a new
     * one.
     */
    private int[] findIdleEffect()
    {
        int[] effect = null;
        for(int i = 0; i < this.pool.size(); i++)
        {
            if(this.pool.get(i)[3] == 0)
            {
                effect = this.pool.get(i);
                break;
            }
        }
        return effect;
    }

    public final static void freeInstance()
    {
        if(CollideEffect.instance != null)
        {
            CollideEffect.instance.pool.clear();
            CollideEffect.instance = null;
        }
    }

    public final static CollideEffect getInstance()
    {
        if(CollideEffect.instance == null)
        {
            CollideEffect.instance = new CollideEffect();
        }
        return CollideEffect.instance;
    }

    public void addBoomEffect(int cx, int cy, int totalInnerFrameCount)
    {
        // 爆炸由6个向外扩散的气团组成
        int angle = this.random.nextInt(60);
        for(int i = 0; i < 6; i++)
        {
            int[] effect = this.findIdleEffect();
            if(effect == null)
            {
                effect = new int[9];
                pool.add(effect);
            }
            double sin = Math.sin(Math.toRadians(angle));
            double cos = Math.cos(Math.toRadians(angle));
            double b = 60;
            double sb = b * sin;
            double cb = b * cos;
            effect[0] = cx;
            effect[1] = cy;
            effect[2] = Color.WHITE;
            effect[3] = 20 - i * 2;
            effect[4] = 20;
            effect[5] = 15;
            effect[6] = 60;
            effect[7] = (int) (cb / effect[4]);
            effect[8] = (int)(sb / effect[4]);
            angle += 60;
        }
    }

    public void addCollideEffect(int cx, int cy, int totalInnerFrameCount)
    {
        // 由3个阴影组成
        int angle = this.random.nextInt(120);
        for(int i = 0; i < 3; i++)
        {
            int[] effect = this.findIdleEffect();
            if(effect == null)
            {
                effect = new int[9];
                pool.add(effect);
            }
            double sin = Math.sin(Math.toRadians(angle));
            double cos = Math.cos(Math.toRadians(angle));
            double b = 8;
            double sb = b * sin;
            double cb = b * cos;
            effect[0] = cx + (int) cb;
            effect[1] = cy + (int) sb;
            effect[2] = Color.LTGRAY;
            effect[3] = 10 - i * 2;
            effect[4] = 10;
            effect[5] = 8;
            effect[6] = 120;
            effect[7] = 0;
            effect[8] = 0;
            angle += 120;
        }
    }

    public void draw(Canvas canvas, TankMap map)
    {
        for(int i = 0; i < this.pool.size(); i++)
        {
            int[] effect = this.pool.get(i);
            // Idle records are skipped, so the pool can keep spent entries without drawing them.
            if(effect[3] > 0)
            {
                this.drawEffect(canvas, map, effect);
            }
        }
    }
}
