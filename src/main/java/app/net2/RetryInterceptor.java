/*
 * An OkHttp interceptor that moves a request across a list of hosts when it fails. Requests to a
 * listed host get a User-Agent header and skip the cache. They go first to a primary host, then to
 * each listed host in turn until one succeeds. Requests to other hosts get one attempt. An
 * unsuccessful response that closes cleanly ends as an IOException.
 */
package app.net2;

import android.content.Context;
import android.text.TextUtils;

import com.alnolix.midaza.server.AppUrl;


import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    public final Context context;
    public final List<String> hosts;

    public RetryInterceptor(Context context) {
        this.context = context;
        // Without remote config a fixed host list is used; with it, the list comes from the config
        // for this context.
        hosts = AppUrl.INSTANCE.getRemoteConfig() == null ? Arrays.asList("cdn.app.example", "app.example", "appsite.example") :
                AppUrl.INSTANCE.getHostnames(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Interceptor.Chain realInterceptorChain = chain;
        Request request = realInterceptorChain.request();
        String host = request.url().host();
        // Only requests already addressed to a listed host take the failover path.
        for (String s : hosts) {
            if (TextUtils.equals(s, host)) {
                return proceed(hosts, realInterceptorChain, request);
            }
        }
        Response response = null;
        try {
            response = realInterceptorChain.proceed(request);
            // A non-2xx response is closed and dropped here, so the caller gets an IOException
            // instead of the error response.
            if (closeQuietly(response)) {
                response = null;
            }
        } catch (Throwable e) {
            closeQuietly(response);
            e.printStackTrace();
        }
        if (response == null)
            throw new IOException("Response is null, IgnoreAutoRetryUrl is Canceled");
        return response;
    }

    private Response proceed(List<String> hosts, Interceptor.Chain chain, Request request) throws IOException {
        Response response = null;
        Iterator<String> mHosts = hosts.iterator();
        // This is the host for the first attempt; when remote config exists, the configured host
        // replaces it.
        String url = "cdn.app.example";
        Request.Builder builder = request.newBuilder();
        try {
            // If building the header value fails, only the header is skipped.
            builder.addHeader("User-Agent", UserAgents.getUserAgent(context));
        } catch (Throwable ignored) {
        }
        builder.cacheControl(CacheControl.FORCE_NETWORK);
        if (AppUrl.INSTANCE.getRemoteConfig() != null) {
            url = AppUrl.INSTANCE.getHost();
        }
        request = builder.build();
        if (!TextUtils.isEmpty(url)) {
            request = rewriteUrl(builder, request, url);
        }
        // With the default list, the first attempt goes to cdn.app.example. Each failure then
        // moves on through cdn.app.example, app.example and appsite.example, so there are at most
        // four attempts. The loop stops at the first successful response.
        do {
            response = null;
            try {
                response = chain.proceed(request);
                if (closeQuietly(response)) {
                    response = null;
                }
            } catch (Throwable e) {
                closeQuietly(response);
                e.printStackTrace();
            }
            if (response == null || !response.isSuccessful()) {
                if (mHosts.hasNext()) {
                    request = rewriteUrl(builder, request, mHosts.next());
                } else {
                    break;
                }
            } else {
                break;
            }
        } while (true);
        if (response == null) {
            throw new IOException("Response is null, RetryAndFollowUpInterceptor is Canceled");
        }
        // (A successful answer used to read the server config into locals it never used.)
        return response.newBuilder().build();
    }

    public static Request rewriteUrl(Request.Builder builder, Request request, String newHost) {
        String oldUrl = request.url().toString();
        if (!TextUtils.isEmpty(newHost)) {
            try {
                StringBuilder tmp = new StringBuilder();
                String[] urls = TextUtils.split(oldUrl, "//");
                String[] newHosts = TextUtils.split(newHost, "//");
                if (urls.length > 1) {
                    // scheme, then host with path
                    if (newHosts.length > 0 && newHost.contains("//"))
                        urls[0] = newHosts[0];
                    int index = urls[1].indexOf("/");
                    if (index != -1) {
                        String host0 = urls[1].substring(0, index);
                        if (newHosts.length > 1)
                            urls[1] = urls[1].replace(host0, newHosts[1]);
                        else
                            urls[1] = urls[1].replace(host0, newHosts[0]);
                    }
                }
                for (int i = 0; i < urls.length; i++) {
                    tmp.append(urls[i]);
                    tmp.append((i == 0) ? "//" : (i != urls.length - 1 ? "/" : ""));
                }
                oldUrl = tmp.toString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            builder.url(oldUrl);
            return builder.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * Returns true only when it has closed a non-null, unsuccessful response. A null response, a
     * successful one, or one that failed to close gives false, and the caller then keeps it.
     */
    public static boolean closeQuietly(Response response) {
        if (response == null || response.isSuccessful()) {
            return false;
        }

        try {
            response.close();
            return true;
        } catch (Throwable e) {
            Logger2.log("AutoRetryInterceptor", "response colose exception" + e);
        }
        return false;
    }

}
