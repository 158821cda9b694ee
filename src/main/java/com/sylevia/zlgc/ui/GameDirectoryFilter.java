/*
 * Accepts only directories that are not hidden, so a listing with it skips plain files and hidden
 * folders.
 */
package com.sylevia.zlgc.ui;

import java.io.File;
import java.io.FileFilter;

class GameDirectoryFilter implements FileFilter {
    final GameActivity activity;

    GameDirectoryFilter(GameActivity gameActivity) {
        this.activity = gameActivity;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory() && !pathname.isHidden();
    }
}
