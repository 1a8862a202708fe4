package app.net2;

/**
 * Return type of API methods whose callbacks run on a chosen executor (see
 * ExecutorCallAdapterFactory); a copy can be made to run the request again.
 */
public interface ApiCall<T> extends Cloneable {
    ApiCall<T> clone();
}
