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
		
		// Item 0 opens the function's body and item 1 deletes the function; any other index
		// does nothing.
		if(which == 0){
			//Function body
			view.editFunction( blockView.getBlock().functionHeadDef);
		}else if(which == 1){
			//Removal of the function
			view.deleteFunction( blockView);
		}
		
	}
	
}
