package app.holders

class LazyHolder {
    /**
     * JvmField exposes the lazy delegate as a plain field, and InstanceInitializer runs once, on
     * first access.
     */
    @JvmField
    val instance = lazy(InstanceInitializer())
}
