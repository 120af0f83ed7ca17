/*
 * Encodes PermissionPolicy with the same 1-based ordinal scheme, four bytes per value.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePermissionPolicy: FfiConverterRustBuffer<PermissionPolicy> {
    override fun read(buf: ByteBuffer) = try {
        PermissionPolicy.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: PermissionPolicy) = 4UL

    override fun write(value: PermissionPolicy, buf: ByteBuffer) {
        // The number depends on declaration order, so reordering the enum constants changes what
        // Rust receives.
        buf.putInt(value.ordinal + 1)
    }
}
