/*
 * A response body that passes type and length through from a wrapped body, but reads through a
 * ProgressSource that counts bytes as they are used.
 */
package app.net2;

import okio.BufferedSource;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public abstract class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate==null");
        }
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // Created once and then reused, so repeated source() calls share one stream and one
            // byte count. ProgressSource casts this body to
            // DownloadCallbackAdapter.ProgressResponseBodyWrapper, so only that subclass may be
            // used here.
            bufferedSource = Okio.buffer(new ProgressSource(this, delegate.source()));
        }
        return bufferedSource;
    }
}
