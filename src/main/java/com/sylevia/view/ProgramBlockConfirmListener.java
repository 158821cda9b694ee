package com.sylevia.view;

import android.content.DialogInterface;

class ProgramBlockConfirmListener implements DialogInterface.OnClickListener{
   final ProgramBlockView owner;
   private final String title;
   private final String message;
   ProgramBlockConfirmListener(ProgramBlockView owner,String title,String message) {
      this.owner=owner;
      this.title=title;
      this.message=message;
   }
   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The button index is ignored; any press saves the program under the stored folder (title)
      // and file name (message).
      owner.saveToFile(title, message);
   }
}
