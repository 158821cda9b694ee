package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.ExpressionInput;

/**
 * Writes the chosen expression into a separate targetView instead of a block slot.
 */
class ExpressionTextDismissListenerA extends OnDismissListenerWithResult {
    private final TextView targetView;

    ExpressionTextDismissListenerA(
            Block block,
            BlockParam blockParam,
            TextView originalTextView,
            View rootView,
            TextView targetView) {
        super(block, blockParam, originalTextView, rootView);

        this.targetView = targetView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The result must be an ExpressionInput. A null result leaves targetView unchanged, and
        // otherwise only the first string of getExpression is shown.
        ExpressionInput result = (ExpressionInput) this.result;
        if (result != null) {
            String[] content = result.getExpression();
            targetView.setText(content[0]);
        }
    }
}
