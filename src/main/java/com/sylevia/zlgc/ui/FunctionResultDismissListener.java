/*
 * Acts on the label chosen from a block's long-press list once the dialog closes. Open finds the
 * block's routine, saves the current edit and loads that routine into the editor. Copy clones the
 * routine under a new uid and registers the clone, and remove deletes the function block. An empty
 * or null result does nothing.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.FunctionHeadDef;
import com.sylevia.zlgc.course.Routine;

import java.util.Random;

class FunctionResultDismissListener extends Block.OnDismissListenerWithResult {
    private final String copyText;
    private final String deleteText;
    private final String openText;
    final BlockLongClickListener listener;

    FunctionResultDismissListener(BlockLongClickListener listener, Block block, BlockParam para, TextView tv, View v, String open, String copy, String remove) {
        super(block, para, tv, v);
        this.listener = listener;
        this.openText = open;
        this.copyText = copy;
        this.deleteText = remove;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // The result acts only when it equals one of the three label strings passed in from
        // BlockLongClickListener.
        String s = (String) this.result;
        if (!TextUtils.isEmpty(s)) {
            if (s.equals(this.openText)) {
                // The routine is looked up by the block's function head and the course cid; if
                // none matches, open does nothing.
                Routine routine = this.listener.activity.routineTable.find(this.block.functionHeadDef, this.listener.activity.course.cid);
                if (routine != null) {
                    // The current edit is saved before switching: the main program when
                    // isMainEdit() is true, otherwise the current function unless it is the
                    // one being opened.
                    if (this.listener.activity.isMainEdit()) {
                        this.listener.activity.savedMainRoutine = GameActivity.buildRoutine(this.listener.activity, this.listener.activity.programItems, null);
                    } else if (!FunctionHeadDef.isSame(this.listener.activity.currentHeadDef, this.block.functionHeadDef)) {
                        this.listener.activity.saveCurrentFunction();
                    }
                    // currentHeadDef changes only after the save above, so saveCurrentFunction
                    // still targets the function being left.
                    this.listener.activity.currentHeadDef = this.block.functionHeadDef;
                    this.listener.activity.loadMainRoutine(routine);
                }
            }
            // This is a separate if rather than else-if. When the labels differ, a result equal to
            // the open label still matches none of the branches below.
            if (s.equals(this.copyText)) {
                Routine routine = this.listener.activity.routineTable.find(this.block.functionHeadDef, this.listener.activity.course.cid);
                if (routine != null) {
                    // The clone gets a fresh random uid. Its file name is recorded under the
                    // clone's own uid before the clone is registered.
                    Routine newRoutine = this.listener.activity.cloneRoutine(routine, FunctionHeadDef.createUid(new Random()));
                    String fileName = this.listener.activity.functionFileName(newRoutine.headDef);
                    this.listener.activity.putUidName(newRoutine.getUid(), fileName);
                    this.listener.activity.registerRoutine(newRoutine, true);
                }
            } else if (s.equals(this.deleteText)) {
                // Removal needs only the head definition, with no routine lookup.
                this.listener.activity.removeFunctionBlock(this.block.functionHeadDef);
            }
        }
    }
}
