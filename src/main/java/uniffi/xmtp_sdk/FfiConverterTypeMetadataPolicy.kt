/*
 * Serializes MetadataPolicy, a tree whose leaves are MetadataBasePolicy values and whose And and
 * Any nodes hold sequences of further policies. Each node is a 4-byte tag (1 for Base, 2 for And,
 * 3 for Any) followed by its payload. The children of And and Any are encoded through
 * FfiConverterSequenceTypeMetadataPolicy, so nested policies are handled inside that converter's
 * read, write and size calls.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataPolicy: FfiConverterRustBuffer<MetadataPolicy> {
    override fun read(buf: ByteBuffer): MetadataPolicy {
        // Tag 1 passes the rest of the buffer to the base-policy converter, which reads its own
        // tag next. Tags 2 and 3 read a policy sequence, and any other value throws.
        return when(buf.getInt()) {
            1 -> MetadataPolicy.Base(
                FfiConverterTypeMetadataBasePolicy.read(buf),
                )
            2 -> MetadataPolicy.And(
                FfiConverterSequenceTypeMetadataPolicy.read(buf),
                )
            3 -> MetadataPolicy.Any(
                FfiConverterSequenceTypeMetadataPolicy.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Example: Base(Allow) needs 4 bytes for this tag plus 4 for the base-policy tag, 8 in all.
     */
    override fun allocationSize(value: MetadataPolicy): ULong {
        return when(value) {
            is MetadataPolicy.Base -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeMetadataBasePolicy.allocationSize(value.v1)
                )
            }

            is MetadataPolicy.And -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterSequenceTypeMetadataPolicy.allocationSize(value.v1)
                )
            }

            is MetadataPolicy.Any -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterSequenceTypeMetadataPolicy.allocationSize(value.v1)
                )
            }
        }
    }

    override fun write(value: MetadataPolicy, buf: ByteBuffer) {
        when(value) {
            is MetadataPolicy.Base -> {
                buf.putInt(1)
                FfiConverterTypeMetadataBasePolicy.write(value.v1, buf)
                Unit
            }
            is MetadataPolicy.And -> {
                buf.putInt(2)
                FfiConverterSequenceTypeMetadataPolicy.write(value.v1, buf)
                Unit
            }
            is MetadataPolicy.Any -> {
                buf.putInt(3)
                FfiConverterSequenceTypeMetadataPolicy.write(value.v1, buf)
                Unit
            }
        }
    }
}
