/*
 * Reports a scroll as handled only when it is more vertical than horizontal, so distanceY 8 with
 * distanceX 3 gives true.
 */
package com.sylevia.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener{
   final MyScrollView owner;

   ScrollGestureListener(MyScrollView owner) {
      this.owner=owner;
   }
   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                           float distanceY) {
      return Math.abs(distanceY)>Math.abs(distanceX);
   }
}
