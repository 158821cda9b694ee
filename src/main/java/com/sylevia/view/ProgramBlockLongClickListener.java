/*
 * Long-press callback that reads the BlockView stored as the view's tag and asks the owner to show
 * its function menu; returning false reports the press as not consumed.
 */
package com.sylevia.view;

import android.view.View;

import com.sylevia.zlgc.course.BlockView;

class ProgramBlockLongClickListener implements View.OnLongClickListener {
    final ProgramBlockView owner;

    ProgramBlockLongClickListener(ProgramBlockView owner) {
        this.owner=owner;
    }

    @Override
    public boolean onLongClick(View view) {
        BlockView tag = (BlockView) view.getTag();
        owner.showFunctionMenu(tag);
        return false;
    }

}
