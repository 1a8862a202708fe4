/*
 * Provides stream helpers: closing without errors, reading a stream into a UTF-8 string with a
 * size cap, and reading a file in a named charset. Both readers close their streams in finally,
 * including an input stream the caller passed in.
 */
package app.image;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {
   /**
    * A null closeable is ignored, and any Exception thrown by close is swallowed.
    */
   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (Exception e) {
         }
      }

   }

   /**
    * Returns null for null input, and also once more than 1024000 bytes have been read. A stream
    * of exactly 1024000 bytes still decodes, but 1024001 bytes gives null. The caller's stream is
    * always closed.
    */
   public static String readStreamToString(InputStream input) throws IOException {
      if (input == null) {
         return null;
      } else {
         ByteArrayOutputStream output = new ByteArrayOutputStream();

         String result;
         try {
            byte[] buffer = new byte[4096];

            do {
               int read = input.read(buffer);
               if (read < 0) {
                  return output.toString("utf-8");
               }

               output.write(buffer, 0, read);
            } while(output.size() <= 1024000);

            Log.e("IoUtils", "Data too large, maybe not a string. ");
            result = null;
         } finally {
            closeQuietly(input);
            closeQuietly(output);
         }

         return result;
      }
   }

   /**
    * Returns null on any IOException, including a missing file or an unsupported charset name,
    * because UnsupportedEncodingException is an IOException.
    */
   public static String readFileToString(File file, String charsetName) {
      byte[] buffer = new byte[4096];
      ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
      FileInputStream input = null;

      try {
         input = new FileInputStream(file);

         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               return output.toString(charsetName);
            }

            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      } finally {
         closeQuietly(input);
         closeQuietly(output);
      }
   }
}
