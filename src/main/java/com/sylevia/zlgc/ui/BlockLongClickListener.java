/*
 * On a long press of a block, shows a list dialog with open, copy and remove labels.
 * FunctionResultDismissListener handles the chosen label when the dialog closes.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

import com.sylevia.zlgc.R;
import com.sylevia.zlgc.course.Block;

import java.util.ArrayList;
import java.util.List;

class BlockLongClickListener implements View.OnLongClickListener {
    final GameActivity activity;

    BlockLongClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Block block = (Block) v.getTag();
        String open = this.activity.getString(R.string.open);
        String copy = this.activity.getString(R.string.copy);
        String remove = this.activity.getString(R.string.remove);
        List<String> labels = new ArrayList<>();
        labels.add(open);
        labels.add(copy);
        labels.add(remove);
        // The three label strings are handed to the dismiss listener, which compares the result
        // against them.
        Block.showListDlg(v.getContext(), null, labels, new FunctionResultDismissListener(this, block, null, null, null, open, copy, remove), false);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
