package app.holders

class LazyHolder {
    /**
     * JvmField exposes the lazy delegate as a plain field, and HttpClientFactory runs once, on
     * first access.
     */
    @JvmField
    val instance = lazy(HttpClientFactory())
}
