/*
 * Dismiss handler for the comment dialog: when the dialog has left a non-empty string, it stores
 * that string in the parameter and shows it in the view slot at paramIndex.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;

class CommentDismissListener extends OnDismissListenerWithResult {
    CommentDismissListener(Block block, BlockParam blockParam, BlockView blockView, int paramIndex) {
        super(block, blockParam, blockView, paramIndex);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String result = (String) this.result;
        if (!TextUtils.isEmpty(result)) {
            // The same text fills both elements of the expression pair.
            blockParam.createExpression(new String[]{result,result});
            bv.updateContent(result, paramIndex);
        }
    }
}
