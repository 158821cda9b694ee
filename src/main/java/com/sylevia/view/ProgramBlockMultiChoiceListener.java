/*
 * Keeps a boolean array in step with a multi-choice dialog: each toggle writes isChecked at that
 * item's index.
 */
package com.sylevia.view;

import android.content.DialogInterface;

class ProgramBlockMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
   final ProgramBlockView owner;
   private final boolean[] checked;
   ProgramBlockMultiChoiceListener(ProgramBlockView owner,boolean[] checked) {
      this.owner=owner;
      this.checked=checked;
   }

   @Override
   public void onClick(DialogInterface dialog, int which, boolean isChecked) {
      checked[which] = isChecked;
   }
}
