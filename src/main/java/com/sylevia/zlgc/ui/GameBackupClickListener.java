/*
 * Copies the course's routine files into a named backup folder when the dialog button is pressed.
 * The name comes from the dialog's EditText, the routine folder is listed through
 * GameRoutineFileFilter, the folder backup/<name> is created under the course, and each listed
 * file is copied with FileUtils. Each early stop shows one of the makeBackupWarning toasts, and a
 * finished run reports how many files were copied and how many were not.
 */
package com.sylevia.zlgc.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.sylevia.util.FileUtils;
import com.sylevia.zlgc.R;
import com.sylevia.zlgc.application.XDApplication;

import java.io.File;

class GameBackupClickListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final GameActivity activity;

    GameBackupClickListener(GameActivity gameActivity, EditText editText) {
        this.activity = gameActivity;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String backupName = input.getText().toString();
        if (TextUtils.isEmpty(backupName)) {
            Toast.makeText(activity.getApplicationContext(), R.string.makeBackupWarning1, Toast.LENGTH_LONG).show();
            return;
        }
        String routinePathName = XDApplication.courseDirectory + File.separator + activity.course.folder + File.separator + "routine";
        File srcDir = new File(routinePathName);
        File[] files = srcDir.listFiles(new GameRoutineFileFilter(this));
        // listFiles gives null when the folder is missing or unreadable, and an empty array when
        // it has no visible files; both stop before any folder is made.
        if (files == null || files.length == 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.makeBackupWarning2, Toast.LENGTH_LONG).show();
            return;
        }
        String backupPath = XDApplication.courseDirectory + File.separator + activity.course.folder + File.separator + "backup";
        File backupDir = new File(backupPath);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        File destDir = new File(backupPath + File.separator + backupName);
        // An existing backup of the same name is never overwritten.
        if (destDir.exists()) {
            Toast.makeText(activity, R.string.makeBackupWarning3, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!destDir.mkdirs()) {
            Toast.makeText(activity, R.string.makeBackupWarning4, Toast.LENGTH_SHORT).show();
            return;
        }
        int count = 0;
        for (File srcFile : files) {
            if (srcFile.isFile()) {
                String fileName = srcFile.getName();
                File destFile = new File(destDir + File.separator + fileName);
                if (!destFile.isHidden() && FileUtils.copyFile(srcFile, destFile, true)) {
                    count++;
                }
            }
        }
        // Example: 5 listed files with 4 successful copies fills the message with 4 and 1.
        Toast.makeText(activity, String.format(activity.getString(R.string.makeBackupWarning5), count, files.length - count), Toast.LENGTH_SHORT).show();
    }

}
