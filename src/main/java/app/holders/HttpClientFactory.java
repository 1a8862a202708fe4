package app.holders;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Function0<OkHttpClient> {

    @Override
    public final OkHttpClient invoke() {
        // Every call builds a new builder and a new client, so nothing is shared between calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.readTimeout(10L, timeUnit);
        builder.connectTimeout(10L, timeUnit);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.connectionPool(new okhttp3.ConnectionPool(32, 5L, TimeUnit.MINUTES));
        return builder.build();
    }
}
