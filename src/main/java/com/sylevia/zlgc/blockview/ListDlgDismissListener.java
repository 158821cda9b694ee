/*
 * Dismiss handler for a list dialog: it looks up the picked text in the parameter's string list,
 * stores the matching entry, and shows the picked text in the view slot at paramIndex.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;

import java.util.List;

class ListDlgDismissListener extends OnDismissListenerWithResult {
    ListDlgDismissListener(Block block, BlockParam param,BlockView blockView, int paramIndex) {
        super(block, param, blockView, paramIndex);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        String result = (String) this.result;
        if (!TextUtils.isEmpty(result)) {
        	List<String[]> list = blockParam.stringList;
        	for(int i=0;i<list.size();i++){
        		// Matches on each entry's first element and stores the whole first matching entry;
        		// when nothing matches, no expression is created, but the slot still shows the
        		// result.
        		if(list.get(i)[0].equals(result)){
        			blockParam.createExpression(list.get(i));
        			break;
        		}
        	}
            bv.updateContent(result, paramIndex);
        }
    }
}
