package app.skin;

import qp.a_2;

/**
 * Each invoke returns a new SkinModelPaths; nothing is cached between calls.
 */
public final class ModelHelperFactory implements a_2 {
    @Override
    public SkinModelPaths invoke() {
        return new SkinModelPaths();
    }
}
