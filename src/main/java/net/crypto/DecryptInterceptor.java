package net.crypto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Response side of the named-service clients (ApiClientBuilder with loggingEnabled).
 */
public final class DecryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The decryption scheme is not in this tree: the response is returned unchanged.
        return chain.proceed(chain.request());
    }
}
