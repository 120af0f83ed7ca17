/*
 * Maps the fieldless SignatureKind enum to a 4-byte integer equal to its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeSignatureKind: FfiConverterRustBuffer<SignatureKind> {
    override fun read(buf: ByteBuffer) = try {
        // Tag 0 or above the constant count indexes out of range and is rethrown as
        // RuntimeException.
        SignatureKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SignatureKind) = 4UL
    override fun write(value: SignatureKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
