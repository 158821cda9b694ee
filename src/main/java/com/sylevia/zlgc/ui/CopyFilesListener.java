/*
 * Restores routine files when the restore dialog is confirmed. It deletes the course's routine
 * folder, then copies every regular, non-hidden file from the folder chosen by restoreIndex into
 * it. A toast reports how many copies succeeded and how many failed, and then the dialog closes.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;

import java.io.File;

class CopyFilesListener implements DialogInterface.OnClickListener {
    private final File[] files;
    final GameActivity activity;

    CopyFilesListener(GameActivity activity, File[] files) {
        this.activity = activity;
        this.files = files;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The target folder is courseDirectory/<course folder>/routine.
        String routineFolder = String.valueOf(XDApplication.courseDirectory) + File.separator + this.activity.course.folder + File.separator + "routine";
        File folder = new File(routineFolder);
        // Deleting first removes any routine file that is not in the chosen folder, even if the
        // copies then fail.
        if (folder.exists()) {
            FileUtils.deleteRecursively(folder);
        }
        int copyCount = 0;
        // restoreIndex must be a valid index into files. A null listing and an empty listing
        // both show the no-file toast.
        File[] sourceFiles = this.files[this.activity.restoreIndex].listFiles(new RegularFileFilter(this));
        if (sourceFiles == null || sourceFiles.length == 0) {
            Toast.makeText(this.activity, R.string.nofile, Toast.LENGTH_SHORT).show();
        } else {
            for (File file : sourceFiles) {
                if (file.isFile()) {
                    String name = file.getName();
                    File target = new File(routineFolder + File.separator + name);
                    // A copy counts only when the target is not hidden and copyFile reports
                    // success.
                    if (!target.isHidden() && FileUtils.copyFile(file, target, true)) {
                        copyCount++;
                    }
                }
            }
            // Failures are the number of listed files minus the copies; for example, 5 listed and
            // 4 copied reports 4 and 1.
            String result = String.format(this.activity.getString(R.string.file_copy_result), Integer.valueOf(copyCount), Integer.valueOf(sourceFiles.length - copyCount));
            Toast.makeText(this.activity, result, Toast.LENGTH_SHORT).show();
        }
        this.activity.restoreDialog.dismiss();
    }
}
