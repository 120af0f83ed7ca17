/*
 * Encodes a nullable MetadataValue as a flag byte, 0 for null and 1 for present, followed by the
 * value through FfiConverterTypeMetadataValue only when it is present.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeMetadataValue: FfiConverterRustBuffer<MetadataValue?> {
    override fun read(buf: ByteBuffer): MetadataValue? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMetadataValue.read(buf)
    }

    override fun allocationSize(value: MetadataValue?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMetadataValue.allocationSize(value)
        }
    }

    override fun write(value: MetadataValue?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMetadataValue.write(value, buf)
        }
    }
}
