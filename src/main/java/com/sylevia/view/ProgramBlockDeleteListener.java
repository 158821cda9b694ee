/*
 * Dialog button handler that walks the checked array, calls owner.loadFromFile with the key for
 * each checked item, and shows one toast: the names whose call returned false, or else the count
 * of calls that returned true.
 */
package com.sylevia.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevia.zlgc.R;

import java.util.ArrayList;
import java.util.List;

class ProgramBlockDeleteListener implements DialogInterface.OnClickListener{
   final ProgramBlockView owner;
   private final boolean[] checked;
   private final String key;
   private final String[] items;

   ProgramBlockDeleteListener(ProgramBlockView owner,boolean[] checked,String key,String[] items) {
      this.owner=owner;
      this.checked=checked;
      this.key=key;
      this.items=items;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      List<String> nameList = new ArrayList<>();
      int count=0;
      // checked and items pair by index, and which button was pressed is ignored.
      for (int i = 0; i < checked.length; ++i) {
         if (checked[i]) {
            // A false result means the program could not be loaded; its name is collected to
            // report.
            boolean retvalue = owner.loadFromFile(key, items[i]);
            if (retvalue == false) {
               nameList.add(items[i]);
            } else {
               ++count;
            }
         }
      }
      // If any load failed, only the failures are reported and the success count is not shown.
      if (nameList.size() > 0) {
         StringBuilder sb = new StringBuilder();
         // The format receives the failure count, and each failed name then follows on its own
         // line, so one failure gives the formatted text plus one name line.
         sb.append(String.format(owner.getContext().getString(R.string.names_is_being_used), nameList.size()));
         for (int i = 0; i < nameList.size(); ++i) {
            sb.append("\n" + nameList.get(i));
         }

         String message = sb.toString();
         Toast.makeText(owner.getContext(), message, Toast.LENGTH_LONG).show();
      } else {
         String message = String.format(owner.getContext().getString(R.string.num_blocks_deleted), count);
         Toast.makeText(owner.getContext(), message, Toast.LENGTH_LONG).show();
      }
   }

}
