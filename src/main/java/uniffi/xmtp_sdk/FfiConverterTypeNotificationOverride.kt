/*
 * Encodes NotificationOverride, a plain enum, as a fixed 4-byte Int equal to its ordinal plus one,
 * so the wire tag depends on declaration order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationOverride: FfiConverterRustBuffer<NotificationOverride> {
    override fun read(buf: ByteBuffer) = try {
        // Tag 1 maps to the first declared constant and tag 2 to the second, so reordering the
        // enum changes every encoded value.
        NotificationOverride.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NotificationOverride) = 4UL

    override fun write(value: NotificationOverride, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
