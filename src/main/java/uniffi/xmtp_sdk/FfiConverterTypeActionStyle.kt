/*
 * Encodes each ActionStyle constant as a 4-byte Int equal to its ordinal plus one.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeActionStyle: FfiConverterRustBuffer<ActionStyle> {
    override fun read(buf: ByteBuffer) = try {
        ActionStyle.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ActionStyle) = 4UL

    override fun write(value: ActionStyle, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
