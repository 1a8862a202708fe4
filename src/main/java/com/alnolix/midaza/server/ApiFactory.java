package com.alnolix.midaza.server;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import config.ConfigService;
import app.net2.ApiClientBuilder;
import app.net2.RetrofitHolder;
import retrofit2.Retrofit;

/**
 * Builds API services lazily under the class lock, so concurrent callers share one cached
 * instance.
 */
public final class ApiFactory {

    public static DownloadService service;

    public static DownloadService getService(Context context) {
        synchronized (ApiFactory.class) {
            // Rebuilds when either the cached service or the shared default client is null, so
            // clearing RetrofitHolder.retrofit forces a fresh service.
            if (service == null || RetrofitHolder.retrofit == null) {
                ApiClientBuilder builder = new ApiClientBuilder(context);
                builder.baseUrl = "https://cdn.example";
                RetrofitHolder.retrofit = builder.createRetrofit();
                Retrofit retrofit = RetrofitHolder.retrofit;
                if (retrofit == null) {
                    throw new IllegalStateException("DEFAULT == null");
                }
                service = retrofit.create(DownloadService.class);
            }
            return service;
        }
    }

    /**
     * Caches one client per base URL in RetrofitHolder.services, with logging enabled. Later
     * calls with the same URL reuse it. A null baseUrl throws, since ConcurrentHashMap rejects
     * null keys.
     */
    public static ConfigService getNamedService(Context context, String baseUrl) {
        synchronized (ApiFactory.class) {
            ConcurrentHashMap namedRetrofits = RetrofitHolder.services;
            if ((Retrofit) namedRetrofits.get(baseUrl) == null) {
                ApiClientBuilder builder = new ApiClientBuilder(context);
                builder.baseUrl = baseUrl;
                builder.loggingEnabled = true;
                namedRetrofits.put(baseUrl, builder.createRetrofit());
            }
            Retrofit retrofit = (Retrofit) RetrofitHolder.services.get(baseUrl);
            String message = ("retrofit named with '" + baseUrl + "' was not found , have you put it in OTHERS ?");
            if (retrofit == null) {
                throw new IllegalStateException(message);
            }
            return retrofit.create(ConfigService.class);
        }
    }

}
