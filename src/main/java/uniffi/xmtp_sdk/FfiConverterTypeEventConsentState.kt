/*
 * Encodes EventConsentState as a 4-byte Int equal to ordinal plus one. read reverses this, and a 0
 * or too-large Int becomes a RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventConsentState : FfiConverterRustBuffer<EventConsentState> {
    override fun read(buf: ByteBuffer) = try {
        EventConsentState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EventConsentState) = 4UL

    override fun write(value: EventConsentState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
