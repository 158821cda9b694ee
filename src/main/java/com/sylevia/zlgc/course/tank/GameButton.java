/*
 * A round on-screen control button that draws a translucent grey disc and tests touches against
 * its circle. The touch test uses the full radius, while the disc is drawn 10 units smaller, so
 * presses just outside the visible edge still count. sendButton posts a control-button TankEvent
 * to the surface view, carrying the id as a string.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GameButton
{
    private int id;
    private float cx, cy, radius;
    private Paint pt;
    private TankSurfaceView tankSurfaceView;

    public GameButton(TankSurfaceView tankSurfaceView, int buttonId, float cx, float cy, float r)
    {
        this.tankSurfaceView = tankSurfaceView;
        this.id = buttonId;
        this.cx = cx;
        this.cy = cy;
        this.radius = r;
        this.pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.pt.setStyle(Paint.Style.FILL);
        this.pt.setColor(Color.LTGRAY);
        // setAlpha must follow setColor, because setColor also replaces the alpha.
        this.pt.setAlpha(100);
    }

    public void draw(Canvas canvas)
    {
        canvas.drawCircle(this.cx, this.cy, this.radius - 10, this.pt);
    }

    public boolean inMe(float x, float y)
    {
        return Tank.pointInCircle(this.cx, this.cy, this.radius, x, y);
    }

    public void onDown()
    {
    }

    private void sendButton()
    {
        this.tankSurfaceView.sendEvent(new TankEvent(TankEvent.event_control_button, new String[]{"" + this.id}));
    }

}
