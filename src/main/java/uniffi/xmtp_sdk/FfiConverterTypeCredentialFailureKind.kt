/*
 * Maps CredentialFailureKind to a 4-byte Int equal to its position among the enum entries plus
 * one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCredentialFailureKind: FfiConverterRustBuffer<CredentialFailureKind> {
    override fun read(buf: ByteBuffer) = try {
        // The wire value is one-based, so 1 selects values()[0]. A 0, or any number past the last
        // entry, goes out of bounds and is rethrown as a RuntimeException.
        CredentialFailureKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CredentialFailureKind) = 4UL

    override fun write(value: CredentialFailureKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
