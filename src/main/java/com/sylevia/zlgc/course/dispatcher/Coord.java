/*
 * Holds a mutable 3D position plus a rotation angle, with a copy helper that tolerates null.
 */
package com.sylevia.zlgc.course.dispatcher;

/**
 * 坐标
 */
public class Coord {
    //三维坐标
    public int x ;
    public int y ;
    //z轴的
    public int z ;
    //旋转角度
    public int rotate ;

    public Coord(){

    }
    public Coord(int x,int y,int z,int rotate){
        this.x=x;
        this.y=y;
        this.z=z;
        this.rotate=rotate;
    }

    /**
     * Builds a new Coord with all four fields copied, so changing the copy leaves the input as it
     * was; null in gives null out.
     */
    public static Coord clone(Coord coord){
        Coord coord2=null;
        if(coord!=null)
        {
            coord2=new Coord();
            coord2.x=coord.x;
            coord2.y=coord.y;
            coord2.z=coord.z;
            coord2.rotate=coord.rotate;
        }
        return coord2;
    }
}
