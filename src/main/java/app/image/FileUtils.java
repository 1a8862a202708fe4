/*
 * Provides file-system helpers: copying single files and whole trees, deleting trees or only their
 * files, building timestamped names, finding an image's real type from its header, moving files,
 * and writing a stream to disk through a temporary file. copyDirectory recurses and calls copyFile
 * for each regular file. moveFile falls back to copyFile and a delete when a rename fails.
 * writeStreamToFile finishes with a rename from a ".tmp" sibling. Most helpers report failure
 * through a false or default return value, a log line or a printed stack trace. createTempFile,
 * moveFile and writeStreamToFile throw IOException instead.
 */
package app.image;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.impl.sdk.CheckUtils;

import com.google.common.base.Preconditions;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
   /**
    * Returns false when the source is missing, the parent directory can't be created, or any
    * exception happens during the copy. An existing destination is truncated and overwritten.
    */
   public static boolean copyFile(File source, File destination) {
      if (!source.exists()) {
         return false;
      } else {
         File parent = destination.getParentFile();
         if (parent != null && !parent.exists() && !parent.mkdirs()) {
            StringBuilder message = new StringBuilder();
            message.append("Failed to create destination directory: ");
            message.append(parent.getAbsolutePath());
            Log.e("FileUtils", message.toString());
            return false;
         } else {
            // If createNewFile fails, the error is only printed and the copy still goes ahead;
            // opening the FileOutputStream below creates the file if it can.
            if (!destination.exists()) {
               try {
                  destination.createNewFile();
               } catch (Exception e) {
                  destination.delete();
                  e.printStackTrace();
               }
            }

            InputStream input = null;
            OutputStream output = null;

            try {
               input = new FileInputStream(source);
               output = new FileOutputStream(destination);
               byte[] buffer = new byte[1024];

               while (true) {
                  int read = input.read(buffer);
                  if (read <= 0) {
                     break;
                  }

                  output.write(buffer, 0, read);
               }

               // Errors while closing in the finally block are only printed, so they can't change
               // the true already being returned.
               return true;
            } catch (Exception e) {
               e.printStackTrace();
               return false;
            } finally {
               try {
                  if (input != null) {
                     input.close();
                  }

                  if (output != null) {
                     output.close();
                  }
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
      }
   }

   /**
    * Returns false when source is null, missing or not a directory. A null listFiles result counts
    * as success, with nothing copied.
    */
   public static boolean copyDirectory(File source, File destination) {
      if (source != null && source.exists() && source.isDirectory()) {
         if (!destination.exists()) {
            destination.mkdirs();
         }

         File[] children = source.listFiles();
         if (children == null) {
            return true;
         } else {
            boolean success = true;
            int count = children.length;

            for (int i = 0; i < count; ++i) {
               File child = children[i];
               File target = new File(destination, child.getName());
               if (child.isDirectory()) {
                  // The non-short-circuit &= means every child is still copied after one fails,
                  // and the overall result is false if any child failed.
                  success &= copyDirectory(child, target);
               } else {
                  success &= copyFile(child, target);
               }
            }

            return success;
         }
      } else {
         return false;
      }
   }

   /**
    * Builds prefix + yyyyMMdd_HHmmssSSS + suffix in the default locale. Two calls in the same
    * millisecond produce the same name.
    */
   @SuppressLint("SimpleDateFormat")
   public static String buildFileName(String prefix, String suffix) {
      return prefix + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + suffix;
   }

   /**
    * Creates the directory if it is missing. File.createTempFile adds random characters between
    * ".Temp_<yyyyMMdd_HHmmss>_" and ".temp", so names stay unique within a second. It throws
    * IOException if the file can't be created there.
    */
   public static File createTempFile(String directoryPath) throws IOException {
      String prefix = ".Temp_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
      File directory = new File(directoryPath);
      if (!directory.exists()) {
         directory.mkdirs();
      }

      return File.createTempFile(prefix, ".temp", directory);
   }

   /**
    * Deletes depth-first because File.delete removes only empty directories. A missing file does
    * nothing, and failed deletes are ignored.
    */
   public static void deleteRecursively(File file) {
      if (file.exists()) {
         if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
               int count = children.length;

               for (int i = 0; i < count; ++i) {
                  File child = children[i];
                  deleteRecursively(child);
               }
            }
         }

         file.delete();
      }
   }

   // Deletes only regular files and leaves the directory tree in place
   public static void deleteFilesOnly(File file) {
      // Recurses into subdirectories before checking this entry, so a/b/c.txt is removed while a/
      // and a/b/ remain.
      if (file.exists()) {
         if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
               int count = children.length;

               for (int i = 0; i < count; ++i) {
                  File child = children[i];
                  deleteFilesOnly(child);
               }
            }
         }

         if (file.isFile()) {
            file.delete();
         }
      }
   }

   /**
    * Null or empty paths are ignored. The directory itself is deleted only when listFiles returns
    * non-null, so a path to a regular file deletes nothing.
    */
   public static void deleteDirectory(String path) {
      if (!TextUtils.isEmpty(path)) {
         File directory = new File(path);
         if (directory.exists()) {
            File[] children = directory.listFiles();
            if (children != null) {
               int count = children.length;

               for (int i = 0; i < count; ++i) {
                  File child = children[i];
                  if (child.isDirectory()) {
                     deleteDirectory(child.getAbsolutePath());
                  } else {
                     child.delete();
                  }
               }

               // Deleted after its children, because a directory must be empty before it can be
               // removed.
               directory.delete();
            }
         }
      }
   }

   /**
    * Returns true when the file is absent or was deleted. Returns false for an empty path, a
    * failed delete such as a non-empty directory, or an exception.
    */
   public static boolean deleteFile(String path) {
      if (TextUtils.isEmpty(path)) {
         return false;
      } else {
         try {
            File file = new File(path);
            return !file.exists() || file.delete();
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   public static String getFileName(String path) {
      if (TextUtils.isEmpty(path)) {
         return "";
      } else {
         try {
            // "a/b/c.png" gives "c.png". With no slash, lastIndexOf gives -1 and the whole path is
            // returned; a trailing slash gives "".
            path = path.substring(path.lastIndexOf("/") + 1);
            return path;
         } catch (Throwable e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * The extension comes from the decoded header. defaultExtension is returned for an empty path,
    * when CheckUtils.fileExists(path) is false, or for an unlisted or undecodable type.
    */
   public static String getCorrectFileExtension(String path, String defaultExtension) {
      if (!TextUtils.isEmpty(path) && CheckUtils.fileExists(path)) {
         try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only decode the header to find the real image type
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // outMimeType stays null when the header can't be decoded, so every check below fails
            // and defaultExtension is returned.
            String mimeType = options.outMimeType;
            Log.i("FileUtils", "getCorrectFileExtension mimeType:" + mimeType);
            if (TextUtils.equals(mimeType, "image/gif")) {
               return ".gif";
            }

            if (TextUtils.equals(mimeType, "image/png")) {
               return ".png";
            }

            if (TextUtils.equals(mimeType, "image/jpeg")) {
               return ".jpg";
            }

            if (TextUtils.equals(mimeType, "image/webp")) {
               return ".webp";
            }

            if (TextUtils.equals(mimeType, "image/bmp")) {
               return ".bmp";
            }

            // HEIC and HEIF both map to ".heic".
            if (TextUtils.equals(mimeType, "image/heic") || TextUtils.equals(mimeType, "image/heif")) {
               return ".heic";
            }

            if (TextUtils.equals(mimeType, "image/avif")) {
               return ".avif";
            }
         } catch (Exception e) {
            Log.e("FileUtils", "getCorrectFileExtension error:" + e.getMessage());
            return defaultExtension;
         }
      }

      return defaultExtension;
   }

   /**
    * True when the path is an existing directory with at least one entry; subdirectories and
    * hidden files count as entries.
    */
   public static boolean hasFiles(String path) {
      File directory = new File(path);
      if (directory.exists() && directory.isDirectory()) {
         File[] children = directory.listFiles();
         if (children != null && children.length > 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * An empty or null path is rejected before CheckUtils.fileExists is called.
    */
   public static boolean isFileValid(String path) {
      return TextUtils.isEmpty(path) ? false : CheckUtils.fileExists(path);
   }

   /**
    * Replaces a regular file at the path with a directory, creating any missing parents. Failures
    * are only printed, and the result of mkdirs is not checked.
    */
   public static void ensureDirectory(String path) {
      try {
         File directory = new File(path);
         if (directory.exists() && directory.isFile()) {
            directory.delete();
         }

         if (!directory.isDirectory()) {
            directory.mkdirs();
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

   }

   public static void moveFile(File source, File destination) throws IOException {
      // "^ true" negates the comparison. Equal source and destination raise
      // IllegalArgumentException from Preconditions.
      Preconditions.checkArgument(source.equals(destination) ^ true, "Source %s and destination %s must be different", source, destination);
      // Tries a rename first. When that fails, for example across file systems, it copies the file
      // and then deletes the source.
      if (!source.renameTo(destination)) {
         if (!copyFile(source, destination)) {
            throw new IOException("Unable to copy " + source);
         }
         if (source.delete()) {
            return;
         }

         // If the source can't be removed, the copy is deleted to undo the move and the source is
         // named in the error. If that delete also fails, the destination is named instead.
         if (destination.delete()) {
            StringBuilder message = new StringBuilder();
            message.append("Unable to delete ");
            message.append(source);
            throw new IOException(message.toString());
         } else {
            StringBuilder message = new StringBuilder();
            message.append("Unable to delete ");
            message.append(destination);
            throw new IOException(message.toString());
         }
      }
   }

   // Writes into a ".tmp" sibling first and renames it onto the target path
   public static File writeStreamToFile(InputStream input, String path) throws IOException {
      // Any existing target is deleted before writing starts, so it is gone even if a later step
      // fails. The caller still owns input and must close it; only the output stream is closed
      // here.
      File file = new File(path);
      if (file.exists() && !file.delete()) {
         StringBuilder message = new StringBuilder();
         message.append("failed to delete file:");
         message.append(file.getPath());
         throw new IOException(message.toString());
      } else {
         File tmpFile = new File(file.getPath() + ".tmp");
         // A stale ".tmp" left over from an earlier run is removed so that createNewFile can
         // succeed.
         if (tmpFile.exists() && !tmpFile.delete()) {
            StringBuilder message = new StringBuilder();
            message.append("failed to delete tmp file:");
            message.append(tmpFile.getPath());
            throw new IOException(message.toString());
         } else {
            FileOutputStream output = null;

            try {
               if (!tmpFile.createNewFile()) {
                  StringBuilder message = new StringBuilder();
                  message.append("failed to create file:");
                  message.append(tmpFile.getPath());
                  throw new IOException(message.toString());
               }

               output = new FileOutputStream(tmpFile);
               byte[] buffer = new byte[8096];

               while (true) {
                  int read = input.read(buffer);
                  if (read == -1) {
                     // The rename happens only after end of stream, so the target path never holds
                     // partly written data.
                     if (tmpFile.renameTo(file)) {
                        return file;
                     } else {
                        StringBuilder message = new StringBuilder();
                        message.append("failed to rename file:");
                        message.append(tmpFile.getPath());
                        throw new IOException(message.toString());
                     }
                  }

                  output.write(buffer, 0, read);
               }
            } catch (IOException e) {
               // The error is rethrown as a new IOException that carries only the original
               // message.
               throw new IOException(e.getMessage());
            } finally {
               // The true flag makes Closeables swallow an IOException from close instead of
               // throwing it.
               Closeables.close(output, true);
            }
         }
      }
   }
}
