/*
 * Retrofit endpoint that streams a file download from a full URL, plus a volatile holder for one
 * shared instance.
 */
package download;

import java.io.File;

import app.net2.DownloadCall;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {

  final class InstanceHolder {

    public static volatile FileDownloadService instance;

  }

  @Streaming
  @GET
  DownloadCall<File> fetchFile(@Url String url);

}
