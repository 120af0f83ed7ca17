/*
 * Encodes a consent state as ordinal plus one in 4 bytes, so the first constant is 1 and read maps
 * 1 back to values()[0].
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeConsentState: FfiConverterRustBuffer<ConsentState> {
    override fun read(buf: ByteBuffer) = try {
        ConsentState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConsentState) = 4UL

    override fun write(value: ConsentState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
