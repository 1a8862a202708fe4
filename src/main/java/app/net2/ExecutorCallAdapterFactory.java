/*
 * Lets Retrofit service methods return ApiCall<T>. The adapter tells Retrofit to convert responses
 * to the upper bound of T and wraps each Retrofit call in an ExecutorCall. For other return types
 * it returns null, so Retrofit asks the next factory; ApiClientBuilder registers it first, so it
 * is asked before the RxJava2 and download factories.
 */
package app.net2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
    public static final ExecutorCallAdapterFactory INSTANCE = new ExecutorCallAdapterFactory();
    public static final String SIMPLE_NAME = ApiCall.class.getSimpleName();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if ( getRawType(returnType) != ApiCall.class) {
            return null;
        }

        // A raw ApiCall gives no response type, so it is rejected when the service method is
        // created.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    SIMPLE_NAME + " return type must be parameterized"
                            + " as " + SIMPLE_NAME + "<Foo> or " + SIMPLE_NAME + "<? extends Foo>");
        }
        final Executor executor;
        // upper bound of the first type argument, e.g. Foo of ApiCall<? extends Foo>
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        boolean isExecutor = false;
        // Methods marked @SkipCallbackExecutor get no executor; all others use Retrofit's callback
        // executor.
        for (Annotation a : annotations) {
            if (a instanceof SkipCallbackExecutor) {
                isExecutor = true;
                break;
            }
        }
        if (isExecutor) {
            executor = null;
        } else {
            executor = retrofit.callbackExecutor();
        }

        return new ExecutorCallAdapter(responseType, executor);
    }

    private static final class ExecutorCallAdapter implements CallAdapter<Object, ApiCall<?>> {

        final Executor callbackExecutor;
        final Type responseType;

        ExecutorCallAdapter(Type responseType, Executor callbackExecutor) {
            this.responseType = responseType;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            // Tells Retrofit which type the converter must produce, for example Foo for
            // ApiCall<Foo>.
            return responseType;
        }

        @Override
        public ApiCall<?> adapt(retrofit2.Call<Object> call) {
            // When there is no executor, either because it was skipped or because Retrofit has
            // none, callbacks run directly on whichever thread delivers them.
            if (callbackExecutor != null)
                return new ExecutorCall<>(callbackExecutor, call);
            else
                return new ExecutorCall<>(ImmediateExecutor.INSTANCE, call);
        }


    }
}
