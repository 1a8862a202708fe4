package app.net2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import rr.a0_2;
import rr.c0_2;
import rr.e0_2;

import vq.f0_2;

/**
 * Picks DownloadCall return types the same way ExecutorCallAdapterFactory picks ApiCall; the type
 * argument is checked for presence but never read.
 */
public final class DownloadCallAdapterFactory extends rr.c_2.a_2 {

    public static final DownloadCallAdapterFactory INSTANCE = new DownloadCallAdapterFactory();
    public static final String SIMPLE_NAME = DownloadCall.class.getSimpleName();

    @Override
    public rr.c_2<?, ?> a(Type returnType, Annotation[] annotations, a0_2 retrofit) {
        if ( e0_2.e(returnType) != DownloadCall.class) {
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    SIMPLE_NAME + " return type must be parameterized"
                            + " as " + SIMPLE_NAME + "<Foo> or " + SIMPLE_NAME + "<? extends Foo>");
        }
        final Executor executor;
        // A c0_2 annotation makes callbacks run through ImmediateExecutor rather than retrofit's
        // executor.
        boolean isExecutor = false;
        for (Annotation a : annotations) {
            if (a instanceof c0_2) {
                isExecutor = true;
                break;
            }
        }
        if (isExecutor) {
            executor = null;
        } else {
            executor = retrofit.f;
        }

        return new DownloadCallAdapter(executor);
    }

    public static final class DownloadCallAdapter implements rr.c_2<f0_2, DownloadCall<?>> {

        public final Executor callbackExecutor;

        public DownloadCallAdapter(Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
        }

        /**
         * The body type is always f0_2, whatever DownloadCall's type argument is.
         */
        @Override
        public Type b() {
            return f0_2.class;
        }

        @Override
        public Object a(rr.r_2<f0_2> call) {
            if (callbackExecutor != null)
                return new OkDownloadCall<>(callbackExecutor, call);
            else
                return new OkDownloadCall<>(ImmediateExecutor.INSTANCE, call);
        }


    }

}
