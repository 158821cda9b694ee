package com.sylevia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/**
	 * Entries whose first or last path segment starts with "." are skipped, along with anything
	 * that would resolve outside targetDir.
	 */
	public static void unzip(String zipFile, String targetDir) throws IOException {
        int BUFFER = 1024;
        String strEntry; // 保存每个zip的条目名称

        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry entry; // 每个zip条目的实例
        // The trailing separator stops a sibling such as "/data/outX" from passing the prefix
        // check for "/data/out".
        String targetRoot = new File(targetDir).getCanonicalPath() + File.separator;

        while ((entry = zis.getNextEntry()) != null) {
            strEntry = entry.getName();
            if (entry.isDirectory()) {
                // Drops the trailing "/" that directory entry names end with.
                String names = strEntry.substring(0,strEntry.length()-1);
                // split treats File.separator as a regular expression.
                String[] ps = names.split(File.separator);
                if (!ps[0].startsWith(".") && !ps[ps.length - 1].startsWith(".")) {
                    File dirFile = new File(targetDir + File.separator + names);
                    // skip entries that would land outside the target directory
                    if (!dirFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    dirFile.mkdirs();
                }
            } else {
                String[] ps = strEntry.split(File.separator);
                if (!ps[0].startsWith(".") && !ps[ps.length - 1].startsWith(".")) {
                    File entryFile = new File(targetDir + File.separator + strEntry);
                    // skip entries that would land outside the target directory
                    if (!entryFile.getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    if (!entryFile.getParentFile().exists()) {
                        entryFile.getParentFile().mkdirs();
                    }
                    int count;
                    byte data[] = new byte[BUFFER];
                    // An existing file at this path is overwritten.
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    // read returns -1 at the end of the current entry, so each file receives only
                    // its own bytes.
                    while ((count = zis.read(data)) != -1) {
                        fos.write(data, 0, count);
                        fos.flush();
                    }
                    fos.close();
                }
            }
        }
        zis.close();
    }
}
