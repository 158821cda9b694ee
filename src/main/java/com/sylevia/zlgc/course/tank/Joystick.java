/*
 * Base class for an on-screen control occupying a rectangle centred at (cenx, ceny). It tracks the
 * touch pointer assigned to it and forwards TankEvents to the owning TankSurfaceView. Drawing,
 * logic and the down, move and up touch handlers are empty hooks that subclasses override.
 */
package com.sylevia.zlgc.course.tank;

import android.graphics.Canvas;
import android.graphics.Rect;

public class Joystick {
  public static final int location_left = 1;
   public static final int location_right = 2;
   protected static final int key_no = 0;
   protected static final int key_down = 1;
   protected static final int key_move = 2;
   protected static final int key_up = 3;

   protected TankSurfaceView tankSurfaceView;
   protected int id;
   private int pointerId;
   private boolean exist;
   protected float width;
   protected float height;
   protected float cenx;
   protected float ceny;
   protected Rect rect;
   protected boolean primary;

   public Joystick(int id, TankSurfaceView tankSurfaceView, float width, float height, float cenx, float ceny) {
       this.id = id;
       this.tankSurfaceView = tankSurfaceView;
       this.width = width;
       this.height = height;
       this.cenx = cenx;
       this.ceny = ceny;
       // Bounds are truncated to int, so a control 101 wide centred at x 200 spans 149 to 250.
       this.rect = new Rect((int) (cenx - width / 2.0F), (int) (ceny - height / 2.0F), (int) (cenx + width / 2.0F), (int) (ceny + height / 2.0F));
       // pointerId -1 together with exist false means no touch is bound; setPointerId and
       // clearPointerId always update both fields together.
       pointerId = -1;
       exist = false;
       primary = true;
   }

   /**
    * All four edges are inclusive, so a touch exactly on the right or bottom edge counts as
    * inside, unlike Rect.contains.
    */
   public static final boolean inRect(float nx, float ny, Rect rect) {
       if (nx < rect.left)
           return false;
       if (nx > rect.right)
           return false;
       if (ny < rect.top)
           return false;
       if (ny > rect.bottom)
           return false;
       return true;
   }

   public void clearPointerId() {
       exist = false;
       pointerId = -1;
   }

   protected void draw(Canvas canvas) {
   }

   public boolean existId() {
       return exist;
   }

   //从游戏手柄中获取事件
    public void getEvent(int[] arr){
    }

   public float getHeight() {
       return height;
   }

   public int getPointerId() {
       return pointerId;
   }

   public float getWidth() {
       return width;
   }

   public float getX() {
       return cenx;
   }

   public float getY() {
       return ceny;
   }

   public boolean inMe(float nx, float ny) {
       return inRect(nx, ny, rect);
   }

   protected void logic() {
   }

   protected void onDown(float nx, float ny) {
   }

   protected void onMove(float nx, float ny) { }

   protected void onUp(float nx, float ny) { }

   public void reset() {
   }

    protected void sendEvent(TankEvent tankEvent){
        tankSurfaceView.sendEvent(tankEvent);
    }

   public void setPointerId(int pointerId) {
       this.exist = true;
       this.pointerId = pointerId;
   }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
