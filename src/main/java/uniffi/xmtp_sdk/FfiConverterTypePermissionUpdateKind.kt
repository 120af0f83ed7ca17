/*
 * Converts PermissionUpdateKind with the same 1-based Int scheme as the other plain enums here.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePermissionUpdateKind: FfiConverterRustBuffer<PermissionUpdateKind> {
    override fun read(buf: ByteBuffer) = try {
        // For example, tag 1 selects values()[0]. Tag 0 gives index -1 and ends in the
        // RuntimeException below.
        PermissionUpdateKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PermissionUpdateKind) = 4UL

    override fun write(value: PermissionUpdateKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
