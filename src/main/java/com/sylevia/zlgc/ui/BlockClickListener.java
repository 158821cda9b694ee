/*
 * Handles a tap on a block view according to the activity's editMode. In mode 0 a copy of the
 * selected palette block is inserted at the tapped block. Modes 2 and 3 insert or paste the
 * selected items there, and mode 1 opens the tapped block for editing. Success plays the click
 * sound, and a refused placement plays the error sound and shows a toast.
 */
package com.sylevia.zlgc.ui;

import android.view.View;
import android.widget.Toast;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;

class BlockClickListener implements View.OnClickListener {
    final GameActivity activity;

    BlockClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Mode 0 needs a selected view, and with none the tap does nothing.
        if (this.activity.editMode == 0) {
            View selectedView = this.activity.findSelectedView();
            if (selectedView != null) {
                Block block = (Block) selectedView.getTag();
                // The placement is checked against the tapped block, held in v's tag, before
                // anything changes; a refusal returns after the error feedback.
                if (!this.activity.checkBlockPlacement(block, (Block) v.getTag(), v)) {
                    this.activity.playSound(this.activity.errorSoundId, false);
                    Toast.makeText(this.activity, R.string.invalid_operation, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A copy is inserted, so setting the host uid below does not modify the palette's
                // own block object.
                Block newBlock = block.copy();
                // Copies of type 10 and type 20 are also kept on the activity as variableBlock and
                // arrayBlock.
                if (newBlock.type == 10) {
                    this.activity.variableBlock = newBlock;
                } else if (newBlock.type == 20) {
                    this.activity.arrayBlock = newBlock;
                }
                // The host uid is the current function's uid, or "main" while the main program is
                // being edited.
                if (!this.activity.isMainEdit()) {
                    newBlock.hostFunctionUid = this.activity.currentHeadDef.getUid();
                } else {
                    newBlock.hostFunctionUid = "main";
                }
                // Types 8 and 7 pass 1 as the fourth insertBlockView argument, and every other
                // type passes -1.
                if (newBlock.type == 8 || newBlock.type == 7) {
                    this.activity.insertBlockView(newBlock, false, v, 1, true);
                    this.activity.playSound(this.activity.clickSoundId, false);
                    return;
                }
                this.activity.insertBlockView(newBlock, false, v, -1, true);
                this.activity.playSound(this.activity.clickSoundId, false);
            }
        } else if (this.activity.editMode == 2) {
            if (this.activity.tryInsertBlocks(v, this.activity.selectedItems)) {
                this.activity.playSound(this.activity.clickSoundId, false);
            }
        } else if (this.activity.editMode == 3) {
            if (this.activity.tryPasteBlocks(v, this.activity.selectedItems)) {
                this.activity.playSound(this.activity.clickSoundId, false);
            }
        } else if (this.activity.editMode != 1) {
        } else {
            // In mode 1, blocks of type 1 or 18 never enter edit mode. Any mode other than 0 to 3
            // ignores the tap.
            if (((Block) v.getTag()).type != 1 && ((Block) v.getTag()).type != 18) {
                this.activity.enterEditMode(v);
            }
        }
    }
}
