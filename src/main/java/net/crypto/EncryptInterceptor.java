package net.crypto;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Request side of the named-service clients (ApiClientBuilder with loggingEnabled).
 */
public final class EncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The encryption scheme is not in this tree: the request goes on unchanged.
        return chain.proceed(chain.request());
    }
}
