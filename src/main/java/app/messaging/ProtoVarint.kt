/*
 * Byte helpers for the hand-written protobuf in AttachmentCodec: a Long becomes a base-128 varint,
 * 7 bits per byte, low bits first, with the high bit set while more bytes follow.
 */
package app.messaging

import java.io.ByteArrayOutputStream

internal object ProtoVarint {
    /**
     * Encodes [value] as a protobuf varint: 150 becomes 0x96 0x01 and 0 a single 0x00. A negative
     * value is read as unsigned 64-bit, so it takes 10 bytes, as protobuf writes it.
     */
    fun encodeVarint(value: Long): ByteArray {
        val out = ByteArrayOutputStream(10)
        var remaining = value
        while (remaining and 0x7fL.inv() != 0L) {
            out.write(((remaining and 0x7f) or 0x80).toInt())
            remaining = remaining ushr 7
        }
        out.write(remaining.toInt())
        return out.toByteArray()
    }
}
