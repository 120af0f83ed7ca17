/*
 * The RustBuffer structure that carries serialized values across the boundary: a capacity, a
 * length and a pointer to the bytes, all owned by the native side. Buffers are allocated and freed
 * only through the library's rustbuffer functions. RustBufferByValue is the name the raw bindings
 * in UniffiLib use for the by-value form.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A native-owned byte buffer, laid out as the C struct {capacity, len, data}. capacity and len are
 * unsigned on the native side; the JVM only has signed Longs, so convert with toULong() when
 * doing arithmetic on them.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue: RustBuffer(), Structure.ByValue
    class ByReference: RustBuffer(), Structure.ByReference

    /**
     * Copies the three fields of other into this buffer, for out-parameters that must be filled
     * in place.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object {
        /**
         * Asks the library for a buffer whose length and capacity are at least size bytes.
         */
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall() { status ->
            // The size is passed as a Long, because JNA has no unsigned types.
            UniffiLib.ffi_xmtp_sdk_rustbuffer_alloc(size.toLong(), status)
        }.also {
            if(it.data == null) {
               throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
           }
        }

        internal fun create(capacity: ULong, len: ULong, data: Pointer?): RustBuffer.ByValue {
            var buf = RustBuffer.ByValue()
            buf.capacity = capacity.toLong()
            buf.len = len.toLong()
            buf.data = data
            return buf
        }

        /**
         * Hands the buffer back to the library; it must not be used afterwards.
         */
        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall() { status ->
            UniffiLib.ffi_xmtp_sdk_rustbuffer_free(buf, status)
        }
    }

    /**
     * A big-endian view of the first len bytes, or null when the buffer has no data. An empty
     * buffer without data reads as an empty view.
     */
    @Suppress("TooGenericExceptionThrown")
    fun asByteBuffer(): ByteBuffer? {
        if (this.data == null && this.len == 0L) {
            return ByteBuffer.allocate(0)
        }
        return this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
    }
}

/**
 * The by-value RustBuffer under the name the raw bindings use.
 */
typealias RustBufferByValue = RustBuffer.ByValue
