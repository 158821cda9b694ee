/*
 * add appends an animation and then starts it, and drawDestroy draws each entry in insertion order
 * every frame. destroyAnimationEnd, the callback this class implements, drops the finished
 * animation from the list.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类仅负责管理销毁动画的添加，销毁，绘图
 */
public class DestroyAnimationManager implements IDestroyAnimation.IDestroyAnimationCallback
{
    private List<IDestroyAnimation> list = new ArrayList<IDestroyAnimation>();

    public void add(IDestroyAnimation da)
    {
        this.list.add(da);
        da.startDestroyAnimation();
    }

    @Override
    public void destroyAnimationEnd(IDestroyAnimation da)
    {
        this.list.remove(da);
    }

    public void drawDestroy(Canvas canvas)
    {
        for(int i = 0; i < this.list.size(); i++)
        {
            this.list.get(i).drawDestroy(canvas);
        }
    }
}
