/*
 * A mutable length, width and height triple, used for unit dimensions, with a copy helper that
 * tolerates null.
 */
package com.sylevia.zlgc.course.dispatcher;

/**
 * 空间尺寸
 */
public class Size {
    public int length ;
    public int width ;
    public int height ;

    public Size(){

    }
    public Size(int length,int width,int height){
        this.length=length;
        this.width=width;
        this.height=height;
    }

    /**
     * Returns a new Size with all three fields copied, so the two never share state; null in gives
     * null out.
     */
    public static Size clone(Size size){
        Size size2=null;
        if(size!=null)
        {
            size2=new Size();
            size2.length=size.length;
            size2.width=size.width;
            size2.height=size.height;
        }
        return size2;
    }
}
