package app.net2;

import java.io.IOException;

/**
 * Counts bytes read from the body and posts progress on the owning call's executor.
 */
public final class ProgressSource extends okio.ForwardingSource {
    public final ProgressResponseBody body;
    public long bytesRead = 0;
    public long totalBytes = -1;

    public ProgressSource(ProgressResponseBody body, okio.Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long read(okio.Buffer sink, long byteCount) throws IOException {

        long read = super.read(sink, byteCount);
        // read == -1 means source is exhausted
        bytesRead += read != -1 ? read : 0;

        // the total length is fetched only once
        if (totalBytes == -1) {
            // An unknown length (-1) is asked for again on every read, and 0.01 * -1 makes every
            // read report.
            totalBytes = body.delegate.contentLength();
        }

        boolean isSourceFinished = read == -1;

        // Only ProgressResponseBodyWrapper bodies are supported; any other ProgressResponseBody
        // fails this cast.
        DownloadCallbackAdapter.ProgressResponseBodyWrapper wrapper = (DownloadCallbackAdapter.ProgressResponseBodyWrapper) body;
        DownloadCallbackAdapter owner = wrapper.owner;
        OkDownloadCall call = owner.call;
        // report when more than one percent was read since the last report, or at the end
        if (!(bytesRead - wrapper.lastReportedBytes > 0.01F * totalBytes) && !isSourceFinished) {
            return read;
        }
        // For 1,000,000 bytes, a report follows once more than 10,000 new bytes came since the
        // last one.
        wrapper.lastReportedBytes = bytesRead;
        call.callbackExecutor.execute(new ProgressNotifier(owner, bytesRead, totalBytes, isSourceFinished));

        return read;
    }
}
