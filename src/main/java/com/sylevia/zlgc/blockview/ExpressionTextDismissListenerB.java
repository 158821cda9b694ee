package com.sylevia.zlgc.blockview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sylevia.zlgc.course.Block;
import com.sylevia.zlgc.course.Block.OnDismissListenerWithResult;
import com.sylevia.zlgc.course.BlockParam;
import com.sylevia.zlgc.course.ExpressionInput;

/**
 * Puts the first string of the chosen expression into targetView, not into the block view.
 */
class ExpressionTextDismissListenerB extends OnDismissListenerWithResult {
    private final TextView targetView;

    ExpressionTextDismissListenerB(
            Block block,
            BlockParam param,
            TextView originalTextView,
            View rootView,
            TextView targetView) {
        super(block, param,originalTextView, rootView);

        this.targetView = targetView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The result must be an ExpressionInput. When it is null, the target text keeps its old
        // value.
        ExpressionInput result = (ExpressionInput) this.result;
        if (result != null) {
            String[] content = result.getExpression();
            targetView.setText(content[0]);
        }
    }
}
