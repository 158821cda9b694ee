/*
 * For each name, asks the view's hasVariableName about that name under directory and collects the
 * names it rejects, in their original order. If any are collected, one long toast shows a header
 * formatted with their count, followed by each name on its own line. Otherwise a long toast shows
 * a message formatted with the total number of names. Both texts come from string resources of the
 * view's context.
 */
package com.sylevia.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevia.zlgc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog button handler that checks whether each program file under directory is loaded, then
 * toasts either the ones not loaded or a count of all names.
 */
class MissingNamesClickListener implements DialogInterface.OnClickListener {
    
	final ProgramBlockView view;
	private final String[] names;
	private final String directory;
    
    MissingNamesClickListener(ProgramBlockView view, String[] names, String directory) {
        this.view = view;
        this.names = names;
        this.directory = directory;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int which){
		
		int i;
		List<String> missingNames = new ArrayList<String>();
		for(i = 0; i < names.length; i++){
			if(!view.hasVariableName(directory, names[i])){
				missingNames.add(names[i]);
			}
		}
		
		if(missingNames.size() > 0){
			StringBuilder sb = new StringBuilder();
			sb.append(String.format(view.getContext().getString(R.string.toast_missing_names_header), missingNames.size()));
			for(i = 0; i < missingNames.size(); i++){
				sb.append("\n" + missingNames.get(i));
			}
			Toast.makeText(view.getContext(), sb.toString(), Toast.LENGTH_LONG).show();
		}else{
			String str = String.format(view.getContext().getString(R.string.toast_all_names_exist), names.length);
			Toast.makeText(view.getContext(), str, Toast.LENGTH_LONG).show();
		}
		
	}
	
}
