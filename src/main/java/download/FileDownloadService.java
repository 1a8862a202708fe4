package download;

import java.io.File;

import app.net2.DownloadCall;

import ur.f_2;
import ur.w_2;
import ur.y_2;

public interface FileDownloadService {

  final class InstanceHolder {

    /**
     * volatile, so an instance set on one thread is visible to others without locking.
     */
    public static volatile FileDownloadService instance;

  }

  @w_2
  @f_2
  DownloadCall<File> fetchFile(@y_2 String url);

}
