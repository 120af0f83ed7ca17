/*
 * Encodes ListenerException as a 4-byte integer tag. Failed, the only variant, has no fields, so
 * the tag is its whole encoding.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeListenerError : FfiConverterRustBuffer<ListenerException> {
    override fun read(buf: ByteBuffer): ListenerException {
        // Tags start at 1: only 1 maps to Failed, and any other value, including 0, ends in a
        // RuntimeException.
        return when (buf.int) {
            1 -> ListenerException.Failed()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ListenerException) = when(value) {
        is ListenerException.Failed -> 4UL
    }

    override fun write(value: ListenerException, buf: ByteBuffer) {
        when(value) {
            is ListenerException.Failed -> {
                buf.putInt(1)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }

}
