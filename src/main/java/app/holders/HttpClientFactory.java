package app.holders;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import vq.x_2;

public final class HttpClientFactory implements Function0 {

    @Override
    public final Object invoke() {
        // Every call builds a new builder and a new client, so nothing is shared between calls.
        x_2.a_2 builder = new x_2.a_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.c(10L, timeUnit);
        builder.b(10L, timeUnit);
        builder.d(10L);
        builder.b = new v0.a_2(32, 5L, TimeUnit.MINUTES);
        return new x_2(builder);
    }
}
