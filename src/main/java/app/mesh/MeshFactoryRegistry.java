/*
 * Looks up a mesh factory by the runtime class of a request's makeupType and delegates createMesh
 * to it. At class load the only entry is MeshType.class, mapped to a MakeupMeshFactory.
 */
package app.mesh;

import com.google.android.play.core.integrity.a0_2;

import java.util.concurrent.ConcurrentHashMap;

import app.shape.MeshType;

public final class MeshFactoryRegistry {
    /**
     * Keyed by exact runtime class, so a subclass of MeshType needs its own entry.
     */
    public static final ConcurrentHashMap<Class<? extends MeshType>, MeshFactory<? extends MeshType>> factory
            = new ConcurrentHashMap<>();

    static {
        factory.put(MeshType.class, new MakeupMeshFactory());
    }

    public static <T> a0_2 createMesh(MeshRequest<T> request) {
        MeshType makeupType = request.makeupType;
        // A null makeupType throws NullPointerException here, before any lookup.
        Class<? extends MeshType> key = makeupType.getClass();

        @SuppressWarnings("unchecked")
        MeshFactory<T> typedFactory = (MeshFactory<T>) factory.get(key);

        if (typedFactory == null) {
            throw new IllegalArgumentException("No factory registered for type: " + makeupType.getClass());
        }

        return typedFactory.createMesh(request);
    }
}
