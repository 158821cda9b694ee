/*
 * Dismiss handler for integer input: a non-empty result is parsed and stored as the parameter's
 * integer expression, then shown as typed in the view slot at paramIndex.
 */
package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.BlockView;

class IntegerInputDismissListener extends OnDismissListenerWithResult {
    IntegerInputDismissListener(Block block, BlockParam blockParam, BlockView blockView, int paramIndex) {
        super(block, blockParam, blockView, paramIndex);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        String result = (String) this.result;
        if (!TextUtils.isEmpty(result)) {
            // Integer.valueOf accepts only decimal int text and otherwise throws
            // NumberFormatException; for example, "12" stores 12.
            blockParam.createExpression(Integer.valueOf(result).intValue());
            bv.updateContent(result, paramIndex);
        }
    }
}
