/*
 * File-listing filter that accepts entries whose names end in the exact lowercase suffix ".xlog",
 * ignoring the directory.
 */
package com.alnolix.midaza.utils.normal;

import java.io.File;
import java.io.FilenameFilter;

public final class XlogFilenameFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".xlog");
    }
}
