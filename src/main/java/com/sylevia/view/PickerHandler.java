/*
 * Runs one step of PickerView's settle animation on the handler's thread: each message moves the
 * offset 5 pixels toward zero, then snaps it, stops the task and reports the selection.
 */
package com.sylevia.view;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {
   final PickerView owner;

   PickerHandler(PickerView owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      if (Math.abs(owner.offsetY) < 5) {
         owner.offsetY = 0;
         // should cancel timer
         if (owner.scrollTask != null) {
            owner.scrollTask.cancel();
            owner.scrollTask = null;
            owner.notifySelected();
         }
      } else {
         // Subtracts 5 with the offset's sign, so 23 goes to 18, 13, 8 and 3, and the next message
         // snaps it to 0.
         owner.offsetY = owner.offsetY - owner.offsetY / Math.abs(owner.offsetY) * 5;
      }
      owner.invalidate();
   }
}
