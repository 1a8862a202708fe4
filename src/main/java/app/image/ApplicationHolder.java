/*
 * Returns the process Application, caching it in a volatile static field. The first call that
 * finds the field empty takes a class lock, checks again, and fetches the instance by reflection
 * from ActivityThread.currentApplication. Because the field is public, a caller may also assign it
 * directly, and later calls then skip the lookup.
 */
package app.image;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ApplicationHolder {
    /**
     * Volatile makes a reference written inside the lock visible to threads that read it on the
     * unlocked first check.
     */
    public static volatile Application application = null;

    public static Application getApplication() {
        if (application == null) {
            synchronized (ApplicationHolder.class) {
                if (application == null) {
                    try {
                        // A static method with no parameters, so it is invoked with a null
                        // receiver and an empty argument array.
                        Method declaredMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]);
                        application = (Application) declaredMethod.invoke(null, new Object[0]);
                    } catch (IllegalAccessException e) {
                        // On any of these failures the trace is printed and the field stays null,
                        // so this call returns null and the next call tries again.
                        e.printStackTrace();
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    } catch (InvocationTargetException e3) {
                        e3.printStackTrace();
                    } catch (ClassNotFoundException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        return application;
    }
}
