/*
 * Produces MD5 hex strings for a bitmap, a file and a string. Each method has its own hex
 * formatting. hashBitmap and hashString always give two digits per byte, while hashFile uses
 * BigInteger and keeps no leading zeros.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {
   /**
    * Hashes the bitmap's JPEG re-encoding at quality 100, not its raw pixels, so the result
    * depends on the encoder's output. Returns null when ImageUtils.isValid rejects the bitmap or
    * MD5 is unavailable.
    */
   public static String hashBitmap(Bitmap bitmap) {
      if (!ImageUtils.isValid(bitmap)) {
         return null;
      } else {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
         byte[] bytes = output.toByteArray();
         StringBuilder builder = new StringBuilder();

         try {
            bytes = MessageDigest.getInstance("MD5").digest(bytes);
            int length = bytes.length;

            for(int i = 0; i < length; ++i) {
               String hex = Integer.toHexString(bytes[i] & 255);
               // Pads single-digit bytes, so 0x05 becomes "05" and not "5".
               if (hex.length() == 1) {
                  builder.append("0");
                  builder.append(hex);
               } else {
                  builder.append(hex);
               }
            }

            return builder.toString();
         } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   /**
    * Returns null on any exception, for example a missing file. Unlike ChecksumUtils.computeMd5,
    * the hex is not padded, so a digest that starts with a zero nibble gives fewer than 32 digits.
    */
   public static String hashFile(File file) {
      FileInputStream input = null;

      String hash;
      try {
         byte[] buffer = new byte[8192];
         MessageDigest digest = MessageDigest.getInstance("MD5");
         input = new FileInputStream(file);

         for(int read = input.read(buffer); read != -1; read = input.read(buffer)) {
            digest.update(buffer, 0, read);
         }

         // The finally block still closes the stream when an error occurs before this line;
         // closing a stream that is already closed has no effect.
         input.close();
         hash = (new BigInteger(1, digest.digest())).toString(16);
      } catch (Exception e) {
         e.printStackTrace();
         hash = null;
      } finally {
         IoUtils.closeQuietly(input);
      }

      return hash;
   }

   /**
    * getBytes() uses the platform default charset, so non-ASCII text hashes according to that
    * encoding. Returns "" if MD5 is unavailable.
    */
   public static String hashString(String text) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(text.getBytes(), 0, text.getBytes().length);
         byte[] hash = digest.digest();
         if (hash == null) {
            return "";
         } else {
            StringBuffer buffer = new StringBuffer(hash.length * 2);

            for(int i = 0; i < hash.length; ++i) {
               // High nibble first, then low nibble: byte 0xA5 gives index 10 ('a') and index 5
               // ('5'), so it becomes "a5".
               buffer.append("0123456789abcdef".charAt((hash[i] & 240) >> 4));
               buffer.append("0123456789abcdef".charAt(hash[i] & 15));
            }

            return buffer.toString();
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
         return "";
      }
   }
}
