/*
 * Defines prepare, start, failure, success and finish hooks for a task that subclasses implement,
 * passing an integer key to the AppUtils superclass.
 */
package app.listener2;

public abstract class FilterCallback extends AppUtils {
    public abstract void onPrepare(task.AppUtils appUtils);
    public abstract void onStart(task.AppUtils appUtils);
    public abstract void onFailure(task.AppUtils appUtils, Exception exception);
    public abstract void onSuccess(task.AppUtils appUtils);
    public abstract void onFinish(task.AppUtils appUtils);

    public FilterCallback(int key) {
        super(key);
    }
}
