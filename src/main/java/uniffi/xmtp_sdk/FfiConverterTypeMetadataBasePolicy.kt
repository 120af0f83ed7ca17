/*
 * Serializes MetadataBasePolicy values to and from a ByteBuffer as a 4-byte variant tag from 1 to
 * 6, followed by an Int field for Unknown only. read, write and allocationSize must agree on the
 * same numbering and field order, because a buffer written by one is parsed by the other.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeMetadataBasePolicy: FfiConverterRustBuffer<MetadataBasePolicy> {
    override fun read(buf: ByteBuffer): MetadataBasePolicy {
        // The leading Int selects the variant, and any value outside 1..6 throws, so a buffer
        // positioned anywhere other than the start of a tag fails here.
        return when(buf.getInt()) {
            1 -> MetadataBasePolicy.Allow
            2 -> MetadataBasePolicy.Deny
            3 -> MetadataBasePolicy.AllowIfAdmin
            4 -> MetadataBasePolicy.AllowIfSuperAdmin
            5 -> MetadataBasePolicy.AllowIfSelfOrNonMember
            6 -> MetadataBasePolicy.Unknown(
                FfiConverterInt.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Fixed variants take only the 4 bytes of their tag, while Unknown adds whatever
     * FfiConverterInt reports for its tag field.
     */
    override fun allocationSize(value: MetadataBasePolicy): ULong {
        return when(value) {
            is MetadataBasePolicy.Allow -> 4UL

            is MetadataBasePolicy.Deny -> 4UL

            is MetadataBasePolicy.AllowIfAdmin -> 4UL

            is MetadataBasePolicy.AllowIfSuperAdmin -> 4UL

            is MetadataBasePolicy.AllowIfSelfOrNonMember -> 4UL

            is MetadataBasePolicy.Unknown -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterInt.allocationSize(value.`tag`)
                )
            }
        }
    }

    override fun write(value: MetadataBasePolicy, buf: ByteBuffer) {
        when(value) {
            is MetadataBasePolicy.Allow -> {
                buf.putInt(1)
                Unit
            }
            is MetadataBasePolicy.Deny -> {
                buf.putInt(2)
                Unit
            }
            is MetadataBasePolicy.AllowIfAdmin -> {
                buf.putInt(3)
                Unit
            }
            is MetadataBasePolicy.AllowIfSuperAdmin -> {
                buf.putInt(4)
                Unit
            }
            is MetadataBasePolicy.AllowIfSelfOrNonMember -> {
                buf.putInt(5)
                Unit
            }
            is MetadataBasePolicy.Unknown -> {
                // Unknown keeps the Int it was read with, so writing it emits tag 6 and then that
                // same Int, and reading those bytes back reproduces the same Unknown.
                buf.putInt(6)
                FfiConverterInt.write(value.`tag`, buf)
                Unit
            }
        }
    }
}
