/*
 * Encodes NotificationFailure, a plain enum, as a fixed 4-byte Int equal to its ordinal plus one,
 * so the wire tag depends on declaration order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeNotificationFailure: FfiConverterRustBuffer<NotificationFailure> {
    override fun read(buf: ByteBuffer) = try {
        // A tag of 0 indexes -1 and, like any tag above the constant count, ends up in the catch.
        NotificationFailure.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: NotificationFailure) = 4UL

    override fun write(value: NotificationFailure, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
