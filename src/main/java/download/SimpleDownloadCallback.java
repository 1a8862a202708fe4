/*
 * Saves a downloaded response body to a temporary file, checks its MD5, renames it onto the target
 * path and unzips it into unzipDir. Any failed step throws an IOException with a short code.
 * convertResponse sends the body through saveAndVerify. onFailure logs the error and, unless the
 * call was canceled, records a "failed" event. reportSuccess records a "success" event. Both
 * events are recorded only when an event name is set.
 */
package download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import app.image.ChecksumUtils;
import app.image.ColorUtils;
import app.image.FileUtils;
import app.image.ZipFormatUtil;
import app.net2.DownloadCall;
import app.net2.DownloadCallback;
import app.net2.DownloadCallbackAdapter.ProgressResponseBodyWrapper;

import analytics.EventLogger;

import logging.Logger2;

import okhttp3.ResponseBody;

public abstract class SimpleDownloadCallback implements DownloadCallback {
  public final Context context;
  public final String url;
  public final String filePath;
  public final String eventName;
  public final String md5;
  public final String unzipDir;

  public SimpleDownloadCallback(
          Context context,
          String eventName,
          String url,
          String filePath,
          String unzipDir,
          String md5
  ) {
    this.context = context;
    this.url = url;
    this.filePath = filePath;
    this.eventName = eventName;
    this.md5 = md5;
    this.unzipDir = unzipDir;
  }

  @Override
  public File convertResponse(DownloadCall call, ProgressResponseBodyWrapper body) throws IOException {
    return saveAndVerify(call, body);
  }

  @Override
  public void onFailure(DownloadCall call, Throwable error) {
    Logger2.logError("SimpleDownloadCallback", "error, url:" + url, error);
    // Canceled calls are logged but never reported as failed events.
    if (!call.isCanceled()) {
      Context ctx = context;
      if (ColorUtils.isNetworkConnected(ctx)) {
        error.getMessage();
      }

      if (!TextUtils.isEmpty(eventName)) {
        EventLogger.logSelectContent(ctx, eventName, "failed");
      }

    }

  }

  /**
   * Logs a success event with an empty extras array, and only when eventName is non-empty.
   */
  public void reportSuccess() {
    if (!TextUtils.isEmpty(eventName)) {
      String[] extras = new String[0];
      EventLogger.logSelectContent(context, eventName, "success", extras);
    }

  }

  /**
   * The parent directory is the target path up to its last slash, so /a/b/c.zip gives /a/b. An
   * empty path leaves it empty. A path with no slash also leaves it empty, because substring(0,
   * -1) throws and the exception is caught.
   */
  public File saveAndVerify(DownloadCall<File> call, ResponseBody body) throws IOException {
    var outPath = filePath;
    boolean isSuccess = false;
    File outputFile;

    File tempFile;
    String parentDir = "";
    if (!TextUtils.isEmpty(outPath)) {
      try {
        parentDir = outPath.substring(0, outPath.lastIndexOf("/"));
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    tempFile = FileUtils.createTempFile(parentDir);
    outputFile = FileUtils.writeStreamToFile(body.byteStream(), tempFile.getPath());

    //md5校验判断文件是否完整有效
    if (ChecksumUtils.verifyMd5(outputFile, md5)) {
      Logger2.log("SimpleDownloadCallback", "Temp: " + outputFile.getPath());

      String sourcePath = outputFile.getPath();

      // Success depends only on renameTo. A null target path, or a source that is missing or is a
      // directory, leaves isSuccess false.
      if (outPath != null && sourcePath != null) {
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists() && !sourceFile.isDirectory()) {
          File targetFile = new File(outPath);
          if (targetFile.exists()) {
            targetFile.delete();
          }
          isSuccess = sourceFile.renameTo(targetFile);
        }
      }

      if (!isSuccess) {
        Logger2.log("SimpleDownloadCallback", "Temporary file rename failed");
        tempFile.delete();
        throw new IOException("RENAME_FAILED");
      } else {
        var tempFile2 = new File(outPath);
        // If unzipping fails, both the renamed archive and the whole unzip directory are deleted,
        // so no partial extraction remains. If it succeeds, the archive stays at the target path
        // and is returned.
        if (!ZipFormatUtil.unzip(tempFile2, new File(this.unzipDir))) {
          FileUtils.deleteFile(tempFile2.getAbsolutePath());
          FileUtils.deleteRecursively(new File(this.unzipDir));
          Logger2.log("SimpleDownloadCallback", "File decompression failed");
          throw new IOException("UNZIP_EXCEPTION");
        }else{
          return tempFile2;
        }
      }
    } else {
      // A checksum mismatch deletes the temp file before throwing.
      Logger2.log("SimpleDownloadCallback", "File corrupted, md5 is illegal, " + md5);
      tempFile.delete();
      throw new IOException("ERROR_MD5");
    }
  }

}
