/*
 * The ForeignBytes structure: a length and a pointer to bytes owned by Kotlin, which the library
 * copies into a new RustBuffer in ffi_xmtp_sdk_rustbuffer_from_bytes. ForeignBytesByValue is the
 * name the raw bindings in UniffiLib use for the by-value form.
 */
package uniffi.xmtp_sdk

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Laid out as the C struct {int32 len, data}.
 */
@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}

/**
 * The by-value ForeignBytes under the name the raw bindings use.
 */
typealias ForeignBytesByValue = ForeignBytes.ByValue
