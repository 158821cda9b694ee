/*
 * On confirmation, recursively deletes each file or folder in the given list, then dismisses the
 * delete dialog.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;

import com.sylevia.util.FileUtils;

import java.io.File;
import java.util.List;

class DeleteFilesListener implements DialogInterface.OnClickListener {
    private final List files;
    final GameActivity activity;

    DeleteFilesListener(GameActivity activity, List files) {
        this.activity = activity;
        this.files = files;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The raw list is read as Files, so any other element type throws ClassCastException
        // during the loop.
        for (File file : (List<File>) this.files) {
            FileUtils.deleteRecursively(file);
        }
        this.activity.deleteDialog.dismiss();
    }
}
