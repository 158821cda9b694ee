/*
 * Vertical wheel picker that draws a list of strings centred on a middle index, with text growing
 * and brightening nearer the centre. Dragging changes offsetY, and each time the drag passes half
 * a row the list rotates one place, so the middle index stays fixed while items wrap around. On
 * release a PickerScrollTask posts to PickerHandler every 10 ms, which eases offsetY back to zero
 * and then calls notifySelected. Sizes come from onMeasure, so nothing is drawn before the first
 * measure.
 */
package com.sylevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PickerView extends View {

   private OnValueSelectListener listener;
   private List<String> items;
   private Timer timer;
   /**
    * Non-null only while a settle runs; PickerHandler clears it when done, and a new touch cancels
    * it.
    */
   PickerScrollTask scrollTask;
   private float maxTextSize = 80;
   private float minTextSize = 40;
   private float maxAlpha = 255;
   private float minAlpha = 120;
   private Paint paint;

   private int textColor = 0x333333;
   private int selectedIndex; //正中心的字index

   private int viewWidth;
   private int viewHeight;
   private float lastTouchY;
   /**
    * Drag distance of the centre item from the middle in pixels; a positive value draws items
    * lower.
    */
   float offsetY = 0;

   private boolean ready = false;

   /**
    * Created on the thread that builds the view, so its messages are handled on that thread's
    * Looper.
    */
   Handler handler = new PickerHandler(this);


   public PickerView(Context context) {
      super(context);
      init();
   }


   /**
    * Returns 1 - (length/baseLength)^2, floored at 0; with base 100, length 50 gives 0.75 and 140
    * gives 0, and the sign of length does not matter.
    */
   private float calculateScale(float baseLength, float length) {
      float ret = (float) (1 - Math.pow(length / baseLength, 2));
      return ret < 0 ? 0 : ret;
   }

   final void notifySelected() {
      if (listener != null) {
         listener.onValueSelected(items.get(selectedIndex));
      }
   }

   private void drawItems(Canvas canvas) {
      float scale = calculateScale(viewHeight / 4.0f, offsetY);
      // Size and alpha interpolate between min and max by the scale, e.g. min 50, max 100 and
      // scale 0.75 give 87.5.
      float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
      paint.setTextSize(textSize);
      paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
      // text bounds
      float x = (float) (viewWidth / 2.0);
      float y = (float) (viewHeight / 2.0 + offsetY);

      // text start drawing position
      Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
      // FontMetrics top is negative, so subtracting the mean of bottom and top centres the glyphs
      // vertically on y.
      float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

      canvas.drawText(items.get(selectedIndex), x, baseline, paint);

      // Draws every item above and below the centre; far items get scale 0 and may lie off the
      // canvas.
      for (int i = 1; (selectedIndex - i) >= 0; i++) {
         drawItem(canvas, i, -1);
      }
      for (int i = 1; (selectedIndex + i) < items.size(); i++) {
         drawItem(canvas, i, 1);
      }
   }

   private void drawItem(Canvas canvas, int offset, int sign) {
      // Rows are 2.8 × minTextSize apart; adding the drag with the sign makes items on both sides
      // shift the same way once placed at centre plus sign times this distance.
      float offsetY = 2.8f * minTextSize * offset + sign * PickerView.this.offsetY;
      float scale = calculateScale(viewHeight / 4.0f, offsetY);
      float size = (maxTextSize - minTextSize) * scale + minTextSize;
      paint.setTextSize(size);
      paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
      // text bounds
      float x = (float) (viewWidth / 2.0);
      float y = (float) (viewHeight / 2.0 + sign * offsetY);

      // text start drawing position
      Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
      float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

      canvas.drawText(items.get(selectedIndex + sign * offset), x, baseline, paint);
   }

   private void onTouchDown(MotionEvent event) {
      // Stops any running settle so the new drag continues from the current offset.
      if (scrollTask != null) {
         scrollTask.cancel();
         scrollTask = null;
      }
      lastTouchY = event.getY();
   }

   private void moveFirstToEnd() {
      String s = items.get(0);
      items.remove(0);
      items.add(s);
   }

   private void moveLastToFront() {
      String s = items.get(items.size() - 1);
      items.remove(items.size() - 1);
      items.add(0, s);
   }

   private void onTouchMove(MotionEvent event) {
      offsetY += event.getY() - lastTouchY;
      // Past half a row the list rotates and the offset jumps one row, keeping the same picture;
      // with a 112 row, an offset of 60 rotates and leaves -52.
      if (offsetY > 2.8f * minTextSize / 2) {
         moveLastToFront();
         offsetY -= 2.8f * minTextSize;
      } else if (offsetY < -2.8f * minTextSize / 2) {
         moveFirstToEnd();
         offsetY += 2.8f * minTextSize;
      }

      lastTouchY = event.getY();
      invalidate();
   }

   private void onTouchUp(MotionEvent event) {
      // A release with no net offset starts no settle and sends no selection.
      if (Math.abs(offsetY) < 0.0001) {
         offsetY = 0;
         //暂时什么都不做
         return;
      }

      if (scrollTask != null) {
         scrollTask.cancel();
         scrollTask = null;
      }
      scrollTask = new PickerScrollTask(this, handler);
      timer.schedule(scrollTask, 0, 10);
   }

   private void init() {
      timer = new Timer();
      items = new ArrayList<>();

      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.FILL);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setColor(textColor);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // The Timer is cancelled on detach, so attaching again needs a new one.
      if (timer == null) {
         timer = new Timer();
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      timer.cancel();
      timer = null;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      if (ready) {
         drawItems(canvas);
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      //获取view实际宽高，根据实际宽高计算绘制文字的大小
      viewHeight = getMeasuredHeight();
      viewWidth = getMeasuredWidth();

      // A 400 px tall view gets 100 max and 50 min text size, so rows are 140 apart.
      maxTextSize = viewHeight / 4.0f;
      minTextSize = maxTextSize / 2;

      ready = true;
      invalidate();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      //事件处理
      switch (event.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            onTouchDown(event);
            break;
         case MotionEvent.ACTION_MOVE:
            onTouchMove(event);
            break;
         case MotionEvent.ACTION_UP:
            onTouchUp(event);
            break;
      }
      // Claims every event so the move and up events of the gesture keep arriving.
      return true;
   }

   public void setData(List<String> items) {
      // The list is kept as given, and scrolling reorders it in place.
      this.items = items;
      selectedIndex = items.size()/2;
      invalidate();
   }

   public void setOnSelectListener(OnValueSelectListener listener) {
      this.listener = listener;
   }

   /**
    * Rotates the list so the chosen index lands at the middle; with 5 items and index 4, d is -2,
    * and two moves turn [a,b,c,d,e] into [c,d,e,a,b] with e at 2.
    */
   public void setSelected(int selected) {
      this.selectedIndex = selected;

      int d = items.size() / 2 - selectedIndex;

      if (d < 0) {
         for (int i = 0; i < -d; i++) {
            moveFirstToEnd();
            selectedIndex--;
         }
      } else if (d > 0) {
         for (int i = 0; i < d; i++) {
            moveLastToFront();
            selectedIndex++;
         }
      }
      invalidate();
   }

   /**
    * Selects the first equal item, and no match changes nothing; neither setSelected notifies the
    * listener.
    */
   public void setSelected(String selected) {
      for (int i = 0; i < items.size(); i++) {
         if (items.get(i).equals(selected)) {
            setSelected(i);
            break;
         }
      }
   }
}
