/*
 * Asks the media scanner to index one file path. If the scan callback returns no Uri or an empty
 * path, or if starting the scan throws, it falls back to sending a scan-file broadcast for the
 * same path. Failures are logged or printed, never thrown.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

import logging.Logger2;

public final class MediaScanUtils {
   /**
    * Returns as soon as the scan starts. The listener runs later, when the scan finishes, and
    * keeps context and path until then.
    */
   public static void scanFile(final Context context, final String path) {
      try {
         MediaScannerConnection.OnScanCompletedListener listener = new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public final void onScanCompleted(String scannedPath, Uri uri) {
               // Only a non-null Uri together with a non-empty path counts as success.
               if (uri != null && !TextUtils.isEmpty(scannedPath)) {
                  return;
               }

               // Fall back to the scan broadcast when the scanner gave no result
               sendScanBroadcast(context, path);
               Logger2.log("MediaLibraryUtils", "scannerFile failed: use send broadcast scan file");
            }
         };
         MediaScannerConnection.scanFile(context, new String[]{path}, (String[])null, listener);
         return;
      } catch (Exception e) {
         e.printStackTrace();
         Logger2.log("MediaLibraryUtils", "scannerFile occur exception: use send broadcast scan file");
         sendScanBroadcast(context, path);
      }
   }

   public static void sendScanBroadcast(Context context, String path) {
      try {
         // Sends a file: Uri built from the path. Any exception is printed and ignored.
         Uri uri = Uri.fromFile(new File(path));
         Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
         context.sendBroadcast(intent);
         return;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
