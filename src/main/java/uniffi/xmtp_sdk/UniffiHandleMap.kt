/*
 * Maps Long handles to Kotlin objects handed to the native side: callback-interface objects,
 * suspended continuations and the coroutines behind foreign futures. Handles start at 1 and step
 * by 2, so they are always odd, which tells them apart from the even handles of native objects.
 */
package uniffi.xmtp_sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job

internal class UniffiHandleMap<T: Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(1)

    val size: Int
        get() = map.size

    /**
     * Stores obj under a new handle and returns that handle.
     */
    fun insert(obj: T): Long {
        val handle = counter.getAndAdd(2)
        map.put(handle, obj)
        return handle
    }

    /**
     * Stores the object of handle under a second handle; each handle is removed on its own.
     */
    fun clone(handle: Long): Long {
        val obj = map.get(handle) ?: throw InternalException("UniffiHandleMap.clone: Invalid handle")
        return insert(obj)
    }

    fun get(handle: Long): T {
        return map.get(handle) ?: throw InternalException("UniffiHandleMap.get: Invalid handle")
    }

    /**
     * Takes the entry out of the map and returns its object.
     */
    fun remove(handle: Long): T {
        return map.remove(handle) ?: throw InternalException("UniffiHandleMap: Invalid handle")
    }
}

// The coroutines that callback methods start, keyed by the handle given to the native side.
internal val uniffiForeignFutureHandleMap = UniffiHandleMap<Job>()
