/*
 * Holds two standalone helpers. unzip streams each entry of an archive file into a destination
 * folder. It skips entries whose resolved path would leave that folder and creates missing
 * directories. It returns true on success and false after any I/O failure. formatMessage fills
 * each "%s" in a template with the matching argument's string form, and appends any arguments left
 * over in brackets.
 */
package app.image;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipFormatUtil {

    public static boolean unzip(final File file, final File file2) {
        // One 8 KB buffer is reused to copy every entry.
        final byte[] buffer = new byte[8192];
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            zipInputStream = new ZipInputStream(bufferedInputStream);
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final File target = new File(file2, entry.getName());
                // Canonical paths resolve ".." parts and links, so an entry named "../x" under
                // /data/out resolves to /data/x and is skipped.
                final String canonicalPath = target.getCanonicalPath();
                final String destinationPath = file2.getCanonicalPath();
                // The trailing separator stops a sibling such as /data/outside/x from passing a
                // prefix check against /data/out.
                final String destinationPrefix = destinationPath.endsWith(File.separator)
                        ? destinationPath : destinationPath + File.separator;
                // skip entries that would end up outside the destination folder
                if (!canonicalPath.equals(destinationPath) && !canonicalPath.startsWith(destinationPrefix)) {
                    continue;
                }
                // A file entry needs its parent folder, and a directory entry needs itself. mkdirs
                // creates any missing ancestors too.
                final File directory = entry.isDirectory() ? target : target.getParentFile();
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    // FileNotFoundException is an IOException, so the outer catch turns this into
                    // a false result. Files already written stay on disk.
                    throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                }
                if (entry.isDirectory()) {
                    continue;
                }
                final FileOutputStream fileOutputStream = new FileOutputStream(target);
                try {
                    int read;
                    while ((read = zipInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (IOException ex) {
                    // A partly written file is closed and deleted before the error is rethrown,
                    // which ends the whole extraction.
                    fileOutputStream.close();
                    target.delete();
                    throw ex;
                } finally {
                    fileOutputStream.close();
                }
            }
            // Reached only after every entry has been read without an I/O error.
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The args array is changed in place: each element is replaced by its string.
     */
    public static String formatMessage(final String template, final Object... args) {
        for (int i = 0; i < args.length; ++i) {
            String s;
            if (args[i] == null) {
                s = "null";
            } else {
                try {
                    s = args[i].toString();
                } catch (Exception ex) {
                    // A toString that throws is replaced by a marker built from the class name and
                    // identity hash, and a warning is logged.
                    final String className = args[i].getClass().getName();
                    final String hexString = Integer.toHexString(System.identityHashCode(args[i]));
                    final StringBuilder sb = new StringBuilder(className.length() + 1 + String.valueOf(hexString).length());
                    sb.append(className).append('@').append(hexString);
                    final String objectToString = sb.toString();
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for " + objectToString, ex);
                    final String exceptionClassName = ex.getClass().getName();
                    // The 9 extra characters are "<", " threw " and ">".
                    final StringBuilder sb2 = new StringBuilder(9 + String.valueOf(objectToString).length() + exceptionClassName.length());
                    sb2.append("<").append(objectToString).append(" threw ").append(exceptionClassName).append(">");
                    s = sb2.toString();
                }
            }
            args[i] = s;
        }
        // The capacity is only a size hint; the builder still grows if it is exceeded.
        final StringBuilder sb3 = new StringBuilder(16 * args.length + template.length());
        int templateStart = 0;
        int index;
        for (index = 0; index < args.length; ++index) {
            // Placeholders are filled left to right. Filling stops when the template runs out of
            // "%s" or the arguments run out. With "a %s b %s" and one argument 1, the result is "a
            // 1 b %s".
            final int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            sb3.append(template, templateStart, placeholderStart);
            sb3.append(args[index]);
            templateStart = placeholderStart + 2;
        }
        sb3.append(template, templateStart, template.length());
        // Arguments without a placeholder are appended. With "x=%s" and arguments 1, 2, 3, the
        // result is "x=1 [2, 3]".
        if (index < args.length) {
            sb3.append(" [");
            sb3.append(args[index]);
            for (int rest = index + 1; rest < args.length; ++rest) {
                sb3.append(", ");
                sb3.append(args[rest]);
            }
            sb3.append(']');
        }
        return sb3.toString();
    }
}
