/*
 * Passes Preferences objects to and from Rust as a single 64-bit handle. The object's contents are
 * never serialized.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePreferences: FfiConverter<Preferences, Long> {
    override fun lift(value: Long): Preferences {
        return Preferences(UniffiWithHandle, value)
    }

    /**
     * read and write go through lift and lower, so values carried in a buffer follow the same
     * handle rules as values passed directly.
     */
    override fun read(buf: ByteBuffer): Preferences {
        return lift(buf.getLong())
    }

    override fun lower(value: Preferences): Long {
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: Preferences) = 8UL

    override fun write(value: Preferences, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
