/*
 * Custom view that hands its drawing and input to a DialogDrawer. setDialog stores the drawer,
 * links it back to this view and triggers a redraw. onDraw passes the canvas, a shared Paint and
 * the view bounds to the drawer, and touch events are forwarded while the last release point is
 * kept so onClick can report where it landed.
 */
package com.sylevia.zlgc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylevia.zlgc.course.DialogDrawer;

/**
 * 绘制对话框
 */
public class DialogView extends View implements View.OnClickListener {

    private Paint paint = new Paint();
    /**
     * Built from the view size at the first draw that has a drawer, then kept and not recomputed
     * on later size changes.
     */
    private Rect bounds;
    private DialogDrawer drawer;

    public DialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogView(Context context) {
        super(context);
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer != null) {
            if (bounds == null) {
                bounds = new Rect(0, 0, getWidth(), getHeight());
            }
            drawer.drawDialog(canvas, paint, bounds);
        }
    }

    /**
     * @param drawer
     *            the drawer to set
     */
    public void setDialog(DialogDrawer drawer) {
        this.drawer = drawer;
        drawer.setDialogView(this);
        invalidate();
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Uses the point recorded at the last ACTION_UP in onTouchEvent.
        drawer.onClick(touchX, touchY);
    }
    
    private int touchX, touchY;

    
    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Every event is forwarded without a null check on drawer, so setDialog must be called
        // before the first touch.
        drawer.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}
