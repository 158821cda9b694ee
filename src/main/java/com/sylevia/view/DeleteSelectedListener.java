/*
 * On a dialog button click, passes Routine.delete the path directory plus File.separator plus the
 * name for each index whose checked flag is set. checked and names are read at the same index, so
 * names must be at least as long as checked.
 */
package com.sylevia.view;

import android.content.DialogInterface;

import com.sylevia.zlgc.course.Routine;

import java.io.File;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
    
    final ProgramBlockView view;
    private final boolean[] checked;
    private final String directory;
    private final String[] names;
    
    DeleteSelectedListener(ProgramBlockView view, boolean[] checked, String directory, String[] names) {
        this.view = view;
        this.checked = checked;
        this.directory = directory;
        this.names = names;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		for(int i = 0; i < checked.length; i++){
			if(checked[i]){
				Routine.delete(directory + File.separator + names[i]);
			}
		}
		
	}
	
}
