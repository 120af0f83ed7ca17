/*
 * Maps EventMessageStatus to a 4-byte Int holding ordinal plus one, so reordering the enum
 * constants changes the wire values. read subtracts one and rejects out-of-range Ints.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEventMessageStatus : FfiConverterRustBuffer<EventMessageStatus> {
    override fun read(buf: ByteBuffer) = try {
        EventMessageStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EventMessageStatus) = 4UL

    override fun write(value: EventMessageStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
