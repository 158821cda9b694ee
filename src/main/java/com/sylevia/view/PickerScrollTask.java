/*
 * Timer task whose run, on the Timer thread, only posts an empty message, so the settle step runs
 * on the handler's thread.
 */
package com.sylevia.view;

import android.os.Handler;

import java.util.TimerTask;

class PickerScrollTask extends TimerTask {
   final PickerView owner;
   Handler handler;

   public PickerScrollTask(PickerView owner, Handler handler) {
      this.owner = owner;
      this.handler = handler;
   }

   @Override
   public void run() {
      handler.sendMessage(handler.obtainMessage());
   }
}
