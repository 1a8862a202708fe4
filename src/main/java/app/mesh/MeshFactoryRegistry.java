package app.mesh;

import com.google.android.play.core.integrity.a0_2;

import java.util.concurrent.ConcurrentHashMap;

import makeup.MakeupType;

public final class MeshFactoryRegistry {
    /**
     * Keyed by exact runtime class, so a subclass of MakeupType needs its own entry.
     */
    public static final ConcurrentHashMap<Class<? extends MakeupType>, MeshFactory<? extends MakeupType>> factory
            = new ConcurrentHashMap<>();

    static {
        factory.put(MakeupType.class, new MakeupMeshFactory());
    }

    /**
     * A missing factory throws IllegalArgumentException; a null makeupType throws
     * NullPointerException.
     */
    public static <T> a0_2 createMesh(MeshRequest<T> request) {
        MakeupType makeupType = request.makeupType;
        Class<? extends MakeupType> key = makeupType.getClass();

        // Unchecked: the caller's T must match the registered factory's type.
        @SuppressWarnings("unchecked")
        MeshFactory<T> typedFactory = (MeshFactory<T>) factory.get(key);

        if (typedFactory == null) {
            throw new IllegalArgumentException("No factory registered for type: " + makeupType.getClass());
        }

        return typedFactory.createMesh(request);
    }
}
