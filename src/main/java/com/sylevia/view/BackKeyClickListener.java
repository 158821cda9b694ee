/*
 * On click, sends a back key down event and then a back key up event to the title's context, which
 * must be an Activity for the casts to work, so the Activity sees one full back press.
 */
package com.sylevia.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

class BackKeyClickListener implements View.OnClickListener{
   final XDTitle title;

   BackKeyClickListener(XDTitle title) {
      this.title=title;
   }

   @Override
   public void onClick(View v){
      KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_BACK);
      ((Activity) title.context).dispatchKeyEvent(downEvent);
      KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
            KeyEvent.KEYCODE_BACK);
      ((Activity) title.context).dispatchKeyEvent(upEvent);
   }
}
