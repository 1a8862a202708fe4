package app.net2;

import ir.s_2;
import ir.y_2;

import vq.f0_2;
import vq.v_2;

/**
 * Forwards type and length to the delegate and wraps its source so reads count progress.
 */
public abstract class ProgressResponseBody extends f0_2 {
    public final f0_2 delegate;
    public y_2 bufferedSource;

    public ProgressResponseBody(f0_2 delegate) {
        if (delegate == null) {
            throw new NullPointerException("delegate==null");
        }
        this.delegate = delegate;
    }

    @Override
    public v_2 contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public ir.i_2 source() {
        // The wrapped source is built once and reused, so the count covers every read of this
        // body.
        if (bufferedSource == null) {
            bufferedSource = s_2.c(new ProgressSource(this, delegate.source()));
        }
        return bufferedSource;
    }
}
