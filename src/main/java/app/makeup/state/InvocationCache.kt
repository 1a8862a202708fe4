@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.makeup.state

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.KTypeWrapper
import kotlinx.serialization.internal.ParametrizedCacheEntry
import kotlinx.serialization.internal.ParametrizedSerializerCache

/**
 * Caches the producer's result per class and list of type arguments.
 * The no-argument form holds live data instead of a producer and a cache.
 */
class InvocationCache : ParametrizedSerializerCache<Any?> {
    val producer: Any
    val cache: Any

    /**
     * With this constructor get cannot work: its first cast throws ClassCastException outside
     * runCatching.
     */
    constructor() {
        producer = MutableLiveData<Any>()
        cache = MediatorLiveData<Any>()
    }

    /** No-argument form: the slider value (SliderViewModel.setSliderValue writes it). */
    @Suppress("UNCHECKED_CAST")
    val progressData: MutableLiveData<Any?>
        get() = producer as MutableLiveData<Any?>

    /** No-argument form: whether a slider value is set. */
    @Suppress("UNCHECKED_CAST")
    val stateData: MutableLiveData<Any?>
        get() = cache as MutableLiveData<Any?>

    constructor(producer: (KClass<Any>, List<KType>) -> KSerializer<Any?>?) {
        this.producer = producer
        cache = ConcurrentHashMap<Class<*>, ParametrizedCacheEntry<Any?>>()
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(key: KClass<Any>, types: List<KType>): Result<KSerializer<Any?>?> {
        val entries = cache as ConcurrentHashMap<Class<*>, ParametrizedCacheEntry<Any?>>
        // The outer key is the Java class, so one entry holds every type-argument list for it.
        val entry = entries.getOrPut(key.java) { ParametrizedCacheEntry() }
        val wrappedTypes = types.map { KTypeWrapper(it) }
        // The Result itself is stored, so a producer that threw or returned null is never called
        // again for that key.
        return entry.serializers.getOrPut(wrappedTypes) {
            runCatching {
                (producer as (KClass<Any>, List<KType>) -> KSerializer<Any?>?).invoke(key, types)
            }
        }
    }
}
