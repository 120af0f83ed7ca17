/*
 * Encodes a list of Member as a 4-byte count followed by each element through
 * FfiConverterTypeMember. read decodes the count first and then that many elements.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMember: FfiConverterRustBuffer<List<Member>> {
    override fun read(buf: ByteBuffer): List<Member> {
        val len = buf.getInt()
        return List<Member>(len) {
            FfiConverterTypeMember.read(buf)
        }
    }

    override fun allocationSize(value: List<Member>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.sumOf { FfiConverterTypeMember.allocationSize(it) }
        return sizeForLength + sizeForItems
    }

    override fun write(
        value: List<Member>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMember.write(it, buf)
        }
    }
}
