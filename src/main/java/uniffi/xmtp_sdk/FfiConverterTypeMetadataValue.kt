/*
 * Encodes and decodes MetadataValue, a three-way tagged union, in the Rust buffer format. A 4-byte
 * Int tag picks the variant, and that variant's single payload follows it. The payload is handed
 * to the field-value, map-entry sequence or field-key sequence converter. read, allocationSize and
 * write must agree on tag numbers and payload order, so that a value emitted by write comes back
 * intact from read.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataValue : FfiConverterRustBuffer<MetadataValue> {
    override fun read(buf: ByteBuffer): MetadataValue {
        // Tags start at 1 (Scalar=1, Map=2, Set=3). Any other Int, including 0, aborts with a
        // RuntimeException rather than guessing a variant.
        return when(buf.getInt()) {
            1 -> MetadataValue.Scalar(
                FfiConverterTypeFieldValue.read(buf),
            )
            2 -> MetadataValue.Map(
                FfiConverterSequenceTypeMapEntry.read(buf),
            )
            3 -> MetadataValue.Set(
                FfiConverterSequenceTypeFieldKey.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Size is the 4-byte tag plus the payload, so a Scalar whose field value needs 9 bytes reports
     * 13.
     */
    override fun allocationSize(value: MetadataValue) = when(value) {
        is MetadataValue.Scalar -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeFieldValue.allocationSize(value.v1)
            )
        }
        is MetadataValue.Map -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterSequenceTypeMapEntry.allocationSize(value.v1)
            )
        }
        is MetadataValue.Set -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterSequenceTypeFieldKey.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: MetadataValue, buf: ByteBuffer) {
        when(value) {
            is MetadataValue.Scalar -> {
                buf.putInt(1)
                Unit
                FfiConverterTypeFieldValue.write(value.v1, buf)
                Unit
            }
            is MetadataValue.Map -> {
                buf.putInt(2)
                Unit
                FfiConverterSequenceTypeMapEntry.write(value.v1, buf)
                Unit
            }
            is MetadataValue.Set -> {
                buf.putInt(3)
                Unit
                FfiConverterSequenceTypeFieldKey.write(value.v1, buf)
                Unit
            }
        }
    }


}
