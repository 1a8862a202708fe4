package app.net2;

import java.io.File;
import java.io.IOException;

/**
 * convertResponse runs on the thread that delivers the response; progress, success and failure are
 * posted on the call's executor.
 */
public interface DownloadCallback<T> {


    /**
     * @return the converted file; null is reported as a failure
     */
    File convertResponse(DownloadCall call, DownloadCallbackAdapter.ProgressResponseBodyWrapper body) throws IOException;


    void onFailure(DownloadCall<T> call, Throwable t);

    void onSuccess(DownloadCall<T> call, T body);

    void onProgress(long bytesRead, long totalBytes, boolean done);

}
