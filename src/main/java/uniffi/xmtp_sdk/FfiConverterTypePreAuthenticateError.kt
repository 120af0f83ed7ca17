/*
 * Serializes PreAuthenticateException. It has a single variant, Failed, which is encoded as Int
 * tag 1 with no payload.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePreAuthenticateError : FfiConverterRustBuffer<PreAuthenticateException>{
    override fun read(buf: ByteBuffer): PreAuthenticateException {
        return when(buf.getInt()) {
            // Only tag 1 is recognised. Any other tag is thrown as an error and never mapped to a
            // default.
            1 -> PreAuthenticateException.Failed()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Failed has no fields, so its size is just the 4-byte tag.
     */
    override fun allocationSize(value: PreAuthenticateException): ULong {
        return when(value) {
            is PreAuthenticateException.Failed -> (
                // Size of the Int value
                4UL
            )
        }
    }

    override fun write(value: PreAuthenticateException, buf: ByteBuffer) {
        when(value) {
            is PreAuthenticateException.Failed -> {
                // A new variant needs its own tag here, and matching cases in read and
                // allocationSize.
                buf.putInt(1)
                Unit
            }
        }
    }
}
