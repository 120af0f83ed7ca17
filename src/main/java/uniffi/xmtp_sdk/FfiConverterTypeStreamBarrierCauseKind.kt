/*
 * Encodes each StreamBarrierCauseKind constant as a 4-byte Int equal to its ordinal plus one, and
 * read reverses this. Reordering the enum's constants therefore changes the encoded numbers, and
 * tag 0 or any tag that is too large throws RuntimeException.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeStreamBarrierCauseKind: FfiConverterRustBuffer<StreamBarrierCauseKind> {
    override fun read(buf: ByteBuffer) = try {
        StreamBarrierCauseKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: StreamBarrierCauseKind) = 4UL

    override fun write(value: StreamBarrierCauseKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
