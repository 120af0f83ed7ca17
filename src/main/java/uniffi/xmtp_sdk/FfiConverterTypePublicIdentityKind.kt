/*
 * Encodes PublicIdentityKind as a 1-based Int, so the constant with ordinal 0 travels as 1.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePublicIdentityKind: FfiConverterRustBuffer<PublicIdentityKind> {
    override fun read(buf: ByteBuffer) = try {
        // Tags outside 1 to values().size fail indexing. They surface as a RuntimeException with
        // the original exception as its cause.
        PublicIdentityKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PublicIdentityKind) = 4UL

    override fun write(value: PublicIdentityKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
