/*
 * Builds a Retrofit instance from the public fields, which must be set before createRetrofit is
 * called. It configures Gson and an OkHttp client that has a host-failover interceptor and
 * optional encrypt and decrypt interceptors. It then registers the ApiCall, RxJava2 and
 * DownloadCall adapter factories in that order, and Retrofit uses the first one that accepts a
 * method's return type.
 */
package app.net2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.crypto.DecryptInterceptor;
import net.crypto.EncryptInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientBuilder {
    public final Context context;
    /**
     * Must be set to a full URL before createRetrofit, because Retrofit's baseUrl rejects an empty
     * string.
     */
    public String baseUrl = "";
    public final ArrayList interceptors = new ArrayList();
    public boolean loggingEnabled;

    public ApiClientBuilder(Context context) {
        this.context = context;
    }

    public Retrofit createRetrofit() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();

        okhttp3.Dispatcher dispatcher = new okhttp3.Dispatcher();
        // Up to six requests to one host run at the same time; further ones wait in the dispatcher
        // queue.
        dispatcher.setMaxRequestsPerHost(6);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.dispatcher(dispatcher);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(30L, unit);
        builder.readTimeout(30L, unit);
        builder.writeTimeout(30L, unit);

        // Application interceptors run in the order they are added, so every attempt the retry
        // interceptor makes also passes through the encrypt and decrypt interceptors added below
        // it.
        builder.addInterceptor(new RetryInterceptor(context));
        // This is OkHttp's own retry of failed connections, separate from the host failover that
        // RetryInterceptor does.
        builder.retryOnConnectionFailure(true);
        builder.cache(null);

        if (loggingEnabled) {
            builder.addInterceptor(new EncryptInterceptor());
            builder.addInterceptor(new DecryptInterceptor());
        }

        OkHttpClient client = builder.build();


        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl);
        okhttp3.Call.Factory callFactory = client;
        ExecutorCallAdapterFactory executorFactory = ExecutorCallAdapterFactory.INSTANCE;
        Objects.requireNonNull(executorFactory, "factory == null");
        callAdapterFactories.add(executorFactory);
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        // GsonConverterFactory accepts every type, so it must stay the last converter added here;
        // any converter added after it would never be asked.
        converterFactories.add(GsonConverterFactory.create(gson));
        callAdapterFactories.add(RxJava2CallAdapterFactory.create());
        DownloadCallAdapterFactory downloadFactory = DownloadCallAdapterFactory.INSTANCE;
        Objects.requireNonNull(downloadFactory, "factory == null");
        callAdapterFactories.add(downloadFactory);

        // build() puts the platform's default adapter factories after the added ones, and the
        // built-in converters first, the added ones next, the platform's last.
        retrofitBuilder.callFactory(callFactory);
        retrofitBuilder.callAdapterFactories().addAll(callAdapterFactories);
        retrofitBuilder.converterFactories().addAll(converterFactories);
        return retrofitBuilder.build();
    }

}
