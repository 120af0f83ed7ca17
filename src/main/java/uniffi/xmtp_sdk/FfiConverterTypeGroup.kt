/*
 * Passes Group objects across the boundary as Long handles, both directly through lift and lower
 * and inside buffers through read and write.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

internal object FfiConverterTypeGroup: FfiConverter<Group, Long> {
    override fun lift(value: Long): Group {
        return Group(UniffiWithHandle, value)
    }

    override fun lower(value: Group): Long {
        return value.uniffiCloneHandle()
    }

    override fun read(buf: ByteBuffer): Group {
        return lift(buf.getLong())
    }

    /**
     * Always 8 bytes, the size of the Long handle that write puts in the buffer.
     */
    override fun allocationSize(value: Group) = 8UL

    override fun write(value: Group, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
