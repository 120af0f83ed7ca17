/*
 * Encodes BackendSource as a 4-byte tag followed by one payload. Tag 1 is Options, which carries a
 * BackendOptions record, and tag 2 is Connected, which carries a Backend handle. A Connected value
 * therefore takes 12 bytes, 4 for the tag and 8 for the handle, while the size of an Options value
 * grows with its strings.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeBackendSource : FfiConverterRustBuffer<BackendSource>{
    override fun read(buf: ByteBuffer): BackendSource {
        return when(buf.getInt()) {
            1 -> BackendSource.Options(
                FfiConverterTypeBackendOptions.read(buf),
                )
            2 -> BackendSource.Connected(
                FfiConverterTypeBackend.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: BackendSource) = when(value) {
        is BackendSource.Options -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeBackendOptions.allocationSize(value.options)
        )
        is BackendSource.Connected -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL
            + FfiConverterTypeBackend.allocationSize(value.backend)
        )
    }

    /**
     * Writing a Connected value goes through FfiConverterTypeBackend.lower, so the 8 bytes stored
     * after tag 2 are the value returned by uniffiCloneHandle.
     */
    override fun write(value: BackendSource, buf: ByteBuffer) {
        when(value) {
            is BackendSource.Options -> {
                buf.putInt(1)
                FfiConverterTypeBackendOptions.write(value.options, buf)
                Unit
            }
            is BackendSource.Connected -> {
                buf.putInt(2)
                FfiConverterTypeBackend.write(value.backend, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
