package com.sylevia.view;

import android.content.DialogInterface;

import com.sylevia.zlgc.course.BlockView;

class BlockMenuClickListener implements DialogInterface.OnClickListener {
    
    final ProgramBlockView view;
    private final BlockView blockView;
    
    BlockMenuClickListener(ProgramBlockView view, BlockView blockView) {
        this.view = view;
        this.blockView = blockView;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which){
		
		// Item 0 edits the block's function head and item 1 removes the block; any other index
		// does nothing.
		if(which == 0){
			//Block amendment
			view.editFunction( blockView.getBlock().functionHeadDef);
		}else if(which == 1){
			//Removal of a block
			view.deleteFunction( blockView);
		}
		
	}
	
}
