/*
 * Writes each multi-choice dialog toggle into the checked array given at construction, so any code
 * holding that same array sees the latest choices.
 */
package com.sylevia.view;

import android.content.DialogInterface;

class CheckedStateListener implements DialogInterface.OnMultiChoiceClickListener {
    
    final ProgramBlockView view;
    private final boolean[] checked;

    CheckedStateListener(ProgramBlockView view, boolean[] checked) {
        this.view = view;
        this.checked = checked;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked){
		
		checked[which] = isChecked;
		
	}
	
}
