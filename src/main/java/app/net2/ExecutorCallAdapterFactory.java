package app.net2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import rr.a0_2;
import rr.c0_2;
import rr.e0_2;

/**
 * Adapter factory for methods returning ApiCall; returns null for every other return type.
 */
public final class ExecutorCallAdapterFactory extends rr.c_2.a_2 {
    public static final ExecutorCallAdapterFactory INSTANCE = new ExecutorCallAdapterFactory();
    public static final String SIMPLE_NAME = ApiCall.class.getSimpleName();

    @Override
    public rr.c_2<?, ?> a(Type returnType, Annotation[] annotations, a0_2 retrofit) {
        if ( e0_2.e(returnType) != ApiCall.class) {
            return null;
        }

        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    SIMPLE_NAME + " return type must be parameterized"
                            + " as " + SIMPLE_NAME + "<Foo> or " + SIMPLE_NAME + "<? extends Foo>");
        }
        final Executor executor;
        // upper bound of the first type argument, e.g. Foo of ApiCall<? extends Foo>
        Type responseType = e0_2.d(0, (ParameterizedType) returnType);
        // A c0_2 annotation on the method drops retrofit's callback executor, so callbacks run
        // through ImmediateExecutor on the posting thread.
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

        return new ExecutorCallAdapter(responseType, executor);
    }

    private static final class ExecutorCallAdapter implements rr.c_2<Object, ApiCall<?>> {

        final Executor callbackExecutor;
        final Type responseType;

        ExecutorCallAdapter(Type responseType, Executor callbackExecutor) {
            this.responseType = responseType;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type b() {
            return responseType;
        }

        @Override
        public Object a(rr.r_2<Object> call) {
            // A null executor falls back to ImmediateExecutor, so callbacks never go to a null
            // executor.
            if (callbackExecutor != null)
                return new ExecutorCall<>(callbackExecutor, call);
            else
                return new ExecutorCall<>(ImmediateExecutor.INSTANCE, call);
        }


    }
}
