/*
 * Accepts file names that end in ".meta", case-sensitively, in any directory.
 */
package com.dorvivio.kapp.dev.download;

import java.io.File;
import java.io.FilenameFilter;

final class MetaFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String filename) {
        return filename.endsWith(".meta");
    }
}
