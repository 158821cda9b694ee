/*
 * Dismiss handler for the logic-expression dialog: shows the first string of the returned
 * ExpressionInput in the view slot at paramIndex.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;
import com.sylevia.zlgc.course.ExpressionInput;

class LogicExpressionDismissListener extends OnDismissListenerWithResult {
    LogicExpressionDismissListener(Block block,BlockParam param, BlockView blockView, int paramIndex) {
        super(block, param, blockView, paramIndex);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ExpressionInput result = (ExpressionInput) this.result;
        if (result != null) {
            String[] content = result.getExpression();
            // Only the display is updated here; blockParam is not written.
            bv.updateContent(content[0], paramIndex);
        }
    }
}
