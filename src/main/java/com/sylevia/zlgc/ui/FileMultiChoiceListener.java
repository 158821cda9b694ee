/*
 * Keeps a list of checked files in step with a multi-choice dialog: checking an item adds
 * files[which] and unchecking removes it.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

import java.io.File;
import java.util.List;

class FileMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private final File[] files;
    private final List selected;
    final GameActivity activity;

    FileMultiChoiceListener(GameActivity activity, List selected, File[] files) {
        this.activity = activity;
        this.selected = selected;
        this.files = files;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        if (isChecked) {
            this.selected.add(this.files[which]);
        } else {
            // remove drops only the first equal element, and a file that is not in the list leaves
            // the list unchanged.
            this.selected.remove(this.files[which]);
        }
    }
}
