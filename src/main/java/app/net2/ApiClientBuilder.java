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

import rr.a0_2;
import rr.s_2;
import rr.w_2;

import vq.t_2;
import vq.x_2;

/**
 * Builds the retrofit instance; baseUrl must be set to a URL ending in "/" before createRetrofit.
 */
public final class ApiClientBuilder {
    public final Context context;
    public String baseUrl = "";
    public final ArrayList interceptors = new ArrayList();
    public boolean loggingEnabled;

    public ApiClientBuilder(Context context) {
        this.context = context;
    }

    public a0_2 createRetrofit() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .serializeNulls()
                .create();

        vq.m_2 dispatcher = new vq.m_2();
        dispatcher.e(6);
        x_2.a_2 builder = new x_2.a_2();
        builder.a = dispatcher;
        TimeUnit unit = TimeUnit.SECONDS;
        builder.b(30L, unit);
        builder.c(30L, unit);
        builder.d(30L);

        // RetryInterceptor is added before the encrypt and decrypt interceptors.
        builder.a(new RetryInterceptor(context));
        builder.f = true;
        builder.k = null;

        if (loggingEnabled) {
            builder.a(new EncryptInterceptor());
            builder.a(new DecryptInterceptor());
        }

        x_2 client = new x_2(builder);
        w_2 platform = w_2.b;


        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();

        t_2.a_2 urlBuilder = new t_2.a_2();
        urlBuilder.d(baseUrl, null);
        t_2 httpUrl = urlBuilder.b();
        ArrayList pathSegments = httpUrl.f;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        ClientCallFactory callFactory = new ClientCallFactory(client) {};
        ExecutorCallAdapterFactory executorFactory = ExecutorCallAdapterFactory.INSTANCE;
        Objects.requireNonNull(executorFactory, "factory == null");
        // Adapter order: ExecutorCallAdapterFactory, sr.g_2, DownloadCallAdapterFactory, then the
        // two platform factories.
        callAdapterFactories.add(executorFactory);
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        converterFactories.add(new tr.a_2(gson));
        callAdapterFactories.add(new sr.g_2());
        DownloadCallAdapterFactory downloadFactory = DownloadCallAdapterFactory.INSTANCE;
        Objects.requireNonNull(downloadFactory, "factory == null");
        callAdapterFactories.add(downloadFactory);

        Executor executor = platform.a();
        // the platform's default adapter factories come after the added ones
        ArrayList tmpAdapterFactories = new ArrayList(callAdapterFactories);
        rr.g_2 defaultAdapterFactory = new rr.g_2(executor);
        tmpAdapterFactories.addAll(Arrays.asList(new rr.c_2.a_2[]{rr.e_2.a, defaultAdapterFactory}));

        // built-in converters first, the added ones next, the platform's last
        ArrayList tmpConverterFactories = new ArrayList(converterFactories.size() + 2);
        rr.a_2 builtInConverters = new rr.a_2();
        builtInConverters.a = true;
        tmpConverterFactories.add(builtInConverters);
        tmpConverterFactories.addAll(converterFactories);
        tmpConverterFactories.addAll(Collections.singletonList(s_2.a));

        // Both factory lists are handed over as read-only views.
        a0_2 retrofit = new a0_2(callFactory, httpUrl, Collections.unmodifiableList(tmpConverterFactories),
                Collections.unmodifiableList(tmpAdapterFactories), executor);
        return retrofit;
    }

}
