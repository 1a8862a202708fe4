package image;

import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * Finds a method declared by cls or one of its superclasses, whatever its visibility.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }
}
