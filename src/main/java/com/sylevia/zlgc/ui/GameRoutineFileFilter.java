/*
 * Accepts only regular files that are not hidden; GameBackupClickListener uses it to pick which
 * routine files to copy.
 */
package com.sylevia.zlgc.ui;

import java.io.File;
import java.io.FileFilter;

class GameRoutineFileFilter implements FileFilter {
    final GameBackupClickListener owner;

    GameRoutineFileFilter(GameBackupClickListener gameBackupClickListener) {
        this.owner = gameBackupClickListener;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isFile() && !pathname.isHidden();
    }
}
