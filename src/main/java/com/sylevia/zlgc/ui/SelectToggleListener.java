/*
 * Flips a palette view's selection and clears the first other palette view found selected, so
 * another selection does not stay alongside the tapped view.
 */
package com.sylevia.zlgc.ui;

import android.view.View;

class SelectToggleListener implements View.OnClickListener {
    final GameActivity activity;

    SelectToggleListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int i = 0;
        while (true) {
            if (i >= this.activity.paletteViews.size()) {
                break;
            } else if (this.activity.paletteViews.get(i).isSelected() && this.activity.paletteViews.get(i) != v) {
                this.activity.paletteViews.get(i).setSelected(false);
                // The loop stops after clearing one view, so each tap clears at most one other
                // selection.
                break;
            } else {
                i++;
            }
        }
        v.setSelected(!v.isSelected());
    }
}
