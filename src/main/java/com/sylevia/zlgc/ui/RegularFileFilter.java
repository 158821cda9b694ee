/*
 * Accepts only regular, non-hidden files, so folders and hidden files are left out of the restore
 * listing.
 */
package com.sylevia.zlgc.ui;

import java.io.File;
import java.io.FileFilter;

class RegularFileFilter implements FileFilter {
    final CopyFilesListener listener;

    RegularFileFilter(CopyFilesListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.isHidden();
    }
}
