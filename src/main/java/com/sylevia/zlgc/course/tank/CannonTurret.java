/*
 * Draws a tank's cannon turret in one of three shapes, chosen by the owning tank's type (0, 1 or
 * 2). The constructor sizes the turret from the radius and a per-type ratio row, and copies firing
 * values from Tank.tank_game_param_table. draw then moves the canvas to the turret centre, turns
 * it by the turret angle and passes control to the shape routine for that type. Each shape routine
 * works in local coordinates, with the barrel pointing toward negative y and ending at
 * -getLength2(). Each one paints twice: a filled pass in color, then an outline pass in
 * frameColor.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class CannonTurret extends Turret
{
    /**
     * One scratch path is shared by every polygon. It is emptied before each shape is built, so a
     * single instance serves the whole frame.
     */
    private Path path = new Path();
    private Tank tank;

    public CannonTurret(Tank tank, float r, float moveY)
    {
        super(tank, r, moveY);
        this.tank = tank;
        // Each row belongs to one tank type. Its columns are: width-to-radius ratio,
        // height-to-width ratio, width-to-big divisor, height-to-length divisor, and the length
        // fraction passed to createCompress. For example, type 2 with r = 100 gives width 60,
        // height 72, big 13.33, length 180, length2 216, and compress built from 18.
        float[][] ts = new float[][] {{0.7f, 1f, 5f, 0.75f, 0f}, {0.7f, 1f, 5f, 0.5f, 0.05f}, {0.6f, 1.2f, 4.5f, 0.4f, 0.1f}};
        int type = tank.getTankType();
        this.width = r * ts[type][0];
        this.height = this.width * ts[type][1];
        this.big = this.width / ts[type][2];
        this.length = this.height / ts[type][3];
        // Adding half the body height puts the barrel tip a full length beyond the body's front
        // edge at -height/2.
        this.length2 = length + this.height / 2;
        this.compress = this.createCompress(this.length * ts[type][4]);
        this.currentCompress = 0;
        this.angle = 0;
        // The three firing values come from columns 7, 3 and 4 of the same type's row. The cooling
        // count is truncated to int.
        this.fireRange = Tank.tank_game_param_table[type][7];
        this.frameAngle = Tank.tank_game_param_table[type][3];
        this.max_cooling_frame_count = (int) Tank.tank_game_param_table[type][4];
        this.pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pt.setColor(Color.WHITE);
        this.pt.setStyle(Paint.Style.STROKE);
        this.pt.setStrokeWidth(3);
    }

    /**
     * Type 2 shape has three parts. The body is a hexagon whose two front corners are cut by
     * width/6 (rounded) and whose rear corners stay square. In front of it is a stepped barrel,
     * and at the centre is a hollow white cross.
     */
    private void drawHeavyCannon(Canvas canvas, int alpha)
    {
        float x0 = -this.width / 2;
        float y0 = 0;
        float x1 = x0 + this.width;
        float x2 = x0 + Math.round(this.width / 6);
        float y2 = y0 - this.height / 2;
        float x3 = x1 - Math.round(this.width / 6);
        float y3 = y0 - this.height / 2;
        float x4 = x1;
        float y4 = 0;
        float x5 = x4;
        float y5 = y4 + this.height / 2;
        float x6 = x0;
        float y6 = 0 + this.height / 2;
        // The barrel is built from the body front outward: a base block 2*big wide and 3.5*big
        // long, a collar 1.6*big wide and 1.5*big long, then a tube big wide. With width 60 and
        // height 72, big is 13.33, the base spans y -82.67 to -36 and the collar spans -102.67 to
        // -82.67.
        float minx = -this.big;
        float maxx = this.big;
        float miny = (float) (-this.height / 2 - this.big * 3.5);
        float maxy = -this.height / 2;
        float mminx = -this.big * 0.8f;
        float mmaxx = this.big * 0.8f;
        float mminy = (float) (miny - this.big * 1.5);
        float mmaxy = miny;
        float cminx = -this.big / 2;
        float cmaxx = this.big / 2;
        // The tube stops 2*big short of the tip. The remaining span up to -getLength2() is the
        // muzzle, which is outlined in the stroke pass only.
        float cminy = -this.getLength2() + this.big * 2f;
        float cmaxy = mminy;
        // 画车身
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(this.color);
        // setColor replaces the whole ARGB value, including alpha. That is why setAlpha always
        // follows it to keep the requested fade level.
        pt.setAlpha(alpha);
        path.rewind();
        path.moveTo(x0, y0);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.close();
        canvas.drawPath(path, pt);
        // 画炮筒装饰
        canvas.drawRect(minx, miny, maxx, maxy, pt);
        canvas.drawRect(mminx, mminy, mmaxx, mmaxy, pt);
        canvas.drawRect(cminx, cminy, cmaxx, cmaxy, pt);
        // 画右前置灯光
        float frontlightR =  0.3f * this.width;
        float flminx = -frontlightR / 3;
        float flmaxx = frontlightR / 3;
        float flminy = -frontlightR;
        float flmaxy = frontlightR;
        pt.setColor(Color.WHITE);
        pt.setAlpha(alpha);
        canvas.drawRect(flminx, flminy, flmaxx, flmaxy, pt);
        canvas.drawRect(flminy, flminx, flmaxy, flmaxx, pt);
        // 画右前置灯光穿孔
        flminx *= 0.4f;
        flmaxx *= 0.4f;
        pt.setColor(Color.BLACK);
        pt.setAlpha(alpha);
        canvas.drawRect(flminx, flminy, flmaxx, flmaxy, pt);
        canvas.drawRect(flminy, flminx, flmaxy, flmaxx, pt);

        // The outline pass redraws the same hexagon and barrel in frameColor. The path is emptied
        // first because it still holds the filled hexagon.
        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(this.frameColor);
        pt.setAlpha(alpha);
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.close();
        canvas.drawPath(path, pt);
        canvas.drawRect(minx, miny, maxx, maxy, pt);
        canvas.drawRect(mminx, mminy, mmaxx, mmaxy, pt);
        canvas.drawRect(cminx, cminy, cmaxx, cmaxy, pt);
        canvas.drawRect(mminx, -this.getLength2(), mmaxx, cminy, pt);
    }

    /**
     * Type 0 shape has three parts: a rectangular body, a barrel of width big centred on x and
     * running from the body front to the tip, and an open M-shaped mark outlined over the centre.
     */
    private void drawLightCannon(Canvas canvas, int alpha)
    {
        float x1 = -this.width / 2;
        float y1 = -this.height / 2;
        float x2 = x1 + this.width;
        float y2 = y1 + this.height;
        // The inset on each side is half the leftover width, rounded, which centres the barrel.
        // Width 70 and big 14 give x3 = -7 and x4 = 7.
        float x3 = x1 + Math.round((this.width - this.big) / 2);
        float x4 = x2 - Math.round((this.width - this.big) / 2);
        float y3 = y1;
        float length2 = this.getLength2();

        pt.setStyle(Paint.Style.FILL);
        pt.setColor(this.color);
        pt.setAlpha(alpha);
        canvas.drawRect(x1, y1, x2, y2, pt);
        canvas.drawRect(x3, -length2, x4, y3, pt);

        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(this.frameColor);
        pt.setAlpha(alpha);
        canvas.drawRect(x1, y1, x2, y2, pt);
        canvas.drawRect(x3, -length2, x4, y3, pt);

        //画炮头
        path.rewind();
        // The mark is a five-point polyline that is never closed. Its two side legs run between y
        // = width/4 and y = -width/4 and are joined by lines that meet at the centre.
        path.moveTo(-this.width / 4, this.width / 4);
        path.lineTo(-this.width / 4, this.width / 4 - this.width / 2);
        path.lineTo(0, 0);
        path.lineTo(this.width / 4, this.width / 4 - this.width / 2);
        path.lineTo(this.width / 4, this.width / 4);
        canvas.drawPath(path, pt);
    }

    /**
     * Type 1 shape has three parts: a hexagon with all four corners cut by width/6 (rounded), a
     * two-step barrel, and an outlined five-point star at the centre.
     */
    private void drawMediumCannon(Canvas canvas, int alpha)
    {
        float x0 = -this.width / 2;
        float y0 = 0;
        float x1 = x0 + this.width;
        float x2 = x0 + Math.round(this.width / 6);
        float y2 = y0 - this.height / 2;
        float x3 = x1 - Math.round(this.width / 6);
        float y3 = y0 - this.height / 2;
        float x4 = x1;
        float y4 = 0;
        // Unlike the heavy shape, the rear vertices reuse x3 and x2, so the rear corners are cut
        // as well.
        float x5 = x3;
        float y5 = y4 + this.height / 2;
        float x6 = x2;
        float y6 = 0 + this.height / 2;

        // The base block is 1.5*big wide and 1.5*big long, starting at the body front. The tube,
        // big wide, ends 1.5*big short of the tip. That last span is outlined only, at the base
        // block's width.
        float minx = -this.big * 1.5f / 2;
        float maxx = this.big * 1.5f / 2;
        float miny = -this.height / 2 - this.big * 1.5f;
        float maxy = -this.height / 2;
        float mminx = -this.big / 2;
        float mmaxx = this.big / 2;
        float mminy = -this.getLength2() + this.big * 1.5f;
        float mmaxy = miny;

        pt.setStyle(Paint.Style.FILL);
        pt.setColor(this.color);
        pt.setAlpha(alpha);
        path.rewind();
        path.moveTo(x0, y0);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.close();
        canvas.drawPath(path, pt);
        //画炮筒
        canvas.drawRect(minx, miny, maxx, maxy, pt);
        canvas.drawRect(mminx, mminy, mmaxx, mmaxy, pt);

        pt.setStyle(Paint.Style.STROKE);
        pt.setColor(this.frameColor);
        pt.setAlpha(alpha);
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.close();
        canvas.drawPath(path, pt);
        //画五角星装饰
        float r = this.width / 4;
        this.drawStar(canvas, r);
        //画炮筒
        canvas.drawRect(minx, miny, maxx, maxy, pt);
        canvas.drawRect(mminx, mminy, mmaxx, mmaxy, pt);
        canvas.drawRect(minx, -this.getLength2(), maxx, mminy, pt);
    }

    private void drawStar(Canvas canvas, float r)
    {
        // 画五角星，实际就是画五个三角形
        this.drawTriangle(canvas, r);
    }

    /**
     * Each star point is an open two-edge wedge with its apex at (0, -r) and base corners at (±a,
     * -b). Five copies rotated 72° apart form the star outline.
     */
    private void drawTriangle(Canvas canvas, float r)
    {
        // 已知外接圆半径，求每个三角形的半底边和底边到中心的距离
        float s = (float) Math.tan(Math.toRadians(36));
        // The base corners lie 36° either side of the axis, so a = b*tan36. The apex half-angle is
        // 18°, so a = (r - b)*tan18. Solving both gives this a. For r = 100, a ≈ 22.45 and b ≈
        // 30.90.
        float a = r * s / (1f + s / (float) Math.tan(Math.toRadians(18)));
        float b = a / s;
        for(int i = 0; i < 5; i++)
        {
            this.path.rewind();
            // save and restore around each rotation stop the turns from adding up from one point
            // to the next.
            canvas.save();
            canvas.rotate(72 * i);
            this.path.moveTo(-a, -b);
            this.path.lineTo(0, -r);
            this.path.lineTo(a, -b);
            canvas.drawPath(this.path, this.pt);
            canvas.restore();
        }
    }

    @Override
    public void draw(Canvas canvas, float cx, float cy, float currentAngle, float currentAlpha, int alpha)
    {
        canvas.save();
        canvas.translate(cx, cy);
        // The angle is negated, so a positive turret angle turns the drawing counter-clockwise on
        // screen. The rotate call is skipped when Tank.isEqual reports the angle as zero.
        if (!Tank.isEqual(this.getAngle(), 0))
        {
            canvas.rotate(-this.angle);
        }
        // Types other than 0, 1 and 2 draw nothing, but the canvas is still restored.
        int type = this.tank.getTankType();
        if (type == 0)
        {
            this.drawLightCannon(canvas, alpha);
        }
        else if (type == 1)
        {
            this.drawMediumCannon(canvas, alpha);
        }
        else if (type == 2)
        {
            this.drawHeavyCannon(canvas, alpha);
        }
        canvas.restore();
    }
}
