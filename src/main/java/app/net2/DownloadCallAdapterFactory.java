/*
 * Lets Retrofit service methods return DownloadCall<T>. For such methods it creates an adapter
 * that asks Retrofit for the raw ResponseBody and wraps each Retrofit call in an OkDownloadCall
 * tied to a callback executor. For any other return type it returns null, so Retrofit tries the
 * next factory.
 */
package app.net2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.SkipCallbackExecutor;

public final class DownloadCallAdapterFactory extends CallAdapter.Factory {

    public static final DownloadCallAdapterFactory INSTANCE = new DownloadCallAdapterFactory();
    public static final String SIMPLE_NAME = DownloadCall.class.getSimpleName();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if ( getRawType(returnType) != DownloadCall.class) {
            return null;
        }

        // A raw DownloadCall is rejected when the service method is created. The type argument
        // itself is never read, because the response type is fixed.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    SIMPLE_NAME + " return type must be parameterized"
                            + " as " + SIMPLE_NAME + "<Foo> or " + SIMPLE_NAME + "<? extends Foo>");
        }
        final Executor executor;
        boolean isExecutor = false;
        // With @SkipCallbackExecutor on the method, callbacks run on the thread that delivers
        // them. Otherwise they use Retrofit's callback executor, which on Android is the main
        // thread by default.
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

        return new DownloadCallAdapter(executor);
    }

    public static final class DownloadCallAdapter implements CallAdapter<ResponseBody, DownloadCall<?>> {

        public final Executor callbackExecutor;

        public DownloadCallAdapter(Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            // This is always the raw body, whatever T is, so Retrofit's built-in ResponseBody
            // converter handles it and the download callback does its own conversion.
            return ResponseBody.class;
        }

        @Override
        public DownloadCall<?> adapt(retrofit2.Call<ResponseBody> call) {
            if (callbackExecutor != null)
                return new OkDownloadCall<>(callbackExecutor, call);
            else
                return new OkDownloadCall<>(ImmediateExecutor.INSTANCE, call);
        }


    }

}
