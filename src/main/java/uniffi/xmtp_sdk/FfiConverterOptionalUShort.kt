/*
 * Encodes a nullable UShort as a one-byte tag, 0 for null or 1 followed by the value from
 * FfiConverterUShort, and reads it back the same way.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterOptionalUShort: FfiConverterRustBuffer<UShort?> {
    override fun read(buf: ByteBuffer): UShort? {
        // Any nonzero tag counts as present, so only 0 decodes to null.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterUShort.read(buf)
    }

    /**
     * A null needs only the tag byte; a value needs the tag plus the UShort size.
     */
    override fun allocationSize(value: UShort?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterUShort.allocationSize(value)
        }
    }

    override fun write(
        value: UShort?,
        buf: ByteBuffer,
    ) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterUShort.write(value, buf)
        }
    }
}
